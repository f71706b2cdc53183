/*
 * Repeats the moneyness codes 1 to 3 with long and short labels, for use alongside TejiMandi.
 */
package com.bridafen.manubhai.enums.analytics;

public enum TejiMandiMoney {
	INTHEMONEY(1, "IN THE MONEY", "ITM"),
	OUTTHEMONEY(2, "OUT THE MONEY", "OTM"),
	ATTHEMONEY(3, "AT THE MONEY", "ATM");

	public short value;
	public String name;
	public String shortName;

	private TejiMandiMoney(int i, String name, String shortName) {
		this.value = (short) i;
		this.name = name;
		this.shortName = shortName;
	}

	/**
	 * Builds the key by decimal concatenation, so moneyType 3 with optionType 1 gives "31".
	 */
	public static String getKey(int moneyType, int optionType) {
		return "" + moneyType + optionType;
	}

}
