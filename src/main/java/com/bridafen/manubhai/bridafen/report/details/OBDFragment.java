/*
 * Shows the details of one order-book entry, picked by its position in the order book's current
 * filtered list, and offers modify, cancel and product-conversion buttons for it. onCreateView
 * reads the position from the arguments, fetches the filtered list again, fills the text fields
 * and decides which buttons show. onClick then hands the chosen action and the shown order to
 * ModifyCancelOrder. The order is kept in a field between the two, so onCreateView must run before
 * any click.
 */
package com.bridafen.manubhai.bridafen.report.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.ModifyCancelOrder;

import java.text.NumberFormat;
import java.util.ArrayList;

public class OBDFragment extends Fragment implements View.OnClickListener, ReqSent {

    private Button modifyOrder, cancelOrder, position_conversion;
    private StructOrderRequest or;
    /**
     * Used as the prefix of every message this fragment passes to GlobalClass.onError.
     */
    private final String className = this.getClass().getName();
    private ArrayList<StructOrderRequest> orderList;

    @Override
    public void reqSent(int reqCode) {

    }

    private int sPos;

    public OBDFragment() {
    }

    /**
     * The position is kept in the arguments, which the framework hands back when it rebuilds the
     * fragment through the no-argument constructor.
     */
    public OBDFragment(int pos) {
        Bundle args = new Bundle();
        args.putInt("sPos", pos);
        setArguments(args);
    }

    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_orderbook_details, container, false);
        try {
            sPos = getArguments().getInt("sPos");
            // The list is fetched again with the order book's current filter, so the index matches
            // the pager's page only if the filter and the orders have not changed since the pager
            // counted them. An index past the end throws, the catch below reports it, and the
            // partly filled view is still returned.
            orderList = ObjectHolder.objOrderBook.getAllOrders(ObjectHolder.objOrderBook.getFilter());
            or = orderList.get(sPos);
            cancelOrder = (Button) view.findViewById(R.id.cancelOrder);
            cancelOrder.setOnClickListener(this);
            modifyOrder = (Button) view.findViewById(R.id.modifyOrder);
            modifyOrder.setOnClickListener(this);

            // === Checking for modify cancel validation
            setModifyCancelButtonVisibility();

            int exchName = or.getExchangeName();
            // The number format depends on the order's exchange and is used only for the trigger
            // price.
            NumberFormat formatter = new Formatter().getFormatter(exchName);
            TextView trgrPrice = (TextView) view.findViewById(R.id.trgrPrice);
            trgrPrice.setText(formatter.format(or.triggerPrice.getValue()));

            TextView scripNameTV = (TextView) view.findViewById(R.id.scripName);
            scripNameTV.setText(or.getContractNameWithSegment());
            TextView bsdetTV = (TextView) view.findViewById(R.id.bsDet);
            bsdetTV.setText(or.getBuySellDet());
            TextView trdQty = (TextView) view.findViewById(R.id.trdQty);
            trdQty.setText(or.getMktLotTrdQty() + "");
            TextView pendingQty = (TextView) view.findViewById(R.id.pendingQty);
            pendingQty.setText(or.getMktLotPendQty() + "");
            TextView stopLoss = (TextView) view.findViewById(R.id.stopLoss);
            stopLoss.setText(or.getStopLoss());
            TextView timeStrTV = (TextView) view.findViewById(R.id.time);
            timeStrTV.setText(or.getLastTimeString());
            TextView statusTV = (TextView) view.findViewById(R.id.status);
            statusTV.setText(or.getActualStatus());
            TextView brokerOrderId = (TextView) view.findViewById(R.id.brokerId);
            brokerOrderId.setText("" + or.brokerOrderID.getValue());
            TextView exchOrderId = (TextView) view.findViewById(R.id.exchangeId);
            exchOrderId.setText("" + or.exchOrderID.getValue());

            LinearLayout ll = (LinearLayout) view.findViewById(R.id.product_type_layout);
            // An order with an empty product type hides the whole product row instead of showing a
            // blank value.
            if (or.getProductType().equalsIgnoreCase(""))
                ll.setVisibility(View.GONE);
            else
                ll.setVisibility(View.VISIBLE);

            TextView valProdType = (TextView) view.findViewById(R.id.valProdType);
            valProdType.setText(or.getProductType());


            position_conversion = (Button) view.findViewById(R.id.position_conversion);
            position_conversion.setOnClickListener(this);
            // The conversion button shows only for orders whose checked status matches one of
            // these four strings, ignoring case, and whose segment is not MCX. A Pending MCX order
            // gets no button, and neither does an order with any other status text.
            if (or.getStatusForChk().equalsIgnoreCase("Fully Executed")
                    || or.getStatusForChk().equalsIgnoreCase("Pending")
                    || or.getStatusForChk().equalsIgnoreCase("partly executed")
                    || or.getStatusForChk().equalsIgnoreCase("placed")) {
                if (or.exchSegment.getValue() == Exch.MCX.value) {
                    position_conversion.setVisibility(View.GONE);
                } else {
                    position_conversion.setVisibility(View.VISIBLE);
                }
            } else {
                position_conversion.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
        return view;
    }

    /**
     * Each button is disabled before its action starts, so it cannot be tapped again in the
     * meantime. All three build a ModifyCancelOrder from the tapped view, the shown order and
     * true, then call modifyOrder, confirmCancelOrder or changeProduct.
     */
    public void onClick(View v) {
        try {
            ModifyCancelOrder mc;
            switch (v.getId()) {
                case R.id.modifyOrder:
                    v.setEnabled(false);
                    mc = new ModifyCancelOrder(v, or, true);
                    mc.modifyOrder(or);
                    break;
                case R.id.cancelOrder:
                    v.setEnabled(false);
                    mc = new ModifyCancelOrder(v, or, true);
                    mc.confirmCancelOrder();
                    break;
                case R.id.position_conversion:
                    v.setEnabled(false);
                    mc = new ModifyCancelOrder(v, or, true);
                    mc.changeProduct(or);
                    break;
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    /**
     * Modify and cancel share one visibility value from the order book, and the cancel button is
     * checked on its own only when that value is GONE. So a GONE result followed by VISIBLE leaves
     * cancel without modify, but modify never shows without cancel.
     */
    private void setModifyCancelButtonVisibility() {
        int isVisible = ObjectHolder.objOrderBook.getVisibilityOfModifyCancelBtn(or, this);
        modifyOrder.setVisibility(isVisible);
        cancelOrder.setVisibility(isVisible);

        if (isVisible == View.GONE) {
            isVisible = ObjectHolder.objOrderBook.getVisibilityOfCancelBtn(or);
            cancelOrder.setVisibility(isVisible);
        }
    }
}
