/*
 * Shows one trade from the trade book, chosen by position, and lets the user switch its product
 * type between intraday and delivery. The conversion button opens a dialog with the trade's
 * segment, symbol, side, quantity and product. Convert then opens a Yes/No alert, and Yes builds a
 * ChgProdTypeReqTrdNP request and sends it in the background with code 161. Reply bytes handed to
 * the static TradeBookDetailsHandler go to populateData. On success it refreshes net positions and
 * the order and trade books, posts a confirmation or the server's message, and goes back two
 * seconds later. The trade list, the position and the dialog fields are shared across these steps.
 */
package com.bridafen.manubhai.bridafen.report.details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eRepType;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.ChgProdTypeReqTrdNP;
import com.bridafen.manubhai.respstructure.ChgProdTypeRespTrdNP;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Date;

import structure.StructString;

@SuppressLint("ValidFragment")
@SuppressWarnings("Duplicates")
public class TBDFragment extends Fragment implements View.OnClickListener, ReqSent {

    private ArrayList<StructMobTradeConf> tradeList;
    private final String className = this.getClass().getName();
    private Button convert_delivery, close_btn;
    private Button position_conversion, buy_conversion, sell_conversion;
    private TextView dia_prod_tv, dia_segment_tv, dia_symbol_tv, dia_side_tv, dia_share_tv;
    private EditText dia_qty_tv;
    private Dialog dialog;
    private int sPos;

    /**
     * Being static, it is reachable without a fragment reference. Each onCreateView replaces it,
     * so it holds the handler of the most recently created view.
     */
    public static Handler tradeBookDetailsHandler;

    public TBDFragment() {
    }

