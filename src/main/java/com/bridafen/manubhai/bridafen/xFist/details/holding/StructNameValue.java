package com.bridafen.manubhai.bridafen.xFist.details.holding;

/**
 * A named amount, one slice of the holdings pie chart.
 */
public class StructNameValue {

    private String name;
    private float value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
