/*
 * Holds a scrip's net quantity and net price, plus two visibility and label pairs used for
 * display. The visibility fields start as View.INVISIBLE and the labels as empty strings until a
 * caller sets them. getAbsNetQty drops the sign of the quantity, and getStrNetPrice formats the
 * price with the shared Formatter instance.
 */
package com.bridafen.manubhai.localstruct;

import android.view.View;

import com.bridafen.manubhai.constant.Formatter;

public class StructScripPosition {

    private int netQty;

    private double netPrice;

    /**
     * INVISIBLE keeps the views' layout space while hiding them, until a caller sets another
     * visibility.
     */
    private int  iVisibility = View.INVISIBLE;
    private int  dVisibility = View.INVISIBLE;
    private String  iPosition = "";
    private String  dPosition = "";

    public int getiVisibility() {
        return iVisibility;
    }

    public void setiVisibility(int iVisibility) {
        this.iVisibility = iVisibility;
    }

    public int getdVisibility() {
        return dVisibility;
    }

    public void setdVisibility(int dVisibility) {
        this.dVisibility = dVisibility;
    }

    public String getiPosition() {
        return iPosition;
    }

    public void setiPosition(String iPosition) {
        this.iPosition = iPosition;
    }

    public String getdPosition() {
        return dPosition;
    }

    public void setdPosition(String dPosition) {
        this.dPosition = dPosition;
    }

    public int getNetQty() {
        return netQty;
    }
    /**
     * The sign is dropped, so a net quantity of -25 returns 25. Math.abs of Integer.MIN_VALUE
     * stays negative.
     */
    public int getAbsNetQty() {
        return Math.abs(netQty);
    }

    public void setNetQty(int netQty) {
        this.netQty = netQty;
    }

    public double getNetPrice() {
        return netPrice;
    }
    public String getStrNetPrice() {
        return Formatter.formatter.format(getNetPrice());
    }


    public void setNetPrice(double netPrice) {
        this.netPrice = netPrice;
    }

}
