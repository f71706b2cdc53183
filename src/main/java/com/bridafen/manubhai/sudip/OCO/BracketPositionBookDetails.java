/*
 * Shows one bracket or cover position, taken from the handler's selected position list, as a
 * detail page, and lets the user modify or exit it while it still has open quantity. onCreateView
 * reads the list index from the fragment arguments and fills every label from the StructOCOPosnDet
 * at that index. Exit first asks for confirmation through AlertBox, and onOk then builds a
 * StructOCOOrder cancel request from the stored order request, the order-book details and market
 * data, and sends it as request 152 on a background executor. Modify stores the position's order
 * request on BracketOrderBookDataHandler and hands it to ModifyCancelOrder.
 */
package com.bridafen.manubhai.sudip.OCO;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eAbsTicks;
import com.bridafen.manubhai.enums.eDirection;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBookDataHandler;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrdBkDet;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrder;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOPosnDet;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.ModifyCancelOrder;

import java.util.Date;
import java.util.List;

public class BracketPositionBookDetails extends Fragment implements View.OnClickListener,ReqSent,OnAlertListener
{
    /**
     * Index into BracketOrderBookDataHandler's selected position list, read back from the
     * arguments in onCreateView.
     */
    private int sPos;
    private final String className = this.getClass().getName();
    private List<StructOCOPosnDet> orderList; //list of all orders
    private StructOCOPosnDet selectedPosition;//Currently  viewing position

    /**
     * Android rebuilds fragments through this no-argument constructor and then restores their
     * saved arguments.
     */
    public BracketPositionBookDetails()
    {
    }

