/*
 * Pages through the holding list with one HDHoldingDetailsFragment per entry, plus previous, next
 * and back buttons and a current-of-total label. It starts at the position stored in
 * ObjectHolder.holdingDetails. Swipes and button presses both go through setCurrentItem, so the
 * label follows the pager.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist.hold;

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
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class HoldingDetailsDetails extends Fragment implements View.OnClickListener {

	private ArrayList<StructBase> holdingDataList;
	private TextView currentPageNo;
	private ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_details_fragment, container, false);
		// Same list and holding type that each page reads, so page indexes and the total label
		// agree with the pages.
		holdingDataList = ObjectHolder.fistHandler.getFistData(7002, GlobalClass.holdingType);
		pager = (ViewPager) view.findViewById(R.id.viewPager);
		pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		// Keeps the page-number label in step when the user swipes.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});
		view.findViewById(R.id.prevBtn).setOnClickListener(this);
		view.findViewById(R.id.nextBtn).setOnClickListener(this);
		view.findViewById(R.id.backBtn).setOnClickListener(this);
		currentPageNo = (TextView) view.findViewById(R.id.currentPageNo);
		// currentPageNo must be looked up before this call because setCurrentItem writes to it.
		setCurrentItem(ObjectHolder.holdingDetails.getSelectedPosition());
		((TextView) view.findViewById(R.id.totalPageNo)).setText(holdingDataList.size() + "");

		return view;
	}

	/**
	 * The id goes into the new fragment's arguments.
	 */
	public static HoldingDetailsDetails newInstance(int id) {
		HoldingDetailsDetails fragment = new HoldingDetailsDetails();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pager = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			((HomeActivity) GlobalClass.mainContext).onBackPressed();
			break;
		case R.id.prevBtn:
			// On the first page this asks for -1; the label stays as it is and ViewPager clamps
			// the position, so nothing moves.
			setCurrentItem(pager.getCurrentItem() - 1);
			break;
		case R.id.nextBtn:
			setCurrentItem(pager.getCurrentItem() + 1);
			break;
		}
	}

	/**
	 * The label is one-based: position 2 of 5 entries reads "3". Out-of-range positions skip the
	 * label but are still handed to the pager.
	 */
	private void setCurrentItem(int position) {
		if (position < holdingDataList.size() && position >= 0) {
			currentPageNo.setText((position + 1) + "");
		}
		pager.setCurrentItem(position);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// The page position travels in the fragment's arguments, which is how each page finds
			// its holding after a rebuild.
			return new HDHoldingDetailsFragment(pos);
		}

		@Override
		public int getCount() {
			// There are size() pages, matching the total label. With 5 entries, pages 0 to 4
			// exist.
			return holdingDataList.size();
		}
	}
	
}
