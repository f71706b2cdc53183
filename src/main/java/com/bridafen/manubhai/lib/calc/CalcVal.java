package com.bridafen.manubhai.lib.calc;

import com.bridafen.manubhai.handler.PriceHandler;
import com.bridafen.manubhai.respstructure.analytics.StructOptionCalcPrice;

/**
 * Inputs of the option calculator as the user enters them: strike, interest rate (% a year),
 * time to maturity (days), volatility (% a year) and dividend yield (% a year), plus the prices
 * last received for the scrip. The getters return the Black-Scholes units ClsGreek takes
 * (decimal rates, years).
 */
public class CalcVal {

    private static final double DAYS_IN_YEAR = 365.0;

    private final double strikePrice;
    private final double interestRate;
    private final double timeToMaturity;
    private final double volatility;
    private final double yield;
    private final PriceHandler priceHandler;

    public CalcVal(double strikePrice, double interestRate, double timeToMaturity, double volatility, double yield, PriceHandler priceHandler) {
        this.strikePrice = strikePrice;
        this.interestRate = interestRate;
        this.timeToMaturity = timeToMaturity;
        this.volatility = volatility;
        this.yield = yield;
        this.priceHandler = priceHandler;
    }

    public CalcVal(int strikePrice, double interestRate, double timeToMaturity, double volatility, double yield, PriceHandler priceHandler) {
        this((double) strikePrice, interestRate, timeToMaturity, volatility, yield, priceHandler);
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    /** Interest rate as a decimal (8 % -> 0.08). */
    public double getInterestRate() {
        return interestRate / 100.0;
    }

    /** Time to maturity in years (days / 365). */
    public double getTimeToMaturity() {
        return timeToMaturity / DAYS_IN_YEAR;
    }

    /** Volatility as a decimal. */
    public double getVolatility() {
        return volatility / 100.0;
    }

    /** Dividend yield as a decimal. */
    public double getYield() {
        return yield / 100.0;
    }

    /**
     * The underlying price: the cash price, or the future price when there is no cash price;
     * 0 when no price has been received.
     */
    public double getSpotPrice() {
        return getSpotPrice(priceHandler);
    }

    static double getSpotPrice(PriceHandler priceHandler) {
        if (priceHandler == null) {
            return 0;
        }
        StructOptionCalcPrice price = priceHandler.getPrice();
        if (price == null || price.cashPrice == null || price.futurePrice == null) {
            return 0;
        }
        double spot = price.cashPrice.getValue();
        return spot > 0 ? spot : price.futurePrice.getValue();
    }

    /**
     * True when a price can be worked out: positive spot, strike, time and volatility.
     */
    public boolean isValid() {
        return getSpotPrice() > 0 && strikePrice > 0 && timeToMaturity > 0 && volatility > 0;
    }
}
