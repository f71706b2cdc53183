// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie chart with their colours, the gap
// between slices and how far a selected slice moves out.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float mSliceSpace = 0f;
    private float mSelectionShift = 12f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Gap between neighbouring slices, in dp. */
    public void setSliceSpace(float space) {
        mSliceSpace = Math.max(0f, space);
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** How far a selected slice is moved outwards, in dp (0 = not moved). */
    public void setSelectionShift(float shift) {
        mSelectionShift = Math.max(0f, shift);
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }
}
