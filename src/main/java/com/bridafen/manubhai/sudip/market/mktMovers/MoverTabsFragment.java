/*
 * Shows a swipeable pager of market-mover lists: top traded, best movers and worst movers at
 * positions 0, 1 and 2. The adapter creates a MoversFragment for each position and also stores it
 * in a static slot on ObjectHolder. When a page is selected, the listener reads that slot's
 * grpCode and updates the shared selected group name. onDestroy clears the slots. The home
 * floating button is shown while this fragment is resumed and hidden when it pauses, which needs
 * onAttach to have stored a HomeActivity.
 */
package com.bridafen.manubhai.sudip.market.mktMovers;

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
import com.bridafen.manubhai.enums.WatchesGroups;
import com.bridafen.manubhai.enums.WatchesNames;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class MoverTabsFragment extends Fragment implements ReqSent {

	ViewPager mViewPager;
	PagerTabStrip tabStrip;
	MyAdapter tabPageAdapter;
	private HomeActivity homeActivity;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.tab_layout, null);
		mViewPager = (ViewPager) view.findViewById(R.id.tabViewPager);
		tabStrip = (PagerTabStrip) view.findViewById(R.id.tabs);

		tabPageAdapter = new MyAdapter(getChildFragmentManager());
		mViewPager.setAdapter(tabPageAdapter);
		// A limit of 3 keeps up to three pages on each side of the current one attached, so pages
		// 0 to 2 are not destroyed while swiping and their ObjectHolder slots stay filled.
		mViewPager.setOffscreenPageLimit(3);
		// --- tab custom
		tabStrip.setDrawFullUnderline(false);
		tabStrip.setTabIndicatorColor(BasanColor.GRAY);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(final int i, final float v, final int i2) {
			}

			@Override
			public void onPageSelected(final int i) {
				homeActivity.homeFloatingBtnVisibility(View.VISIBLE);
				// Page indexes follow the same order as getItem. For example, selecting page 1
				// reads the best-movers fragment's current grpCode, which changes when that page
				// switches exchange.
				switch (i) {
				case 0:
					ObjectHolder.watchesGroupHandler.setSelectedGrpName(WatchesGroups.getGrpName(ObjectHolder.topTradedMoversFragment.grpCode));
					break;
				case 1:
					ObjectHolder.watchesGroupHandler.setSelectedGrpName(WatchesGroups.getGrpName(ObjectHolder.topGainerMoversFragment.grpCode));
					break;
				case 2:
					ObjectHolder.watchesGroupHandler.setSelectedGrpName(WatchesGroups.getGrpName(ObjectHolder.topLooserMoversFragment.grpCode));
					break;
				default:
					break;

				}
			}

			@Override
			public void onPageScrollStateChanged(final int i) {
			}
		});
		return view;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Only a HomeActivity host is stored; with any other host the field stays null.
		if (context instanceof HomeActivity) {
			homeActivity = (HomeActivity) context;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		homeActivity.homeFloatingBtnVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		homeActivity.homeFloatingBtnVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static references to the child fragments so that ObjectHolder no longer
		// reaches them once this pager is gone.
		ObjectHolder.topTradedMoversFragment = null;
		ObjectHolder.topGainerMoversFragment = null;
		ObjectHolder.topLooserMoversFragment = null;
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the child FragmentManager has no fragment for
	 * that position yet. Each such call replaces the matching ObjectHolder slot with a new
	 * instance.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			switch (position) {
			case 0:
				ObjectHolder.topTradedMoversFragment = new MoversFragment(WatchesNames.TOPTRADED);
				return ObjectHolder.topTradedMoversFragment;
			case 1:
				ObjectHolder.topGainerMoversFragment = new MoversFragment(WatchesNames.BSESTMOVERS);
				return ObjectHolder.topGainerMoversFragment;
			case 2:
				ObjectHolder.topLooserMoversFragment = new MoversFragment(WatchesNames.WORSTMOVERS);
				return ObjectHolder.topLooserMoversFragment;
			default:
				break;
			}

			return null;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			switch (position) {
			case 0:
				// Titles use the same position order as getItem.
				return WatchesNames.TOPTRADED.name;

			case 1:
				return WatchesNames.BSESTMOVERS.name;

			case 2:
				return WatchesNames.WORSTMOVERS.name;

			default:
				break;
			}

			return null;
		}

		@Override
		public int getCount() {
			// The page count is the number of WatchesNames constants, while getItem and
			// getPageTitle map only positions 0 to 2.
			return WatchesNames.values().length;
		}

	}

	@Override
	public void reqSent(final int action) {

	}

}
