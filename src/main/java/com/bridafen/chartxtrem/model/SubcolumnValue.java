package com.bridafen.chartxtrem.model;

import android.graphics.Color;

/**
 * One bar segment of a column. While the chart animates, value moves from originValue towards
 * the target value.
 */
public class SubcolumnValue {

    public static final int DEFAULT_COLOR = Color.parseColor("#33B5E5");

    private float value;
    private float originValue;
    private float diff;
    private int color = DEFAULT_COLOR;
    private char[] label;

    public SubcolumnValue() {
        setValue(0);
    }

    public SubcolumnValue(float value) {
        setValue(value);
    }

    public SubcolumnValue(float value, int color) {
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
     * Starts the next animation from 0 so the bar grows to its value.
     */
    public void prepareGrow() {
        float target = originValue + diff;
        originValue = 0;
        diff = target;
        value = 0;
    }

    /**
     * Value the bar ends at once any running animation is over.
     */
    public float getTargetValue() {
        return originValue + diff;
    }

    public float getValue() {
        return value;
    }

    public SubcolumnValue setValue(float value) {
        this.value = value;
        this.originValue = value;
        this.diff = 0;
        return this;
    }

    public int getColor() {
        return color;
    }

    public SubcolumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public SubcolumnValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }
}
