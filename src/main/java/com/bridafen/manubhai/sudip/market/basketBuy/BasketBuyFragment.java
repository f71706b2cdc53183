/*
 * Shows a confirmation list for the rows built by BasketDetailsFragment and places one market buy
 * order per row. When the screen resumes for the first time after its view is created,
 * generateView takes the row views from BasketDetailsFragment.rowsMap and reads each row's picker
 * quantity and the BasketDetailsStruct tagged on its remove view. It adds a summary row for each
 * to mainLayout, then shows progress and sends one request with code 702 per scrip. The buy button
 * opens a confirmation dialog, and its OK button calls sendOrderBuyReq, which builds each order
 * from the same row views and the cached 702 scrip details. The static uiHandler is shared with
 * other code, and its messages dismiss the progress indicator.
 */
package com.bridafen.manubhai.sudip.market.basketBuy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.AppId;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.customWidget.numberPicker.NumberPicker;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BasketBuyFragment extends Fragment implements View.OnClickListener, ReqSent {
    /**
     * Static so other code can post to it without a fragment reference. It is replaced each time a
     * view is created, so it points at the latest instance, and cleared when that view is destroyed.
     */
    public static Handler uiHandler;
    /**
     * The handler this instance created, kept so onDestroyView can tell whether the static
     * uiHandler still points at this instance.
     */
    private UIHandler ownHandler;
    private HomeActivity homeActivity;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.buy)
    TextView buy;

    /**
     * Row views owned by BasketDetailsFragment, not by this layout; null means rows have not been
     * built for the current view, so the buy button does nothing. Orders read quantities from
     * these same views at confirm time.
     */
    private ArrayList<View> rowList;

    public static BasketBuyFragment newInstance() {
        return new BasketBuyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes attaching fail with a ClassCastException under any host other than
        // HomeActivity.
        homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basketbuy_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A fragment created later overwrites the static field, so only the latest instance
        // receives posts.
        uiHandler = ownHandler = new UIHandler();
        new TitleHandler().setTitle(view, getString(R.string.basket_buy));
        mainLayout.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // rowList is set once per created view, so coming back to the screen neither rebuilds
        // the rows nor resends the scrip requests.
        if (rowList == null)
            generateView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting rowList makes the next created view rebuild its rows in onResume. The static
        // handler is cleared only if it is still this instance's, so a newer instance's handler
        // stays in place, and pending messages are dropped.
        rowList = null;
        if (uiHandler == ownHandler)
            uiHandler = null;
        if (ownHandler != null)
            ownHandler.removeCallbacksAndMessages(null);
        ownHandler = null;
    }

    /**
     * Builds the summary rows from BasketDetailsFragment's current rows, then requests the scrip
     * details for every scrip once all rows are added.
     */
    private void generateView() {
        try {
            buy.setOnClickListener(this);
            // A snapshot in the map's iteration order; entries added to rowsMap later do not
            // appear here.
            rowList = new ArrayList<>(BasketDetailsFragment.rowsMap.values());
            mainLayout.removeAllViews();
            List<Integer> scripList = new ArrayList<>();
            for (View view : rowList) {
                NumberPicker numberPicker = view.findViewById(R.id.numberPicker);
                TextView remove = view.findViewById(R.id.remove);
                TextView ltpTV = view.findViewById(R.id.ltp);
                // The remove view's tag carries the row's data; any other tag type makes the cast
                // throw.
                BasketDetailsStruct basketDetailsStruct = (BasketDetailsStruct) remove.getTag();
                scripList.add(basketDetailsStruct.scripCode.getValue());
                int qty = numberPicker.getCurrentQty();
                // The int quantity is widened to double before multiplying, so quantity 10 at ltp
                // 245.5 gives 2455.0 before formatting.
                double order_val = qty * basketDetailsStruct.ltp.getValue();
                View row = getLayoutInflater().inflate(R.layout.basketbuy_row, null);
                TextView scripName = row.findViewById(R.id.scripName);
                TextView qtyTV = row.findViewById(R.id.qty);
                TextView orderVal = row.findViewById(R.id.orderVal);
                TextView ltp = row.findViewById(R.id.ltp);
                // Copies the details row's price colour so the price keeps its colour here.
                ltp.setTextColor(ltpTV.getCurrentTextColor());
                TextView returnPer = row.findViewById(R.id.returnPer);
                scripName.setText(basketDetailsStruct.scripName.getValue());
                qtyTV.setText(qty + "");
                orderVal.setText(Formatter.getTwoDigitFormatter(order_val));
                ltp.setText(Formatter.getTwoDigitFormatter(basketDetailsStruct.ltp.getValue()));

                mainLayout.addView(row);
            }
            // One progress indicator covers every request; UIHandler dismisses it when it handles
            // a message.
            StaticMethods.showProgress();
            for (int scrip : scripList) {
                sendScripDetailsReq(scrip);
            }
        } catch (Exception e) {
            // An exception in any row stops the remaining rows and skips every request, while
            // rowList stays set, so onResume does not retry.
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // Ignores taps until generateView has filled rowList.
                if (rowList == null)
                    return;
                showConfAler("Are you sure want to place?");
                break;
        }
    }

    /**
     * The dialog is themed on GlobalClass.mainContext and is not cancelable, so only OK or NO
     * closes it. OK dismisses the dialog before any order is sent.
     */
    public void showConfAler(String msg) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_Black);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendOrderBuyReq();
                    }
                });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Passes this fragment as the ReqSent callback. The same code, 702, is given to both the
     * packing call and SendDataToServer.
     */
    private void sendScripDetailsReq(int scripCode) {
        try {
            StructAddscripRequest structAddscripRequest = new StructAddscripRequest();
            structAddscripRequest.scripCode.setValue(scripCode);
            structAddscripRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] data = structAddscripRequest.data.getByteArr((short) 702);
            new SendDataToServer(GlobalClass.mainContext, BasketBuyFragment.this, 702, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    /**
     * Each row has its own try block, so a row that fails reports its exception and the remaining
     * rows are still ordered. Orders are sent with no ReqSent callback.
     */
    private void sendOrderBuyReq() {
        for (View view : rowList) {
            try {
                NumberPicker numberPicker = view.findViewById(R.id.numberPicker);
                TextView remove = view.findViewById(R.id.remove);
                BasketDetailsStruct basketDetailsStruct = (BasketDetailsStruct) remove.getTag();
                int qty = numberPicker.getCurrentQty();
                // Despite its name, this holds the upper-cased login client code, reused below as
                // the place-request, client and order-request codes.
                String scripCode = ObjectHolder.loginHandler.getClCode().toUpperCase();
                // Depends on 702 details already cached for this token; a null result makes the
                // next line throw, and that row's catch reports it.
                StructScripDetails structScripDetails = ObjectHolder.mktWatchDataHandler.getMkt702Data(basketDetailsStruct.scripCode.getValue());
                StructOrderRequest structOrderRequest = new StructOrderRequest();
                short exch = structScripDetails.exchange.getValue();
                structOrderRequest.underlyingType.setValue(structScripDetails.underlyingType.getValue());
                structOrderRequest.preOpen.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getPreOpen(exch));
                structOrderRequest.pendQty.setValue(qty);
                structOrderRequest.qty.setValue(qty);
                structOrderRequest.preMkt.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getNoMktStatus(exch));
                // Book type 12 is set only when the scrip's market status is 1; otherwise the
                // struct's default stays.
                if (ObjectHolder.mktStatusHandler.getSecMktStatust(basketDetailsStruct.scripCode.getValue()).mktStatus.getValue() == 1)
                    structOrderRequest.bookType.setValue(12);
                structOrderRequest.orderPlaceReqCode.setValue(scripCode);
                structOrderRequest.exchSegment.setValue(exch);
                structOrderRequest.orderType.setValue(OrderType.BUY.value);
                structOrderRequest.token.setValue(basketDetailsStruct.scripCode.getValue());
                structOrderRequest.strikePrice.setValue(structScripDetails.strikeRate.getValue());
                structOrderRequest.symbol.setValue(structScripDetails.symbol.getValue());
                // For MCX, the scrip name and security ID both become the symbol, a space, and the
                // expiry formatted as ddMMMyy. Other exchanges use the plain symbol as the ID and
                // the basket's scrip name.
                if (exch == Exch.MCX.value) {
                    String scripName = structScripDetails.symbol.getValue() + " " + DateUtil.dateFormatter(structScripDetails.expiry.getValue(), "ddMMMyy");
                    structOrderRequest.scripName.setValue(scripName);
                    structOrderRequest.securityID.setValue(scripName);
                } else {
                    structOrderRequest.securityID.setValue(structScripDetails.symbol.getValue());
                    structOrderRequest.scripName.setValue(basketDetailsStruct.scripName.getValue());
                }
                structOrderRequest.validityDate.setValue(0);
                structOrderRequest.prodType.setValue(IntradayDelivery.DELIVERY.value);
                structOrderRequest.instType.setValue(0);
                structOrderRequest.discQty.setValue(0);
                structOrderRequest.series.setValue(structScripDetails.series.getValue());
                structOrderRequest.expiryDate.setValue(structScripDetails.expiry.getValue());
                structOrderRequest.qtyType.setValue(0);
                // Zero limit and trigger prices together with atMarket set to 1 below make this a
                // market order with no stop loss.
                structOrderRequest.limitPrice.setValue(0.0F);
                structOrderRequest.triggerPrice.setValue(0.0F);
                structOrderRequest.atMarket.setValue(1);
                structOrderRequest.stopLoss.setValue(0);
                structOrderRequest.ioc.setValue(0);
                structOrderRequest.afterHours.setValue('N');
                structOrderRequest.clientCode.setValue(scripCode);
                structOrderRequest.orderRequestCode.setValue(scripCode);
                structOrderRequest.proClient.setValue(1);
                structOrderRequest.localOrderID.setValue(DateUtil.getTimeDiffInSeconds() / 10);
                structOrderRequest.localOrderTime.setValue(new Date());
                structOrderRequest.expl.setValue('N');
                structOrderRequest.exerciseOrder.setValue('N');
                structOrderRequest.timeInForce.setValue(0);
                structOrderRequest.marketLot.setValue(basketDetailsStruct.mktLot.getValue());
                structOrderRequest.appID.setValue(AppId.APPID.value);
                structOrderRequest.clientType.setValue(1);
                structOrderRequest.status.setValue("Sent to Broker");
                // Request code 100 both packs the order and routes it; sent with no callback.
                new SendDataToServer(GlobalClass.mainContext, null, 100, structOrderRequest.data.getByteArr((short) 100)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }

        }
    }

    /**
     * Called for the 702 requests, since this fragment is their callback; it takes no action.
     */
    @Override
    public void reqSent(int reqCode) {

    }

    /**
     * Every message it handles dismisses the progress indicator, whatever the bundle's msgCode,
     * and then falls through to the default Handler handling.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                int reqCode;
                byte[] orgData;
                if (bundle != null) {
                    reqCode = bundle.getInt("msgCode");
                    orgData = bundle.getByteArray("orgData");
                }
                StaticMethods.dismissProgress();
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

}
