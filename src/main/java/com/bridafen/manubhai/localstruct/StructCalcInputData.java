/*
 * Mutable holder for the inputs of an option calculation. Name, time to maturity, interest rate,
 * volatility and yield are kept as strings, while the call/put flag, expiry and strike are ints.
 * Callers fill it through setters and read it back through getters, and no value is checked or
 * converted on the way.
 */
package com.bridafen.manubhai.localstruct;

public class StructCalcInputData {

    private String scripName;
    /**
     * These five values are stored as text exactly as supplied, so whoever reads them must parse
     * them.
     */
    private String timeTomaturity;
    private String interestRate;
    private String volatility;
    private String yeild;
    /**
     * Stored as a raw int, with no check against a set of allowed values.
     */
    private int callPut;

    private int expiry;
    private int strikePrice;

    public String getScripName() {
        return scripName;
    }

    public void setScripName(String scripName) {
        this.scripName = scripName;
    }

    public String getTimeTomaturity() {
        return timeTomaturity;
    }

    public void setTimeTomaturity(String timeTomaturity) {
        this.timeTomaturity = timeTomaturity;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getVolatility() {
        return volatility;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }

    public String getYeild() {
        return yeild;
    }

    public void setYeild(String yeild) {
        this.yeild = yeild;
    }

    public int getCallPut() {
        return callPut;
    }

    public void setCallPut(int callPut) {
        this.callPut = callPut;
    }

    public int getExpiry() {
        return expiry;
    }

    public void setExpiry(int expiry) {
        this.expiry = expiry;
    }

    public int getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(int strikePrice) {
        this.strikePrice = strikePrice;
    }
}
