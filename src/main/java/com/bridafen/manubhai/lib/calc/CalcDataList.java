package com.bridafen.manubhai.lib.calc;

import com.bridafen.manubhai.analytics.lib.InputLabelSetter;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.handler.PriceHandler;
import com.bridafen.manubhai.localstruct.OptionChainCalcData;
import com.bridafen.manubhai.localstruct.StructGreekCalc;
import com.bridafen.manubhai.respstructure.analytics.StructOptionCalc;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrice;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;

import java.util.ArrayList;

/**
 * Builds the rows of the F&O analytics tables (greek calculator, option calculator, option
 * chain) from the received data and the user's inputs, using ClsGreek (Black-Scholes) and
 * OptionChainCalc (floor pivots).
 */
public class CalcDataList {

    private final ClsGreek greek = new ClsGreek();

    /**
     * One StructGreekCalc per strike of spList for the chosen side (call or put). The implied
     * volatility comes from the option's last rate; the Greeks use it, or the entered volatility
     * when no implied volatility is found. IV is shown in %. Empty when there is no underlying
     * price or no time to maturity.
     */
    public ArrayList getGreekCalcDataList(ArrayList<StructStrikePrice> spList, InputLabelSetter labelSetter, PriceHandler priceHandler, Ana_Instrument callPut) {
        ArrayList<StructGreekCalc> list = new ArrayList<>();
        if (spList == null || labelSetter == null) {
            return list;
        }
        CalcVal cv = new CalcVal(0.0, labelSetter.getInterestRateValue(), labelSetter.getTimeToMaturityValue(),
                labelSetter.getVolatilityValue(), labelSetter.getYeildValue(), priceHandler);
        double s = cv.getSpotPrice();
        double r = cv.getInterestRate();
        double t = cv.getTimeToMaturity();
        double q = cv.getYield();
        if (s <= 0 || t <= 0) {
            return list;
        }
        boolean isCall = callPut != Ana_Instrument.PUT;
        for (StructStrikePrice sp : spList) {
            double x = sp.strikePrice.getValue();
            if (x <= 0) {
                continue;
            }
            double ltp = sp.lastRate.getValue();
            double iv = ltp > 0 ? (isCall ? greek.ivCall(s, x, r, t, ltp, q) : greek.ivPut(s, x, r, t, ltp, q)) : 0;
            double v = iv > 0 ? iv : cv.getVolatility();

            StructGreekCalc gc = new StructGreekCalc();
            gc.setStrikePrice(sp.strikePrice.getValue());
            gc.setMoneyType(sp.moneyType.getValue());
            gc.setLtp(ltp);
            gc.setIv(iv * 100.0);
            gc.setDelta(isCall ? greek.deltaCall(s, x, r, t, v, q) : greek.deltaPut(s, x, r, t, v, q));
            gc.setGamma(greek.gamma(s, x, r, t, v, q));
            gc.setTheta(isCall ? greek.thetaCall(s, x, r, t, v, q) : greek.thetaPut(s, x, r, t, v, q));
            gc.setVega(greek.vega(s, x, r, t, v, q));
            gc.setRho(isCall ? greek.rhoCall(s, x, r, t, v, q) : greek.rhoPut(s, x, r, t, v, q));
            gc.setVolga(greek.volga(s, x, r, t, v, q));
            gc.setVanna(greek.vanna(s, x, r, t, v, q));
            gc.setCharm(isCall ? greek.charmCall(s, x, r, t, v, q) : greek.charmPut(s, x, r, t, v, q));
            gc.setColor(greek.color(s, x, r, t, v, q));
            gc.setDual(isCall ? greek.dualDeltaCall(s, x, r, t, v, q) : greek.dualDeltaPut(s, x, r, t, v, q));
            // The strike identifies the row.
            gc.setUniqueCode(sp.strikePrice.getValue());
            list.add(gc);
        }
        return list;
    }

    /**
     * The option calculator table: one row per value (price and Greeks) with its call and put
     * figure. Empty when the inputs cannot be priced (no underlying price, strike, time or
     * volatility), which is how the table is cleared.
     */
    public ArrayList<StructOptionCalc> getOptionCalcDataList(CalcVal cv) {
        ArrayList<StructOptionCalc> list = new ArrayList<>();
        if (cv == null || !cv.isValid()) {
            return list;
        }
        double s = cv.getSpotPrice(), x = cv.getStrikePrice(), r = cv.getInterestRate();
        double t = cv.getTimeToMaturity(), v = cv.getVolatility(), q = cv.getYield();

        list.add(row("Option Price", greek.blsCall(s, x, r, t, v, q), greek.blsPut(s, x, r, t, v, q)));
        list.add(row("Delta", greek.deltaCall(s, x, r, t, v, q), greek.deltaPut(s, x, r, t, v, q)));
        double gamma = greek.gamma(s, x, r, t, v, q);
        list.add(row("Gamma", gamma, gamma));
        list.add(row("Theta", greek.thetaCall(s, x, r, t, v, q), greek.thetaPut(s, x, r, t, v, q)));
        double vega = greek.vega(s, x, r, t, v, q);
        list.add(row("Vega", vega, vega));
        list.add(row("Rho", greek.rhoCall(s, x, r, t, v, q), greek.rhoPut(s, x, r, t, v, q)));
        double volga = greek.volga(s, x, r, t, v, q);
        list.add(row("Volga", volga, volga));
        double vanna = greek.vanna(s, x, r, t, v, q);
        list.add(row("Vanna", vanna, vanna));
        list.add(row("Charm", greek.charmCall(s, x, r, t, v, q), greek.charmPut(s, x, r, t, v, q)));
        double color = greek.color(s, x, r, t, v, q);
        list.add(row("Color", color, color));
        list.add(row("Dual Delta", greek.dualDeltaCall(s, x, r, t, v, q), greek.dualDeltaPut(s, x, r, t, v, q)));
        double dualGamma = greek.dualGamma(s, x, r, t, v, q);
        list.add(row("Dual Gamma", dualGamma, dualGamma));
        return list;
    }

    private static StructOptionCalc row(String name, double callPrice, double putPrice) {
        return new StructOptionCalc(name, callPrice, putPrice);
    }

    /**
     * One OptionChainCalcData per option of the chain: the option's LTP and its floor pivot levels
     * from the previous session's close, high and low.
     */
    public ArrayList getOptionChainCalcDataList(ArrayList<StructOptionChains> spList) {
        ArrayList<OptionChainCalcData> list = new ArrayList<>();
        if (spList == null) {
            return list;
        }
        for (StructOptionChains oc : spList) {
            OptionChainCalc calc = new OptionChainCalc(oc.lastRate.getValue(), oc.prevClose.getValue(),
                    oc.high.getValue(), oc.low.getValue());
            OptionChainCalcData data = new OptionChainCalcData();
            data.setScripCode(oc.scripCode.getValue());
            data.setStrikePrice(oc.strikePrice.getValue());
            data.setCpType(oc.cpType.getValue());
            data.setLtp(calc.getLastRate());
            data.setPivote(calc.getPivotPoint());
            data.setR1(calc.getResist1());
            data.setR2(calc.getResist2());
            data.setR3(calc.getResist3());
            data.setS1(calc.getSupport1());
            data.setS2(calc.getSupport2());
            data.setS3(calc.getSupport3());
            list.add(data);
        }
        return list;
    }
}
