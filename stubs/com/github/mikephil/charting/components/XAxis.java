// Stand-in for MPAndroidChart's XAxis: the horizontal axis of a bar chart; its labels are drawn
// under each bar.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the X labels go. */
    public enum XAxisPosition {
        /** Below the plot area. */
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
