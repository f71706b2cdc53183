/*
 * Fills the F&O analytics dashboard labels and a parallel list of mipmap icon ids, once, at class
 * initialization. Only options whose flag in the F&O analytics menu map equals 1 are kept. The
 * menu map in ObjectHolder.appMenuHandler must be loaded before this class is first used.
 */
package com.bridafen.manubhai.analytics.tiles.util;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.List;

public class DashboardOption {
	public static final String BLANK					= "";
	public static final String MANDI				 	= "MANDI";
	public static final String TEJI				 		= "TEJI";
	public static final String OPTIONANALYTICS 			= "Option Chain";
	public static final String GREEKCALC 				= "Greek Calc";
	public static final String OPTIONCALC 				= "Option Calc";
	public static final String MARGINEYE 				= "MarginEYE";
	public static final String OPENINTEREST				= "Open Interest";
	
	public static final List<String> ANA_DASH_OPTION 	= new ArrayList<String>();
	public static final List<Integer> ANA_DASH_OPTION_ICON = new ArrayList<Integer>();
	
	static {

		// Any exception in the checks is printed and ends the block, so both lists keep only the
		// options added before it, still paired by index.
		try{
			int iconTeji = R.mipmap.teji;
			int iconMandi = R.mipmap.mandi;
			int iconOpt = R.mipmap.option_analysis;
			int iconOpstr = R.mipmap.greek_calc;
			int iconMargineye = R.mipmap.open_interest;
			int iconCalc	  = R.mipmap.option_calc;

			// The checks run in this order, and the lists keep it: Teji, Mandi, option chain, open
			// interest, Greek calc, option calc.
			if (ObjectHolder.appMenuHandler.getFnoAnalyticsMenuMap().get("TEJI")==1) {
				ANA_DASH_OPTION.add(TEJI);
				ANA_DASH_OPTION_ICON.add(iconTeji);
			}
			if (ObjectHolder.appMenuHandler.getFnoAnalyticsMenuMap().get("MANDI")==1) {
				ANA_DASH_OPTION.add(MANDI);
				ANA_DASH_OPTION_ICON.add(iconMandi);
			}
			if (ObjectHolder.appMenuHandler.getFnoAnalyticsMenuMap().get("OPTION_CHAIN")==1) {
				ANA_DASH_OPTION.add(OPTIONANALYTICS);
				ANA_DASH_OPTION_ICON.add(iconOpt);
			}
			if (ObjectHolder.appMenuHandler.getFnoAnalyticsMenuMap().get("OPEN_INTEREST")==1) {
				ANA_DASH_OPTION.add(OPENINTEREST);
				ANA_DASH_OPTION_ICON.add(iconMargineye);
			}
			if (ObjectHolder.appMenuHandler.getFnoAnalyticsMenuMap().get("GREEK_CALC")==1) {
				ANA_DASH_OPTION.add(GREEKCALC);
				ANA_DASH_OPTION_ICON.add(iconOpstr);
			}
			if (ObjectHolder.appMenuHandler.getFnoAnalyticsMenuMap().get("OPTION_CALC")==1) {
				ANA_DASH_OPTION.add(OPTIONCALC);
				ANA_DASH_OPTION_ICON.add(iconCalc);
			}

		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
