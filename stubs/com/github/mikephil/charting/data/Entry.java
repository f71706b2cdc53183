// Stand-in for MPAndroidChart's Entry: one chart value (x, y) with an optional object the caller
// attaches and gets back when the entry is selected.
package com.github.mikephil.charting.data;

public class Entry {

    private float mX;
    private float mY;
    private Object mData;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /** The object attached when the entry was created (null if none). */
    public Object getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "Entry x=" + mX + " y=" + mY;
    }
}
