package com.bridafen.manubhai.sudip.market.basketBuy;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

/**
 * One scrip of a basket (a record of ListBasketDetailsStruct). ltp is refreshed locally from
 * the 5001 market watch.
 */
public class BasketDetailsStruct extends StructBase {

    public StructInt scripCode;
    public StructString scripName;
    public StructInt mktLot;
    public StructMoney ltp;

    public BasketDetailsStruct() {
        init();
        data = new StructValueSetter(fields);
    }

    public BasketDetailsStruct(byte[] bytes) {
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
        scripCode = new StructInt("ScripCode", 0);
        scripName = new StructString("ScripName", 40, "");
        mktLot = new StructInt("MktLot", 0);
        ltp = new StructMoney("Ltp", 0f);
        fields = new BaseStructure[]{scripCode, scripName, mktLot, ltp};
    }
}
