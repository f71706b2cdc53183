// Stand-in for MPAndroidChart's PieData: wraps the one data set a pie chart shows.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet mDataSet;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    /** Whether slice values are written on the slices (applies to the wrapped data set). */
    public void setDrawValues(boolean enabled) {
        if (mDataSet != null) {
            mDataSet.setDrawValues(enabled);
        }
    }

    /** Sum of the absolute slice values. */
    public float getYValueSum() {
        float sum = 0f;
        if (mDataSet != null) {
            for (int i = 0; i < mDataSet.getEntryCount(); i++) {
                sum += Math.abs(mDataSet.getEntryForIndex(i).getY());
            }
        }
        return sum;
    }
}
