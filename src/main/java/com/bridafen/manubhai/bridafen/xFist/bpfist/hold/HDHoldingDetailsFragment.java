/*
 * Shows one holding's details and its live BSE and NSE rates on a page, and opens market depth for
 * either exchange. onCreateView loads the holding list and picks the entry at the position kept in
 * the arguments. It then fills the labels and draws both rates once from cached market data. Later
 * rate updates arrive as code 5001 messages on the static uiHandler; refreshRate checks them
 * against the holding's two codes before refreshData redraws. A button click records the chosen
 * scrip in the shared ObjectHolder.holdingDetails and then asks GlobalClass to show depth.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist.hold;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class HDHoldingDetailsFragment extends Fragment implements ReqSent, View.OnClickListener {

	/**
	 * Static and reassigned by every onCreateView, so the most recently created page receives the
	 * updates; onDestroy sets it back to null.
	 */
	public static Handler uiHandler;
	private int sPos;
	private StructHoldingDetails holdingData;
	private TextView bseRate;
	private TextView nseRate;

	/**
	 * The position indexes the same list that HoldingDetailsDetails pages over. It is kept in the
	 * arguments, so a page that the no-arg constructor rebuilds shows its own holding.
	 */
	@SuppressLint("ValidFragment")
	public HDHoldingDetailsFragment(long position) {
		Bundle args = new Bundle();
		args.putInt("sPos", (int) position);
		setArguments(args);
	}

	/**
	 * Lets the framework rebuild the page; the position then comes back through the restored
	 * arguments.
	 */
	public HDHoldingDetailsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_holding_equity_details, container, false);
		try {
			uiHandler = new UIHandler();
			// getArguments() is non-null only when the position constructor set it; with no
			// arguments the exception is caught below and the view is returned unfilled.
			sPos = getArguments().getInt("sPos");
			// Must be the same list and holding type the pager uses, otherwise sPos points at a
			// different holding.
			ArrayList<StructBase> holdingDataList = ObjectHolder.fistHandler.getFistData(7002, GlobalClass.holdingType);
			holdingData = (StructHoldingDetails) holdingDataList.get(sPos);

			TitleHandler titleHandler = new TitleHandler();
			titleHandler.setTitle(view, getString(R.string.holdings) + " : " + holdingData.getScripname());
			
			((TextView) view.findViewById(R.id.totalQty)).setText("" + holdingData.getBod());
			
			TextView dpQty = (TextView) view.findViewById(R.id.dpQty);
			TextView bQty = (TextView) view.findViewById(R.id.bQty);
			TextView srQty = (TextView) view.findViewById(R.id.srQty);
			
			nseRate = (TextView) view.findViewById(R.id.nseRate);
			bseRate = (TextView) view.findViewById(R.id.bseRate);
			
			// Both codes go through refreshData; a null cache entry is skipped, so that rate label
			// keeps its layout text until a 5001 update arrives.
			refreshData(ObjectHolder.mktWatchDataHandler.getMkt5001Data(holdingData.getBseCode(), false));
			refreshData(ObjectHolder.mktWatchDataHandler.getMkt5001Data(holdingData.getNseCode(), false));
			
			Button btnBse = (Button) view.findViewById(R.id.btnBse);
			btnBse.setOnClickListener(this);

			Button btnNse = (Button) view.findViewById(R.id.btnNse);
			btnNse.setOnClickListener(this);
			
			// It is given both buttons and both rate labels after the labels have been drawn.
			holdingData.showBuyBseNseOption(btnBse, bseRate, btnNse, nseRate);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
		return view;
	}

	/**
	 * Writes the rate into the label for the snapshot's segment, then compares the text of both
	 * labels to bold the higher price, so the other exchange's last drawn value is reused.
	 */
	private void refreshData(StructMktWatch structMktWatch) {
		if (structMktWatch != null) {
			try {
				// The previous snapshot's last rate for the same token is passed to
				// setLtpWithTxtColor together with the target label.
				double lastRate = ObjectHolder.mktWatchDataHandler.getPrevMkt5001Data(structMktWatch.token.getValue()).lastRate.getValue();
				if (structMktWatch.segment.getValue() == Exch.BSE.value) {
					structMktWatch.setLtpWithTxtColor(bseRate, lastRate);
				} else if (structMktWatch.segment.getValue() == Exch.NSE.value) {
					structMktWatch.setLtpWithTxtColor(nseRate, lastRate);
				}
				
				double nseRateValue = Formatter.getValue(nseRate.getText().toString());
				double bseRateValue = Formatter.getValue(bseRate.getText().toString());
				// Example: NSE 101.5 and BSE 101.2 make NSE bold and BSE normal; equal rates, or
				// either label reading 0, leave both in the normal font.
				if (nseRateValue != bseRateValue && nseRateValue!=0d && bseRateValue!=0d) {
					if (nseRateValue > bseRateValue) {
						ObjectHolder.CORBEL_BOLD.overrideFonts(nseRate);
						ObjectHolder.CORBEL_FONT.overrideFonts(bseRate);
					} else {
						ObjectHolder.CORBEL_BOLD.overrideFonts(bseRate);
						ObjectHolder.CORBEL_FONT.overrideFonts(nseRate);
					}
				} else {
					ObjectHolder.CORBEL_FONT.overrideFonts(nseRate);
					ObjectHolder.CORBEL_FONT.overrideFonts(bseRate);
				}
			} catch (Exception e) {
				GlobalClass.onError("Error in " + getClass().getName(), e);
			}
		}
	}

	@Override
	public void reqSent(int requestNo) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHandler = null;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnBse:
				// Each button passes its exchange's scrip name, built from the holding name by
				// Exchange.getScripName, together with that exchange's code.
				setValueOnClick(getScripDetails(Exch.BSE.value), holdingData.getBseCode());
				break;
			case R.id.btnNse:
				setValueOnClick(getScripDetails(Exch.NSE.value), holdingData.getNseCode());
				break;
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	private String getScripDetails(int segment) {
		return Exchange.getScripName(segment, holdingData.getScripname());
	}

	private void setValueOnClick(String scripName, int token) {
		try {
			// The selection, including this page's position, is written to the shared holder
			// first; then a one-item list is handed to showMktDepth at index 0 with the HOLDING
			// order type.
			ObjectHolder.holdingDetails.setSelectedDepthIndex(sPos);
			ObjectHolder.holdingDetails.setSelectedScripName(scripName);
			ObjectHolder.holdingDetails.setSelectedToken(token);

			ArrayList<GroupScripDetails> scripList = new ArrayList<>();

			GroupScripDetails groupScripDetails = new GroupScripDetails();
			groupScripDetails.scripCode.setValue(token);
			groupScripDetails.scripName.setValue(scripName);

			scripList.add(groupScripDetails);
			GlobalClass.showMktDepth(scripList, 0, 0L, OrderType.HOLDING);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	/**
	 * Updates that match neither the BSE nor the NSE code of this holding are ignored, so messages
	 * for other scrips leave the page untouched.
	 */
	private void refreshRate(int scripCode) {
		try {
			StructMktWatch structMktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, false);
			if (holdingData.getBseCode() == scripCode) {
				refreshData(structMktWatch);
			} else if (holdingData.getNseCode() == scripCode) {
				refreshData(structMktWatch);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				int messageCode = bundle.getInt("msgCode");
				bundle.getByteArray("orgData");
				switch (messageCode) {
				// Only code 5001 is acted on; any other code just reaches the base handler.
				case 5001:
					int scripCode = bundle.getInt("scripCode");
					refreshRate(scripCode);
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				GlobalClass.onError("Error in " + getClass().getName(), e);
			}
		}
	}

}
