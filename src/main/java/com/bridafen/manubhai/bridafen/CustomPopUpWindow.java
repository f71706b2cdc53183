/*
 * Builds the content of a pop-up window on demand. Each setter inflates a layout through the
 * global mainContext, installs it as this window's content and returns the ListView or TextView
 * inside it. setAmountWindow fills a list with amount display labels from getAmountTypeStringArr
 * and drops the labels that match stored preferences. setToolTipWindow shows help text that
 * getinfo picks for an integer feature code. The constructor makes a focusable, touchable,
 * wrap-content window. All setters share the view field, so each call replaces the previous
 * content, and a width set by setAmountWindow stays on this instance for later calls.
 */
package com.bridafen.manubhai.bridafen;

import static com.bridafen.manubhai.bridafen.GlobalClass.ammountInRupees;
import static com.bridafen.manubhai.bridafen.GlobalClass.mainContext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.bridafen.xFist.JsonKeys;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CustomPopUpWindow extends PopupWindow{


	/**
	 * Passed on to getAmountTypeStringArr; layout inflation and the adapter use the global
	 * mainContext instead.
	 */
	private final Context context;

	/**
	 * Root of the most recently inflated layout; each setter overwrites it.
	 */
	private View view;

	public CustomPopUpWindow(Context context) {
		this.context = context;
		// Wrap-content in both directions until a setter fixes a width.
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setWidth(LayoutParams.WRAP_CONTENT);
	}


	public ListView setAmountWindow(){

		LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
		view = layoutInflater.inflate(R.layout.amountoptionwindow, null);
		// A fixed 400-pixel width replaces the wrap-content width for this instance, and the
		// tooltip setters do not reset it.
		setWidth(400);
		setContentView(view);
		final ListView list_View = (ListView)view.findViewById(R.id.list_View);

		// The adapter is built over the list from getAmountTypeStringArr, which already lacks the
		// label equal to the RUPEE_OPTION preference.
		final ArrayAdapter<String> ArrayList = new ArrayAdapter<String>(mainContext, R.layout.ttpopup1,CustomPopUpWindow.getAmountTypeStringArr(context));

		list_View.setAdapter(ArrayList);
		// A second removal drops the label stored under JsonKeys.ammountType, defaulting to
		// ammountInRupees; a label that is absent leaves the list unchanged. For example, if both
		// preferences name the same label, three of the four labels remain.
		ArrayList.remove(GlobalClass.getStringPref(JsonKeys.ammountType, ammountInRupees));
		ArrayList.notifyDataSetChanged();

		return list_View;

	}

	/**
	 * Shows the help text for a feature code, with unknown codes falling back to the generic
	 * tooltip string through getinfo.
	 */
	public TextView setToolTipWindow(int feature){

		LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
		view = layoutInflater.inflate(R.layout.ttpopup,null);
		setContentView(view);
		TextView label = (TextView) view.findViewById(R.id.label);
		String info = CustomPopUpWindow.getinfo(feature);
		label.setText(info);
		return label;
	}
	/**
	 * Same tooltip layout as setToolTipWindow, but with a fixed message about an amount too small
	 * to show in crores.
	 */
	public TextView setSuggestive(){

		LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
		view = layoutInflater.inflate(R.layout.ttpopup,null);
		setContentView(view);
		TextView label = (TextView) view.findViewById(R.id.label);
		String info ="Amount is in crores and is too small to be represented.";
		label.setText(info);
		return label;
	}


	/**
	 * String list for display option
	 */

	public static ArrayList<String> getAmountTypeStringArr(Context context)
	{	try {
		// Labels in fixed order; the result has three entries when one matches the RUPEE_OPTION
		// preference (default ammountInRupees) and four otherwise.
		ArrayList<String> radioButtonStr = new ArrayList<String>();
		radioButtonStr.add("Amount In Rupees with decimal");
		radioButtonStr.add("Amount In Rupees without decimal");
		radioButtonStr.add("Amount In Lakhs");
		radioButtonStr.add("Amount In Crores");
		for (int i = 0; i < radioButtonStr.size(); i++)
		{

			String pref = GlobalClass.getStringPref(TagConstraint.RUPEE_OPTION, ammountInRupees);
			if (radioButtonStr.get(i).equals(pref)) {
				// Removing at i shifts the next label into slot i, which the loop then skips; the
				// four labels are distinct, so at most one can match anyway.
				radioButtonStr.remove(i);
			}

		}
		return radioButtonStr;
	}
	catch (Exception e)
	{
		// The failure is only printed, and the caller receives null.
		e.printStackTrace();
	}
		return null;
	}

	/**
	 * Tool tip text for the given feature
	 *
	 */
	public static String getinfo(int feature) {

		// Starting value, returned as is if the resource lookup throws before any case assigns.
		String tooltipString = "";

		try
		{
			// Maps a feature code to a string resource; codes without a case, such as 21 or 100,
			// get the generic tooltip text.
			switch (feature) {
			// Leading-zero literals 00 to 07 are octal in Java and have the same values as 0 to 7.
			case 00:
				tooltipString = mainContext.getResources().getString(R.string.marketWatch);
				break;

			case 01:
				tooltipString = mainContext.getResources().getString(R.string.marketMovers);
				break;

			case 02:
				tooltipString = mainContext.getResources().getString(R.string.dashboard_summary);
				break;

			case 03:
				tooltipString = mainContext.getResources().getString(R.string.liverms);
				break;

			case 04:
				tooltipString = mainContext.getResources().getString(R.string.holdingSummary);
				break;
			case 05:
				tooltipString = mainContext.getResources().getString(R.string.ledgerSummary);
				break;
			case 06:
				tooltipString = mainContext.getResources().getString(R.string.positionSummary);
				break;
			case 07:
				tooltipString = mainContext.getResources().getString(R.string.kyc);
				break;

			case 8:
				tooltipString = mainContext.getResources().getString(R.string.margintooltip);
				break;

			case 9:
				tooltipString = mainContext.getResources().getString(R.string.order_booktooltip);
				break;

			case 10:
				tooltipString = mainContext.getResources().getString(R.string.trade_booktooltip);
				break;

			case 11:
				tooltipString = mainContext.getResources().getString(R.string.net_positiontooltip);
				break;

			case 12:
				tooltipString = mainContext.getResources().getString(R.string.messagestooltip);
				break;
			case 13:
				tooltipString = mainContext.getResources().getString(R.string.display);
				break;
			case 14:
				tooltipString = mainContext.getResources().getString(R.string.orderpref);
				break;

			case 15:
				tooltipString = mainContext.getResources().getString(R.string.columns);
				break;

			case 16:
				tooltipString = mainContext.getResources().getString(R.string.security);
				break;

			case 17:
				tooltipString = mainContext.getResources().getString(R.string.watchlist);
				break;

			case 18:
				tooltipString = mainContext.getResources().getString(R.string.links);
				break;

			case 19:
				tooltipString = mainContext.getResources().getString(R.string.about);
				break;
			case 20:
				tooltipString = mainContext.getResources().getString(R.string.change_pwd);
				break;


			case 23:
				tooltipString = mainContext.getResources().getString(R.string.notification);
				break;

			case 25:
				tooltipString = mainContext.getResources().getString(R.string.holding_equitytooltip);
				break;

			case 26:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_dashboard);
				break;

			case 28:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_teji);
				break;

			// Code 30 shares the ledgerSummary text with code 5.
			case 30:
				tooltipString = mainContext.getResources().getString(R.string.ledgerSummary);
				break;

			case 31:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_open_interest);
				break;

			case 34:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_option_cal);
				break;

			case 35:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_greek);
				break;

			case 42:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_cash_spreads);
				break;

			case 44:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_cash_ckt_brk);
				break;

			case 47:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_option_chain);
				break;

			case 57:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_commo_latest_span);
				break;

			case 58:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_commo_spreads);
				break;

			case 60:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_commo_mkt_wide);
				break;

			case 61:
				tooltipString = mainContext.getResources().getString(R.string.holdingDetail);
				break;

			case 62:
				tooltipString = mainContext.getResources().getString(R.string.positionDetail);
				break;

			case 63:
				tooltipString = mainContext.getResources().getString(R.string.rms_detail);
				break;

			case 65:
				tooltipString = mainContext.getResources().getString(R.string.ledgerDetail);
				break;

			case 99:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_cash_mkt_wide);
				break;

			// Case order does not affect matching, because the switch jumps straight to the equal
			// label, so 48, 110, 32 and 604 still match out of numeric order.
			case 48:
				tooltipString = mainContext.getResources().getString(R.string.utilities);
				break;

			case 110:
				tooltipString = mainContext.getResources().getString(R.string.toottip_mkt_depth);
				break;

			case 32:
				tooltipString = mainContext.getResources().getString(R.string.tooltip_fno_latest_span);
				break;

			case 604:
				tooltipString = mainContext.getResources().getString(R.string.live_holdingdet);
				break;
			case 66:
				tooltipString = mainContext.getResources().getString(R.string.kyc_client_details);
				break;
			case 67:
				tooltipString = mainContext.getResources().getString(R.string.kyc_bank_details);
				break;
			case 68:
				tooltipString = mainContext.getResources().getString(R.string.kyc_dp_details);
				break;
			default:
				tooltipString = mainContext.getResources().getString(R.string.tooltip);
				break;
			}
		}
		catch (Exception e)
		{
			// The stack trace is printed and the method still returns normally with the current
			// text.
			e.printStackTrace();
		}
		return tooltipString;


	}

}
