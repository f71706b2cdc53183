/*
 * Carries one option row: the strike, the money state, the last traded price, the implied
 * volatility, a unique code and a set of greek values, all set and read through plain accessors.
 * It extends StructBase but declares no byte-backed fields of its own, so its values live only in
 * these Java fields. Two derived getters build display text. One maps the money state to a short
 * name from TejiMandiMoney, and the other formats the strike and appends that name.
 */
package com.bridafen.manubhai.localstruct;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.analytics.TejiMandiMoney;
import com.bridafen.manubhai.req.structure.StructBase;

public class StructGreekCalc extends StructBase {
    private int strikePrice; // Strike Price
    /**
     * Compared against the TejiMandiMoney values in getMoneyName; any other number gives an empty
     * label.
     */
    private int moneyType; // IN_MONEY---AT_MONEY---OUT_MONEY
    private double ltp; // Last Traded Price
    private double iv; // Implied Volatility (IV)


    private double gamma;
    private double theta;
    private double vega;
    private double rho;
    private double volga;
    private double vanna;
    private double charm;
    private double color;
    private double dual;
    private double delta;
    /**
     * Plain int set by callers; nothing in this class generates or checks it.
     */
    private int uniqueCode;

    public int getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(int strikePrice) {
        this.strikePrice = strikePrice;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public double getLtp() {
        return ltp;
    }

    public void setLtp(double ltp) {
        this.ltp = ltp;
    }

    public double getIv() {
        return iv;
    }

    public void setIv(double iv) {
        this.iv = iv;
    }

    public double getGamma() {
        return gamma;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }

    public double getVega() {
        return vega;
    }

    public void setVega(double vega) {
        this.vega = vega;
    }

    public double getRho() {
        return rho;
    }

    public void setRho(double rho) {
        this.rho = rho;
    }

    public double getVolga() {
        return volga;
    }

    public void setVolga(double volga) {
        this.volga = volga;
    }

    public double getVanna() {
        return vanna;
    }

    public void setVanna(double vanna) {
        this.vanna = vanna;
    }

    public double getCharm() {
        return charm;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public double getColor() {
        return color;
    }

    public void setColor(double color) {
        this.color = color;
    }

    public double getDual() {
        return dual;
    }

    public void setDual(double dual) {
        this.dual = dual;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public int getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(int uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    /**
     * Checks in-the-money, then at-the-money, then out-of-the-money. The first entry whose value
     * equals moneyType supplies its short name, and when none matches the result is an empty
     * string.
     */
    public String getMoneyName() {
        return moneyType == TejiMandiMoney.INTHEMONEY.value ?
                TejiMandiMoney.INTHEMONEY.shortName :
                moneyType == TejiMandiMoney.ATTHEMONEY.value ?
                        TejiMandiMoney.ATTHEMONEY.shortName :
                        moneyType == TejiMandiMoney.OUTTHEMONEY.value ?
                        TejiMandiMoney.OUTTHEMONEY.shortName : "" ;
    }

    /**
     * Two spaces separate the formatted strike from the money label. When the money state matches
     * no entry, the result ends in those two spaces.
     */
    public String getStrikePriceWithMoney() {
        return Formatter.getTwoDigitFormatter(strikePrice) +
                "  " + getMoneyName();
    }
}
