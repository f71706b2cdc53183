package com.bridafen.chartxtrem.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Axis drawn along one side of a column chart: the values to label, their text colour and text
 * size in sp.
 */
public class Axis {

    public static final int DEFAULT_TEXT_SIZE_SP = 12;

    private List<AxisValue> values = new ArrayList<>();
    private int textColor = Color.LTGRAY;
    private int textSize = DEFAULT_TEXT_SIZE_SP;

    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        setValues(values);
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        this.values = values == null ? new ArrayList<AxisValue>() : values;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
}
