/*
 * Defines a request record of clCode, two byte fields tejiMandi and inOutAt, and stocks, passed in
 * that order with an optional byte array to StructValueSetter.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class TejiMandiReq extends StructBase {

    public TejiMandiReq() {
        this(null);
    }

    public TejiMandiReq(byte[] dataReq) {
        try {
             clCode = new StructString("", 10, "");
             // tejiMandi and inOutAt are built with identical arguments and differ only in their
             // position in the fields array.
             tejiMandi = new StructByte("", 0);
             inOutAt = new StructByte("", 0);  

            stocks = new StructShort("", 1);
            fields = new BaseStructure[]{clCode, tejiMandi, inOutAt, stocks};
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            GlobalClass.onError("Error in "+className, e);
        }
    }
    public StructString clCode;
    public StructByte tejiMandi, inOutAt;
    public StructShort stocks;
}
