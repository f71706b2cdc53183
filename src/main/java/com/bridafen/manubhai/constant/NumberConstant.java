/*
 * Holds shared numeric limits: guest day allowance, data fetch window in days, group length and
 * recent watchlist size.
 */
package com.bridafen.manubhai.constant;

public class NumberConstant {
    public static final int NUMBER_OF_DAYS_ALLOWED_FOR_GUEST = 15;
    public static final int NUMBER_OF_DAYS_TO_FETCH_DATA = 7;
    public static int groupLength = 50;

    public static final int NUMBER_OF_SCRIPS_IN_RECENT_WATCHLIST = 10;
}