    /**
     * The index goes into the arguments bundle rather than straight into sPos, so it survives the
     * fragment being recreated.
     */
    public BracketPositionBookDetails(int sPos)
    {
        Bundle args = new Bundle();
        args.putInt("sPos", sPos);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.bracket_position_details_fragment, container, false);
        try
        {
            // If no arguments were set, or the index is outside the list, the exception is caught
            // below and the inflated layout is returned with its default texts.
            sPos = getArguments().getInt("sPos");
            // The list is shared static data, so sPos only points at the right position while the
            // list keeps the order it had when the pager was built.
            orderList=BracketOrderBookDataHandler.getSelectedPosnBookList();
            selectedPosition=orderList.get(sPos);

            ((TextView) v.findViewById(R.id.screptname_textview)).setText(selectedPosition.scripName.getValue());
            ((TextView) v.findViewById(R.id.total_buy_value_textview)).setText(selectedPosition.getNetQtyRate());
            v.findViewById(R.id.net_position_relativethree).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.mtm_textview)).setText(GlobalClass.valueToString(selectedPosition.getCalculatedMTM()));
            ((TextView) v.findViewById(R.id.booked_textview)).setText(selectedPosition.bkpl.getValue() + "");

            ((TextView) v.findViewById(R.id.entry_textview)).setText(selectedPosition.getEntryDetail());
            // The pattern gives a two-digit day, short month name and two-digit year, followed by
            // 24-hour time.
            String eTime = DateUtil.dateFormatter(selectedPosition.entryTime.getValue(), "ddMMMyy HH:mm:ss");
            ((TextView) v.findViewById(R.id.entrytime_textview)).setText(eTime);

            ((TextView) v.findViewById(R.id.close_value_textview)).setText(selectedPosition.getCloseDetail());
            String cTime = DateUtil.dateFormatter(selectedPosition.closeTime.getValue(), "ddMMMyy HH:mm:ss");
            ((TextView) v.findViewById(R.id.closetime_value_textview)).setText(cTime);

            ((TextView) v.findViewById(R.id.positionid_value_textview)).setText(selectedPosition.positionID.getValue() + "");
            ((TextView) v.findViewById(R.id.takeprofit_value_textview)).setText(selectedPosition.getTakeProfitValue());
            ((TextView) v.findViewById(R.id.stoploss_value_textview)).setText(selectedPosition.getStopLossValue());

            ((TextView) v.findViewById(R.id.netoisition_ordertype_textview)).setText(selectedPosition.getOrderTypeStr());
            ((TextView) v.findViewById(R.id.direction_textview)).setText(selectedPosition.direction.getValue() == eDirection.LONG.value ? "Long" : "Short");
            ((TextView) v.findViewById(R.id.status_textview)).setText(selectedPosition.status.getValue());


            Button modifyButton = ((Button) v.findViewById(R.id.modify_button));
            modifyButton.setOnClickListener(this);
            Button exitButton = ((Button) v.findViewById(R.id.exit_button));
            exitButton.setOnClickListener(this);

            // Both actions start hidden, so a position with zero open quantity shows neither
            // Modify nor Exit.
            modifyButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);

            if(selectedPosition.getOpenQty()!=0)
            {
                modifyButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
            }
            // For the cover product type the take-profit value and its title are hidden, while
            // stop-loss stays shown.
            if(selectedPosition.productType.getValue()== IntradayDelivery.COVER.value)
            {
                v.findViewById(R.id.takeprofit_value_textview).setVisibility(View.GONE);
                v.findViewById(R.id.takeprofit_title).setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // Any failure stops filling at that point, but the view is still returned so the pager
            // has a page to show.
            GlobalClass.onError("Error in " + className, e);
        }
        return v;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            switch (view.getId())
            {
                case R.id.modify_button:
                        modifyBtnClick(view);
                    break;
                case R.id.exit_button:
                        cancelBtnClick();
                    break;
            }
        }
        catch (Exception e)
        {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void cancelBtnClick()
    {
        // The "placeOrder" tag comes back to onOk or onCancel, but onOk ignores it, because this
        // is the only alert this fragment raises.
        new AlertBox(GlobalClass.mainContext, "Yes", "No", "Are you sure you want to exit this order?", this, "placeOrder");
    }

    public void onOk(String tag)
    {
        exitOrder();
    }

    @Override
    public void onCancel(String tag) {

    }

    private void modifyBtnClick(View view)
    {
        int tk = selectedPosition.scripCode.getValue();

        // Returns null when no order request is stored for this position ID, and then only a retry
        // toast is shown.
        StructOrderRequest structOrderRequest = BracketOrderBookDataHandler.getOCOOrder(selectedPosition.positionID.getValue());

        if (structOrderRequest != null)
        {
            // Other code can read this static field, so it must be set before ModifyCancelOrder
            // takes over the modify flow.
            BracketOrderBookDataHandler.selectedOrdReqForModify = structOrderRequest;
            ModifyCancelOrder order = new ModifyCancelOrder(view, structOrderRequest, true);
            order.modifyOCOOrder(structOrderRequest);
        }
        else
        {
            GlobalClass.showCustomToastLong(getActivity(), "Please try again later");
        }
    }


    private void exitOrder()
    {
        try
        {
            int positionID = selectedPosition.positionID.getValue();
            StructOCOOrdBkDet ocoOrdBkDet=BracketOrderBookDataHandler.getOCOOrderBookDetails(positionID);

            StructOrderRequest structOrderRequest = BracketOrderBookDataHandler.getOCOOrder(positionID);

            // Market data is fetched only when the order-book details exist; if it comes back
            // null, the line that reads the circuit limits throws, and the catch at the end prints
            // the error without sending anything.
            StructMktWatch mktData = ocoOrdBkDet != null ? ObjectHolder.mktWatchDataHandler.getMkt5001Data(ocoOrdBkDet.scripCode.getValue(),true) : null;

            if (structOrderRequest != null&&ocoOrdBkDet!=null)
            {
                String orderReqCode = ObjectHolder.loginHandler.getClCode();

                StructOCOOrder reqOrder=new StructOCOOrder();

                // This is a reference assignment, so the setters below change the object returned
                // by getOCOOrder and not a copy made here.
                reqOrder.orderRequest=structOrderRequest;
                final OrderType ordType = selectedPosition.direction.getValue() == eDirection.LONG.value ? OrderType.BUY : OrderType.SELL;
                reqOrder.orderRequest.orderType.setValue(ordType.value);
                reqOrder.orderRequest.orderPlaceReqCode.setValue(orderReqCode);
                reqOrder.orderRequest.orderRequestCode.setValue(orderReqCode);
                reqOrder.orderRequest.localOrderID.setValue(DateUtil.getTimeDiffInSeconds());
                reqOrder.orderRequest.localOrderTime.setValue(new Date());
                reqOrder.orderRequest.appID.setValue((short)2);
                reqOrder.orderRequest.oldQty.setValue(reqOrder.orderRequest.qty.getValue());
                reqOrder.orderRequest.pendQty.setValue(reqOrder.orderRequest.qty.getValue());

                // The cancel type is set on both the inner order request and the outer OCO
                // wrapper.
                reqOrder.orderRequest.reqType.setValue(OrderType.CANCEL.value);
                reqOrder.reqType.setValue(OrderType.CANCEL.value);
                reqOrder.TPChgd.setValue(1);
                reqOrder.TP.AbsTicks.setValue(eAbsTicks.ABS.value);
                reqOrder.TP.CloseAt.setValue(ocoOrdBkDet.closeAtTP.getValue());

                // Distances from the open price, used when the order book has no absolute values
                float stopLoss,absValTP;
                // Example: a LONG position opened at 100 with take-profit 110 and stop-loss 95
                // gives absValTP 10 and stopLoss 5; a SHORT position at 100 with take-profit 90
                // and stop-loss 105 also gives 10 and 5.
                if(selectedPosition.direction.getValue()==eDirection.LONG.value)
                {
                    absValTP=selectedPosition.takeProf.getValue()-selectedPosition.openPrice.getValue();
                    stopLoss = selectedPosition.openPrice.getValue() - selectedPosition.stopLoss.getValue();
                }
                else
                {
                    absValTP=selectedPosition.openPrice.getValue()-selectedPosition.takeProf.getValue();
                    stopLoss=selectedPosition.stopLoss.getValue()-selectedPosition.openPrice.getValue();
                }
                // A non-zero order-book value wins, and a zero value falls back to the distance
                // worked out above.
                reqOrder.TP.AbsVal.setValue(ocoOrdBkDet.absValTP.getValue()!=0 ? ocoOrdBkDet.absValTP.getValue() : absValTP);
                reqOrder.TP.Ticks.setValue(ocoOrdBkDet.ticksTP.getValue());

                reqOrder.SL.AbsTicks.setValue(eAbsTicks.ABS.value);
                reqOrder.SL.CloseAt.setValue(ocoOrdBkDet.closeAtSL.getValue());
                reqOrder.SL.AbsVal.setValue(ocoOrdBkDet.absValSL.getValue()!=0 ? ocoOrdBkDet.absValSL.getValue() :stopLoss);
                reqOrder.SL.Ticks.setValue(ocoOrdBkDet.ticksSL.getValue());

                // getIntValue gives the integer form of the tick size that the request field
                // takes.
                reqOrder.TickSize.setValue(ocoOrdBkDet.tickSize.getIntValue());

                reqOrder.upperCkt.setValue(mktData.upperCircuit.getIntValue());
                reqOrder.lowerCkt.setValue(mktData.lowerCircuit.getIntValue());
                reqOrder.isTrailingSL.setValue(ocoOrdBkDet.isTrailingSL.getValue());
                reqOrder.TrlSL.setValue(ocoOrdBkDet.trlSL.getValue());

                // Runs only after every field above has been set, and before the byte array for
                // request 152 is taken from the struct.
                reqOrder.setByteData();

                final byte[] req = reqOrder.getByteArrForInnerStruct((short) 152);

                // This fragment is passed as the ReqSent listener, but reqSent is empty, so
                // nothing on this screen changes after the send.
                SendDataToServer sendDataToServer=new SendDataToServer(GlobalClass.mainContext,this,152,req);
                sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                GlobalClass.showCustomToastLong(getActivity(), "Please try again later");
            }
        }
        catch (Exception e)
        {
            // Failures are only printed, so the user gets no message when the exit request is not
            // built.
            e.printStackTrace();
        }
    }

    @Override
    public void reqSent(int reqType)
    {

    }
}
