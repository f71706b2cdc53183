package com.bridafen.manubhai.dateutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers. Exchange dates are "numbers": whole seconds since midnight on 1 January 1980 in
 * the default time zone, the form StructDate uses on the wire (expiry, order and trade times,
 * lastPwdModify...). Patterns are SimpleDateFormat patterns (see DFConstraint) in the default
 * locale, so formatting and parsing agree on the month names.
 */
public class DateUtil {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/* The base date of the date numbers: 1 January 1980, midnight, local time. */
	@SuppressWarnings("deprecation")
	private static long baseMillis() {
		return new Date(80, 0, 1).getTime();
	}

	private static int toNumber(Date date) {
		return (int) ((date.getTime() - baseMillis()) / 1000);
	}

	private static Date fromNumber(long secs) {
		return new Date(baseMillis() + secs * 1000L);
	}

	/**
	 * Formats a date; "" when the date is null or the pattern is invalid.
	 */
	public static String dateFormatter(Date date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Formats a date number (seconds since 1980), e.g. an expiry as "ddMMMyy" -> "26Dec19".
	 */
	public static String dateFormatter(int dateNumber, String pattern) {
		return dateFormatter(fromNumber(dateNumber), pattern);
	}

	/**
	 * The date number of a text date in the pattern; 0 when it cannot be parsed.
	 */
	public static long DToN(String date, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			return toNumber(sdf.parse(date.trim()));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The date number of an expiry as written in scrip names ("ddMMMyy", e.g. "26Dec19").
	 */
	public static long DToN(String date) {
		return DToN(date, DFConstraint.DDMMMYY);
	}

	/**
	 * Now as a date number.
	 */
	public static long getcurrentLongTimeFrom1980() {
		return toNumber(new Date());
	}

	/**
	 * Now plus the given number of days, as a date number.
	 */
	public static int getcurrentLongTimeFrom1980(int addDays) {
		return (int) (getcurrentLongTimeFrom1980() + addDays * 24L * 60 * 60);
	}

	/**
	 * Whole days from the second date number to the first (first - second), e.g. how far a
	 * validity date lies after the expiry; partial days are dropped.
	 */
	public static int getDiffInDays(int dateNumber1, int dateNumber2) {
		return (int) (((long) dateNumber1 - (long) dateNumber2) / (24L * 60 * 60));
	}

	/**
	 * Seconds since midnight today (local time). Used, divided by 10, as the local order id, so the
	 * id changes every ten seconds and fits the short field.
	 */
	public static int getTimeDiffInSeconds() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
	}

	/**
	 * Whole days passed from a date number (e.g. the first guest login) until now.
	 */
	public static long compareDates(long dateNumber) {
		return (getcurrentLongTimeFrom1980() - dateNumber) / (24L * 60 * 60);
	}

	/**
	 * Whole days passed since the password was last changed (lastPwdModify, a date number).
	 */
	public static long compareDatesChgPwd(int lastPwdModify) {
		return compareDates(lastPwdModify);
	}

	/**
	 * Days from 1 January 1900 to a text date in the pattern (1 Jan 1900 = 0), as the server takes
	 * the date of birth; 0 when the text cannot be parsed.
	 */
	public static int getDaysSince1900(String date, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d = sdf.parse(date.trim());
			Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			base.clear();
			base.set(1900, Calendar.JANUARY, 1);
			return (int) Math.floor((d.getTime() - base.getTimeInMillis()) / (double) MILLIS_PER_DAY);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Today as an int with the digits in the order the name gives: year, day, month ("yyyyddMM").
	 * Only comparable with ints built the same way.
	 */
	public static int getCurrentDateInYYYYDDMM() {
		return Integer.parseInt(new SimpleDateFormat("yyyyddMM").format(new Date()));
	}

	/**
	 * The date number of now moved by amount units of the Calendar field (Calendar.DATE = 5, so
	 * addDaysInDate(5, 1) is this time tomorrow).
	 */
	public static int addDaysInDate(int calendarField, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.add(calendarField, amount);
		return toNumber(cal.getTime());
	}

	/**
	 * The time of day ("HH:mm:ss") of a time since 1 January 1970 (UTC): milliseconds, or seconds
	 * when the value is too small to be milliseconds of a recent date. A String or Number is
	 * accepted; "" when it is not a number.
	 */
	public static String getTimeFROMDateTime1970(Object dateTime) {
		try {
			long value = dateTime instanceof Number ? ((Number) dateTime).longValue()
					: Long.parseLong(String.valueOf(dateTime).trim());
			long millis = Math.abs(value) < 100000000000L ? value * 1000L : value;
			return new SimpleDateFormat(DFConstraint.HHMMSS).format(new Date(millis));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Re-writes a text date from inPattern into outPattern, e.g. "2019-12-26 10:05:00.000" ->
	 * "26Dec19 10:05"; the text unchanged when it does not match inPattern.
	 */
	public static String strDateToNumber(String date, String outPattern, String inPattern) {
		try {
			Date d = new SimpleDateFormat(inPattern).parse(date.trim());
			return new SimpleDateFormat(outPattern).format(d);
		} catch (Exception e) {
			return date;
		}
	}
}
