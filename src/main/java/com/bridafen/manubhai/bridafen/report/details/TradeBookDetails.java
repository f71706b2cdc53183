/*
 * Shows the trades of the shared trade book one per page in a ViewPager, with previous, next and
 * back buttons and a "current of total" page counter. onCreateView takes the trade list from
 * ObjectHolder.objTradeBook, and the nested adapter builds one TBDFragment per position. Swipes
 * come through onPageSelected and button taps through onClick; both go through setCurrentItem,
 * which keeps the counter text and the pager on the same page.
 */
package com.bridafen.manubhai.bridafen.report.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class TradeBookDetails extends Fragment implements View.OnClickListener {
    private ViewPager pager;
    private ArrayList<StructMobTradeConf> tradeList;
    private TextView currentPageNo;

    /**
     * Reads tradeList on every getCount call, so tradeList must be assigned before this adapter is
     * attached to the pager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            return tradeList.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // Each position gets its own TBDFragment built from that index.
            return new TBDFragment(pos);
        }
    }

    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View v = inflator.inflate(R.layout.report_details_fragment, container, false);
        // Has to run before setAdapter below, because the adapter's getCount reads this list as
        // soon as it is attached.
        tradeList = ObjectHolder.objTradeBook.getAllTrades();
        pager = (ViewPager) v.findViewById(R.id.viewPager);
        // The child fragment manager keeps the page fragments nested inside this fragment rather
        // than in the activity.
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Routes swipes through setCurrentItem so the counter follows the visible page;
                // the pager is set again to the page it already shows.
                setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        v.findViewById(R.id.prevBtn).setOnClickListener(this);
        v.findViewById(R.id.nextBtn).setOnClickListener(this);
        v.findViewById(R.id.backBtn).setOnClickListener(this);
        currentPageNo = (TextView) v.findViewById(R.id.currentPageNo);
        // Opens on the trade picked in the trade book; currentPageNo must already be assigned,
        // since setCurrentItem writes into it.
        setCurrentItem(ObjectHolder.objTradeBook.getSelectedPos());

        TextView totalPageNo = (TextView) v.findViewById(R.id.totalPageNo);
        totalPageNo.setText("" + tradeList.size());
        return v;
    }

    /**
     * The counter is 1-based: position 0 shows "1". An out-of-range position, such as -1 from
     * "prev" on the first page, leaves the counter as it was, while the pager still gets the value
     * and ViewPager clamps it to a valid page.
     */
    private void setCurrentItem(int pos) {
        if ((pos < tradeList.size()) && (pos >= 0)) {
            currentPageNo.setText("" + (pos + 1));
        }
        pager.setCurrentItem(pos);
    }


    public static TradeBookDetails newInstance(int pos) {
        TradeBookDetails tbd = new TradeBookDetails();
        Bundle args = new Bundle();
        args.putInt("id", pos);
        tbd.setArguments(args);
        return tbd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pager = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                ((HomeActivity) GlobalClass.mainContext).onBackPressed();
                break;
            case R.id.prevBtn:
                // On page 0 this asks for -1; the counter stays at "1" and the pager stays on the
                // first page.
                setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.nextBtn:
                setCurrentItem(pager.getCurrentItem() + 1);
                break;
        }
    }
}
