package com.bridafen.chartxtrem.model;

/**
 * One labelled position on an axis. Without a label the value itself is drawn.
 */
public class AxisValue {

    private float value;
    private char[] label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public AxisValue setValue(float value) {
        this.value = value;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }
}
