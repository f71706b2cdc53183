/*
 * Describes one TejiMandi record of scrip, price, premium and option fields, decoded from or
 * encoded to bytes through a value setter. Only the members listed in fields are read from or
 * written to the byte array, in that array's order, and the others keep the values they were built
 * with. getFormattedScripName turns the decoded scrip name into a display key.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class TejiMandi extends StructBase {

    public StructString scripName;
    public StructMoney  bidPrice;
    public StructMoney totalPremium;
    public StructMoney returnPerc;
    public StructMoney underlyingPrice;
    public StructInt xToken;
    public StructMoney spotPrice;
    public StructString ltt;
    public StructInt volume;
    public StructMoney strikePrice;
    public StructMoney interestRate;
    public StructMoney time;
    public StructMoney callPutPrice;
    public StructMoney yield;
    public StructMoney volatility;
    public StructMoney lastRate;
    public StructMoney prevClose;
    public StructMoney high;
    public StructMoney low;
    public StructInt ScripCode;
    public StructString ScripNameB;

    /**
     * Passing null builds an empty record, which StructTejiMandi uses both to measure the record
     * size and to hold values before serialising.
     */
    public TejiMandi() {
        this(null);
    }

    public TejiMandi(byte [] orgData) {
        try {
            className = getClass().getName();
            scripName = new StructString("",40,"");
            bidPrice = new StructMoney("",0);
            totalPremium = new StructMoney("",0);
            returnPerc = new StructMoney("",0);
            underlyingPrice = new StructMoney("",0);
            xToken = new StructInt("",0);
            spotPrice = new StructMoney("",0);
            ltt = new StructString("",10,"");
            volume = new StructInt("",0);
            strikePrice = new StructMoney("",0);
            interestRate = new StructMoney("",0);
            time = new StructMoney("",0);
            callPutPrice = new StructMoney("",0);
            yield = new StructMoney("",0);
            volatility = new StructMoney("",0);
            lastRate = new StructMoney("",0);
            prevClose = new StructMoney("",0);
            high = new StructMoney("",0);
            low = new StructMoney("",0);
            ScripCode = new StructInt("",0);
            ScripNameB = new StructString("",40,"");
            // The byte layout follows this array, not the declaration order, so ltt and volume
            // come before spotPrice. Reordering the array changes how every later field is read.
            fields = new BaseStructure[]{scripName,bidPrice,totalPremium,returnPerc,underlyingPrice,xToken,ltt,volume,spotPrice,strikePrice,interestRate,time,callPutPrice,yield,volatility};
            data = new StructValueSetter(fields,orgData);
        }
        catch (Exception e) {
            GlobalClass.onError("Error in "+className,e);
        }
    }

    public String getFormattedScripName() {
        // Prefixes "NO-" and turns each space into a hyphen, so "ABC 100" becomes "NO-ABC-100".
        return "NO-"+scripName.getValue().replace(" ","-");
    }
}
