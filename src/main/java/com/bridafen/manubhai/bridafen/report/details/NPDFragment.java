/*
 * Shows one net position in detail and lets the user convert it between intraday and delivery
 * product types. onCreateView takes the position at the index stored in the arguments from the
 * shared net-position list, fills the labels, and shows each conversion button only when its
 * quantity is nonzero. A conversion button opens a quantity dialog, its confirm button opens a
 * yes/no alert, and Yes builds a change-product-type request and sends it with code 161. Messages
 * with code 161 that reach the static posConversionHandler go to populateData, which refreshes the
 * books on success, reports the outcome and goes back after two seconds.
 */
package com.bridafen.manubhai.bridafen.report.details;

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
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.enums.eRepType;
import com.bridafen.manubhai.localstruct.StructOrderInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.ChgProdTypeReqTrdNP;
import com.bridafen.manubhai.respstructure.ChgProdTypeRespTrdNP;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import structure.StructString;

/**
 * Serves as the ReqSent callback handed to SendDataToServer and to the order and trade book
 * requests.
 */
public class NPDFragment extends Fragment implements ReqSent, View.OnClickListener {

    private final String className = this.getClass().getName();
    /**
     * Static and replaced on every onCreateView, so it belongs to whichever page built its view
     * last.
     */
    public static Handler posConversionHandler;

    private TextView lastRate, openPL, mtmPL, prodType, dia_segment_tv, dia_symbol_tv, dia_side_tv, dia_prod_tv, dia_share_tv;
    private EditText dia_qty_tv;
    private Button position_conversion, buy_conversion, sell_conversion, convert_delivery, close_btn;
    private Dialog dialog;

    /**
     * The position shown, taken from the shared list in onCreateView; NetPositionDetails reads its
     * scrip code to route price updates to this page.
     */
    public StructMobNetPosition np;
    /**
     * Raw text of the quantity field at confirmation time, parsed with Integer.parseInt;
     * non-numeric text throws inside the Yes handler, whose catch only prints the trace, so no
     * request is sent.
     */
    private String orderQty;
    private ArrayList<StructMobNetPosition> netPositionList;
    /**
     * Index into the shared net-position list; it is also passed to the market-depth screen on
     * square off.
     */
    private int sPos;

    /**
     * The index goes into the arguments rather than a field so that it survives when the framework
     * recreates the page with the no-argument constructor; the long is narrowed to int.
     */
    public NPDFragment(long position) {
        Bundle args = new Bundle();
        args.putInt("sPos", (int) position);
        setArguments(args);
    }

