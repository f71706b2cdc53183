/*
 * Shows one row per exchange with its current market session, read from the shared market-status
 * handler. onCreateView inflates the screen, applies the theme background and title, and then
 * calls populateStatus to fill the container. Rows are built once per view creation; onResume does
 * not rebuild them.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.respstructure.StructMktStatus;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MarketStatus extends Fragment {

    private LinearLayout parentView;
    private View rootView;

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public MarketStatus() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MarketStatus.
     */

    public static MarketStatus newInstance(int pos1) {
        MarketStatus fragment = new MarketStatus();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, pos1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment framework adds the returned
        // view to the container.
        rootView = inflater.inflate(R.layout.activity_mkt_status, container, false);
        rootView.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        new TitleHandler().setTitle(rootView, "MARKET STATUS");
        // This must be assigned before populateStatus, which adds every row to it.
        parentView = (LinearLayout) rootView.findViewById(R.id.container);
        populateStatus();
        return rootView;
    }

    /**
     * setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17, which this annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void populateStatus() {
        try {
            // The loop stops two entries short of the end of Exchange.EXCH, so the last two
            // entries get no row.
            for (int i = 0; i < Exchange.EXCH.length - 2; i++) {
                String exch = Exchange.EXCH[i];
                // With a null parent, the row root's layout attributes are not resolved against
                // the container.
                View v = LayoutInflater.from(GlobalClass.mainContext).inflate(R.layout.mkt_status_row,
                        null);
                TextView exchName = (TextView) v.findViewById(R.id.exchName);
                exchName.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

                TextView exchStatus = (TextView) v.findViewById(R.id.exchStatus);
                exchStatus.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

                exchName.setText(exch);
                // The same status snapshot is read again on each iteration, and every check below
                // uses the exchange code of this row.
                StructMktStatus mktStatus = ObjectHolder.mktStatusHandler.getMktStatust();
                // Green is the default indicator; only the no-market case below switches it to
                // red.
                exchStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.green_indicator, 0, 0, 0);
                // The checks run in this order and the first flag equal to 1 wins. For example, if
                // both pre-open and normal are 1, "pre-open" is shown. If no case matches, the row
                // keeps its layout text and the green icon.
                if (mktStatus.getPreOpen(Exchange.getExchangeCode(exch)) == 1) {
                    exchStatus.setText(getResources().getText(R.string.preopen));
                } else if (mktStatus.getNormalMkt(Exchange.getExchangeCode(exch)) == 1) {
                    exchStatus.setText(getResources().getText(R.string.normal_mkt));
                } else if (mktStatus.getPostClosing(Exchange.getExchangeCode(exch)) == 1) {
                    exchStatus.setText(getResources().getText(R.string.post_closing));
                } else if (mktStatus.getAuctionMkt(Exchange.getExchangeCode(exch)) == 1) {
                    exchStatus.setText(getResources().getText(R.string.auction_mkt));
                } else if (mktStatus.getAfterHrsMkt(Exchange.getExchangeCode(exch)) == 1) {
                    exchStatus.setText(getResources().getText(R.string.after_hrs));
                } else if (mktStatus.getNoMktStatus(Exchange.getExchangeCode(exch))) {
                    exchStatus.setText(getResources().getText(R.string.no_mkt));
                    exchStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.red_indicator, 0, 0, 0);
                }
                // Each row is appended in the order of the exchanges.
                parentView.addView(v);
            }
        } catch (Exception e) {
            // An exception ends the loop, and the rows already added stay on screen.
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }
}
