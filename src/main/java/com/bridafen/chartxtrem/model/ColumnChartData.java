package com.bridafen.chartxtrem.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a column chart: its columns, the optional bottom/left axes and the look of the value
 * labels (text size in sp).
 */
public class ColumnChartData {

    public static final float DEFAULT_FILL_RATIO = 0.75f;
    public static final int DEFAULT_TEXT_SIZE_SP = 12;

    private List<Column> columns = new ArrayList<>();
    private Axis axisXBottom;
    private Axis axisYLeft;
    private float fillRatio = DEFAULT_FILL_RATIO;
    private int valueLabelTextSize = DEFAULT_TEXT_SIZE_SP;
    private int valueLabelsTextColor = Color.WHITE;
    private boolean valueLabelBackgroundEnabled = true;

    public ColumnChartData() {
    }

    public ColumnChartData(List<Column> columns) {
        setColumns(columns);
    }

    public List<Column> getColumns() {
        return columns;
    }

    public ColumnChartData setColumns(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    /**
     * Part of each column slot the bars fill, clamped to 0..1.
     */
    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = Math.max(0f, Math.min(1f, fillRatio));
        return this;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    public void setValueLabelTextSize(int valueLabelTextSize) {
        this.valueLabelTextSize = valueLabelTextSize;
    }

    public int getValueLabelTextColor() {
        return valueLabelsTextColor;
    }

    public void setValueLabelsTextColor(int valueLabelsTextColor) {
        this.valueLabelsTextColor = valueLabelsTextColor;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelBackgroundEnabled(boolean valueLabelBackgroundEnabled) {
        this.valueLabelBackgroundEnabled = valueLabelBackgroundEnabled;
    }
}
