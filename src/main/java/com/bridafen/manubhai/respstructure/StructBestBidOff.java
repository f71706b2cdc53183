package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructValueSetter;

/**
 * Best bid and offer push (code 5015): token, exchange, best bid price (price1), best offer
 * price (price2), total bid and offer quantities. NSECUR prices are scaled by 100000.
 */
public class StructBestBidOff extends StructBase {

    public StructInt token;
    public StructInt exch1;
    public StructMoney price1;
    public StructMoney price2;
    public StructInt tBidQ;
    public StructInt tOffQ;

    public StructBestBidOff() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructBestBidOff(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        token = new StructInt("Token", 0);
        exch1 = new StructInt("Exch1", 0);
        price1 = new StructMoney("Price1", 0f);
        price2 = new StructMoney("Price2", 0f);
        tBidQ = new StructInt("TBidQ", 0);
        tOffQ = new StructInt("TOffQ", 0);
        fields = new BaseStructure[]{token, exch1, price1, price2, tBidQ, tOffQ};
    }
}
