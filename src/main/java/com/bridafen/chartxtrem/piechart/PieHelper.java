package com.bridafen.chartxtrem.piechart;

/**
 * One slice of a PieView: its share in percent (0..100), colour and optional title. PieView
 * fills in the start and end angles when the slices are set.
 */
public class PieHelper {

    private float percent;
    private String title;
    private int color;
    private float startDegree;
    private float endDegree;

    public PieHelper(float percent, int color) {
        this(percent, null, color);
    }

    public PieHelper(float percent, String title, int color) {
        this.percent = percent;
        this.title = title;
        this.color = color;
    }

    void setDegree(float startDegree, float endDegree) {
        this.startDegree = startDegree;
        this.endDegree = endDegree;
    }

    public float getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public float getStartDegree() {
        return startDegree;
    }

    public float getEndDegree() {
        return endDegree;
    }

    public float getSweep() {
        return endDegree - startDegree;
    }

    public String getPercentStr() {
        return ((int) (percent + 0.5f)) + "%";
    }
}
