// Stand-in for MPAndroidChart's YAxis: the vertical value axis of a bar chart, with an optional
// fixed range, a label count and head room above the highest value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Where the Y labels go. */
    public enum YAxisLabelPosition {
        /** Beside the plot area, outside it. */
        OUTSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mSpaceTop = 10f;
    private boolean mCustomMin = false, mCustomMax = false;
    private float mAxisMinimum, mAxisMaximum;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /**
     * Number of labels (and grid lines). When force is true the labels are spread evenly over the
     * exact range; otherwise the step is rounded to a readable number.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** Head room above the highest value, in percent of the value range (used without a fixed maximum). */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    /**
     * The range drawn for data between dataMin and dataMax: the fixed ends where set, otherwise
     * the data range widened to include zero, with the top raised by the space-top percentage.
     */
    public float[] computeRange(float dataMin, float dataMax) {
        float min = mCustomMin ? mAxisMinimum : Math.min(0f, dataMin);
        float max = mCustomMax ? mAxisMaximum : Math.max(0f, dataMax);
        if (!mCustomMax) {
            max += (max - min) * mSpaceTop / 100f;
        }
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }
}
