// Stand-in for MPAndroidChart's BarDataSet: the bars of a bar chart with their colours and value
// text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }
}
