/*
 * Shows four tiles leading to the mutual fund order books, each shown or hidden by a flag from
 * ObjectHolder.functionalityHandler. init finds the tiles, makes this fragment their click
 * listener and applies the flags. setColors then gives each tile its background and typeface,
 * relying on the fields init filled. Taps on the SIP and open MF tiles switch the main view
 * through GlobalClass.displayView, while spread and switch only show a Coming soon toast.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFOrderbookHomeFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    
    /**
     * Assigned in init and read by OptionsVisibility and setColors, so init must run first.
     */
    private LinearLayout openmf_layout, sip_order_layout, spread_order_layout, switch_order_layout;

    /**
     * Stores param1 in the arguments bundle, which Android keeps when it recreates the fragment; a
     * failure is only printed, and the fragment is returned either way.
     */
    public static MFOrderbookHomeFragment newInstance(int param1) {
        MFOrderbookHomeFragment fragment = new MFOrderbookHomeFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mf_orderbook_home_screen, container, false);
        try {
            init(v);
            setColors(v);
        } catch (Exception e) {
            GlobalClass.onError("Error in "+getClass().getName(), e);
        }
        return v;
    }
    
    private void init(View v) {
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(v, "ORDER BOOK HOME");
        openmf_layout=(LinearLayout)v.findViewById(R.id.openmf_layout);
        openmf_layout.setOnClickListener(this);
        sip_order_layout=(LinearLayout)v.findViewById(R.id.sip_order_layout);
        sip_order_layout.setOnClickListener(this);
        spread_order_layout=(LinearLayout)v.findViewById(R.id.spread_order_layout);
        spread_order_layout.setOnClickListener(this);
        switch_order_layout=(LinearLayout)v.findViewById(R.id.switch_order_layout);
        switch_order_layout.setOnClickListener(this);
        
        OptionsVisibility();
    }
    
    /**
     * Each flag must equal exactly 1 to show its tile; any other value, such as 0 or 2, makes the
     * tile INVISIBLE, which keeps its space in the layout instead of collapsing it as GONE would.
     * The four checks are independent, so any mix of tiles can appear.
     */
    private void OptionsVisibility() {
        if(ObjectHolder.functionalityHandler.getMf_lumpsum_visibility() == 1)
            openmf_layout.setVisibility(View.VISIBLE);
        else
            openmf_layout.setVisibility(View.INVISIBLE);
        
        if(ObjectHolder.functionalityHandler.getMf_sip_visibility() == 1)
            sip_order_layout.setVisibility(View.VISIBLE);
        else
            sip_order_layout.setVisibility(View.INVISIBLE);
        
        if(ObjectHolder.functionalityHandler.getMf_spread_visibility() == 1)
            spread_order_layout.setVisibility(View.VISIBLE);
        else
            spread_order_layout.setVisibility(View.INVISIBLE);
        
        if(ObjectHolder.functionalityHandler.getMf_switch_visibility() == 1)
            switch_order_layout.setVisibility(View.VISIBLE);
        else
            switch_order_layout.setVisibility(View.INVISIBLE);
    }

    
    /**
     * Backgrounds go on the tile layouts stored by init, while the labels are looked up again in
     * v; a new TitleHandler is made for each label.
     */
    private void setColors(View v) {
        openmf_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
        sip_order_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
        spread_order_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
        switch_order_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());

        TextView openmf_tv = (TextView)v.findViewById(R.id.openmf_tv);
        new TitleHandler().setTypeface(openmf_tv);
        TextView sip_order_tv = (TextView)v.findViewById(R.id.sip_order_tv);
        new TitleHandler().setTypeface(sip_order_tv);
        TextView spread_order_tv = (TextView)v.findViewById(R.id.spread_order_tv);
        new TitleHandler().setTypeface(spread_order_tv);
        TextView switch_order_tv = (TextView)v.findViewById(R.id.switch_order_tv);
        new TitleHandler().setTypeface(switch_order_tv);
    }
    
    @Override
    public void onClick(View v) {
        // Hidden tiles are INVISIBLE and so receive no taps; ids not listed fall through and do
        // nothing.
        switch(v.getId()) {
            case R.id.sip_order_layout:
                GlobalClass.displayView(eMenu.MF_SIP_ORDERBOOK);
                break;
            case R.id.openmf_layout:
                GlobalClass.displayView(eMenu.MF_OPENMF_ORDERBOOK);
                break;
            case R.id.spread_order_layout:
                // Spread and switch order books are not opened; the toast is shown with
                // GlobalClass.mainContext rather than the fragment's activity.
                Toast.makeText(GlobalClass.mainContext, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.switch_order_layout:
                Toast.makeText(GlobalClass.mainContext, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
