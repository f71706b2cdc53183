/*
 * Shows every figure of one live RMS row passed in the arguments and decides which actions the
 * screen offers. The row arrives as a Serializable StructLiveRmsDetails and fills each text field
 * directly. The Buy/Sell button's visibility is set in several steps, and later steps override
 * earlier ones: first the include-BOD checkbox and the traded quantities, then the trade-details
 * button, then the sign of the net position. The net position also sets the button's label and the
 * order type passed to the market-depth screen. The include-BOD checkbox later redecides the
 * button's visibility when toggled.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.fist.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class LiveRmsScripDetails extends Fragment implements ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_DETAILS = "param2";
    private Button btnBse, btnNse;
    private LinearLayout bottomLayout;
    /**
     * The row data from the arguments. Both click listeners and the checkbox listener read it
     * after onCreateView has returned.
     */
    private StructLiveRmsDetails liveRmsDetails;
    /**
     * Set to SELL for a positive net position and BUY for a negative one. It stays null when the
     * net position is zero, and the checkbox listener then keeps the Buy/Sell button hidden.
     */
    private OrderType ot;
    private OnFragmentInteractionListener mListener;

    public LiveRmsScripDetails() {
    }

    public static LiveRmsScripDetails newInstance(int param1, StructLiveRmsDetails param2) {
        LiveRmsScripDetails fragment = new LiveRmsScripDetails();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putSerializable(ARG_DETAILS, param2);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.live_rms_scrip_details, container, false);
        try {
            liveRmsDetails = (StructLiveRmsDetails) getArguments().getSerializable(ARG_DETAILS);
            TitleHandler titleHandler = new TitleHandler();
            // A missing or wrongly typed argument throws here, and the catch below reports it
            // while the view is still returned.
            titleHandler.setTitle(mView, getString(R.string.live_rms) + ":" + liveRmsDetails.getScripname());
            titleHandler.setHeaderFont(mView.findViewById(R.id.txtTitle));

            ((TextView) mView.findViewById(R.id.bod)).setText(liveRmsDetails.getBod());
            ((TextView) mView.findViewById(R.id.buyQty)).setText(liveRmsDetails.getBuyQty());
            ((TextView) mView.findViewById(R.id.buyAvgRate)).setText(liveRmsDetails.getBuyAvgRate());
            ((TextView) mView.findViewById(R.id.sellQty)).setText(liveRmsDetails.getSellQty());
            ((TextView) mView.findViewById(R.id.sellAvgRate)).setText(liveRmsDetails.getSellAvgRate());
            ((TextView) mView.findViewById(R.id.buyValue)).setText(liveRmsDetails.getBuyValue());
            ((TextView) mView.findViewById(R.id.sellValue)).setText(liveRmsDetails.getSellValue());
            ((TextView) mView.findViewById(R.id.netQty)).setText(liveRmsDetails.getOsPosition());
            ((TextView) mView.findViewById(R.id.ltp)).setText(liveRmsDetails.getLtp());
            ((TextView) mView.findViewById(R.id.chg)).setText(liveRmsDetails.getChg());
            TextView mtm = (TextView) mView.findViewById(R.id.mtm);
            mtm.setText(liveRmsDetails.getMtm());

            ObjectHolder.fistHandler.setColor(mtm, liveRmsDetails.getMtm());

            bottomLayout = (LinearLayout) mView.findViewById(R.id.bottomLayout);
            btnBse = (Button) mView.findViewById(R.id.btnBse);
            btnNse = (Button) mView.findViewById(R.id.btnNse);

            Button btnBuySell = (Button) mView.findViewById(R.id.buySell);
            CheckBox chkBoxIncludeBod = (CheckBox) mView.findViewById(R.id.includeBodChkBx);

            // The checkbox's starting state comes from the layout. When it is unchecked, the
            // button shows only if some quantity was bought or sold.
            if (chkBoxIncludeBod.isChecked()) {
                btnBuySell.setVisibility(View.VISIBLE);
            } else {
                // Commas are removed before parsing, so "1,200" becomes 1200. A buy quantity of
                // "0" with a sell quantity of "0" hides the button.
                if (Integer.parseInt(liveRmsDetails.getBuyQty().replace(",", "")) == 0
                        && Integer.parseInt(liveRmsDetails.getSellQty().replace(",", "")) == 0) {
                    btnBuySell.setVisibility(View.GONE);
                } else {
                    btnBuySell.setVisibility(View.VISIBLE);
                }
            }

            chkBoxIncludeBod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The button may appear only when the trade-details button is not shown and an
                    // order type was chosen, matching the rules applied once below.
                    boolean allowed = liveRmsDetails.getTradeDetailsVisibility() != View.VISIBLE && ot != null;
                    if (isChecked) {
                        btnBuySell.setVisibility(allowed ? View.VISIBLE : View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        // With BOD left out, a button is offered only if the row has its own buys
                        // or sells. For example, buy "0" and sell "25" counts as traded.
                        boolean traded = Integer.parseInt(liveRmsDetails.getBuyQty().replace(",", "")) != 0
                                || Integer.parseInt(liveRmsDetails.getSellQty().replace(",", "")) != 0;
                        btnBuySell.setVisibility(allowed && traded ? View.VISIBLE : View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            });

            // A BOD of zero hides the checkbox, so its listener can never run for such a row.
            if (Integer.parseInt(liveRmsDetails.getBod().replace(",", "")) == 0) {
                chkBoxIncludeBod.setVisibility(View.GONE);
            } else {
                chkBoxIncludeBod.setVisibility(View.VISIBLE);
            }

            Button btnTrdDetails = (Button) mView.findViewById(R.id.btnTrdDetails);
            // The visibility constant is taken straight from the row data.
            btnTrdDetails.setVisibility(liveRmsDetails.getTradeDetailsVisibility());

            btnTrdDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveRmsTradeDetails tradeDetails = LiveRmsTradeDetails.newInstance(65, liveRmsDetails.getReqseg(), liveRmsDetails.getScripname(), liveRmsDetails.getScripCode());
                    GlobalClass.fragmentClick(tradeDetails, R.id.holdingFrame);
                }
            });

            // A visible trade-details button overrides the Buy/Sell decision made above.
            if (btnTrdDetails.getVisibility() == View.VISIBLE) {
                btnBuySell.setVisibility(View.GONE);
            }

            // For example, a net position of "1,200" gives 1200 > 0, so the button reads SELL.
            // "-50" gives BUY. "0" hides the button and leaves ot null.
            if (Integer.parseInt(liveRmsDetails.getOsPosition().replace(",", "")) > 0) {
                btnBuySell.setText("SELL");
                ot = OrderType.SELL;
            } else if (Integer.parseInt(liveRmsDetails.getOsPosition().replace(",", "")) < 0) {
                btnBuySell.setText("BUY");
                ot = OrderType.BUY;
            } else {
                btnBuySell.setVisibility(View.GONE);
            }

            // Opens market depth for this scrip alone, as a one-element list at index 0, with the
            // order type chosen from the net position.
            btnBuySell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GroupScripDetails> arrayList = new ArrayList<>();
                    GroupScripDetails scripDetails = new GroupScripDetails();
                    scripDetails.scripCode.setValue(liveRmsDetails.getScripCodeValue());
                    scripDetails.scripName.setValue(liveRmsDetails.getScripname());
                    arrayList.add(scripDetails);
                    GlobalClass.showMktDepth(arrayList, 0, 0, ot);
                }
            });

        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Saves the scrip name and token in ObjectHolder.holdingEquity before opening market depth
     * with the HOLDING order type for that single scrip.
     */
    private void setValueOnClick(String scripName, int token) {
        try {
            ObjectHolder.holdingEquity.setSelectedScripName(scripName);
            ObjectHolder.holdingEquity.setSelectedToken(token);
            ArrayList<GroupScripDetails> arrayList = new ArrayList<>();
            GroupScripDetails scripDetails = new GroupScripDetails();
            scripDetails.scripCode.setValue(token);
            scripDetails.scripName.setValue(scripName);
            arrayList.add(scripDetails);
            GlobalClass.showMktDepth(arrayList, 0, 0, OrderType.HOLDING);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void reqSent(int msgCode) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
