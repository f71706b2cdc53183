/*
 * Pages through all equity holdings with a ViewPager, one HEDFragment per holding, and keeps a
 * "current / total" page label in step. The adapter's count and each page's position both come
 * from the same shared list in ObjectHolder.holdingEquity, so page N shows holding N. Swipes and
 * the prev and next buttons all go through setCurrentItem, and the back button hands off to the
 * HomeActivity.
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
import com.bridafen.manubhai.respstructure.StructHoldingData;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class HoldingEquityDetails extends Fragment implements View.OnClickListener {
    private ViewPager pager;
    private ArrayList<StructHoldingData> holdingDataList;
    private TextView currentPageNo;

    public HoldingEquityDetails() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.report_details_fragment,container,false);
        holdingDataList = ObjectHolder.holdingEquity.getHoldingDataList();
        pager = (ViewPager) v.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
        // Must run after currentPageNo is assigned, since setCurrentItem writes the label; it
        // opens on the holding selected in the list.
        setCurrentItem(ObjectHolder.holdingEquity.getSelectedPosition());
        ((TextView) v.findViewById(R.id.totalPageNo)).setText(""+holdingDataList.size());
        return v;
    }

    /**
     * The label changes only for an index within the list; ViewPager clamps out-of-range values
     * itself. For example, prev on the first page passes -1, the label stays "1" and the pager
     * stays at 0. onPageSelected calls this again with the position just reached, which leaves the
     * pager where it is.
     */
    private void setCurrentItem(int index){
        if(index<holdingDataList.size() && index>=0) {
            currentPageNo.setText(""+(index+1));
        }
        pager.setCurrentItem(index);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter{
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for the position,
            // and passes the position that HEDFragment uses to index the holding list.
            return new HEDFragment(position);
        }

        @Override
        public int getCount() {
            return holdingDataList.size();
        }
    }
    /**
     * Puts the given id into the arguments Bundle of a new instance.
     */
    public static HoldingEquityDetails newInstance(int id){
        HoldingEquityDetails hed = new HoldingEquityDetails();
        Bundle args = new Bundle();
        args.putInt("id", id);
        hed.setArguments(args);
        return  hed;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pager reference once the fragment is destroyed.
        pager = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prevBtn:
                setCurrentItem(pager.getCurrentItem()-1);
                break;
            case R.id.nextBtn:
                setCurrentItem(pager.getCurrentItem()+1);
                break;
            // Requires GlobalClass.mainContext to be a HomeActivity; the back press is passed on
            // to that activity.
            case R.id.backBtn:
                ((HomeActivity)GlobalClass.mainContext).onBackPressed();
                break;
        }
    }
}
