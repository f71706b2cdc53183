package com.bridafen.manubhai.chart;

import android.content.Context;

/**
 * Colour tables for the pie charts. Slices take colours by position, so a chart may have at most
 * as many slices as its table has entries.
 */
public class ChartColor {

    /**
     * General slices; [0] and [1] are also the two-slice (call/put) pair, swapped on selection.
     */
    public static final int[] CHART_COLOR = {
            0xFF09B83E, 0xFFFF3300, 0xFF42A5F5, 0xFFFFCA28, 0xFFAB47BC, 0xFF26C6DA,
            0xFFEC407A, 0xFF8D6E63, 0xFFD4E157, 0xFF5C6BC0, 0xFFFF7043, 0xFF66BB6A,
            0xFF78909C, 0xFFFFA726, 0xFF29B6F6, 0xFF9CCC65, 0xFFEF5350, 0xFF7E57C2,
            0xFFBDBDBD, 0xFF26A69A};

    /**
     * One colour per expiry (or option) when a chart has more than two slices.
     */
    public static final int[] EXPIRY_CHART_COLOR = {
            0xFF42A5F5, 0xFFFFCA28, 0xFF66BB6A, 0xFFAB47BC, 0xFF26C6DA, 0xFFEC407A,
            0xFF8D6E63, 0xFFD4E157, 0xFF5C6BC0, 0xFFFF7043, 0xFF78909C, 0xFF9CCC65};

    /**
     * The selected slice; differs from every EXPIRY_CHART_COLOR entry.
     */
    public static final int SELECTED_CHART_COLOR = 0xFFF57D00;

    /**
     * Exchanges in Exch order (NSE, BSE, FNO, NSECUR, MCX, MCXCURR, NCDEX), the eColor EXCH_* colours.
     */
    public static final int[] EXCH_COLOR = {
            0xFFD4E157, 0xFFFFCA28, 0xFF66BB6A, 0xFF26C6DA, 0xFF42A5F5, 0xFFEC407A, 0xFF7E57C2};

    /**
     * The expiry colours of the option calculator's chart.
     */
    public static int[] getOCChartColor(Context context) {
        return EXPIRY_CHART_COLOR.clone();
    }
}
