// Stand-in for MPAndroidChart's BarData: the data sets a bar chart shows, with their combined
// value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<IBarDataSet> mDataSets;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<IBarDataSet>() : dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (IBarDataSet s : mDataSets) n += s.getEntryCount();
        return n;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) if (s.getEntryCount() > 0) min = Math.min(min, s.getYMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) if (s.getEntryCount() > 0) max = Math.max(max, s.getYMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) if (s.getEntryCount() > 0) min = Math.min(min, s.getXMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) if (s.getEntryCount() > 0) max = Math.max(max, s.getXMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
