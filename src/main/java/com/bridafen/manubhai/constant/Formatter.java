package com.bridafen.manubhai.constant;

import com.bridafen.manubhai.enums.Exch;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Number formats used on screen. Prices and amounts show two decimals with grouping commas
 * ("1,234.50"); NSECUR prices show four. The patterns follow GlobalClassFIST: Java's DecimalFormat
 * applies only the last grouping interval, so "##,##,##,##,##0.00" groups by threes. Callers strip
 * the commas again before parsing ("1,250" -> 1250).
 */
public class Formatter {

	/**
	 * Two decimals with grouping: prices, amounts, percentages.
	 */
	public static final NumberFormat formatter = new DecimalFormat("##,##,##,##,##0.00");

	/**
	 * No decimals with grouping: quantities and rounded amounts.
	 */
	public static final NumberFormat roundFormatter = new DecimalFormat("##,##,##,##,##0");

	private static final NumberFormat fourDigitFormatter = new DecimalFormat("##,##,##,##,##0.0000");

	private static final long LAKH = 100000L, CRORE = 10000000L;

	/**
	 * The price format of a segment: four decimals for NSE currency, two for the rest.
	 */
	public NumberFormat getFormatter(int segment) {
		return segment == Exch.NSECUR.value ? new DecimalFormat("##,##,##,##,##0.0000")
				: new DecimalFormat("##,##,##,##,##0.00");
	}

	public static String getTwoDigitFormatter(double value) {
		synchronized (formatter) {
			return formatter.format(value);
		}
	}

	public static String getTwoDigitFormatter(float value) {
		return getTwoDigitFormatter((double) value);
	}

	public static String getTwoDigitFormatter(int value) {
		return getTwoDigitFormatter((double) value);
	}

	public static String getFourDigitFormatter(double value) {
		synchronized (fourDigitFormatter) {
			return fourDigitFormatter.format(value);
		}
	}

	/**
	 * Rounds half up to the given number of decimals, e.g. round(75.12345f, 4) = 75.1235 (the
	 * float is taken at its printed value).
	 */
	public static double round(float value, int places) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return value;
		}
		return new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A large quantity in short form: crores as "1.23 Cr", lakhs as "12.35 L", anything smaller
	 * in full with grouping ("99,999").
	 */
	public static String convertIntToValue(int value) {
		return toShortValue(value);
	}

	/**
	 * A traded value (quantity x average price) in the same short form as convertIntToValue.
	 */
	public static String convertDoubleToValue(float value) {
		return toShortValue(value);
	}

	private static String toShortValue(double value) {
		double abs = Math.abs(value);
		if (abs >= CRORE) {
			return getTwoDigitFormatter(value / CRORE) + " Cr";
		} else if (abs >= LAKH) {
			return getTwoDigitFormatter(value / LAKH) + " L";
		}
		synchronized (roundFormatter) {
			return roundFormatter.format(value);
		}
	}

	/**
	 * The remainder of a price against the tick size, in paise (1/10000 for NSE currency, where
	 * the tick is already in rupees): 0 means the price is a multiple of the tick.
	 */
	public static int getModValue(double price, float tickSize, short exch) {
		int scale = exch == Exch.NSECUR.value ? 10000 : 100;
		long tick = Math.round(tickSize * (double) scale);
		if (tick <= 0) {
			return 0;
		}
		long paise = Math.round(price * scale);
		return (int) (paise % tick);
	}

	/**
	 * The remainder of a quantity against the market lot: 0 means whole lots.
	 */
	public static int getModValue(int qty, int lot) {
		return lot <= 0 ? 0 : qty % lot;
	}

	/**
	 * The number shown in a text, commas removed; 0 when the text is not a number (empty, "-").
	 */
	public static double getValue(String text) {
		try {
			return Double.parseDouble(text.replace(",", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * "HDFC BANK LTD" -> "Hdfc Bank Ltd": each space-separated word with a capital first letter and
	 * the rest in lower case. Null stays null.
	 */
	public static String toCamelCase(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			if (Character.isWhitespace(c)) {
				wordStart = true;
				sb.append(c);
			} else if (wordStart) {
				sb.append(Character.toUpperCase(c));
				wordStart = false;
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
