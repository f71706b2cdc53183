/*
 * Lists margin display types, each with a short label and a full label; getMgnType turns a short
 * label back into a type.
 */
package com.bridafen.manubhai.enums.analytics;

public enum Ana_MgnType {
	MGNLOT(1, "Lot", "Mgn/Lot"),
	MGNSHARE(2, "Share", "Mgn/Share"),
	MGNPER(3, "(%)", "Mgn(%)");

	public short value;
	public String name;
	public String fullName;

	private Ana_MgnType(int i, String name, String fullName) {
		this.value = (short) i;
		this.name = name;
		this.fullName = fullName;
	}

	/**
	 * Matches name against each short label, ignoring case, so "share" gives MGNSHARE; when
	 * nothing matches, including a null name, the result is MGNLOT.
	 */
	public static Ana_MgnType getMgnType(String name) {
		Ana_MgnType mgnType = MGNLOT;

		for (Ana_MgnType type : Ana_MgnType.values())
			if (type.name.equalsIgnoreCase(name)) {
				mgnType = type;
				break;
			}

		return mgnType;
	}

}
