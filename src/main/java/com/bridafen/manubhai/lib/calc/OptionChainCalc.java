/*
 * Derives floor pivot levels from the previous session's high, low and close, held in mutable
 * fields. getPivotPoint averages the three and getRange is high minus low. Each support and
 * resistance getter builds on these and recomputes from the current fields on every call, so a
 * setter takes effect at once.
 */
package com.bridafen.manubhai.lib.calc;

public class OptionChainCalc {

    private double lastRate;
    private double prevClose;
    private double prevHigh;
    private double prevLow;

    public OptionChainCalc(double lastRate, double prevClose, double prevHigh, double prevLow) {
        this.lastRate = lastRate;
        this.prevClose = prevClose;
        this.prevHigh = prevHigh;
        this.prevLow = prevLow;
    }

    public double getLastRate() {
        return lastRate;
    }

    public void setLastRate(double lastRate) {
        this.lastRate = lastRate;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

    public double getPrevHigh() {
        return prevHigh;
    }

    public void setPrevHigh(double prevHigh) {
        this.prevHigh = prevHigh;
    }

    public double getPrevLow() {
        return prevLow;
    }

    public void setPrevLow(double prevLow) {
        this.prevLow = prevLow;
    }

    //region "Pivot Point"
    public double getPivotPoint() {
        // Example with high 110, low 90 and close 100: the pivot is 100 and the range 20. That
        // gives S1 = 90, S2 = 80 and S3 = 70, and R1 = 110, R2 = 120 and R3 = 130.
        return (prevHigh + prevLow + prevClose) / 3.0;
    }
    //endregion

    //region "Range"
    public double getRange() {
        return prevHigh - prevLow;
    }
    //endregion

    //region "Support"
    public double getSupport3() {
        // Lies twice the high-to-pivot distance below the previous low.
        return prevLow - (2 * (prevHigh - getPivotPoint()));
    }

    public double getSupport2() {
        return getPivotPoint() - getRange();
    }

    public double getSupport1() {
        return (2 * getPivotPoint()) - prevHigh;
    }
    //endregion

    //region "Resistance"
    public double getResist1() {
        return (2 * getPivotPoint()) - prevLow;
    }

    public double getResist2() {
        return getPivotPoint() + getRange();
    }

    public double getResist3() {
        // Mirrors getSupport3: twice the pivot-to-low distance above the previous high.
        return prevHigh + (2 * (getPivotPoint() - prevLow));
    }
    //endregion
}
