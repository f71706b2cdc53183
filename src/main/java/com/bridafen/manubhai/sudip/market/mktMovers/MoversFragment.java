/*
 * Shows one market-mover list of a fixed watch type, which the user can switch between exchanges
 * and between list and grid layouts. The group code combines the watch type with the current
 * exchange. On resume the fragment loads that group's scrips from ObjectHolder.gScripHandler and
 * renders them. A swipe or an exchange change sends a rate request through WatchesReq. Messages
 * posted to mktWatchHandler carry a response code and raw bytes. List responses update the stored
 * group scrips and refresh the view; rate responses update market data and rebuild the view. Both
 * act only when their decoded group code equals this fragment's grpCode.
 */
package com.bridafen.manubhai.sudip.market.mktMovers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.WatchesGroups;
import com.bridafen.manubhai.enums.WatchesNames;
import com.bridafen.manubhai.listener.OnPopupListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructWatches;
import com.bridafen.manubhai.respstructure.StructWatchesRates;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.listAndGrid.DualRecyclerView;
import com.bridafen.manubhai.sudip.market.listAndGrid.WatchGridView;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.MarketMovers.WatchesReq;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MoversFragment extends Fragment implements ReqSent, OnPopupListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Runtime class name, appended to every error message logged here.
	 */
	private final String className = getClass().getName();
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private OnFragmentInteractionListener mListener;
	public Handler mktWatchHandler;
	private HomeActivity homeActivity;
	private LinearLayout main;
	private WatchesNames watchesNames;
	private ImageView list_grid_icon;
	private SwipeRefreshLayout refreshLayout;
	private Exch exch;
	/**
	 * Public because MoverTabsFragment reads it when a page is selected to set the shared group
	 * name.
	 */
	public long grpCode;
	private ArrayList<GroupScripDetails> grpScripList = new ArrayList<GroupScripDetails>();
	private DualRecyclerView listView;
	private WatchGridView watchGridView;

	/**
	 * Starts on BSE. exch must be assigned before getGrpCode, because that method reads
	 * exch.value.
	 */
	public MoversFragment(WatchesNames watchesNames) {
		super();
		this.watchesNames = watchesNames;
		this.exch = Exch.BSE;
		this.grpCode = getGrpCode();
	}

	// HANDLER

	class MktWatchHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			try {
				final Bundle b = msg.getData();
				int msgCode;
				if (b != null) {
					msgCode = b.getInt("msgCode");
					final byte[] data = b.getByteArray("orgData");
					switch (msgCode) {
					// watch rates
					case 2001:
						refreshWatchesRate(data);
						break;
					// top traded, best and worst movers lists
					case 5011:
						setWatchesData(data, msgCode);
						break;
					case 5012:
						setWatchesData(data, msgCode);
						break;
					case 5013:
						setWatchesData(data, msgCode);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			} catch (final Exception e) {
				GlobalClass.onError("Error in MktWatchHandler  " + className, e);
			}
		}
	}

	/**
	 * Builds a new list or grid over main from grpScripList every time it runs. Afterwards exactly
	 * one of listView and watchGridView is non-null, matching the preference, and reloadMktWatch
	 * relies on this. The icon shows the layout the user would switch to.
	 */
	private void displayMktWatch() {
		try {
			if (ApplicationPreferenceHandler.getLIST_GRID()) {
				listView = null;
				watchGridView = new WatchGridView(GlobalClass.mainContext, grpScripList, exch.value, main, true);
				list_grid_icon.setImageResource(R.mipmap.list);
			} else {
				watchGridView = null;
				listView = new DualRecyclerView(GlobalClass.mainContext, grpScripList, exch.value, main, true);
				list_grid_icon.setImageResource(R.mipmap.grid);
			}
		} catch (final Exception e) {
			GlobalClass.onError("Error in displayMktWatch " + className, e);
		}
	}

	/**
	 * Refreshes the existing list or grid in place instead of rebuilding it. This only works if
	 * displayMktWatch has run since the last layout toggle, so the non-null view matches the
	 * preference.
	 */
	private void reloadMktWatch() {
		try {
			grpScripList = ObjectHolder.gScripHandler.getGroupScrips(grpCode, exch.value);
			if (ApplicationPreferenceHandler.getLIST_GRID()) {
				watchGridView.notifyDataSetChanged(grpScripList);
			} else {
				listView.notifyDataSetChanged(grpScripList);
			}
		} catch (final Exception e) {
			GlobalClass.onError("Error in reloadMktWatch " + className, e);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.layout_watches, container, false);
		try {
			refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
			main = (LinearLayout) v.findViewById(R.id.main);
			v.findViewById(R.id.listgrid_Linear).setOnClickListener(this);
			list_grid_icon = (ImageView) v.findViewById(R.id.list_grid_icon);
			// Pull to refresh asks for rates without a dialog; the spinner is stopped in
			// refreshWatchesRate when a rate response arrives.
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					sendWatchesRateReq(false);
				}
			});
			RadioGroup rdGroup = (RadioGroup) v.findViewById(R.id.rdGroup);
			rdGroup.setOnCheckedChangeListener(this);
		} catch (Exception e) {
			GlobalClass.onError("Error in onCreateView " + className, e);
		}
		return v;
	}

	/**
	 * Maps the watch type to the same codes the handler switches on (traded 5011, best 5012, worst
	 * 5013) and combines it with the current exchange. If the lookup throws, it returns 0.
	 */
	private long getGrpCode() {
		long grpCode = 0;
		try {
			switch (watchesNames) {
			case TOPTRADED:
				grpCode = WatchesGroups.getGrpCode(exch.value, 5011);
				break;
			case WORSTMOVERS:
				grpCode = WatchesGroups.getGrpCode(exch.value, 5013);
				break;
			case BSESTMOVERS:
				grpCode = WatchesGroups.getGrpCode(exch.value, 5012);
				break;
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in getGrpCode " + className, e);
		}
		return grpCode;
	}

	private void sendWatchesReq(final long grouCode, boolean reqRate) {
		try {
			// The field is updated first, so later responses are compared against the new group.
			this.grpCode = grouCode;
			grpScripList = ObjectHolder.gScripHandler.getGroupScrips(grouCode, exch.value);
			displayMktWatch();
			if (reqRate) {
				sendWatchesRateReq(false);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in sendWatchesReq " + className, e);
		}
	}

	private void sendWatchesRateReq(boolean showDialog) {
		new WatchesReq(GlobalClass.mainContext).sendWatchesRateReq(grpCode, showDialog);
	}

	private void dismissSwipeRefresh() {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * The view is rebuilt so that it lays out for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		displayMktWatch();
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		if (context instanceof HomeActivity) {
			homeActivity = (HomeActivity) context;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			homeActivity.homeFloatingBtnVisibility(View.VISIBLE);
			// A new handler is created on every resume and set to null in onPause, so messages
			// sent through this field reach the fragment only while it is resumed.
			mktWatchHandler = new MktWatchHandler();
			sendWatchesReq(grpCode, false);
			displayMktWatch();
		} catch (Exception e) {
			AppException.Print(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mktWatchHandler = null;
		homeActivity.homeFloatingBtnVisibility(View.GONE);
	}

	public void onButtonPressed(final Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPopupClose() {

	}

	@Override
	public void reqSent(final int action) {

	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This local shadows the field. If the checked id matches none of the cases, it stays 0,
		// and sendWatchesReq stores that 0 as the group code. For example, choosing NSE on the
		// top-traded page gives getGrpCode with NSE's value and 5011.
		long grpCode = 0;
		try {
			switch (checkedId) {
			case R.id.bse:
				exch = Exch.BSE;
				grpCode = getGrpCode();
				break;
			case R.id.nse:
				exch = Exch.NSE;
				grpCode = getGrpCode();
				break;
			case R.id.fno:
				exch = Exch.FNO;
				grpCode = getGrpCode();
				break;
			}
			// Keeps the shared selected group name in step with the new exchange, just as the page
			// listener does when the tab changes.
			ObjectHolder.watchesGroupHandler.setSelectedGrpName(WatchesGroups.getGrpName(grpCode));
			sendWatchesReq(grpCode, true);
		} catch (Exception e) {
			GlobalClass.onError("Error in onCheckedChanged " + className, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.listgrid_Linear:
				// Any non-zero value becomes 0 and 0 becomes 1; displayMktWatch then rebuilds the
				// view in the other layout.
				ApplicationPreferenceHandler.LIST_GRID = (ApplicationPreferenceHandler.LIST_GRID == 0 ? 1 : 0);
				displayMktWatch();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in onClick " + className, e);
		}
	}

	private void setWatchesData(byte[] data, int msgCode) {
		try {
			StructWatches structWatches = new StructWatches(data);
			// The response's segment plus its message code must give this fragment's group. For
			// example, a 5013 response is dropped on a page whose group comes from 5011.
			if (WatchesGroups.getGrpCode(structWatches.segment.getValue(), msgCode) == grpCode) {
				ObjectHolder.gScripHandler.setWatchecGroupScripsList(structWatches, grpCode);
				reloadMktWatch();
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in setWatchesData " + className, e);
		}
	}

	private void refreshWatchesRate(final byte[] data) {
		try {
			// Runs before parsing, so the refresh spinner stops even when the response is for
			// another group or fails to decode.
			dismissSwipeRefresh();
			final StructWatchesRates watches = new StructWatchesRates(data);
			// Rate responses carry their own watch type, which is used here instead of message
			// code 2001 to find the group.
			if (WatchesGroups.getGrpCode(watches.segment.getValue(), watches.watcheType.getValue()) == grpCode) {
				ObjectHolder.mktWatchDataHandler.setMkt5001Data(watches);
				grpScripList = ObjectHolder.gScripHandler.getGroupScrips(grpCode, exch.value);
				// Rebuilds the whole view rather than notifying it, so a layout toggle that has
				// not yet been displayed is picked up too.
				displayMktWatch();
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in refreshWatchesRate " + className, e);
		}
	}

}
