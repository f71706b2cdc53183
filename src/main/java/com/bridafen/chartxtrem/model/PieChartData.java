package com.bridafen.chartxtrem.model;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a pie chart: its slices, the value labels (text size in sp) and the optional centre
 * circle with one line of centre text.
 */
public class PieChartData {

    public static final int DEFAULT_TEXT_SIZE_SP = 12;
    public static final int DEFAULT_CENTER_TEXT_SIZE_SP = 16;
    public static final float DEFAULT_CENTER_CIRCLE_SCALE = 0.6f;

    private List<SliceValue> values = new ArrayList<>();
    private boolean hasLabels;
    private int valueLabelTextSize = DEFAULT_TEXT_SIZE_SP;
    private int valueLabelsTextColor = Color.WHITE;
    private Typeface valueLabelTypeface;
    private boolean valueLabelBackgroundEnabled = true;

    private boolean hasCenterCircle;
    private int centerCircleColor = Color.TRANSPARENT;
    private float centerCircleScale = DEFAULT_CENTER_CIRCLE_SCALE;
    private String centerText1;
    private int centerText1Color = Color.BLACK;
    private int centerText1FontSize = DEFAULT_CENTER_TEXT_SIZE_SP;
    private Typeface centerText1Typeface;

    public PieChartData() {
    }

    public PieChartData(List<SliceValue> values) {
        setValues(values);
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public PieChartData setValues(List<SliceValue> values) {
        this.values = values == null ? new ArrayList<SliceValue>() : values;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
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

    public Typeface getValueLabelTypeface() {
        return valueLabelTypeface;
    }

    public void setValueLabelTypeface(Typeface valueLabelTypeface) {
        this.valueLabelTypeface = valueLabelTypeface;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelBackgroundEnabled(boolean valueLabelBackgroundEnabled) {
        this.valueLabelBackgroundEnabled = valueLabelBackgroundEnabled;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public void setCenterCircleColor(int centerCircleColor) {
        this.centerCircleColor = centerCircleColor;
    }

    public float getCenterCircleScale() {
        return centerCircleScale;
    }

    public String getCenterText1() {
        return centerText1;
    }

    public void setCenterText1(String centerText1) {
        this.centerText1 = centerText1;
    }

    public int getCenterText1Color() {
        return centerText1Color;
    }

    public void setCenterText1Color(int centerText1Color) {
        this.centerText1Color = centerText1Color;
    }

    public int getCenterText1FontSize() {
        return centerText1FontSize;
    }

    public void setCenterText1FontSize(int centerText1FontSize) {
        this.centerText1FontSize = centerText1FontSize;
    }

    public Typeface getCenterText1Typeface() {
        return centerText1Typeface;
    }

    public void setCenterText1Typeface(Typeface centerText1Typeface) {
        this.centerText1Typeface = centerText1Typeface;
    }
}
