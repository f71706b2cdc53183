/*
 * Holds a fixed record of seven typed fields: segment, token, exchange and broker order ids, a
 * trade price and two 10-character codes. It is built either from a received byte array or from
 * default values. Both constructors call init first, because init creates the fields array that
 * StructValueSetter then reads or fills.
 */
package com.bridafen.manubhai.structrorder;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class MkttoLimit extends StructBase {

    public StructInt segment;
    public StructInt token;
    public StructLong exchOrderID;
    public StructLong brokerOrderID;
    public StructMoney trdPrice;
    public StructString clientCode;
    public StructString orderRequesterCode;

    /**
     * Any exception from init or parsing goes to GlobalClass.onError and is not rethrown, so the
     * caller still gets an object back.
     */
    public MkttoLimit(byte[] data) {
        try {
            init();
            this.data = new StructValueSetter(fields, data);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    /**
     * Unlike the byte-array constructor, this one has no try block, so an exception from
     * StructValueSetter reaches the caller.
     */
    public MkttoLimit() {
        init();
        this.data = new StructValueSetter(fields);

    }

    private void init() {
        try {
            className = getClass().getName();
            segment = new StructInt("Segment", 0);
            token = new StructInt("Token", 0);
            exchOrderID = new StructLong("ExchOrderID", 0L);
            brokerOrderID = new StructLong("BrokerOrderID", 0L);
            trdPrice = new StructMoney("TrdPrice", 0f);
            clientCode = new StructString("clientCode", 10, "");
            orderRequesterCode = new StructString("OrderRequesterCode", 10, "");
            // The order of this array is the order StructValueSetter gets, so reordering it
            // changes which part of a byte array each field maps to.
            fields = new BaseStructure[]{segment,
                    token, exchOrderID, brokerOrderID, trdPrice,
                    clientCode, orderRequesterCode};

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }

    }
}
