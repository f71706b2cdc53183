package com.bridafen.manubhai.constant;

/**
 * Text to number for values read from JSON and views. Commas and surrounding spaces are ignored;
 * text that is not a number (empty, "null") gives 0.
 */
public class ValueConversion {

	public static int stringToInteger(String value) {
		try {
			return Integer.parseInt(clean(value));
		} catch (Exception e) {
			try {
				return (int) Double.parseDouble(clean(value));
			} catch (Exception ex) {
				return 0;
			}
		}
	}

	public static double stringToDouble(String value) {
		try {
			return Double.parseDouble(clean(value));
		} catch (Exception e) {
			return 0;
		}
	}

	private static String clean(String value) {
		return value.replace(",", "").trim();
	}
}
