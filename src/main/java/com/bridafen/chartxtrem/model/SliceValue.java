package com.bridafen.chartxtrem.model;

import android.graphics.Color;

/**
 * One slice of a pie chart. The slice angle is value / sum of all values. While the chart
 * animates, value moves from originValue towards the target value.
 */
public class SliceValue {

    public static final int DEFAULT_COLOR = Color.parseColor("#33B5E5");

    private float value;
    private float originValue;
    private float diff;
    private int color = DEFAULT_COLOR;
    private char[] label;

    public SliceValue() {
        setValue(0);
    }

    public SliceValue(float value) {
        setValue(value);
    }

    public SliceValue(float value, int color) {
        setValue(value);
        setColor(color);
    }

    /**
     * Called by the data animator with a scale from 0 to 1.
     */
    public void update(float scale) {
        value = originValue + diff * scale;
    }

    public void finish() {
        setValue(originValue + diff);
    }

    /**
     * Sets a new target that the next animation moves towards from the current value.
     */
    public SliceValue setTarget(float target) {
        setValue(value);
        this.diff = target - originValue;
        return this;
    }

    public float getValue() {
        return value;
    }

    public SliceValue setValue(float value) {
        this.value = value;
        this.originValue = value;
        this.diff = 0;
        return this;
    }

    public int getColor() {
        return color;
    }

    public SliceValue setColor(int color) {
        this.color = color;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public SliceValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }
}
