/*
 * Shows the client's margin figures and refreshes them from the server. onCreateView creates the
 * static MarginHandler, themes the screen and wires pull-to-refresh. onResume sends a margin
 * request with code 40 showing progress, and a swipe resends it without progress when
 * ObjectHolder.refreshMargin allows. When the handler receives msgCode 40 it fills the text views
 * from the shared ObjectHolder.mgnInfoRes object, not from the message payload, and then dismisses
 * progress.
 */
package com.bridafen.manubhai.sudip.reports;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MarginFragment extends Fragment implements ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Public and static, so it is reachable without a fragment reference; set in onCreateView and
     * cleared in onDestroy, so it stays set while the fragment is only paused.
     */
    public static Handler marginHanler;
    /**
     * Used as the prefix of every error report this fragment makes through GlobalClass.onError.
     */
    private final String className = getClass().getName();
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout main;

    public MarginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MarginFragment.
     */
    public static MarginFragment newInstance(int param1) {
        MarginFragment fragment = new MarginFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private void sendMarginReq(Context mainContext, boolean isNeedProgress) { //request send for margin
        try {
            // Builds a request holding only the logged-in client code and sends it on the
            // thread-pool executor; isNeedProgress is passed straight through to SendDataToServer.
            MarginInfoRequest marginObj = new MarginInfoRequest();
            marginObj.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // This 40 and the one given to SendDataToServer must match the msgCode MarginHandler
            // checks, or the screen never refreshes.
            byte[] reqData = marginObj.data.getByteArr((short) 40);
            new SendDataToServer(mainContext, this, 40, reqData, isNeedProgress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.activity_margin, container, false);
        try {
            marginHanler = new MarginHandler();
            main = (LinearLayout) v.findViewById(R.id.main);

            refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);

            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(v, "MARGIN");

            // Must follow the assignment of main, because setColor sets its background; calling it
            // earlier would throw a NullPointerException, caught below, and leave the listener
            // unset.
            setColor(v);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe sends a request without the progress dialog, since the swipe spinner
                    // already shows activity; when refreshMargin declines, the spinner is stopped
                    // at once, otherwise refreshMargin stops it when the response arrives.
                    if (ObjectHolder.refreshMargin.isRefresh()) {
                        sendMarginReq(GlobalClass.mainContext, false);
                    } else {
                        dissmissSwipeRefresh();
                    }
                }
            });

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return v;
    }

    /**
     * Applies the color handler's normal text color to each label and value pair and the hazy
     * bordered drawable to both panels; colors are set once at view creation, not on each refresh.
     */
    private void setColor(View v) {
        int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        main.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

        v.findViewById(R.id.first_stanza).setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());
        v.findViewById(R.id.second_stanza).setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());

        ((TextView) v.findViewById(R.id.ledgerBalance_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.ledgerBalance)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.valOfHoldings_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.valOfHoldings)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.fundsInOut_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.fundsInOut)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.boockedPL_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.boockedPL)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.adhocMargin_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.adhocMargin)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.availableMargin_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.availableMargin)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.pendingOrder_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.pendingOrder)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.blockedPosition_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.blockedPosition)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.totalMarginForUtil_tv)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.totalMarginForUtil)).setTextColor(textColor);

        ((TextView) v.findViewById(R.id.amfFurtherTrading)).setTextColor(textColor);
        ((TextView) v.findViewById(R.id.amfFurtherTrading_tv)).setTextColor(textColor);
    }

    @Override
    public void reqSent(int reqCode) {

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume asks for fresh figures with progress shown; MarginHandler dismisses it
            // after the response has been applied.
            sendMarginReq(GlobalClass.mainContext, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the reference the inner handler holds to this fragment,
        // and code-40 messages can no longer reach this instance.
        marginHanler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards to the listener only when one is set; mListener is cleared in onDetach.
     */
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
        int id = view.getId();


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void dissmissSwipeRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void refreshMargin() {
        // The spinner is stopped first, so it also stops when no margin data is available yet.
        dissmissSwipeRefresh();
        // All values come from the shared ObjectHolder.mgnInfoRes; when it is null every text view
        // keeps its previous content.
        if (ObjectHolder.mgnInfoRes != null) {
            ((TextView) main.findViewById(R.id.ledgerBalance)).setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.ledBal.getValue()));
            ((TextView) main.findViewById(R.id.valOfHoldings)).setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.pdhv.getValue()));
            ((TextView) main.findViewById(R.id.fundsInOut)).setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.recPay.getValue()));
            ((TextView) main.findViewById(R.id.boockedPL)).setText(ObjectHolder.mgnInfoRes.getBookedPlOrMTMPl());
            ((TextView) main.findViewById(R.id.adhocMargin)).setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.adhoc.getValue()));
            ((TextView) main.findViewById(R.id.availableMargin)).setText(
                    ObjectHolder.mgnInfoRes.getMarginAvailableForTrading());
            ((TextView) main.findViewById(R.id.pendingOrder)).setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.mbpo.getValue()));
            ((TextView) main.findViewById(R.id.blockedPosition)).setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.mbop.getValue()));
            ((TextView) main.findViewById(R.id.totalMarginForUtil)).setText(ObjectHolder.mgnInfoRes.getMarginUtilised());
            ((TextView) main.findViewById(R.id.amfFurtherTrading)).setText(
                    Formatter.formatter.format(ObjectHolder.mgnInfoRes.AvlbMgn()));

            ((TextView) main.findViewById(R.id.opt_prem_pend))
                    .setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.getOptPremPend()));
            ((TextView) main.findViewById(R.id.opt_prem_posn))
                    .setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.getOptPremPosn()));
            ((TextView) main.findViewById(R.id.prem_credit))
                    .setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.getPremCr()));
            ((TextView) main.findViewById(R.id.prem_charges))
                    .setText(Formatter.formatter.format(ObjectHolder.mgnInfoRes.getCharges()));
            // getItemVisibility decides whether the three option-premium rows appear; GONE also
            // removes their space from the layout, and VISIBLE restores it.
            if (ObjectHolder.mgnInfoRes.getItemVisibility()) {
                main.findViewById(R.id.opt_prem_pend_layout).setVisibility(View.VISIBLE);
                main.findViewById(R.id.opt_prem_posn_layout).setVisibility(View.VISIBLE);
                main.findViewById(R.id.prem_credit_layout).setVisibility(View.VISIBLE);
            } else {
                main.findViewById(R.id.opt_prem_pend_layout).setVisibility(View.GONE);
                main.findViewById(R.id.opt_prem_posn_layout).setVisibility(View.GONE);
                main.findViewById(R.id.prem_credit_layout).setVisibility(View.GONE);
            }
        }
    }


    class MarginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    int msgCode = b.getInt("msgCode");
                    // Only code 40 triggers a refresh; progress is dismissed after the text views
                    // are filled, on both the resume path and the swipe path.
                    if (msgCode == 40) {
                        GlobalClass.log("inside margin ");
                        refreshMargin();
                        StaticMethods.dismissProgress();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
