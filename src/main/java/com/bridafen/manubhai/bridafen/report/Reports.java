/*
 * Hosts the report screens as five swipeable tabs in a ViewPager: margin, order book, trade book,
 * net position and messages. Each tab is built by its fragment's newInstance with its own tab
 * index. Tab titles come from the Report enum, and the tab count is the number of Report
 * constants, so getItem and getPageTitle must cover every index below that count. On creation the
 * pager jumps to the tab index held in HomeActivity.reportPosition and then resets that value.
 */
package com.bridafen.manubhai.bridafen.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Report;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.reports.MarginFragment;
import com.bridafen.manubhai.sudip.reports.MessagesFragment;
import com.bridafen.manubhai.sudip.reports.NetPositionFragment;
import com.bridafen.manubhai.sudip.reports.OrderBookFragment;
import com.bridafen.manubhai.sudip.reports.TradeBookFragment;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class Reports extends Fragment implements ReqSent {

    public static Reports newInstance(int id) {
        Reports reports = new Reports();
        Bundle args = new Bundle();
        args.putInt("id", id);
        reports.setArguments(args);
        return reports;
    }
    private PagerTabStrip tabStrip;
    private MyAdapter tabPageAdapter;
    public ViewPager mViewPager ;
    public static int selectedDashBoard;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.tab_layout,null);
        mViewPager = (ViewPager) v.findViewById(R.id.tabViewPager);
        tabStrip=(PagerTabStrip)v.findViewById(R.id.tabs);
        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        tabPageAdapter=new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(tabPageAdapter);
        // A limit of 5 keeps up to five pages on each side alive, so with five tabs every report
        // fragment stays created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(5);
        tabStrip.setDrawFullUnderline(true);
        tabStrip.setTabIndicatorColor(Color.BLACK);

        // Runs after the adapter is set, because setCurrentItem needs the adapter's page count.
        setReportPosition();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GlobalClass.log("tab position: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return v;
    }

    public void setReportPosition(){
        mViewPager.setCurrentItem(HomeActivity.reportPosition);
        // Resetting to 0 makes the next Reports screen open on the first tab unless another caller
        // sets a new index first.
        HomeActivity.reportPosition=0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reqSent(int msgcode) {

    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The index order here must match getPageTitle; any index outside 0 to 4 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return MarginFragment.newInstance(position);
                }
                case 1: {
                    return OrderBookFragment.newInstance(position);
                }
                case 2: {
                    return TradeBookFragment.newInstance(position);
                }
                case 3: {
                    return NetPositionFragment.newInstance(position);
                }
                case 4:{
                    return MessagesFragment.newInstance(position);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // If Report gains a constant, getItem and getPageTitle need a case for it, because
            // both return null for an index they do not handle.
            return Report.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: {
                    return Report.MARGIN.name;
                }

                case 1: {

                    return Report.ORDERBOOK.name;
                }

                case 2: {

                    return Report.TRADEBOOK.name;
                }

                case 3: {

                    return Report.NETPOSITION.name;
                }
                case 4: {

                    return Report.MESSAGES.name;
                }
            }
            return null;
        }

    }
}
