// Stand-in for MPAndroidChart's DataSet: a labelled list of entries with the colours and value
// text settings the charts draw them with.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private static final int DEFAULT_COLOR = 0xFF4C8ED9;

    protected final List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private int mValueTextColor = 0xFF000000;
    private float mValueTextSize = 12f;
    private IValueFormatter mValueFormatter;

    protected DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(DEFAULT_COLOR);
    }

    public String getLabel() {
        return mLabel;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    /** Colours used in turn for the entries: entry i gets colour i modulo the count. */
    public void setColors(int... colors) {
        mColors.clear();
        if (colors != null) {
            for (int c : colors) {
                mColors.add(c);
            }
        }
        if (mColors.isEmpty()) {
            mColors.add(DEFAULT_COLOR);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        if (colors != null) {
            mColors.addAll(colors);
        }
        if (mColors.isEmpty()) {
            mColors.add(DEFAULT_COLOR);
        }
    }

    public int getColor(int index) {
        return mColors.get(Math.abs(index) % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** Value text size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set by the caller, or null for the chart's plain number format. */
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mEntries) min = Math.min(min, e.getY());
        return mEntries.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mEntries) max = Math.max(max, e.getY());
        return mEntries.isEmpty() ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mEntries) min = Math.min(min, e.getX());
        return mEntries.isEmpty() ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mEntries) max = Math.max(max, e.getX());
        return mEntries.isEmpty() ? 0f : max;
    }
}
