/*
 * Hosts a swipeable pager of market-watch pages whose tabs come from watchList, and tells a shared
 * start/stop handler which segment is on screen. onCreateView fills watchList, attaches MyAdapter,
 * which builds one MarketWatchFragment per title, and selects the tab named in the arguments. Page
 * changes and onResume both go through setPosition, which maps the current title to a WSegment for
 * ObjectHolder.startStopGrpHandler. onPause asks that handler to send a stop for group scrip
 * rates. watchList must be filled before the adapter is used, since every adapter call reads it.
 */
package com.bridafen.manubhai.bridafen.watches;

import android.content.Context;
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
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.MarketWatchFragment;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class TabFragment extends Fragment implements ReqSent {

    private static final String ARG_PARAM1 = "param1";
    private static final String TAB_SEL = "param2";

    private ViewPager mViewPager;
    private MyAdapter tabPageAdapter;
    private PagerTabStrip tabStrip;
    private HomeActivity homeActivity;
    private ArrayList<String> watchList;

    public TabFragment() {
    }

    /**
     * Stores the starting tab title under TAB_SEL so onCreateView can select it.
     */
    public static TabFragment newInstance(int position, String tabSelection) {
        TabFragment fragment = new TabFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, position);
            args.putString(TAB_SEL, tabSelection);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params of the layout's root element are not applied when it
        // is inflated.
        View view = inflater.inflate(R.layout.tab_layout, null);

        try {
            // Only the MARKETWATCH title can be added here, and only when the group handler exists
            // and reports groups; otherwise the pager has no pages.
            watchList = new ArrayList<>();

            if (ObjectHolder.mktGroupHandler != null && ObjectHolder.mktGroupHandler.isContainsGroups()) {
                watchList.add(WSegment.MARKETWATCH.name);
            }

            mViewPager = (ViewPager) view.findViewById(R.id.tabViewPager);

            tabPageAdapter = new MyAdapter(getChildFragmentManager());
            mViewPager.setAdapter(tabPageAdapter);
            // Keeps up to five pages on each side of the current one alive instead of destroying
            // them on swipe.
            mViewPager.setOffscreenPageLimit(5);

            tabStrip = (PagerTabStrip) view.findViewById(R.id.tabs);
            tabStrip.setDrawFullUnderline(true);
            tabStrip.setTabIndicatorColor(getResources().getColor(R.color.orange));
            tabStrip.setTextColor(getResources().getColor(R.color.white_color));

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each selection updates the active screen on the shared handler.
                    setPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            Bundle args = getArguments();
            // Defaults to the MARKETWATCH title when no selection was given; indexOf gives -1 for
            // a title not in watchList, and ViewPager clamps that to page 0.
            String tabSelection = args.getString(TAB_SEL, WSegment.MARKETWATCH.name);
            int position = watchList.indexOf(tabSelection);
            setTabSelection(position);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }

        return view;
    }

    public void setTabSelection(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Looks up the title by page index and maps it to the matching WSegment; a title that matches
     * none leaves the active screen unchanged, and an index past the end of watchList throws.
     */
    private void setPosition(int position) {
        GlobalClass.log("tab position: " + position);
        String title = watchList.get(position);
        if (title.equalsIgnoreCase(WSegment.MARKETWATCH.name)) {
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.MARKETWATCH);
        } else if (title.equalsIgnoreCase(WSegment.NSE.name)) {
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.NSE);
        } else if (title.equalsIgnoreCase(WSegment.BSE.name)) {
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.BSE);
        } else if (title.equalsIgnoreCase(WSegment.MCX.name)) {
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.MCX);
        } else if (title.equalsIgnoreCase(WSegment.NCDEX.name)) {
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.NCDEX);
        } else if (title.equalsIgnoreCase(WSegment.BPPRODUCT.name)) {
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.BPPRODUCT);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity)
            homeActivity = (HomeActivity) activity;
    }

    @Override
    public void reqSent(int errorCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when there are no pages, since getCurrentItem would give 0 and watchList.get(0)
        // would throw.
        if (!watchList.isEmpty())
            setPosition(mViewPager.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so rates stop while this screen is away, and onResume sets the
        // active screen again.
        ObjectHolder.startStopGrpHandler.sendStopGroupScripRates();
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the page for a title by passing that segment's value to MarketWatchFragment;
            // a title without a branch here gets null.
            String title = watchList.get(position);
            if (title.equalsIgnoreCase(WSegment.MARKETWATCH.name)) {
                return MarketWatchFragment.newInstance(WSegment.MARKETWATCH.value, "");
            } else if (title.equalsIgnoreCase(WSegment.NSE.name)) {
                return MarketWatchFragment.newInstance(WSegment.NSE.value, "");
            } else if (title.equalsIgnoreCase(WSegment.BSE.name)) {
                return MarketWatchFragment.newInstance(WSegment.BSE.value, "");
            } else if (title.equalsIgnoreCase(WSegment.MCX.name)) {
                return MarketWatchFragment.newInstance(WSegment.MCX.value, "");
            } else if (title.equalsIgnoreCase(WSegment.NCDEX.name)) {
                return MarketWatchFragment.newInstance(WSegment.NCDEX.value, "");
            }
            return null;
        }

        @Override
        public int getCount() {
            // Page count and page titles both come straight from watchList.
            return watchList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return watchList.get(position);
        }
    }
}
