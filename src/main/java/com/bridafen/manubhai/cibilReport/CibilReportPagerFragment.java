/*
 * Shows the CIBIL result in a ViewPager with two tabs, "Score" and "Details", backed by
 * ScoreFragment and CibilOtherDetails. onAttach keeps the HomeActivity used for resources.
 * onCreateView builds the pager at once through init.
 */
package com.bridafen.manubhai.cibilReport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.HomeActivity;

public class CibilReportPagerFragment extends Fragment implements View.OnClickListener{
    private HomeActivity homeActivity;
    /**
     * Titles by page position, which must line up with childFragment; e.g. position 1 gives
     * "Details" for CibilOtherDetails.
     */
    private String[] tab = {"Score" , "Details"};
    public static CibilReportPagerFragment newInstance(){
        return new CibilReportPagerFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cibil_resp_pager_screen,null);
        init(view);
        return view;
    }
    private void init(View view){
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.view_pager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip)view.findViewById(R.id.pager_tab);
        // init runs inside onCreateView, after onAttach, so the activity is already set when the
        // orange tab text color is read.
        int color = homeActivity.getResources().getColor(R.color.orange);
        pagerTabStrip.setTextColor(color);
        // The child fragment manager keeps the page fragments nested in this fragment rather than
        // in the activity.
        pagerAdapter pagerAdapter = new pagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {

    }

    class pagerAdapter extends FragmentPagerAdapter {
        /**
         * Both page fragments are created once with the adapter, so getItem returns the same
         * instances for positions 0 and 1, and getCount is 2.
         */
        Fragment[] childFragment = {new ScoreFragment(), new CibilOtherDetails()};

        private pagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return childFragment[position];
        }

        @Override
        public int getCount() {
            return childFragment.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab[position];
        }
    }
}
