/*
 * Describes one strike-price record of three fields (strike price, last rate, money type) and
 * fills them from a byte array through a value setter built over those fields in that order.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructMoney;
import structure.StructValueSetter;

public class StructStrikePrice  extends StructBase {
    public StructInt strikePrice;
    public StructMoney lastRate;
    public StructByte moneyType;

    public StructStrikePrice(){
        // Passing null builds an empty record, which StructStrikePrices uses only to measure the
        // length of one record.
        this(null);
    }

    public StructStrikePrice(byte [] orgData) {
        try {
            className = getClass().getName();
            strikePrice = new StructInt("",0);
            lastRate = new StructMoney("",0);
            moneyType = new StructByte("",0);
            fields = new BaseStructure[] {strikePrice,lastRate,moneyType};
            data = new StructValueSetter(fields,orgData);
        }
        catch (Exception e) {
            GlobalClass.onError("Error in "+className,e);
        }
    }
}
