/*
 * Classifies option moneyness with codes 1 to 3, each with a long and a short label, and turns
 * those codes into lookup keys or short names.
 */
package com.bridafen.manubhai.enums.analytics;

public enum MoneyType {
	INTHEMONEY(1, "IN THE MONEY", "ITM"),
	OUTTHEMONEY(2, "OUT THE MONEY", "OTM"),
	ATTHEMONEY(3, "AT THE MONEY", "ATM");

	public short value;
	public String name;
	public String shortName;

	private MoneyType(int i, String name, String shortName) {
		this.value = (short) i;
		this.name = name;
		this.shortName = shortName;
	}

	/**
	 * Joins the two codes as decimal text, so (1, 2) gives "12"; the leading "" makes the + build
	 * a string instead of adding the integers.
	 */
	public static String getKey(int moneyType, int optionType) {
		return "" + moneyType + optionType;
	}

	/**
	 * Compares the code with each constant's value and returns ITM, ATM or OTM; any other code,
	 * such as 0, returns an empty string.
	 */
	public static String getMoneyName(int typeScreen) {
		String moneyName = "";

		if (typeScreen == MoneyType.INTHEMONEY.value)
			moneyName = MoneyType.INTHEMONEY.shortName;
		else if (typeScreen == MoneyType.ATTHEMONEY.value)
			moneyName = MoneyType.ATTHEMONEY.shortName;
		else if (typeScreen == MoneyType.OUTTHEMONEY.value)
			moneyName = MoneyType.OUTTHEMONEY.shortName;

		return moneyName;
	}
}
