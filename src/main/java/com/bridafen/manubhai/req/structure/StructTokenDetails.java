/*
 * Record describing one traded token. It holds a 20-character scrip name, a two-character call or
 * put marker, expiry, strike, underlying type, market lot, tick size, segment, token, quantity
 * limit and a near/next flag. Each constructor sets cpTypeLength before init, and init builds
 * cpType from it before listing every member in fields for StructValueSetter.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructChar;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructTokenDetails extends StructBase
{
    /**
     * Set once by each constructor to the runtime class name and used in the error message.
     */
    private final String className;
    public StructString scripName;
    public StructChar[] cpType;
    public StructInt expiry;
    public StructInt strikeRate;
    public StructInt underlyingType;
    public StructInt mktLot;
    public StructInt tickSize;
    public StructInt segment;
    public StructInt token;
    public StructInt qtyLimit;
    public StructShort isNearNext;
    /**
     * Must stay 2, because fields names cpType[0] and cpType[1] directly. A smaller value fails
     * with an index error, and a larger one leaves the extra entries out of fields.
     */
    private int cpTypeLength;

    public StructTokenDetails() {
        this.className = this.getClass().getName();
        this.cpTypeLength = 2;
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Only the setter call is guarded here, so an exception from init propagates to the caller.
     */
    public StructTokenDetails(final byte[] stockData) {
        this.className = this.getClass().getName();
        this.cpTypeLength = 2;
        this.init();
        try {
            this.data = new StructValueSetter(this.fields, stockData);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in : " + this.className, ex);
        }
    }

    private void init() {
        this.scripName = new StructString("ScripName", 20, "");
        this.cpType = new StructChar[this.cpTypeLength];
        for (int i = 0; i < this.cpTypeLength; ++i) {
            // Each marker starts as a space character, named CPType0 and CPType1.
            this.cpType[i] = new StructChar("CPType" + i, ' ');
        }
        this.expiry = new StructInt("Expiry", 0);
        this.strikeRate = new StructInt("StrikePrice", 0);
        this.underlyingType = new StructInt("UnderlyingType", 0);
        this.mktLot = new StructInt("MktLot", 0);
        this.tickSize = new StructInt("TickSize", 0);
        this.segment = new StructInt("Segment", 0);
        this.token = new StructInt("Token", 0);
        this.qtyLimit = new StructInt("QtyLimit", 0);
        this.isNearNext = new StructShort("IsNearNext", 0);
        this.fields = new BaseStructure[] { this.scripName, this.cpType[0], this.cpType[1], this.expiry, this.strikeRate, this.underlyingType, this.mktLot, this.tickSize, this.segment, this.token, this.qtyLimit, this.isNearNext };
    }
}
