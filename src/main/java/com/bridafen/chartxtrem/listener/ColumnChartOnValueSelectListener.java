package com.bridafen.chartxtrem.listener;

import com.bridafen.chartxtrem.model.SubcolumnValue;

/**
 * Told when the user touches a column of a ColumnChartView, and when the touch leaves no column
 * selected.
 */
public interface ColumnChartOnValueSelectListener {

    void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value);

    void onValueDeselected();
}
