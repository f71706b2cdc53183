package com.bridafen.manubhai.sudip.market.basketBuy;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Asks for the client's basket list (code 800); the reply is ListBasketStruct.
 */
public class BasketRequest extends StructBase {

    public StructString clCode;

    public BasketRequest() {
        init();
        data = new StructValueSetter(fields);
    }

    public BasketRequest(byte[] bytes) {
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
        fields = new BaseStructure[]{clCode};
    }
}
