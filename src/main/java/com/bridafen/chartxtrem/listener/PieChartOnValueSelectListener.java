package com.bridafen.chartxtrem.listener;

import com.bridafen.chartxtrem.model.SliceValue;

/**
 * Told when the user touches a slice of a PieChartView, and when a touch selects no slice.
 */
public interface PieChartOnValueSelectListener {

    void onValueSelected(int arcIndex, SliceValue value);

    void onValueDeselected();
}
