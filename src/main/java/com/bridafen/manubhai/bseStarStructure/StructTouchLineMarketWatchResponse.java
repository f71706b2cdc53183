/*
 * Describes a market-watch response for the StructBase machinery, with many public int, string and
 * char members declared for quote data. The constructor calls init, which creates only
 * internalUsid and places it alone in the inherited fields array, and then builds the data setter
 * over that one-element array. No other member is assigned anywhere in this class, so each of them
 * holds null until other code sets it.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructChar;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructTouchLineMarketWatchResponse extends StructBase {

    /**
     * internalUsid is the one member that receives a holder, and it starts at 0.
     */
    public StructInt internalUsid;
    public StructString isinNumber;
    public StructString symbol;
    public StructInt bseSymbol;
    public StructInt token;
    public StructInt filler;
    public StructInt bseGroup;
    public StructInt series;
    public StructInt source;
    public StructInt securityType;
    public StructInt upperCircuit;
    public StructInt lowerCircuit;
    public StructInt marketUniqID;
    public StructInt tradingUnit;
    public StructInt expiryDate;
    public StructInt yearlyHigh;
    public StructInt yearlyLow;
    public StructString settlementType;
    public StructString transferable;
    public StructInt logTime;
    public StructString futureLtp;
    public StructInt filler1;
    public StructInt underlyingLtp;
    /**
     * oeOptionType is the only StructChar member; every other member is a StructInt or a
     * StructString.
     */
    public StructChar oeOptionType;
    public StructInt oeStrikePrice;
    public StructInt oeExpiryDate;
    public StructString underlyingAsset;
    public StructInt securityKey;
    public StructInt messageType;
    public StructInt lastTradeTime;
    public StructInt lastTradeAmt;
    public StructInt lastTradeRate;
    public StructInt lastTradeQty;
    public StructInt lastTradedPrice;
    public StructInt averageTradePrice;
    public StructInt volumeTradedToday;
    public StructInt valueTradedToday;
    public StructInt noOfTradesToday;
    public StructInt noOfBuyOrdersQty1;
    public StructInt priceOfBuyOrdersQty1;
    public StructInt filler2;
    public StructInt filler3;
    public StructInt priceOfBuyOrdersQty6;
    public StructInt noOfSellOrdersQty6;
    public StructInt filler4;
    public StructInt filler5;
    public StructInt totalBuyQty;
    public StructInt totalSellQty;
    public StructInt multiplier;
    public StructInt boardLot;
    public StructInt market;
    public StructInt openInterest;
    public StructInt openInterestHigh;
    public StructInt openInterestLow;
    public StructInt openPrice;
    public StructInt highPrice;
    public StructInt lowPrice;
    public StructInt closePrice;
    public StructInt netChange;
    public StructInt percentageDiff;
    public StructInt daysToExpiry;
    public StructInt absoluteDiff;
    public StructInt lastUpdateTime;
    public StructInt bseToke;
    public StructInt nseToken;
    public StructInt buyExchange;
    public StructInt netChangePercentage;
    public StructInt repoTenure;
    public StructInt lendRate;
    public StructInt borrowAmt;
    public StructInt sourceExchUniID;
    public StructInt filler6;
    public StructInt lendAmt;
    public StructInt borrowRate;
    public StructInt sellExchange;
    public StructInt netChangeIndicator;
    public StructInt pqFactor;
    public StructString instrumentType;


    /**
     * init has to run before the setter is built, because the setter is constructed from the
     * fields array that init assigns.
     */
    public StructTouchLineMarketWatchResponse () {
        init();
        this.data = new StructValueSetter(fields);
    }

    private void init() {
        // Reading any other member, for example lastTradedPrice, before something assigns it gives
        // null, and calling a method on it throws NullPointerException.
        internalUsid = new StructInt("internalUsid",0);

        // Only internalUsid is part of the serialized layout.
        fields = new BaseStructure[]{
                internalUsid,
        };
    }
}
