// Stand-in for leadingbyte StockChart's Appearance: the colours a renderer paints with.
package com.leadingbyte.stockchart;

public class Appearance {

    private int mPrimaryFillColor = 0xFF808080;
    private int mSecondaryFillColor = 0xFF808080;
    private int mOutlineColor = 0xFF808080;

    /** Sets fill, second fill and outline to one colour. */
    public void setAllColors(int color) {
        mPrimaryFillColor = color;
        mSecondaryFillColor = color;
        mOutlineColor = color;
    }

    public int getPrimaryFillColor() {
        return mPrimaryFillColor;
    }

    public int getSecondaryFillColor() {
        return mSecondaryFillColor;
    }

    public int getOutlineColor() {
        return mOutlineColor;
    }
}
