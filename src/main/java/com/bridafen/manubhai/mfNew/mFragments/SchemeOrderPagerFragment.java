/*
 * Hosts a three-page ViewPager for one scheme's overview, performance and holdings, with bottom
 * text labels kept in sync both ways. Tapping a label sets the pager's page. Each page change,
 * from a swipe or a tap, recolors the labels through updateBottomTabs. The label order in onClick
 * and updateBottomTabs must match the cases in TabsPagerAdapter.getItem.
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
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class SchemeOrderPagerFragment extends Fragment implements View.OnClickListener{
    private ViewPager viewPager;
    private TextView overview,performance,holding;
    private LinearLayout bottom_home;
    private View view;

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static String ARG_PARAM1= "arg_param1";

    /**
     * Factory that puts param1 into the arguments. On an exception the trace is printed and the
     * fragment is still returned.
     */
    public static SchemeOrderPagerFragment newInstance(int param1){
        SchemeOrderPagerFragment fragment= new SchemeOrderPagerFragment();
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
        // Any exception is printed and the current view is returned, which may not be fully wired.
        try{
            view= inflater.inflate(R.layout.scheme_overview_pager_screen,container,false);
            init();

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void init() {
        viewPager= view.findViewById(R.id.viewPager);
        // Uses the child fragment manager so the three pages are owned by this fragment.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));

        overview= view.findViewById(R.id.overview);
        performance= view.findViewById(R.id.performance);
        holding= view.findViewById(R.id.holding);

        //====bottom labels=========
        bottom_home=view.findViewById(R.id.bottom_home);

        bottom_home.setBackground(ObjectHolder.custDrawable.setNoCorneredDrawable());

        //====click listener for bottom tabs
        overview.setOnClickListener(this);
        performance.setOnClickListener(this);
        holding.setOnClickListener(this);

        // Highlights overview at start, because the listener below does not fire for the initial
        // page.
        updateBottomTabs(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the labels in step with the page actually selected.
                updateBottomTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Maps positions 0..2 to page fragments. They are built with plain constructors, not
     * newInstance, so each page gets no arguments bundle.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i){
                case  0:
                        return new MFSchemeOverviewFragment();
                case  1:
                        return new MFPerformanceFragment();
                case  2:
                        return new MFHoldingFragmentNew();
            }

            // Returned only for positions outside 0..2, which getCount rules out.
            return null;
        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and the three bottom labels.
            return 3;
        }
    }

    @Override
    public void onClick(View view) {
        // Moves the pager only. The label colors follow through onPageSelected.
        switch (view.getId()){
            case R.id.overview:
                viewPager.setCurrentItem(0);
                break;
            case R.id.performance:
                viewPager.setCurrentItem(1);
                break;

            case R.id.holding:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Whitens all three labels, then greys the one at pos. For example, pos 1 leaves only
     * performance grey700, and any other value leaves all three white.
     */
    private void updateBottomTabs(int pos) {
        overview.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        performance.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        holding.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));

        switch (pos){
            case  0:
                    overview.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case  1:
                    performance.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case  2:
                    holding.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
        }
    }
}