    /**
     * The framework uses this constructor when it recreates the page. The position comes back with
     * the arguments.
     */
    public NPDFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_net_position_details, container, false);
        try {
            // Created here, on the thread running onCreateView, so its messages are handled on the
            // same thread that owns the views.
            posConversionHandler = new PosHandler();

            sPos = getArguments().getInt("sPos");
            netPositionList = ObjectHolder.objNetPosn.getAllNetPosition();
            // If the list has fewer entries than sPos, this throws; the catch below logs it and
            // the bare inflated view is returned.
            np = netPositionList.get(sPos);

            int segType = np.getExchangeSegment();
            short prodTypeValue = np.prodType.getValue();
            // Cover and bracket positions hide the bottom layout; every other product type shows
            // it.
            int visibilityOfCoverBracket = ((IntradayDelivery.COVER.value == prodTypeValue || IntradayDelivery.BRACKET.value == prodTypeValue)) ? View.GONE : View.VISIBLE;
            view.findViewById(R.id.bottomLayout).setVisibility(visibilityOfCoverBracket);

            NumberFormat formatter = new Formatter().getFormatter(segType);
            new Formatter().getFormatter(0);

            // The two BFD rows appear only when isWithCfd is true; the same flag sets inclBfd in
            // the conversion request.
            int visibilityOfCfd = ObjectHolder.objNetPosn.isWithCfd() ? View.VISIBLE : View.GONE;
            view.findViewById(R.id.bfdValLayout).setVisibility(visibilityOfCfd);
            view.findViewById(R.id.bfdLayout).setVisibility(visibilityOfCfd);

            ObjectHolder.objNetPosn.getVisibilityOfModifyCancelBtn(np, this);

            Button squareOffNse = (Button) view.findViewById(R.id.squareOffNse);
            squareOffNse.setVisibility(View.VISIBLE);
            squareOffNse.setOnClickListener(this);
            Button squareOffBse = (Button) view.findViewById(R.id.squareOffBse);
            squareOffBse.setOnClickListener(this);

            ((TextView) view.findViewById(R.id.scripName)).setText(np.scripName.getValue());
            ((TextView) view.findViewById(R.id.details)).setText(np.getNetDet());
            lastRate = (TextView) view.findViewById(R.id.valCurrentRate);
            lastRate.setText(np.getlastRate() + "");
            ((TextView) view.findViewById(R.id.sqr_off_ltp)).setText(formatter.format(np.lastRate.getValue()));

            openPL = (TextView) view.findViewById(R.id.valOpenPL);
            mtmPL = (TextView) view.findViewById(R.id.valBookedPL);
            prodType = (TextView) view.findViewById(R.id.valProdType);

            LinearLayout prodLayout = (LinearLayout) view.findViewById(R.id.product_type_layout);
            String productType = np.getProductType();
            // An empty product type hides the whole product row; the text is still set below.
            if (productType.equalsIgnoreCase("")) {
                prodLayout.setVisibility(View.GONE);
            } else {
                prodLayout.setVisibility(View.VISIBLE);
            }
            prodType.setText(productType);
            ((TextView) view.findViewById(R.id.valBFD)).setText(np.getCfdDet());
            ((TextView) view.findViewById(R.id.valBuy)).setText(np.getBuyDet());
            ((TextView) view.findViewById(R.id.valSell)).setText(np.getSellDet());
            ((TextView) view.findViewById(R.id.valBFDValue)).setText(np.getBfdValueStr());
            ((TextView) view.findViewById(R.id.valProdType)).setText(np.getProductType());
            openPL.setText(np.getOpenPLStr());
            mtmPL.setText(np.getMTMStr());

            ((TextView) view.findViewById(R.id.valBuyValue)).setText(np.getTotBuyValueStr());
            ((TextView) view.findViewById(R.id.valSellValue)).setText(np.getTotSellValueStr());
            // Only one square-off button is used; both buttons lead to the same market-depth call
            // in onClick.
            squareOffNse.setText("SQUARE OFF");
            squareOffBse.setVisibility(View.GONE);


            TextView pendBuyQty = (TextView) view.findViewById(R.id.pendBuyQty);
            TextView pendSellQty = (TextView) view.findViewById(R.id.pendSellQty);
            // Pending orders for this scrip come from the order book; one visibility flag drives
            // both the pending row and the order-book button.
            StructOrderInfo orderInfo = ObjectHolder.objOrderBook.getPendingQty(np.scripCode.getValue());
            int pendQtyVisibility = orderInfo.getPendQtyVisibility();
            enabledisableView(pendQtyVisibility, view.findViewById(R.id.pendQtyLayout));
            Button btnOrderBook = (Button) view.findViewById(R.id.btnOrderBook);
            enabledisableView(pendQtyVisibility, btnOrderBook);
            btnOrderBook.setOnClickListener(this);
            if (pendQtyVisibility == View.VISIBLE) {
                pendBuyQty.setText(orderInfo.buyQty.getValue() + "");
                pendSellQty.setText(orderInfo.sellQty.getValue() + "");
                enabledisableView(orderInfo.getPendBuyQtyVisibility(), view.findViewById(R.id.pendBuyLayout));
                enabledisableView(orderInfo.getPendSellQtyVisibility(), view.findViewById(R.id.pendSellLayout));

                // The order-book button takes the buy or sell background from the position's order
                // type.
                if (np.getOrderType() == OrderType.BUY) {
                    btnOrderBook.setBackground(getResources().getDrawable(R.drawable.btn_buy_background));
                } else {
                    btnOrderBook.setBackground(getResources().getDrawable(R.drawable.btn_sell_background));
                }

            }

            position_conversion = (Button) view.findViewById(R.id.position_conversion);
            buy_conversion = (Button) view.findViewById(R.id.buy_conversion);
            sell_conversion = (Button) view.findViewById(R.id.sell_conversion);
            position_conversion.setOnClickListener(this);
            buy_conversion.setOnClickListener(this);
            sell_conversion.setOnClickListener(this);

            // Each conversion button shows only for a nonzero quantity: buying 100 and selling 100
            // gives net 0, which hides position_conversion while buy and sell conversion stay
            // visible.
            int posnQty = np.getNetQty();
            int sellQty = np.getTotSellQty();
            int buyQty = np.getTotBuyQty();
            if (posnQty != 0) {
                position_conversion.setVisibility(View.VISIBLE);
            } else {
                position_conversion.setVisibility(View.GONE);
            }
            if (sellQty != 0) {
                sell_conversion.setVisibility(View.VISIBLE);
            } else {
                sell_conversion.setVisibility(View.GONE);
            }
            if (buyQty != 0) {
                buy_conversion.setVisibility(View.VISIBLE);
            } else {
                buy_conversion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return view;
    }

    /**
     * Dispatches on the msgCode int in the bundle: 161 carries the raw conversion reply in
     * orgData, 5001 refreshes the last rate, and other codes are ignored.
     */
    class PosHandler extends Handler {
        @Override
        public void handleMessage(Message msg2) {
            try {
                Bundle bundle = msg2.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    switch (msgCode) {
                        case 161:
                            byte[] orgData = bundle.getByteArray("orgData");
                            populateData(orgData);
                            break;
                        case 5001:
                            RefreshLtp();
                            break;
                    }
                }
                super.handleMessage(msg2);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }

    private void enabledisableView(int visibilityType, View view) {
        view.setVisibility(visibilityType);
    }

    /**
     * Called by NetPositionDetails for code 5001 when the scrip matches. It writes the latest
     * market-watch rate into np, so the open and MTM strings that np builds reflect it. The null
     * check skips the labels when this page's view was never built.
     */
    public void updateMTMPLValue(int scripcode) {
        try {
            StructMktWatch stMkt = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripcode, false);
            np.lastRate.setValue(stMkt.getLastRate());
            if (lastRate != null) {
                lastRate.setText(np.getlastRate() + "");
                openPL.setText(np.getOpenPLStr() + "");
                mtmPL.setText(np.getMTMStr() + "");
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOrderBook:
                GlobalClass.displayView(eMenu.Order_Book);
                break;
            case R.id.position_conversion:
                // The side comes back as text; only "Buy" in any case maps to BUY and anything
                // else maps to SELL, and the same text labels the dialog's side field.
                String nptypeToConvert = np.getOrderTypeForProdConversion();
                OrderType ordertype = (nptypeToConvert.equalsIgnoreCase("Buy")) ? OrderType.BUY : OrderType.SELL;
                positionConversion(ordertype.value, np.getNetQty(), nptypeToConvert);
                break;
            case R.id.buy_conversion:
                // Buy and sell conversion prefill the raw buy or sell quantity instead of the net
                // quantity.
                positionConversion(OrderType.BUY.value, np.buyQty.getValue(), "Buy");
                break;
            case R.id.sell_conversion:
                positionConversion(OrderType.SELL.value, np.sellQty.getValue(), "Sell");
                break;
            case R.id.squareOffNse:
                // Leaves this screen first, then opens market depth in square-off mode for the
                // same scrip and index.
                GlobalClass.backPresss();
                GlobalClass.showMktDepth(np.scripName.getValue(), np.scripCode.getValue(), sPos, OrderType.SQUAREOFF);
                break;
            case R.id.squareOffBse:
                GlobalClass.backPresss();
                GlobalClass.showMktDepth(np.scripName.getValue(), np.scripCode.getValue(), sPos, OrderType.SQUAREOFF);
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on each call and kept in the dialog field so the Alert callbacks can
     * close it. The quantity shows as an absolute value, so a net of -50 prefills 50; the side
     * travels separately in orderType.
     */
    private void positionConversion(final short orderType, int netQty, final String typeToconvert) {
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

        dia_segment_tv.setText(Exch.getExch(np.exchSegment.getValue()).name);
        dia_symbol_tv.setText(np.scripName.getValue());
        dia_side_tv.setText(typeToconvert);
        dia_qty_tv.setText(Math.abs(netQty) + "");
        dia_prod_tv.setText(np.getProductType());

        convert_delivery = (Button) dialog.findViewById(R.id.convert_delivery);
        convert_delivery.setOnClickListener(this);
        close_btn = (Button) dialog.findViewById(R.id.close_btn);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Replaces the listener set above, so confirming always goes through the Alert yes/no step
        // with the side captured here.
        convert_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert(orderType);
            }
        });
        dialog.show();
    }

    /**
     * On Yes, the request is built from the dialog's current field values, so an edited quantity
     * is what gets sent.
     */
    private void Alert(final short orderType) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_Black));

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure you want to convert?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    orderQty = dia_qty_tv.getText().toString();
                    // Kept globally because populateData reads it back when it builds the
                    // confirmation message.
                    GlobalClass.PCScripName = (String) dia_symbol_tv.getText();
                    ChgProdTypeReqTrdNP chgNpReq = new ChgProdTypeReqTrdNP();
                    chgNpReq.repType.setValue(eRepType.NetPosn.value);
                    chgNpReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                    chgNpReq.orderReqCode.setValue(ObjectHolder.loginHandler.getClCode());
                    chgNpReq.scripCode.setValue(np.scripCode.getValue());
                    chgNpReq.segment.setValue(np.getExchangeSegment());
                    // The target is the opposite of the current type: intraday becomes delivery,
                    // and any other type becomes intraday.
                    IntradayDelivery prodType = (np.prodType.getValue() == IntradayDelivery.INTRADAY.value) ? IntradayDelivery.DELIVERY : IntradayDelivery.INTRADAY;
                    chgNpReq.prodType.setValue(prodType.value);
                    chgNpReq.orderType.setValue(orderType);
                    chgNpReq.inclBfd.setValue(ObjectHolder.objNetPosn.isWithCfd() ? 1 : 0);
                    chgNpReq.qty.setValue(Integer.parseInt(orderQty));

                    // currency segment rates are sent scaled up
                    if (np.getExchangeSegment() == Exch.NSECUR.value) {
                        // For example, a net price of 74.5 is sent as 7450000.0.
                        float rate = (float) (np.getNetPrice() * 100000.0);
                        chgNpReq.rate.setValue(rate);
                    } else {
                        chgNpReq.rate.setValue((float) np.getNetPrice());
                    }
                    chgNpReq.noOfTrdIds.setValue(np.exchTradeIdsList.size());
                    chgNpReq.exchTrdIDs = new StructString[chgNpReq.noOfRec];
                    // Every slot gets a 20-character StructString; slots beyond the known trade
                    // ids keep their empty default.
                    for (int i = 0; i < chgNpReq.noOfRec; i++) {
                        chgNpReq.exchTrdIDs[i] = new StructString("TRadeID" + i, 20, "");
                        if (i < np.exchTradeIdsList.size()) {
                            chgNpReq.exchTrdIDs[i].setValue(np.exchTradeIdsList.get(i));
                        }
                    }
                    chgNpReq.sendComp.setValue(1);
                    // Runs after every field is set and before the byte array is taken for code
                    // 161, the code PosHandler sends to populateData.
                    chgNpReq.setByteData();
                    new SendDataToServer(GlobalClass.mainContext, NPDFragment.this, 161, chgNpReq.getByteArrForInnerStruct((short) 161)).executeOnExecutor((AsyncTask.THREAD_POOL_EXECUTOR));
                    // Closes both the alert and the quantity dialog; an exception before this
                    // point leaves both open.
                    dialog.dismiss();
                    NPDFragment.this.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.dismiss();
                NPDFragment.this.dialog.dismiss();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Re-reads the entry at sPos from the shared list instead of using the np field, so it shows
     * whatever object sits there now.
     */
    private void RefreshLtp() {
        ArrayList<StructMobNetPosition> netPositionList = ObjectHolder.objNetPosn.getAllNetPosition();
        StructMobNetPosition np = netPositionList.get(sPos);
        lastRate.setText(np.getlastRate() + "");
    }

    /**
     * Given the new product type from the reply, currID names that type and prevID names the other
     * one; any value other than intraday counts as delivery.
     */
    private String currID(int prodType) {
        return (prodType == IntradayDelivery.INTRADAY.value) ? IntradayDelivery.INTRADAY.name : IntradayDelivery.DELIVERY.name;
    }

    private String prevID(int prodType) {
        return (prodType == IntradayDelivery.INTRADAY.value) ? IntradayDelivery.DELIVERY.name : IntradayDelivery.INTRADAY.name;
    }

    private void populateData(byte[] orgData) {
        ChgProdTypeRespTrdNP chgProdResp = new ChgProdTypeRespTrdNP(orgData);
        // Status 0 clears the cached net positions and re-requests the order book, trade book and
        // CFD trade book, with this fragment as the ReqSent callback.
        if (chgProdResp.status.getValue() == 0) {
            ObjectHolder.objNetPosn.clearAllNetPosition();
            ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, this, true);
            ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, this);
            ObjectHolder.objTradeBook.sendCfdTradeBookReq(GlobalClass.mainContext, this);
        }

        // An empty server message produces a locally built confirmation that is pushed to
        // HomeActivity; otherwise the server's text is shown as a toast.
        if (chgProdResp.msg.getValue().equalsIgnoreCase("")) {
            String msgtxt = "PRODUCT TYPE CHANGE CONFIRMATION: Product type changed from " + prevID(chgProdResp.prodType.getValue()) + " to " + currID(chgProdResp.prodType.getValue())
                    + " for holding order " + chgProdResp.qty.getValue() + " of " + GlobalClass.PCScripName + " in " + Exch.getExch(chgProdResp.segment.getValue()).name;

            System.out.println("ProductConversionConfirmation: " + msgtxt);
            generateMSg(msgtxt, new Date());
        } else {
            GlobalClass.showCustomToast(GlobalClass.mainContext, chgProdResp.msg.getValue());
        }

        // Looper.myLooper() is this handler thread's looper; the 2000 ms delay leaves the message
        // visible before the app goes back.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                ((HomeActivity) GlobalClass.mainContext).onBackPressed();
            }
        }, 2000);
    }

    /**
     * Wraps the text and time in an OrderResponse and sends it with code 190 to
     * HomeActivity.refreshUiHandler.
     */
    private void generateMSg(String msgtxt, Date dateTime) {
        try {
            OrderResponse msgObj = new OrderResponse();
            msgObj.msg.setValue(msgtxt);
            msgObj.time.setValue(dateTime);
            notifyMsg(msgObj, 190);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void notifyMsg(OrderResponse msgObj, int reqcode2) {
        try {
            Handler handlerObj = HomeActivity.refreshUiHandler;
            int msgCode = reqcode2;
            sendDataToHandler(handlerObj, msgCode, msgObj, new byte[0]);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Does nothing when the handler is null; the struct travels as a Serializable in the bundle,
     * alongside an empty orgData.
     */
    private void sendDataToHandler(Handler handlerObj, int msgCode, StructBase struct, byte[] orgData) {
        if (handlerObj != null) {
            try {
                Message msg = Message.obtain(handlerObj);
                Bundle bundle = new Bundle();
                bundle.putInt("msgCode", msgCode);
                bundle.putSerializable("struct", struct);
                bundle.putByteArray("orgData", orgData);
                msg.setData(bundle);
                handlerObj.sendMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }
    }

    /**
     * Left empty: nothing happens here when a request from this fragment is sent.
     */
    @Override
    public void reqSent(int reqCode) {

    }

}
