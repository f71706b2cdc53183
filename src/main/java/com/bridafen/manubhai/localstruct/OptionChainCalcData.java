package com.bridafen.manubhai.localstruct;

import com.bridafen.manubhai.req.structure.StructBase;

/**
 * One option-chain row: the option (scrip code, strike, call/put, LTP) and its floor pivot levels
 * (pivot, R1..R3, S1..S3) as worked out by lib.calc.OptionChainCalc from the previous session.
 */
public class OptionChainCalcData extends StructBase {

    private int scripCode; // scrip code of the option
    private int strikePrice; // strike price
    private String cpType; // CE / PE
    private double ltp; // last traded price
    private double pivote; // pivot point
    private double r1;
    private double r2;
    private double r3;
    private double s1;
    private double s2;
    private double s3;

    public int getScripCode() {
        return scripCode;
    }

    public void setScripCode(int scripCode) {
        this.scripCode = scripCode;
    }

    public int getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(int strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getCpType() {
        return cpType;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    public double getLtp() {
        return ltp;
    }

    public void setLtp(double ltp) {
        this.ltp = ltp;
    }

    public double getPivote() {
        return pivote;
    }

    public void setPivote(double pivote) {
        this.pivote = pivote;
    }

    public double getR1() {
        return r1;
    }

    public void setR1(double r1) {
        this.r1 = r1;
    }

    public double getR2() {
        return r2;
    }

    public void setR2(double r2) {
        this.r2 = r2;
    }

    public double getR3() {
        return r3;
    }

    public void setR3(double r3) {
        this.r3 = r3;
    }

    public double getS1() {
        return s1;
    }

    public void setS1(double s1) {
        this.s1 = s1;
    }

    public double getS2() {
        return s2;
    }

    public void setS2(double s2) {
        this.s2 = s2;
    }

    public double getS3() {
        return s3;
    }

    public void setS3(double s3) {
        this.s3 = s3;
    }
}
