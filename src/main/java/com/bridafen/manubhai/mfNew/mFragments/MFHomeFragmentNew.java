/*
 * Hosts a four-page ViewPager for mutual-fund sections, with a row of bottom text labels. The sync
 * works both ways: tapping a label moves the pager, and every page change recolors the labels
 * through updateBottomTabs. Pages come from TabsPagerAdapter, which uses the child fragment
 * manager so the pages live inside this fragment. The label indices 0..3 in onClick and
 * updateBottomTabs must stay in the same order as the cases in getItem.
 */
package com.bridafen.manubhai.mfNew.mFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.mf.mFragments.MFMessagesFragment;
import com.bridafen.manubhai.mf.mFragments.MFReportSummaryFragment;
import com.bridafen.manubhai.mf.mFragments.MFSIPOrderBookFragment;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFHomeFragmentNew extends Fragment implements View.OnClickListener{
    private View view;
    private ViewPager viewPager;
    private TextView purchase_tv,orderbook_tv,report_tv,message_tv;
    private LinearLayout bottom_home;

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static String ARG_PARAM1= "arg_param1";

    /**
     * Factory that puts param1 into the argument bundle. Exceptions are printed and the fragment
     * is returned anyway.
     */
    public static MFHomeFragmentNew newInstance(int param1){
        MFHomeFragmentNew fragment= new MFHomeFragmentNew();
        try{
            Bundle bundle= new Bundle();
            bundle.putInt(ARG_PARAM1,param1);

            fragment.setArguments(bundle);

        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On any exception the trace is printed and the current view is returned, even if init
        // stopped partway.
        try{
            view= inflater.inflate(R.layout.mfhome_screen_new,container,false);
            init();

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void init() {
        viewPager= view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not inside the activity.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));

        purchase_tv= view.findViewById(R.id.purchase_tv);
        orderbook_tv= view.findViewById(R.id.orderbook_tv);
        report_tv= view.findViewById(R.id.report_tv);
        message_tv= view.findViewById(R.id.message_tv);

        //====bottom labels=========
        bottom_home=view.findViewById(R.id.bottom_home);

        bottom_home.setBackground(ObjectHolder.custDrawable.setNoCorneredDrawable());

        //====click listener for bottom tabs
        purchase_tv.setOnClickListener(this);
        orderbook_tv.setOnClickListener(this);
        report_tv.setOnClickListener(this);
        message_tv.setOnClickListener(this);

        // Page 0 is highlighted by hand here, because the page-change listener set next does not
        // fire for the page shown at start.
        updateBottomTabs(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The single place the labels follow the pager. Swipes and label taps both end up
                // here.
                updateBottomTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Maps positions 0..3 to new section fragments. FragmentPagerAdapter calls getItem only when
     * no fragment for that position is already held by the manager.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i){
                case  0:
                        return new MFCategorySummaryFragment();
                case  1:
                        return new MFSIPOrderBookFragment();
                case  2:
                        return new MFReportSummaryFragment();
                case  3:
                        return new MFMessagesFragment();
            }

            // Returned for any position outside 0..3. getCount keeps the pager from asking for
            // one.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and the number of bottom labels.
            return 4;
        }


    }

    /**
     * Whitens all four labels, then greys the one at pos. For example, pos 2 leaves only report_tv
     * grey700, and a pos outside 0..3 leaves all four white.
     */
    private void updateBottomTabs(int pos) {
        purchase_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        orderbook_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        report_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        message_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));


        switch (pos){
            case  0:
                    purchase_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case  1:
                    orderbook_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case  2:
                    report_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case  3:
                    message_tv.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only moves the pager. The label color changes afterwards through onPageSelected.
        switch (view.getId()){
            case R.id.purchase_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.orderbook_tv:
                viewPager.setCurrentItem(1);
                break;

            case R.id.report_tv:
                viewPager.setCurrentItem(2);
                break;

            case R.id.message_tv:
                viewPager.setCurrentItem(3);
                break;
        }
    }
}
