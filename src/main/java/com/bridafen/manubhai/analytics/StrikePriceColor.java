package com.bridafen.manubhai.analytics;

import android.graphics.Color;

public class StrikePriceColor {
	/**
	 * Thirteen colours parsed once at class load; valid indexes run 0 to 12, so more series need a
	 * wrapped index.
	 */
	public static final int COLOR[] = {
		Color.parseColor("#0081D7"), //blue
		Color.parseColor("#96CB55"), //green
		Color.parseColor("#B35FCA"), //light purple
		Color.parseColor("#03B2E4"), //aqua
		Color.parseColor("#FF4848"), //red
		Color.parseColor("#8DD02A"), //light green
		Color.parseColor("#372097"), //violet
		Color.parseColor("#C8FCD1"), //mint green
		Color.parseColor("#666098"), //dark blue
		Color.parseColor("#8F0B85"), //pinkish purple
		Color.parseColor("#804977"), //maroon
		Color.parseColor("#000000"), //black
		Color.parseColor("#9B51F7"), //dark purple
	};
}
