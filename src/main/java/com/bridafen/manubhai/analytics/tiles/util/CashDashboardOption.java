/*
 * Builds the list of cash-analytics dashboard labels and a parallel list of drawable ids, once,
 * when the class is first initialized. Each option is added only when its flag in the cash
 * analytics menu map equals 1. ObjectHolder.appMenuHandler must already hold the menu map at that
 * moment, because later changes to the map are not reflected.
 */
package com.bridafen.manubhai.analytics.tiles.util;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.List;

public class CashDashboardOption {
	public static final String BLANK					= "";
	public static final String CASH_CB					= "CIRCUIT BREAKER";
	public static final String HIGH_LOW					= "HIGH LOW";
	public static final String CASH_SPREAD				= "BADLA";
	public static final String MARKET_WIDE				= "MARKET WIDE";
	
	/**
	 * Index i here and index i in ANA_DASH_OPTION_ICON describe the same option, because each
	 * branch appends to both lists together; the order follows the order of the checks.
	 */
	public static final List<String> ANA_DASH_OPTION 	= new ArrayList<String>();
	public static final List<Integer> ANA_DASH_OPTION_ICON = new ArrayList<Integer>();
	
	static {
		int cbIconBlack = R.drawable.report_search1;
		int marketIconBlack = R.drawable.market_wide;
		int spreadIconBlack = R.drawable.cash_spread;
		int high_low = R.drawable.high_low;
		
		if (ObjectHolder.appMenuHandler.getCashAnalyticsMenuMap().get("CIRCUIT_BREAKER")==1) {
			ANA_DASH_OPTION.add(CASH_CB);
			ANA_DASH_OPTION_ICON.add(cbIconBlack);
		}
		if (ObjectHolder.appMenuHandler.getCashAnalyticsMenuMap().get("HIGH_LOW")==1) {
			ANA_DASH_OPTION.add(HIGH_LOW);
			ANA_DASH_OPTION_ICON.add(high_low);
		}
		if (ObjectHolder.appMenuHandler.getCashAnalyticsMenuMap().get("MARKET_WIDE")==1) {
			ANA_DASH_OPTION.add(MARKET_WIDE);
			ANA_DASH_OPTION_ICON.add(marketIconBlack);
		}
		if (ObjectHolder.appMenuHandler.getCashAnalyticsMenuMap().get("BADLA")==1) {
			ANA_DASH_OPTION.add(CASH_SPREAD);
			ANA_DASH_OPTION_ICON.add(spreadIconBlack);
		}

	}
	
	
	
}
