/*
 * Codes instrument kinds with a short label and an upper-case name; FUTURE takes 0, ahead of CALL
 * at 1 and PUT at 2.
 */
package com.bridafen.manubhai.enums.analytics;

public enum Ana_Instrument {
	/**
	 * CALL and PUT carry the option labels CE and PE as their shortName.
	 */
	CALL(1, "CE", "CALL"),
	PUT(2, "PE", "PUT"),
	FUTURE(0, "Future", "FUTURE"),
	SPREAD(3, "Spread", "SPREAD"),
	FORWARD(4, "Forward", "FORWARD");

	public int value;
	public String shortName;
	public String name;

	private Ana_Instrument(int i, String shortName, String name) {
		this.value = (short) i;
		this.shortName = shortName;
		this.name = name;
	}

}
