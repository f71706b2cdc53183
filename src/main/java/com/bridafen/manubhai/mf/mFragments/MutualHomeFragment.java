/*
 * Shows a menu of four tappable rows for mutual fund order types, each shown or hidden by a flag
 * read from the shared functionality handler. onCreateView inflates the layout, init finds the
 * rows, makes this fragment their click listener and applies visibility, and setColors then styles
 * them. setColors relies on the fields that init fills, so the two must run in that order. Tapping
 * the first row writes its name and ID into the static MFUniversalClass state before asking
 * GlobalClass to show the next screen, which reads that state.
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
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.helper.mfTitleEnum;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MutualHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the section number; nothing in this class reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";

    private LinearLayout openmf_layout;
    private LinearLayout sip_order_layout;
    private LinearLayout spread_order_layout;
    private LinearLayout switch_order_layout;

    public MutualHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Wraps the section number in an arguments Bundle; if building it throws, the stack trace is
     * printed and the fragment is still returned, just without arguments.
     */
    public static MutualHomeFragment newInstance(int sectionNumber){
        MutualHomeFragment fragment = new MutualHomeFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, sectionNumber);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.mutual_home_screen, container, false);
        // An exception from init or setColors goes to GlobalClass.onError and the view is still
        // returned; if init throws, setColors is skipped because both share this try.
        try {
            init(rootView);
            setColors(rootView);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return rootView;
    }

    /**
     * Sets the title, then for each of the four rows finds it, stores it in its field and
     * registers this fragment as its click listener; OptionsVisibility runs last because it reads
     * those fields.
     */
    private void init(View rootView) {
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(rootView, "MUTUAL FUND");

        openmf_layout = (LinearLayout) rootView.findViewById(R.id.openmf_layout);
        openmf_layout.setOnClickListener(this);

        sip_order_layout = (LinearLayout) rootView.findViewById(R.id.sip_order_layout);
        sip_order_layout.setOnClickListener(this);

        spread_order_layout = (LinearLayout) rootView.findViewById(R.id.spread_order_layout);
        spread_order_layout.setOnClickListener(this);

        switch_order_layout = (LinearLayout) rootView.findViewById(R.id.switch_order_layout);
        switch_order_layout.setOnClickListener(this);
        OptionsVisibility();
    }

    /**
     * A row is visible only when its flag equals exactly 1; any other value, such as 0 or 2, makes
     * it INVISIBLE, which unlike GONE still keeps its space in the layout.
     */
    private void OptionsVisibility() {
        if (ObjectHolder.functionalityHandler.getMf_lumpsum_visibility()==1)
            openmf_layout.setVisibility(View.VISIBLE);
        else
            openmf_layout.setVisibility(View.INVISIBLE);
        if (ObjectHolder.functionalityHandler.getMf_sip_visibility()==1)
            sip_order_layout.setVisibility(View.VISIBLE);
        else
            sip_order_layout.setVisibility(View.INVISIBLE);
        if (ObjectHolder.functionalityHandler.getMf_spread_visibility()==1)
            spread_order_layout.setVisibility(View.VISIBLE);
        else
            spread_order_layout.setVisibility(View.INVISIBLE);
        if (ObjectHolder.functionalityHandler.getMf_switch_visibility()==1)
            switch_order_layout.setVisibility(View.VISIBLE);
        else
            switch_order_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Each row gets the drawable from its own setMFItemClickBackground call, and each label gets
     * the shared typeface; the row fields are null until init has run.
     */
    private void setColors(View rootView) {
        openmf_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
        sip_order_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
        spread_order_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
        switch_order_layout.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());

        TextView open_tv = (TextView) rootView.findViewById(R.id.openmf_tv);
        new TitleHandler().setTypeface(open_tv);
        TextView sip_tv = (TextView) rootView.findViewById(R.id.sip_order_tv);
        new TitleHandler().setTypeface(sip_tv);
        TextView spread_tv = (TextView) rootView.findViewById(R.id.spread_order_tv);
        new TitleHandler().setTypeface(spread_tv);
        TextView trans_table_tv = (TextView) rootView.findViewById(R.id.switch_order_tv);
        new TitleHandler().setTypeface(trans_table_tv);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four rows, so the tapped row is told apart by its view ID.
        switch (v.getId()) {
            case R.id.openmf_layout:
                // Name and ID are stored before displayView because the next screen uses
                // selectedMFName for its title and orderParentID to choose the frequency type.
                MFUniversalClass.selectedMFName = mfTitleEnum.OPEN_MF.name;
                MFUniversalClass.structDataCollection.orderParentName.setValue(mfTitleEnum.OPEN_MF.name);
                MFUniversalClass.structDataCollection.orderParentID.setValue(mfTitleEnum.OPEN_MF.ID);
                GlobalClass.displayView(eMenu.OPEN_MF_FRAGMENT);
                break;
            case R.id.sip_order_layout:
                Toast.makeText(GlobalClass.mainContext, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.spread_order_layout:
                Toast.makeText(GlobalClass.mainContext, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.switch_order_layout:
                Toast.makeText(GlobalClass.mainContext, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
