/*
 * Pairs each portfolio field constant with a text tag; most tags are lowercase, but GRAND_TOTAL
 * keeps "Grand Total".
 */
package com.bridafen.manubhai.enums;

public enum eMyportfolioTags {
	SCRIP_NAME("scrip name"),
	SCRIP_CODE("scrip code"),
	QTY("qty"),
	RATE("cp"),
	LTP("ltp"),
	X_TOKEN("xtoken"),
	SCRIPNAME_B("scripnameb"),
	HOLDING_VALUE("holdingvalue"),
	WTG_PER("wtg%"),
	GRAND_TOTAL("Grand Total");

	public String tag;
	
	eMyportfolioTags(String tag) {
		this.tag = tag;
	}
}
