/*
 * Shows the cash analytics tiles in a two-column grid of draggable tiles and opens the screen
 * named by the tapped tile. onCreateView first sends the scrip-name request for Exch.FNO and the
 * expiry request. It then builds an AnalysticsAdapter from the CashDashboardOption labels and
 * icons, with this fragment as the click listener. The adapter calls onTilesClick with the tile's
 * TextView, and the label text picks the eMenu entry passed to GlobalClass.displayView. onDestroy
 * calls HomeActivity.enableDisableAppBarLayout(0).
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
import com.bridafen.manubhai.analytics.tiles.util.CashDashboardOption;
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

public class AnalyticsCashFragment extends Fragment implements ReqSent, View.OnClickListener, OnAlertListener, TilesOnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    RecyclerView recyclerView;

    public static AnalyticsCashFragment newInstance() {
        return new AnalyticsCashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new ScripNameHandler().sendScripNamesReq(Exch.FNO.value);
        View fragmentView = inflater.inflate(R.layout.analystics_recycler, container, false);
        new TitleHandler().setTitle(fragmentView, getString(R.string.analystics_cash));
        ObjectHolder.expiryHandler.sendReqForExpiry(false);
        recyclerView = fragmentView.findViewById(R.id.list);
        // The tile order lives under the adapter's single "dbOptions" key, which the F&O grid also
        // uses. If the saved list's length differs from this label list, the order resets to
        // 0..n-1.
        recyclerView.setAdapter(new AnalysticsAdapter(GlobalClass.mainContext, recyclerView, CashDashboardOption.ANA_DASH_OPTION, CashDashboardOption.ANA_DASH_OPTION_ICON, this));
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
        // Forwards only when a listener is set; onDetach sets it back to null.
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
    public void onCancel(String message) {
    }

    @Override
    public void onOk(String message) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onTilesClick(View view) {
        // The cast holds because the adapter passes its TextView. Matching ignores case, "BADLA"
        // opens the spreads screen, and a label matching none of the four opens nothing.
        String tilesText = ((TextView) view).getText().toString();

        if (tilesText.equalsIgnoreCase("CIRCUIT BREAKER")) {
            GlobalClass.displayView(eMenu.ANALYTICS_CKT_BREAKER);
        } else if (tilesText.equalsIgnoreCase("HIGH LOW")) {
            GlobalClass.displayView(eMenu.ANALYTICS_HIGH_LOW);
        } else if (tilesText.equalsIgnoreCase("MARKET WIDE")) {
            GlobalClass.displayView(eMenu.ANALYTICS_MARKET_WIDE);
        } else if (tilesText.equalsIgnoreCase("BADLA")) {
            GlobalClass.displayView(eMenu.ANALYTICS_SPREADS);
        }
    }

    /**
     * Lets a host receive a Uri through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
