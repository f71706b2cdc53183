/*
 * Shows a list of volume shocker or crasher scrips, with two tabs that choose which set is
 * requested. onCreateView inflates the layout, builds the tabs and their letter-by-letter label
 * animation, and wires pull-to-refresh. It then asks for data, reusing the list already held by
 * ObjectHolder.analyticsCashHandler when that list is non-empty. Requests go out through senReq
 * with code 4003 and the current tag. When a message with msgCode 4003 reaches uiHandler, refresh
 * re-reads the list from the same handler and rebinds the adapter. The chosen tab is kept in the
 * shared preference "shockerSelected", so a recreated view shows the same tab.
 */
package com.bridafen.manubhai.analytics.cash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.chartxtrem.gesture.AnimationSound;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.lib.font.OverrideFont;
import com.bridafen.manubhai.respstructure.analytics.cash.VolumeShocker;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyticsCashVolShockers extends Fragment implements View.OnClickListener {

	/**
	 * Static, and set only by newInstance. onCreateView takes the context for the font and the
	 * sound from the host activity instead.
	 */
	private static Context con;

	private static final String ARG_PARAM1 = "param1";
	private LinearLayout volumeSelection, priceSelection;

	private boolean isVolumeHigh = true, isPriceHigh = true;

	private AnimationSound asound;

	private View shockerLayout, crasherLayout;
	private TextView shockerTxt, crasherTxt;
	/**
	 * Tick index shared by the label animation's timer callbacks: 0 to 6 type "Shocker", 7 to 13
	 * type "Crasher", and 14 stops the timer.
	 */
	private int count;
	/**
	 * Request tag for the selected tab, 1 for Shocker and 0 for Crasher. Pull-to-refresh reuses
	 * it, so a refresh asks for the tab on screen.
	 */
	private short tag = 0;

	private View view;

	private LinearLayout dataLayout;
	private ListView listView;

	private OverrideFont overrideFont1;

	/**
	 * Replaced on each onCreateView, so messages reach only the handler of the most recently
	 * created view.
	 */
	public static Handler uiHandler;

	/**
	 * Filled from the shared analytics handler in requestData and refresh. The adapter reads its
	 * size and rows from here, so it must be set before an adapter exists.
	 */
	private ArrayList<VolumeShocker> dataList;
	private CustomAdapter adapter;

	private SwipeRefreshLayout refreshLayout;

	public AnalyticsCashVolShockers() {

	}

	public static AnalyticsCashVolShockers newInstance(int param1, Context con) {

		// Static field, so every instance sees the context from the latest newInstance call.
		AnalyticsCashVolShockers.con = con;

		AnalyticsCashVolShockers fragment = new AnalyticsCashVolShockers();
		try {
			Bundle args = new Bundle();

			args.putInt(ARG_PARAM1, param1);

			fragment.setArguments(args);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.analytics_cash_volshockers_layout,
				container, false);

		uiHandler = new UIHandler();

		initOptionSelections();

		listView = (ListView) view.findViewById(R.id.listView);
		adapter = null;

		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefresh);

		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Always sends a fresh request for the current tab's tag and skips the
						// cached list that requestData would reuse.
						senReq(true, tag);
					}
				});

		// Linking the Swipe refresh layout with the list view
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// enable or disable swipe refresh layout based on list scroll position
				int topRowVerticalPosition = (view == null || view
						.getChildCount() == 0) ? 0 : view.getChildAt(0)
						.getTop();
				// A negative top means the first visible row is partly scrolled off, so the pull
				// gesture is left to the list. An empty list gives 0, which keeps refresh enabled.
				refreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}

		});

		// Same preference key and default as initOptionSelections, so the highlighted tab and the
		// requested tag agree; true maps to tag 1.
		boolean isShockerSelected = ObjectHolder.applicationPreference
				.getSharedPrefFromTag("shockerSelected", true);
		if (isShockerSelected)
			tag = 1;
		else
			tag = 0;
		// Not forcible: a non-empty list already held by the handler is shown at once, and
		// otherwise a request is sent.
		requestData(true, false, tag);

		overrideFont1 = new OverrideFont(getActivity(), "corbel.ttf");

		overrideFont1.overrideFonts(view);
		return view;
	}

	private void initOptionSelections() {

		try {

			// Created once per fragment instance, so a recreated view reuses the same sound.
			if (asound == null) {

				asound = new AnimationSound(getActivity(),
						GlobalClass.getAnalyticsSoundFile());
			}
			shockerLayout = view.findViewById(R.id.shocker);

			crasherLayout = view.findViewById(R.id.crasher);

			shockerTxt = (TextView) shockerLayout.findViewById(R.id.blackBoardTxt);

			crasherTxt = (TextView) crasherLayout.findViewById(R.id.blackBoardTxt);

			shockerTxt.setText("");

			crasherTxt.setText("");

			shockerLayout.setOnClickListener(this);

			crasherLayout.setOnClickListener(this);

			// One letter per entry, indexed by count in the timer callback.
			final String[] shockerStrArr = "S,h,o,c,k,e,r".split(",");

			final String[] crasherStrArr = "C,r,a,s,h,e,r".split(",");

			boolean shockerSelected = ObjectHolder.applicationPreference
					.getSharedPrefFromTag("shockerSelected", true);

			if (shockerSelected)
				setSegmentSelection(shockerTxt);
			else
				setSegmentSelection(crasherTxt);

			count = 0;

			// Types out both labels letter by letter, then stops the timer
			final Timer timer = new Timer();
			// The first tick comes after 200 ms, then one every 200 ms. Each tick hops to the UI
			// thread through GlobalClass.mainContext, because the TextViews may only be touched
			// there. Example: at count 3 the Shocker label reads "Shoc". At count 7 str is cleared
			// and the Crasher label starts with "C". The tick at count 14, about three seconds in,
			// cancels the timer.
			timer.schedule(new TimerTask() {

				String str = "";

				@Override
				public void run() {

					((Activity) GlobalClass.mainContext)
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// Up to here str carries the Shocker text; clearing it keeps
									// "Shocker" from being prefixed to the Crasher label.
									if (count == 7)
										str = "";

									if (count < 7) {

										str = str + shockerStrArr[count];
										shockerTxt.setText(str);

										asound.startsound();

									} else if (count < 14) {

										str = str + crasherStrArr[count - 7];
										crasherTxt.setText(str);

										asound.startsound();

									} else
										timer.cancel();

									count++;

								}
							});

				}
			}, 200, 200);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Highlights the tab for the given TextView and dims the other. It stores the choice so
	 * onCreateView can restore it. Any TextView other than shockerTxt counts as Crasher.
	 */
	private void setSegmentSelection(TextView which) {

		if (which == shockerTxt) {
			shockerTxt.setBackgroundResource(R.drawable.segment_selected);
			crasherTxt.setBackgroundResource(R.drawable.segment_unselected);
			ObjectHolder.applicationPreference.storeSharedPref(
					"shockerSelected", true);
		} else {
			crasherTxt.setBackgroundResource(R.drawable.segment_selected);
			shockerTxt.setBackgroundResource(R.drawable.segment_unselected);
			ObjectHolder.applicationPreference.storeSharedPref(
					"shockerSelected", false);
		}

	}

	/**
	 * forcible skips the cache and always requests. Without it, a null or empty cached list also
	 * leads to a request. The spinner is cleared first, and exceptions go to
	 * StaticMethods.showException.
	 */
	private void requestData(boolean shouldAutoRefresh, boolean forcible,
			short tag) {
		try {
			dismissSwipeRefresh(false);
			if (forcible) {
				senReq(shouldAutoRefresh, tag);
			} else {
				dataList = ObjectHolder.analyticsCashHandler
						.getVolShockersData();
				if (dataList != null && dataList.size() > 0) {
					refresh();
				} else {

					senReq(shouldAutoRefresh, tag);
				}
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	private void senReq(boolean shouldAutoRefresh, short tag) {

		// Code 4003 is the value UIHandler matches to trigger refresh once the reply arrives.
		ObjectHolder.analyticsCashHandler.sendAnalyticsCashWithSingleTagReq(
				shouldAutoRefresh, tag, (short) 4003,
				false);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Tab ids come from the two views set up in initOptionSelections. The preference is stored
		// before the request, so the tab stays selected even if no reply comes.
		if (id == shockerLayout.getId()) {

			setSegmentSelection(shockerTxt);

			tag = 1;
			senReq(true, tag);
		} else if (id == crasherLayout.getId()) {

			setSegmentSelection(crasherTxt);
			tag = 0;
			senReq(true, tag);
		}

	}

	/**
	 * Runs both for cached data and on a 4003 message. The adapter is built only once and later
	 * calls just notify it, since getCount and getView read dataList directly.
	 */
	private void refresh() {
		try {
			dismissSwipeRefresh(false);
			dataList = ObjectHolder.analyticsCashHandler.getVolShockersData();

			if (adapter == null) {
				adapter = new CustomAdapter(GlobalClass.mainContext,
						R.layout.analytics_cash_volshockers_row);
				listView.setAdapter(adapter);
			} else
				adapter.notifyDataSetChanged();

		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}

	/**
	 * Binds one row. Counts go through String.valueOf, while the percentage changes and last price
	 * go through Formatter.formatter. The two percentage views are coloured after their text is
	 * set, because setTextColor reads that text.
	 */
	private void refreshData(int position, View rowView) {
		try {

			VolumeShocker vs = dataList.get(position);
			String prevVol = String.valueOf(vs.prevVol.getValue());
			String scripCode = String.valueOf(vs.scripCode.getValue());
			String currVol = String.valueOf(vs.currVol.getValue());
			String volperChng = Formatter.formatter.format(vs.volPerChg.getValue());
			String ltp = Formatter.formatter.format(vs.ltp.getValue());
			String ltpPerChg = Formatter.formatter.format(vs.ltpPerChg.getValue());

			((TextView) rowView.findViewById(R.id.symbol))
					.setText(vs.scripName.getValue());
			((TextView) rowView.findViewById(R.id.scripCode))
					.setText(scripCode);
			((TextView) rowView.findViewById(R.id.prevVol))
					.setText(prevVol);
			((TextView) rowView.findViewById(R.id.volPerChg))
					.setText(volperChng);
			((TextView) rowView.findViewById(R.id.currVol))
					.setText(currVol);
			((TextView) rowView.findViewById(R.id.ltp)).setText(ltp);
			((TextView) rowView.findViewById(R.id.ltpPerChg))
					.setText(ltpPerChg);
			TextView volTxt = (TextView) rowView.findViewById(R.id.volPerChg);
			setTextColor(volTxt);
			volTxt = (TextView) rowView.findViewById(R.id.ltpPerChg);
			setTextColor(volTxt);

		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}

	}

	public class CustomAdapter extends ArrayAdapter {

		private Context mContext;

		private final int resource;

		public CustomAdapter(Context context, int resource) {

			super(context, resource);

			this.mContext = context;

			this.resource = resource;

		}

		/**
		 * Sized from the fragment's dataList, not from the ArrayAdapter's own storage, which
		 * nothing here fills.
		 */
		public int getCount() {

			return dataList.size();
		}

		public Object getItem(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			try {

				if (convertView == null) {

					convertView = LayoutInflater.from(mContext).inflate(
							resource, null);

					convertView.setMinimumHeight((int) getResources()
							.getDimension(R.dimen.item_height));

				}

				// Background is set on every bind, not just on inflate, since a recycled row may
				// come from the other parity. For example, position 3 gets the odd colour and
				// position 4 the even one.
				if (position % 2 == 1) {
					convertView.setBackgroundColor(getResources().getColor(
							R.color.analytics_odd_list_color));
				} else {
					convertView.setBackgroundColor(getResources().getColor(
							R.color.analytics_even_list_color));
				}

				refreshData(position, convertView);

				// Fonts are applied per row, because rows are inflated after onCreateView has
				// already applied fonts to the root.
				overrideFont1.overrideFonts(convertView);

			} catch (Exception e) {

				GlobalClass.onError("Error ", e);
			}

			return convertView;
		}

		public long getItemId(int position) {

			return position;
		}

	}
	

	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();

				if (bundle != null) {

					int cmdCode = bundle.getInt("msgCode");

					// Other codes are ignored, and a bundle without msgCode reads as 0.
					if (cmdCode == 4003) {
						refresh();
					}

				}
				super.handleMessage(msg);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}

		}
	}

	/**
	 * Any minus sign counts as a fall: "-2.35" turns red, while "0.00" and "1.10" turn green.
	 */
	private void setTextColor(TextView view) {

		String text = view.getText().toString();
		if (text.contains("-"))
			view.setTextColor(Color.RED);
		else
			view.setTextColor(Color.GREEN);
	}
	
	/**
	 * Called here only with false, to stop the pull-to-refresh spinner before new data is
	 * requested or shown.
	 */
	private void dismissSwipeRefresh(boolean refresh){
		refreshLayout.setRefreshing(refresh);
	}

}
