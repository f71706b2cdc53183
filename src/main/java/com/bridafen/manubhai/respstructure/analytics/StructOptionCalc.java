package com.bridafen.manubhai.respstructure.analytics;

/**
 * One row of the option calculator: a label (the strike or input it was worked out for) and the
 * theoretical call and put prices.
 */
public class StructOptionCalc {

    private String name;
    private double callPrice;
    private double putPrice;

    public StructOptionCalc(String name, double callPrice, double putPrice) {
        this.name = name;
        this.callPrice = callPrice;
        this.putPrice = putPrice;
    }

    public String getName() {
        return name;
    }

    public double getCallPrice() {
        return callPrice;
    }

    public double getPutPrice() {
        return putPrice;
    }
}
