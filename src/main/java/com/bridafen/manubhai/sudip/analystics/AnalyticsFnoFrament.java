/*
 * Shows the F&O analytics tiles in a two-column grid of draggable tiles and opens the screen named
 * by the tapped tile. onCreateView sends the F&O scrip-name request and the expiry request. It
 * then builds an AnalysticsAdapter from the DashboardOption labels and icons, with this fragment
 * as the click listener. The adapter hands onTilesClick the tile's TextView, and its text selects
 * the eMenu entry given to GlobalClass.displayView. onDestroy calls
 * HomeActivity.enableDisableAppBarLayout(0).
 */
package com.bridafen.manubhai.sudip.analystics;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.analytics.tiles.util.DashboardOption;
import com.bridafen.manubhai.analytics.tiles.util.TilesOnClickListener;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.ScripNameHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class AnalyticsFnoFrament extends Fragment implements ReqSent, View.OnClickListener, OnAlertListener, TilesOnClickListener {

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;

    public static AnalyticsFnoFrament newInstance() {
        return new AnalyticsFnoFrament();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new ScripNameHandler().sendScripNamesReq(Exch.FNO.value);
        View fragmentView = inflater.inflate(R.layout.analystics_recycler, container,
                false);

        new TitleHandler().setTitle(fragmentView, getString(R.string.analystics_fno));
        ObjectHolder.expiryHandler.sendReqForExpiry(false);
        recyclerView = fragmentView.findViewById(R.id.list);
        // The order is read from and saved to the same "dbOptions" key the cash grid uses. When
        // the stored length differs from DashboardOption.ANA_DASH_OPTION, the order falls back to
        // 0..n-1.
        recyclerView.setAdapter(new AnalysticsAdapter(GlobalClass.mainContext, recyclerView, DashboardOption.ANA_DASH_OPTION, DashboardOption.ANA_DASH_OPTION_ICON, this));
        // Two columns, so tile i sits in row i / 2.
        recyclerView.setLayoutManager(new GridLayoutManager(GlobalClass.mainContext, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return fragmentView;
    }

    @Override
    public void reqSent(int identifier) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeActivity.enableDisableAppBarLayout(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the Uri only while a listener is set; onDetach clears it.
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
    public void onOk(String message) {

    }

    @Override
    public void onCancel(String message) {
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onTilesClick(View view) {
        // The cast relies on the adapter passing its label TextView. Comparisons ignore case, so
        // "option chain" still opens ANALYTICS_OPTION_CHAIN, and a label outside this chain opens
        // nothing.
        String tilesText = ((TextView) view).getText().toString();
        if (tilesText.equalsIgnoreCase("TEJI")) {
            GlobalClass.displayView(eMenu.ANALYTICS_TEJI);
        } else if (tilesText.equalsIgnoreCase("MANDI")) {
            GlobalClass.displayView(eMenu.ANALYTICS_MANDI);
        } else if (tilesText.equalsIgnoreCase("Open Interest")) {
            GlobalClass.displayView(eMenu.ANALYTICS_OPEN_INTEREST);
        } else if (tilesText.equalsIgnoreCase("MarginEYE")) {
            // MarginEYE tile opens no screen
        } else if (tilesText.equalsIgnoreCase("Option Calc")) {
            GlobalClass.displayView(eMenu.ANALYTICS_OPTION_CALC);
        } else if (tilesText.equalsIgnoreCase("Greek Calc")) {
            GlobalClass.displayView(eMenu.ANALYTICS_GREEK_CALC);
        } else if (tilesText.equalsIgnoreCase("Option Chain")) {
            GlobalClass.displayView(eMenu.ANALYTICS_OPTION_CHAIN);
        }
    }

    /**
     * Lets a host receive a Uri through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