    public TBDFragment(int pos) {
        Bundle args = new Bundle();
        args.putInt("sPos", pos);
        setArguments(args);
    }

    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_tradebook_details, container, false);

        tradeBookDetailsHandler = new TradeBookDetailsHandler();

        // Index into getAllTrades(), which applies no filter. A stale index past the end throws
        // here, and nothing in this method catches it.
        sPos = getArguments().getInt("sPos");
        tradeList = ObjectHolder.objTradeBook.getAllTrades();
        StructMobTradeConf mtc = tradeList.get(sPos);
        TextView scripName = (TextView) view.findViewById(R.id.scripName);
        scripName.setText(mtc.scripName.getValue());
        TextView bsDet = (TextView) view.findViewById(R.id.bsDet);
        bsDet.setText(mtc.getBuySellDet());
        TextView exchTradeId = (TextView) view.findViewById(R.id.exchTrdId);
        exchTradeId.setText(mtc.exchTradeID.getValue() + "");
        TextView brokerOrderId = (TextView) view.findViewById(R.id.brokerOrderId);
        brokerOrderId.setText(mtc.brokerOrderID.getValue() + "");
        TextView exchOrderId = (TextView) view.findViewById(R.id.exchOrderId);
        exchOrderId.setText(mtc.exchOrderID.getValue() + "");
        TextView exchTradeTime = (TextView) view.findViewById(R.id.exchTradeTime);
        // The trade time is shown as hours, minutes and seconds only.
        exchTradeTime.setText(DateUtil.dateFormatter(mtc.exchTradeTime.getValue(), "HH:mm:ss"));
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.product_type_layout);
        if (mtc.getProductType().equalsIgnoreCase(""))
            ll.setVisibility(View.GONE);
        else
            ll.setVisibility(View.VISIBLE);

        TextView valProdType = (TextView) view.findViewById(R.id.valProdType);
        valProdType.setText(mtc.getProductType());

        LinearLayout pc_main = (LinearLayout) view.findViewById(R.id.pc_main);
        // The conversion section appears only for trades in the BSE and NSE segments; every other
        // segment hides it.
        if (mtc.exchSegment.getValue() == Exch.BSE.value
                || mtc.exchSegment.getValue() == Exch.NSE.value) {
            pc_main.setVisibility(View.VISIBLE);
        } else {
            pc_main.setVisibility(View.GONE);
        }
        position_conversion = (Button) view.findViewById(R.id.position_conversion);
        position_conversion.setText("Change Product");
        position_conversion.setOnClickListener(this);

        return view;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.position_conversion:
                positionConversion(OrderType.X.value);
                break;
        }
    }

    /**
     * A new Dialog is built on every click and stored in the shared field, which the alert's
     * buttons later dismiss. The trade is read again from tradeList at sPos.
     */
    private void positionConversion(final short orderType1) {
        dialog = new Dialog(GlobalClass.mainContext);
        dialog.setContentView(R.layout.position_conversion);
        dialog.setTitle("FOPositionFragment Conversion");
        dialog.setCanceledOnTouchOutside(false);

        dia_segment_tv = (TextView) dialog.findViewById(R.id.dia_segment_tv);
        dia_symbol_tv = (TextView) dialog.findViewById(R.id.dia_symbol_tv);
        dia_prod_tv = (TextView) dialog.findViewById(R.id.dia_prod_tv);
        dia_side_tv = (TextView) dialog.findViewById(R.id.dia_side_tv);
        dia_share_tv = (TextView) dialog.findViewById(R.id.dia_share_tv);
        dia_qty_tv = (EditText) dialog.findViewById(R.id.dia_qty_tv);
        // The field is not focusable, so the quantity sent is always the full trade quantity in
        // market lots as filled in here.
        dia_qty_tv.setFocusable(false);


        StructMobTradeConf mtc = tradeList.get(sPos);
        Exch exch = Exch.getExch(mtc.exchSegment.getValue());
        dia_segment_tv.setText(exch.name);
        dia_symbol_tv.setText(mtc.scripName.getValue());

        String buySell = GlobalClass.getBuySell(mtc.orderType.getValue());
        dia_side_tv.setText(buySell);
        dia_qty_tv.setText(mtc.getMktLotTrdQty() + "");
        dia_prod_tv.setText(mtc.getProductType());

        convert_delivery = (Button) dialog.findViewById(R.id.convert_delivery);
        convert_delivery.setOnClickListener(this);
        close_btn = (Button) dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // This listener replaces the one set on the same button above, so Convert opens the
        // confirmation alert.
        convert_delivery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Alert(orderType1);
            }
        });
        dialog.show();
    }

    private void Alert(final short orderType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext,
                android.R.style.Theme_Black));
        builder.setMessage("Are you sure you want to convert?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {

                            // Everything is read when Yes is pressed: the trade from tradeList,
                            // the quantity text and the symbol. The symbol is saved to
                            // GlobalClass.PCScripName for populateData's confirmation text.
                            StructMobTradeConf mtc = tradeList.get(sPos);
                            String qty = dia_qty_tv.getText().toString();
                            GlobalClass.PCScripName = (String) dia_symbol_tv.getText();
                            ChgProdTypeReqTrdNP mre = new ChgProdTypeReqTrdNP();
                            mre.repType.setValue(eRepType.TradeBook.value);
                            mre.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                            mre.orderReqCode.setValue(ObjectHolder.loginHandler.getClCode());
                            mre.scripCode.setValue(mtc.token.getValue());
                            mre.segment.setValue(mtc.exchSegment.getValue());

                            // Flips the product: an INTRADAY trade requests DELIVERY, and any
                            // other value requests INTRADAY.
                            int prod = mtc.prodType.getValue() == IntradayDelivery.INTRADAY.value ? IntradayDelivery.DELIVERY.value : IntradayDelivery.INTRADAY.value;
                            mre.prodType.setValue(prod);
                            mre.orderType.setValue(mtc.orderType.getValue());
                            // inclBfd is 1 when net positions are kept with CFD, otherwise 0.
                            int incWithCFD = ObjectHolder.objNetPosn.isWithCfd() ? 1 : 0;
                            mre.inclBfd.setValue(incWithCFD);
                            // A non-numeric quantity throws here and the catch only prints the
                            // trace, so nothing is sent and neither dialog is dismissed.
                            mre.qty.setValue(Integer.parseInt(qty));

                            // NSECUR rates are multiplied by 100000 before sending, so a price of
                            // 82.5 goes as 8250000; other segments send the price unchanged.
                            if (mtc.exchSegment.getValue() == Exch.NSECUR.value)
                                mre.rate.setValue(mtc.getTradePrice() * 100000);
                            else
                                mre.rate.setValue(mtc.getTradePrice());

                            ArrayList<String> list = new ArrayList<String>();
                            list.add(mtc.exchTradeID.getValue());

                            // The count field holds the number of collected IDs (one here), while
                            // the array is sized by noOfRec. Every slot gets a 20-wide
                            // StructString with an empty default, and only the first list.size()
                            // slots receive a trade ID.
                            mre.noOfTrdIds.setValue(list.size());
                            mre.exchTrdIDs = new StructString[mre.noOfRec];
                            for (int i = 0; i < mre.noOfRec; i++) {
                                mre.exchTrdIDs[i] = new StructString("TRadeID" + i, 20, "");
                                if (i < list.size())
                                    mre.exchTrdIDs[i].setValue(list.get(i));
                            }
                            mre.sendComp.setValue(1);
                            // setByteData is called after all fields are set and before the bytes
                            // are taken for code 161. The send runs on the thread-pool executor,
                            // with this fragment as the ReqSent callback.
                            mre.setByteData();
                            new SendDataToServer(GlobalClass.mainContext, TBDFragment.this,
                                    161, mre.getByteArrForInnerStruct((short) 161))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            // The first call dismisses the alert, because the parameter shadows
                            // the field; the second dismisses the conversion dialog.
                            dialog.dismiss();
                            TBDFragment.this.dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                TBDFragment.this.dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Only status 0 triggers the refresh of net positions, the order book, the trade book and the
     * CFD trade book. The message is checked separately, so an empty message shows the built
     * confirmation text whatever the status.
     */
    private void populateData(byte[] orgData) {

        ChgProdTypeRespTrdNP mpr = new ChgProdTypeRespTrdNP(orgData);
        if (mpr.status.getValue() == 0) {
            ObjectHolder.objNetPosn.clearAllNetPosition();
            ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, TBDFragment.this, true);
            ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, TBDFragment.this);
            ObjectHolder.objTradeBook.sendCfdTradeBookReq(GlobalClass.mainContext, TBDFragment.this);
        }
        if (mpr.msg.getValue().equalsIgnoreCase("")) {
            // prevID and currID both take the returned product. A DELIVERY reply therefore reads
            // from the INTRADAY name to the DELIVERY name.
            String msgg1 = "PRODUCT TYPE CHANGE CONFIRMATION: Product type changed from " + prevID(mpr.prodType.getValue()) + " to " + currID(mpr.prodType.getValue()) + " for holding order " +
                    mpr.qty.getValue() + " of "
                    + GlobalClass.PCScripName
                    + " in " + Exch.getExch(mpr.segment.getValue()).name + " by: " + ObjectHolder.loginHandler.getClCode();

            System.out.println("ProductConversionConfirmation: " + msgg1);
            generateMSg(msgg1, new Date());
        } else {
            GlobalClass.showCustomToast(GlobalClass.mainContext, mpr.msg.getValue());
        }

        // Uses the current thread's looper, which is the handler's thread when called from
        // handleMessage. After 2000 ms it invokes HomeActivity's back action.
        final Handler handler = new Handler(Looper.myLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((HomeActivity) GlobalClass.mainContext).onBackPressed();
            }
        };
        handler.postDelayed(runnable, 2000);

    }

    /**
     * currID names the given product and prevID names its opposite; any code other than INTRADAY
     * counts as DELIVERY.
     */
    private String currID(int prod) {
        return prod == IntradayDelivery.INTRADAY.value ? IntradayDelivery.INTRADAY.name : IntradayDelivery.DELIVERY.name;
    }

    private String prevID(int prod) {
        return prod == IntradayDelivery.INTRADAY.value ? IntradayDelivery.DELIVERY.name : IntradayDelivery.INTRADAY.name;
    }

    /**
     * Wraps the text and the time in an OrderResponse and posts it with code 190. Failures go to
     * GlobalClass.onError.
     */
    private void generateMSg(String msg, Date today) {
        try {
            OrderResponse or = new OrderResponse();
            or.msg.setValue(msg);
            or.time.setValue(today);

            notifyMsg(or, 190);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    private void notifyMsg(OrderResponse or, int msgCode) {
        try {
            sendDataToHandler(HomeActivity.refreshUiHandler, msgCode, or, new byte[0]);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    /**
     * A null handler means nothing is sent. Otherwise the code, the serializable struct and the
     * raw bytes travel in the message's Bundle under msgCode, struct and orgData.
     */
    private void sendDataToHandler(Handler handler, int msgCode, StructBase struct, byte[] orgData) {
        if (handler != null) {
            try {
                Message msg = Message.obtain(handler);
                Bundle b = new Bundle();
                b.putInt("msgCode", msgCode);
                b.putSerializable("struct", struct);
                b.putByteArray("orgData", orgData);
                msg.setData(b);
                handler.sendMessage(msg);
            } catch (Exception ex) {
                GlobalClass.onError("Error in " + className, ex);
            }
        }
    }

    @Override
    public void reqSent(int reqCode) {

    }


    /**
     * Passes the orgData bytes to populateData whatever the message code. Any exception during
     * parsing or refreshing is reported through GlobalClass.onError.
     */
    class TradeBookDetailsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null)
                    b.getInt("msgCode");
                byte[] orgData = b.getByteArray("orgData");
                populateData(orgData);
                super.handleMessage(msg);
            } catch (Exception ex) {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }

        }
    }
}
