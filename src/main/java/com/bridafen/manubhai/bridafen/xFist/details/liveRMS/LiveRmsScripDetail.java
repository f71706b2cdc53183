/*
 * Pages through the live RMS list with a ViewPager, one LiveRmsScripDetFragment per entry, and
 * keeps a "current of total" counter in step. The first page is the position from
 * liveRmsDataHandler.getsPos(). Swipes and the prev and next buttons all go through
 * setCurrentItem, and the back button hands off to the hosting HomeActivity. The list is read once
 * in onCreateView and sets both the page count and the total label.
 */
package com.bridafen.manubhai.bridafen.xFist.details.liveRMS;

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
import com.bridafen.manubhai.respstructure.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class LiveRmsScripDetail extends Fragment implements View.OnClickListener {

    private ViewPager pager;
    private ArrayList<StructLiveRmsDetails> dataList;
    private TextView currentPageNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.report_details_fragment, container, false);

        dataList = ObjectHolder.liveRmsDataHandler.getData();

        pager = (ViewPager) v.findViewById(R.id.viewPager);
        // The child fragment manager keeps the page fragments nested under this fragment rather
        // than the activity.
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step when the user swipes instead of pressing a button.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        v.findViewById(R.id.prevBtn).setOnClickListener(this);
        v.findViewById(R.id.nextBtn).setOnClickListener(this);
        v.findViewById(R.id.backBtn).setOnClickListener(this);


        currentPageNo = (TextView) v.findViewById(R.id.currentPageNo);
        // Moves to the stored starting position before the total label is filled in.
        setCurrentItem(ObjectHolder.liveRmsDataHandler.getsPos());
        ((TextView) v.findViewById(R.id.totalPageNo)).setText("" + dataList.size());
        return v;
    }

    /**
     * The counter changes only for an index inside the list, but the pager is always asked.
     * ViewPager clamps out-of-range items, so pressing prev on page 1 asks for -1, leaves the
     * counter at 1 and keeps the pager on the first page.
     */
    private void setCurrentItem(int position) {
        if (position < dataList.size() && position >= 0) {
            currentPageNo.setText("" + (position + 1));
        }
        pager.setCurrentItem(position);
    }

    /**
     * Stores the id under the key "id" in the arguments.
     */
    public static LiveRmsScripDetail newInstance(int id) {
        LiveRmsScripDetail f = new LiveRmsScripDetail();
        // Supply the id as an argument.
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pager reference once the fragment is destroyed.
        pager = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                ((HomeActivity)GlobalClass.mainContext).onBackPressed();
                break;
            case R.id.prevBtn:
                setCurrentItem((pager.getCurrentItem() - 1));
                break;
            case R.id.nextBtn:
                setCurrentItem((pager.getCurrentItem() + 1));
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps fragments it has created in the manager and calls getItem only
     * for a page that has none yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The constructor stores the position in the arguments, so a recreated page shows the
            // same entry.
            return new LiveRmsScripDetFragment(position);
        }

        @Override
        public int getCount() {
            // Uses the list captured in onCreateView, so the page count matches the total label.
            return dataList.size();
        }
    }
}
