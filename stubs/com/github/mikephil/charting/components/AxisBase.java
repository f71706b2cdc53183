// Stand-in for MPAndroidChart's AxisBase: label colour, grid lines and label formatter shared by
// the X and Y axes of a bar chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("#,##0.##");

    protected int mTextColor = 0xFF000000;
    protected boolean mDrawGridLines = true;
    protected IAxisValueFormatter mValueFormatter;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** Formatter for this axis' labels; without one labels print the plain number. */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label text for an axis value. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            String s = mValueFormatter.getFormattedValue(value, this);
            return s == null ? "" : s;
        }
        synchronized (DEFAULT_FORMAT) {
            return DEFAULT_FORMAT.format(value);
        }
    }
}
