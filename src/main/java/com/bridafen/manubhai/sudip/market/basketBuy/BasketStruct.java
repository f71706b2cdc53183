package com.bridafen.manubhai.sudip.market.basketBuy;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

/**
 * One basket of the basket list (a record of ListBasketStruct): its code and name.
 */
public class BasketStruct extends StructBase {

    public StructInt basketCode;
    public StructString basketName;

    public BasketStruct() {
        init();
        data = new StructValueSetter(fields);
    }

    public BasketStruct(byte[] bytes) {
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
        basketCode = new StructInt("BasketCode", 0);
        basketName = new StructString("BasketName", 50, "");
        fields = new BaseStructure[]{basketCode, basketName};
    }
}
