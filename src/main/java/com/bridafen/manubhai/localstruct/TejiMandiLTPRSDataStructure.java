/*
 * Computes classic floor pivot levels from the previous high, low and close, and carries the last
 * rate alongside. Every level is recomputed from the pivot and the range on each call, and nothing
 * is cached. Example: high 110, low 90 and close 100 give pivot 100, R1 110, S1 90, R2 120, S2 80,
 * R3 130 and S3 70.
 */
package com.bridafen.manubhai.localstruct;

public class TejiMandiLTPRSDataStructure {
    private double lastRate;
    private double prevClose;
    private double prevHigh;
    private double prevLow;

    public TejiMandiLTPRSDataStructure(double lastRate, double prevClose, double prevHigh, double prevLow) {
        this.lastRate = lastRate;
        this.prevClose = prevClose;
        this.prevHigh = prevHigh;
        this.prevLow = prevLow;
    }

    public double getLastRate() {
        return lastRate;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public double getPrevHigh() {
        return prevHigh;
    }

    public double getPrevLow() {
        return prevLow;
    }

    public double getPivotPoint() {
        // The division is done in double arithmetic, so a fractional pivot is kept rather than
        // truncated.
        return (prevHigh + prevLow + prevClose) / 3;
    }

    private double getRange() {
        return prevHigh - prevLow;
    }

    public double getS3() {
        return prevLow - (2 * (prevHigh - getPivotPoint()));
    }

    public double getS2() {
        return getPivotPoint() - getRange();
    }

    public double getS1() {
        return (2 * getPivotPoint()) - prevHigh;
    }

    public double getR3() {
        return prevHigh + (2 * (getPivotPoint() - prevLow));
    }

    public double getR2() {
        return getPivotPoint() + getRange();
    }

    public double getR1() {
        return (2 * getPivotPoint()) - prevLow;
    }
}
