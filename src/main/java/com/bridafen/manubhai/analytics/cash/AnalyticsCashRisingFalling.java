/*
 * Lists rising and falling cash-market stocks for NSE or BSE, ordered by the volume and price
 * direction toggles. onCreateView wires up the segment selector, with a typed-out NSE/BSE label
 * animation and a tick sound, and the two toggles. It then either shows list data already cached
 * in ObjectHolder.analyticsCashHandler or asks that handler for it. When a response with msgCode
 * 4001 reaches the static rnfHandler, refreshRisingFallingData pulls a filtered list using the
 * saved nseSelected preference and the two sort flags, then creates or notifies the adapter.
 * Segment and toggle choices persist in shared preferences, and each change re-filters through
 * getFilterRisingFalling rather than sendRisingFallingReq.
 */
package com.bridafen.manubhai.analytics.cash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.chartxtrem.gesture.AnimationSound;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.lib.font.OverrideFont;
import com.bridafen.manubhai.respstructure.analytics.cash.RisingFalling;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyticsCashRisingFalling extends Fragment implements View.OnClickListener{
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Set in newInstance and taken from the hosting activity in onCreateView; views, the tick
	 * sound and the fonts all use it.
	 */
	private Context con;
	private View view;
	private View nseLayout,bseLayout; 
	private TextView nseTxt,bseTxt;
	private AnimationSound asound;
	private OverrideFont overrideFont1;
	/**
	 * Step index of the label-typing timer: values 0 to 2 type NSE, 3 to 5 type BSE, and 6 cancels
	 * the timer.
	 */
	private int count;

	private LinearLayout dataLayout,volumeSelection,priceSelection;
	
	private ListView listView;
	private RisingFallingAdapter adapter;
	/**
	 * The adapter reads this list directly in getCount and refreshData. It is replaced on every
	 * refresh and must not be null when the ListView asks for rows.
	 */
	private ArrayList<RisingFalling> rnfDataList;

	//flag for volume & price
	private boolean isVolumeHigh=true,isPriceHigh=true;
	/**
	 * Public and static, so it can be reached without a reference to the fragment. Each
	 * onCreateView replaces it, so messages go to the most recently created view.
	 */
	public static Handler rnfHandler;

	/**
	 * Sets con so a context exists before the fragment is attached. onCreateView later overwrites
	 * it with the hosting activity.
	 */
	public static AnalyticsCashRisingFalling newInstance(int position, Context context) {
		AnalyticsCashRisingFalling fragment = new AnalyticsCashRisingFalling();
		fragment.con = context;

		try {
			// Supply index input as an argument.
			Bundle args = new Bundle();
			args.putInt(ARG_PARAM1, position);
			fragment.setArguments(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		con = getActivity();
		view = inflater.inflate(R.layout.analytics_rising_falling_layout, container, false);
		rnfHandler = new RisingFallingHandler();
		initsegmentSelections();
		initVolPriceSelections();
		
		listView = (ListView) view.findViewById(R.id.listView);
		// Resetting the adapter makes the first refresh create a new adapter and attach it to this
		// freshly inflated ListView, instead of notifying an adapter bound to an earlier view.
		adapter = null;
		// Always passes the NSE flag with no forced refresh, so cached data is shown if there is
		// any; otherwise an NSE request is sent whatever segment is saved.
		requestData(true,false);
		
		overrideFont1 = new OverrideFont(con,"corbel.ttf");
		overrideFont1.overrideFonts(view);
		
		
		return view;
	}
	
	/**
	 * When isRefresh is true the request is always sent. Otherwise the cached list is reused
	 * unless it is null or empty. Data that arrives later is displayed through rnfHandler.
	 */
	private void requestData(boolean isNse, boolean isRefresh) {
		try {
			if(isRefresh){
				senReq(isNse);
			}else{
				rnfDataList = ObjectHolder.analyticsCashHandler.getRisingFalling();
				if (rnfDataList == null || rnfDataList.size()<=0) {
					senReq(isNse);
				}else{
					refreshRisingFallingData();
				}
			}
		} catch (Exception e) {
			GlobalClass.onError("Error ", e);
		}
	}

	private void senReq(boolean isNse) {
		ObjectHolder.analyticsCashHandler.sendRisingFallingReq(isNse);
	}

	private void displayData(){
		String dataList[] = {
				"GROBTEA,3142.86%,362.55,NSE,-14.24%,-4.99%",
				"UGARSUGAR,2695.70%,44.20,NSE,-14.13%,-4.95%",
				"MANDHANA,2439.23%,72.26,NSE,-5.06%,-4.94%",
				"UTISENSETF,1600.23%,283.10,NSE,-0.06%,0.41%",
				"SHARIABEES,1176.00%,192.02,NSE,-3.06%,-0.87%",
				"DOLPHINOFF,954.15%,87.20,NSE,-0.11%,-1.24%",
				"BEARDSELL,887.34%,109.60,NSE,-5.00%,4.98%",
				"VAIBHAVGBL,829.63%,299.98,NSE,-3.30%,-0.13%",
				"EQ30,824.14%,225.60,NSE,-0.04%,-0.96%",
				"POLYMED,807.84%,409.69,NSE,-0.80%,-0.36%"	
		};
		
		for (int i = 0; i < dataList.length; i++) {
			LinearLayout button = (LinearLayout) ((Activity) con).getLayoutInflater().inflate(R.layout.analytic_rising_falling_row,null);
			button.setBackgroundColor(Color.TRANSPARENT);
			String tempStr[] = dataList[i].split(",");
			((TextView)button.findViewById(R.id.symbol)).setText(tempStr[0]);
			((TextView)button.findViewById(R.id.volChg)).setText(tempStr[1]);
			((TextView)button.findViewById(R.id.ltp)).setText(tempStr[2]);
			((TextView)button.findViewById(R.id.exch)).setText(tempStr[3]);
			((TextView)button.findViewById(R.id.priceChng)).setText(tempStr[4]);
			((TextView)button.findViewById(R.id.perChng)).setText(tempStr[5]);
			
			((TextView)button.findViewById(R.id.volChg)).setTextColor(Color.GREEN);
			((TextView)button.findViewById(R.id.priceChng)).setTextColor(Color.RED);
			((TextView)button.findViewById(R.id.perChng)).setTextColor(Color.RED);
			
			dataLayout.addView(button);
		}
	}

	/**
	 * Each toggle flips its flag, shows the down arrow for false and the up arrow for true, saves
	 * the flag and re-filters. The saved values, which default to true (up arrow), are restored
	 * after the listeners are attached.
	 */
	private void initVolPriceSelections() {
		volumeSelection =  (LinearLayout) view.findViewById(R.id.volume);
		priceSelection = (LinearLayout) view.findViewById(R.id.price);
		
		volumeSelection.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onClick(View arg0) {
				
				if(isVolumeHigh){
					((ImageView) view.findViewById(R.id.volImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_down_arrow);
					isVolumeHigh=false;
				}else{
					((ImageView) view.findViewById(R.id.volImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_up_arrow);
					isVolumeHigh=true;
				}
				
				ObjectHolder.applicationPreference.storeSharedPref("isVolumeHigh",isVolumeHigh);
				filterList();
			}
		});
		
		priceSelection.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onClick(View arg0) {
				
				if(isPriceHigh){
					((ImageView) view.findViewById(R.id.priceImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_down_arrow);
					isPriceHigh=false;
				}else{
					((ImageView) view.findViewById(R.id.priceImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_up_arrow);
					isPriceHigh=true;
				}
				ObjectHolder.applicationPreference.storeSharedPref("isPriceHigh",isPriceHigh);
				filterList();
			}
		});
		
		// This runs before requestData in onCreateView, so the first filtered refresh uses the
		// restored sort flags rather than the field defaults.
		if(ObjectHolder.applicationPreference.getSharedPrefFromTag("isVolumeHigh", true)){
			((ImageView) view.findViewById(R.id.volImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_up_arrow);
			isVolumeHigh=true;
		}else{
			((ImageView) view.findViewById(R.id.volImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_down_arrow);
			isVolumeHigh=false;
		}
		
		if(ObjectHolder.applicationPreference.getSharedPrefFromTag("isPriceHigh", true)){
			((ImageView) view.findViewById(R.id.priceImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_up_arrow);
			isPriceHigh=true;
		}else{
			((ImageView) view.findViewById(R.id.priceImg)).setBackgroundResource(R.drawable.analytics_cash_risefall_down_arrow);
			isPriceHigh=false;
		}
	}
	/**
	 * Creates the tick sound only once per fragment object, because asound outlives view
	 * recreation. Then it restores the saved segment and starts a timer that types the NSE and BSE
	 * labels one letter per second, after a half-second delay.
	 */
	private void initsegmentSelections()  {
		try {
			if(asound==null){
				asound = new AnimationSound(con, getSoundFile());
			}
			nseLayout =  view.findViewById(R.id.nse);
			bseLayout =  view.findViewById(R.id.bse);
			
			nseTxt = (TextView) nseLayout.findViewById(R.id.blackBoardTxt);
			bseTxt = (TextView) bseLayout.findViewById(R.id.blackBoardTxt);
			
			//Set segment selection listener
			nseTxt.setText("");
			bseTxt.setText("");
			nseLayout.setOnClickListener(this);
			bseLayout.setOnClickListener(this);
			
			// The second and third letters of each group carry a leading space, so the labels end
			// up reading "N S E" and "B S E".
			final String strArr[] = {"N"," S"," E","B"," S"," E"};
			
			//restore the prefrence
			if(ObjectHolder.applicationPreference.getSharedPrefFromTag("nseSelected", true)){
				setSegmentSelection(nseTxt);
			}else{
				setSegmentSelection(bseTxt);
			}
			
			count=0;
			// The Timer runs its own thread, so each tick moves to the UI thread through
			// GlobalClass.mainContext before touching views. count is read and advanced only
			// inside that UI runnable.
			final Timer timer = new Timer();

			timer.schedule(new TimerTask() {
				String str = "";

				@Override
				public void run() {
					((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Cleared on the UI thread before BSE typing starts.
							if (count == 3) {
								str = "";
							}
							// Trace: ticks with count 0, 1 and 2 show "N", "N S" and "N S E" in
							// the NSE label. Count 3 resets str and shows "B" in the BSE label.
							// The seventh tick, with count 6, cancels the timer.
							if (count < 3) {
								str = str + strArr[count];
								nseTxt.setText(str);
								asound.startsound();
							} else if (count < 6) {
								str = str + strArr[count];
								bseTxt.setText(str);
								asound.startsound();
							} else {
								timer.cancel();
							}
							count++;
						}
					});

				}
			}, 500L, 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares object identity: only nseTxt selects NSE, and any other view selects BSE. The
	 * choice is saved under nseSelected, which refreshRisingFallingData reads.
	 */
	private void setSegmentSelection(TextView txtView) {
		if(txtView==nseTxt){
			nseTxt.setBackgroundResource(R.drawable.segment_selected);
			bseTxt.setBackgroundResource(R.drawable.segment_unselected);
			ObjectHolder.applicationPreference.storeSharedPref("nseSelected", true);
		}else{
			bseTxt.setBackgroundResource(R.drawable.segment_selected);
			nseTxt.setBackgroundResource(R.drawable.segment_unselected);
			ObjectHolder.applicationPreference.storeSharedPref("nseSelected", false);
		}
	}

	/**
	 * Clicks from any view other than the two segment layouts are ignored.
	 */
	@Override
	public void onClick(View arg0) {
		int nodeId = arg0.getId();
		//NSE,BSE Segment Selection
		if(nodeId==nseLayout.getId()){
			setSegmentSelection(nseTxt);
			filterList();
		}else if(nodeId==bseLayout.getId()){
			setSegmentSelection(bseTxt);
			filterList();
		}
	}

	/**
	 * Replaces rnfDataList from the handler's filter before touching the adapter, so the adapter's
	 * next getCount sees the new size. A newly created adapter is bound to the ListView; an
	 * existing one is only notified.
	 */
	private void refreshRisingFallingData() {
		try {
			boolean isNse = ObjectHolder.applicationPreference.getSharedPrefFromTag("nseSelected", true);
			
			rnfDataList = ObjectHolder.analyticsCashHandler.getFilterRisingFalling(isNse,isVolumeHigh,isPriceHigh);
			if (adapter == null) {
				adapter = new RisingFallingAdapter(GlobalClass.mainContext, R.layout.analytic_rising_falling_row);
				listView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}
	
	private void filterList() {
		refreshRisingFallingData();
	}
	
	/**
	 * Formats four numeric fields with the shared Formatter. Three of them are then coloured by
	 * setTextColor, which inspects the formatted text, so the colour follows what is displayed. A
	 * position outside the list is caught and reported through GlobalClass.onError.
	 */
	private void refreshData(int position, View row) {
		try {
			RisingFalling data = rnfDataList.get(position);
			String volPerChg = Formatter.formatter.format(data.volPerChng.getValue());
			String ltpVal = Formatter.formatter.format(data.ltp.getValue());
			String priceChg = Formatter.formatter.format(data.pricePerChng.getValue());
			String perChg = Formatter.formatter.format(data.perChng.getValue());
		
			((TextView)row.findViewById(R.id.symbol)).setText(data.scripName.getValue());
			((TextView)row.findViewById(R.id.volChg)).setText(volPerChg);
			((TextView)row.findViewById(R.id.ltp)).setText(ltpVal);
			((TextView)row.findViewById(R.id.exch)).setText(data.exch.getValue());
			((TextView)row.findViewById(R.id.priceChng)).setText(priceChg);
			((TextView)row.findViewById(R.id.perChng)).setText(perChg);
			
			setTextColor(((TextView)row.findViewById(R.id.volChg)));
			setTextColor(((TextView)row.findViewById(R.id.priceChng)));
			setTextColor(((TextView)row.findViewById(R.id.perChng)));
			
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}
	
	/**
	 * Any '-' anywhere in the text turns it red, not only a leading one. Text without a minus,
	 * including zero or empty text, is shown green.
	 */
	private void setTextColor(TextView txtViewObj) {
		String value = txtViewObj.getText().toString();
		if(value.contains("-"))
			txtViewObj.setTextColor(Color.RED);	
		else
			txtViewObj.setTextColor(Color.GREEN);	
	}


	/**
	 * Only message code 4001 triggers a refresh; every message is still passed on to the base
	 * Handler. Errors are reported rather than thrown, so a bad message does not stop the handler.
	 */
	class RisingFallingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle data = msg.getData();
				if (data != null) {
					int msgCode = data.getInt("msgCode");
					// rising/falling data response
					if (msgCode == 4001) {
						refreshRisingFallingData();
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				GlobalClass.onError("Error in " + getClass().getName(), e);
			}

		}
	}
	
	public int getSoundFile() {
		return R.raw.tick_sound;
	}
	
	/**
	 * ArrayAdapter's own item list is never filled; the count and row contents come from
	 * rnfDataList, and getItem simply returns the position.
	 */
	public class  RisingFallingAdapter extends ArrayAdapter {

		private final int resource;
		private Context mContext;

		public RisingFallingAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mContext = context;
			resource = textViewResourceId;
		}

		@Override
		public int getCount() {
			return rnfDataList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Recycled rows keep the fonts they got when first inflated, but their background and text
		 * are reset on every call. Odd positions get the odd colour, so row 0 uses the even
		 * colour. Rows also get corbel.ttf on every bind, on top of ObjectHolder.overrideFont
		 * applied at inflation.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			try {

				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.analytic_rising_falling_row, null);
					convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
					ObjectHolder.overrideFont.overrideFonts(convertView);
				}
						
				if (position % 2 == 1) {
					convertView.setBackgroundColor(getResources().getColor(R.color.analytics_odd_list_color));
				} else {
					convertView.setBackgroundColor(getResources().getColor(R.color.analytics_even_list_color));
				}
				
				refreshData(position, convertView);
				overrideFont1.overrideFonts(convertView);
				
					
			} catch (Exception e) {
				GlobalClass.onError("Error ", e);
			}

			return convertView;
		}
	}
}
