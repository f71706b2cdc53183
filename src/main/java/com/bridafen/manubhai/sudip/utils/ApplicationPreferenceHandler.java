/*
 * Caches display preferences in static fields, where Integer.MIN_VALUE, or an empty string for the
 * sort tag, means "not loaded yet". Each getter fills its field from
 * ObjectHolder.applicationPreference on first use and then returns the cached value. Assigning a
 * public field changes only memory; savePreferences writes the current values back.
 * ObjectHolder.applicationPreference must be set before any method here runs.
 */
package com.bridafen.manubhai.sudip.utils;

import android.text.TextUtils;

import com.bridafen.manubhai.R;

public class ApplicationPreferenceHandler {

    public static int CURRENCY_UNIT = Integer.MIN_VALUE;
    public static int FONT_SIZE = Integer.MIN_VALUE;
    private static final String CURRENCY_UNIT_TAG = "valuesIn";
    private static final String FONT_SIZE_TAG = "fontSize";
    private static final String LIST_GRID_TAG = "list_grid";
    private static final String LAST_MASTER_DOWNLOAD_DATE = "last_master_download_date";
    private static final String WATCH_SORTTAG_TAG = "sorting_tag";

    public static int LIST_GRID = Integer.MIN_VALUE;
    public static String WATCH_SORTTAG_VALUE = "";


    public static final String INDICES_HEATMAPPOSITION_TAG = "indices_heatmap_position";
    public static int INDICES_HEATMAP_POSITION = Integer.MIN_VALUE;


    public static String get_last_master_download_date() {
        return ObjectHolder.applicationPreference.getSharedPrefFromTag(LAST_MASTER_DOWNLOAD_DATE, "");
    }

    public static String getWATCH_SORTING() {
        // A stored empty string, like the unloaded state, falls back to "Name+".
        if (WATCH_SORTTAG_VALUE.equals("")) {
            WATCH_SORTTAG_VALUE = ObjectHolder.applicationPreference.getSharedPrefFromTag(WATCH_SORTTAG_TAG, "Name+");
            if (TextUtils.isEmpty(WATCH_SORTTAG_VALUE))
                WATCH_SORTTAG_VALUE = "Name+";
        }
        return WATCH_SORTTAG_VALUE;
    }

    public static int getFONT_SIZE() {
        if (FONT_SIZE == Integer.MIN_VALUE) {
            // Holds a style resource id, defaulting to R.style.FontSizeMedium.
            FONT_SIZE = ObjectHolder.applicationPreference.getSharedPrefFromTag(FONT_SIZE_TAG, R.style.FontSizeMedium);
        }
        return FONT_SIZE;
    }

    public static int getCURRENCY_UNIT() {
        if (CURRENCY_UNIT == Integer.MIN_VALUE) {
            CURRENCY_UNIT = ObjectHolder.applicationPreference.getSharedPrefFromTag(CURRENCY_UNIT_TAG, 1);
        }
        return CURRENCY_UNIT;
    }

    public static boolean getLIST_GRID() {
        if (LIST_GRID == Integer.MIN_VALUE) {
            LIST_GRID = ObjectHolder.applicationPreference.getSharedPrefFromTag(LIST_GRID_TAG, 0);
        }
        // Stored as an int; any positive value means true.
        return LIST_GRID > 0 ? true : false;
    }

    public static int getINDICES_HEATMAP_POSITION() {
        if (INDICES_HEATMAP_POSITION == Integer.MIN_VALUE) {
            INDICES_HEATMAP_POSITION = ObjectHolder.applicationPreference.getSharedPrefFromTag(INDICES_HEATMAPPOSITION_TAG, 0);
        }
        return INDICES_HEATMAP_POSITION;
    }

    public static void save_master_download_date(String downloadDate) {
        ObjectHolder.applicationPreference.storeSharedPref(LAST_MASTER_DOWNLOAD_DATE, downloadDate);
    }

    /**
     * Writes the cached fields, first loading from storage any field no getter has loaded yet.
     */
    public static void savePreferences() {

        ObjectHolder.applicationPreference.storeData(FONT_SIZE_TAG, getFONT_SIZE());
        ObjectHolder.applicationPreference.storeData(CURRENCY_UNIT_TAG, getCURRENCY_UNIT());
        // Called only to load LIST_GRID, because the getter returns a boolean and the raw int is
        // what gets stored.
        getLIST_GRID();
        ObjectHolder.applicationPreference.storeData(LIST_GRID_TAG, LIST_GRID);
        ObjectHolder.applicationPreference.storeSharedPref(WATCH_SORTTAG_TAG, getWATCH_SORTING());
        ObjectHolder.applicationPreference.storeData(INDICES_HEATMAPPOSITION_TAG, getINDICES_HEATMAP_POSITION());

    }

    /**
     * Resets font size, currency unit and list/grid to their defaults. The sort tag and heatmap
     * position keep their cached or stored values.
     */
    public static void initPref() {
        FONT_SIZE = R.style.FontSizeMedium;
        CURRENCY_UNIT = 1;
        LIST_GRID = 0;
        savePreferences();
    }
}
