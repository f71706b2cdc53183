/*
 * Ranks expiries 1 to 3, from near to far, each with a capitalised label.
 */
package com.bridafen.manubhai.enums.analytics;

public enum Ana_Expiry {
	NEAR(1, "Near"),
	NEXT(2, "Next"),
	FAR(3, "Far");

	public short value;
	public String name;

	private Ana_Expiry(int i, String name) {
		this.value = (short) i;
		this.name = name;
	}

}
