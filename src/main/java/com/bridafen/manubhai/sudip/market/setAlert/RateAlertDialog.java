/*
 * Shows a popup for setting a price alert on one scrip and submits it. The constructor takes the
 * scrip's last rate from the market-watch cache and formats it. openSearchScripWindow builds the
 * dialog prefilled with that rate and publishes a static SetAlertHandler. While the dialog is
 * open, that handler takes 5001 market-watch messages and repaints the current-rate label on the
 * UI thread. Pressing Set Alert reads the form and, if RateAlertHandler's duplicate and limit
 * checks all pass, sends the alert through ObjectHolder.alertHandler; dismissal clears both the
 * dialog reference and the static handler.
 */
package com.bridafen.manubhai.sudip.market.setAlert;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;

public class RateAlertDialog implements ReqSent {
	private AlertDialog dialog;
	/**
	 * Static and shared by all instances; it is set after the dialog is shown and reset to null on
	 * close or dismiss, so a null value means no alert dialog is taking rate messages.
	 */
	public static SetAlertHandler setAlertHandler;
	private GroupScripDetails gsd;
	private short buyTag = 1;
	private short sellTag = 2;
	/**
	 * These condition codes are sent with the alert and compared by RateAlertHandler.isAlertExists
	 * when looking for duplicates.
	 */
	private short greaterCondition = 1;
	private short lesserCondition = 2;
	private TextView currentRate;
	private String ltp;
	private int exch;
	private String className = getClass().getName();
	private HomeActivity homeActivity;
	
	public RateAlertDialog(GroupScripDetails gsd) {
		this.gsd = gsd;
		// Rate and segment come from the cached market-watch record at construction time, so the
		// prefilled value is what the cache held then, not when the dialog is shown.
		StructMktWatch mktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(gsd.scripCode.getValue(), false);
		ltp = LtpSetter(mktWatch.lastRate.getValue(),mktWatch.segment.getValue());
		exch = mktWatch.segment.getValue();
		// Requires GlobalClass.mainContext to be a HomeActivity, because its runOnUiThread is used
		// for live rate updates.
		homeActivity = (HomeActivity) GlobalClass.mainContext;
	}

	private String LtpSetter(float lastRate, int segment) {
		NumberFormat formatter = new com.bridafen.manubhai.constant.Formatter().getFormatter(segment);
		// For NSECUR the raw rate is scaled down by 100000 before formatting, e.g. 7512345 becomes
		// 75.12345 and is then rendered by that segment's formatter; other segments format the raw
		// value directly.
		return String.valueOf(segment == Exch.NSECUR.value ? formatter.format(Double.parseDouble(String.valueOf(lastRate/100000f))) : formatter.format(lastRate));
	}

	public void openSearchScripWindow() {
		try {
			final View mView = getViewLayout(R.layout.set_scriprate_popup);
			AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext, R.style.AlertDialogStyle);
			builder.setView(mView);

			TextView title = (TextView) mView.findViewById(R.id.title);
			EditText editText = (EditText) mView.findViewById(R.id.rate);
			currentRate = (TextView) mView.findViewById(R.id.currentRate);

			title.setText("Set alert for "+gsd.scripName.getValue());
			currentRate.setText(ltp);
			editText.setText(ltp);
			// Puts the cursor after the prefilled rate.
			editText.setSelection(ltp.length());

			builder.setPositiveButton("Set Alert",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							processRequest(mView);
						}
					});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							closeDialog();
						}
					});
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					RateAlertDialog.this.dialog = null;
					setAlertHandler = null;
				}
			});
			// Dismisses any dialog this instance already shows, so a second call replaces the
			// popup rather than stacking another.
			closeDialog();
			dialog = builder.create();
			dialog.show();
			// The no-argument Handler binds to the calling thread's Looper, so this method must
			// run on a thread that has one, normally the main thread.
			setAlertHandler = new SetAlertHandler();
		
		} catch (Exception e) {
			AppException.Print(e);
		}
	}

	private void closeDialog() {
		if (dialog != null) {
			setAlertHandler = null;
			dialog.dismiss();
			dialog = null;
		}
	}

	private View getViewLayout(int layoutID) {
		return ((LayoutInflater) GlobalClass.mainContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						layoutID, null);
	}
	private void processRequest(View mView) {
		try {
			EditText rateET = (EditText) mView.findViewById(R.id.rate);
			EditText commentET = (EditText) mView.findViewById(R.id.comments);
			RadioButton greaterRB = (RadioButton) mView.findViewById(R.id.greaterRB);
			RadioButton lesserRB = (RadioButton) mView.findViewById(R.id.lesserRB);
	
			RadioGroup buyorsellRG = (RadioGroup) mView.findViewById(R.id.buysell_rg);
			RadioButton buyRB = (RadioButton) mView.findViewById(R.id.buy_rb);
			RadioButton sellRB = (RadioButton) mView.findViewById(R.id.sell_rb);
			EditText qtyET = (EditText) mView.findViewById(R.id.qty);
			@SuppressWarnings("unused")
			short buyorsell = 0, condition = 0;
	
			if (buyRB.isChecked()) {
				buyorsell = buyTag;
			} else {
				buyorsell = sellTag;
			}
			if (greaterRB.isChecked()){
				condition = greaterCondition;
			}else {
				condition = lesserCondition;
			}
			
	
			// Commas are stripped so a formatted value like 1,234.50 parses as 1234.5; a
			// non-numeric entry throws, is reported through GlobalClass.onError and nothing is
			// sent.
			float rate = Float.parseFloat(rateET.getText().toString().trim().replace(",", ""));
			String comment = commentET.getText().toString().trim();
			// The checks short-circuit left to right, so only the first failing check shows its
			// toast; a new alert goes out with id 0 and System.nanoTime() as its local id.
			if(!ObjectHolder.alertHandler.isAlertExists(gsd,rate,condition) && !ObjectHolder.alertHandler.isMaxLimitReached() && !ObjectHolder.alertHandler.isRateSetTwicForSameScrip(gsd))
				ObjectHolder.alertHandler.sendAlertReq(0,System.nanoTime(), gsd, rate, comment, condition, true);
			closeDialog();
		} catch (Exception e) {
			GlobalClass.onError(className,e);
		}
	}

	public class SetAlertHandler extends Handler {

		SetAlertHandler() {}

		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// Only messages with code 5001 that carry orgData bytes are parsed; every
					// message still reaches the base Handler afterwards.
					if (bundle.getInt("msgCode") == 5001) {
						byte[] orgData = bundle.getByteArray("orgData");
						StructMktWatch sMktWatch = new StructMktWatch(orgData);
						refreshAlertRate(sMktWatch);
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}
		}
	}
	
	private void refreshAlertRate(final StructMktWatch sMktWatch) {
		// Ticks whose token differs from this dialog's scrip code are dropped.
		if(gsd.scripCode.getValue() == sMktWatch.token.getValue()) {
			// Posting through runOnUiThread keeps the view update on the UI thread whichever
			// thread delivers the message.
			homeActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						sMktWatch.setLtpWithBkgColor(currentRate);
					} catch (Exception e) {
						AppException.Print(e);
					}
					
				}
			});
		}
	}

	@Override
	public void reqSent(int tag) {
		// Only tag 611, the add-alert request, produces a toast; other tags are ignored.
		switch (tag) {
		case 611:
			try {
				GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "Alert set successfully");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
