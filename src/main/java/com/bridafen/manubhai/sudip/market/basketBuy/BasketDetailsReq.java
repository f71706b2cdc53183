package com.bridafen.manubhai.sudip.market.basketBuy;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Asks for the scrips of one basket (code 801); the reply is ListBasketDetailsStruct.
 */
public class BasketDetailsReq extends StructBase {

    public StructString clCode;
    public StructInt basketCode;

    public BasketDetailsReq() {
        init();
        data = new StructValueSetter(fields);
    }

    public BasketDetailsReq(byte[] bytes) {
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
        clCode = new StructString("ClCode", 10, "");
        basketCode = new StructInt("BasketCode", 0);
        fields = new BaseStructure[]{clCode, basketCode};
    }
}
