package com.bridafen.chartxtrem.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a column chart: its sub-values are stacked side by side within the column width.
 */
public class Column {

    private List<SubcolumnValue> values = new ArrayList<>();
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;

    public Column() {
    }

    public Column(List<SubcolumnValue> values) {
        setValues(values);
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setValues(List<SubcolumnValue> values) {
        this.values = values == null ? new ArrayList<SubcolumnValue>() : values;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /**
     * Turning labels on turns "labels only for the selected column" off.
     */
    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        if (hasLabels) {
            this.hasLabelsOnlyForSelected = false;
        }
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    /**
     * Turning this on turns always-shown labels off.
     */
    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        if (hasLabelsOnlyForSelected) {
            this.hasLabels = false;
        }
        return this;
    }
}
