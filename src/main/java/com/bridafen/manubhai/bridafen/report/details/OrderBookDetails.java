/*
 * Pages through the order book's current filtered orders, one OBDFragment per order, starting at
 * the order book's selected position. The previous and next buttons and swipes all go through
 * setCurrentItem, which keeps the 1-based page label and the pager in step. The adapter's page
 * count and the total label both come from the list fetched once in onCreateView.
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
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class OrderBookDetails extends Fragment implements View.OnClickListener {

    private ViewPager pager;
    private TextView currentPageNo;
    private ArrayList<StructOrderRequest> orderList;

    public OrderBookDetails() {

    }

    public static OrderBookDetails newInstance(int data) {
        OrderBookDetails orderBookDetails = new OrderBookDetails();
        Bundle bundle = new Bundle();
        bundle.putInt("id", data);
        orderBookDetails.setArguments(bundle);
        return orderBookDetails;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.report_details_fragment, container, false);

        // Fetched with the same filter OBDFragment uses, so page i shows list entry i.
        orderList = ObjectHolder.objOrderBook.getAllOrders(ObjectHolder.objOrderBook.getFilter());

        pager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            // Swipes also arrive here, so the label follows page changes made by hand as well as
            // those made by the buttons.
            public void onPageSelected(int arg0) {
                setCurrentItem(arg0);
            }
        });
        view.findViewById(R.id.prevBtn).setOnClickListener(this);
        view.findViewById(R.id.nextBtn).setOnClickListener(this);
        view.findViewById(R.id.backBtn).setOnClickListener(this);

        currentPageNo = (TextView) view.findViewById(R.id.currentPageNo);

        TextView totalPageNo = (TextView) view.findViewById(R.id.totalPageNo);
        totalPageNo.setText(orderList.size() + "");
        // get current page pos
        int sPos = ObjectHolder.objOrderBook.getSelectedPos();
        setCurrentItem(sPos);
        return view;
    }

    /**
     * The label is set only for a valid index, but the pager is always asked to move, and
     * ViewPager clamps an out-of-range index. For example, Prev on page 1 passes -1: the label
     * stays at 1 and the pager stays on the first page.
     */
    private void setCurrentItem(int pos) {
        if (pos < orderList.size() && pos >= 0) {
            currentPageNo.setText((pos + 1) + "");
        }
        pager.setCurrentItem(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pager = null;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn: {
                ((HomeActivity) GlobalClass.mainContext).onBackPressed();
                break;
            }
            case R.id.prevBtn: {
                int pos = pager.getCurrentItem();
                setCurrentItem(pos - 1);
                break;
            }
            case R.id.nextBtn: {
                int pos = pager.getCurrentItem();
                setCurrentItem(pos + 1);
                break;
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages it has not created yet, and each new page
     * receives just its index. OBDFragment looks the order up itself.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            return new OBDFragment(i);
        }

        @Override
        public int getCount() {
            return orderList.size();
        }
    }
}
