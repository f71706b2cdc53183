/*
 * Defines a six-field request record for StructValueSetter, made of three strings, a date, an int
 * and a short, built once per constructor call with an optional byte array.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructStrikePriceReq extends StructBase {

    public StructStrikePriceReq() {
        this(null);
    }

    public StructStrikePriceReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            // clCode is built with the same arguments as clCode and clientCode in the other
            // request classes here.
            clCode = new StructString("", 10, "");

            // scripName uses the same arguments as symbol in StructOptionChainReq, which differ
            // from OpenInterestReq's scripName.
            scripName = new StructString("", 15, "");
            cpType = new StructString("", 2, "");
            expiry = new StructDate("", 0);
            strikePrice = new StructInt("", 0);
            stocks = new StructShort("", 1);
            // StructValueSetter receives clCode, scripName, cpType, expiry, strikePrice and stocks,
            // in this order.
            fields = new BaseStructure[]{clCode, scripName, cpType, expiry, strikePrice, stocks};
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            // Errors are logged with the class name, and the object is still returned.
            GlobalClass.onError("Error in "+className, e);
        }
    }
    public StructString clCode, scripName, cpType;
    public StructDate expiry;
    public StructInt strikePrice;
    public StructShort stocks;
}
