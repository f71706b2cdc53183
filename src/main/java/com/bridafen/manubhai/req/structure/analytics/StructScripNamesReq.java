package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Asks for the scrip names of one exchange (code 14); the reply is StructScripNames.
 */
public class StructScripNamesReq extends StructBase {

    public StructString clCode;
    public StructByte exchange;

    public StructScripNamesReq() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructScripNamesReq(byte[] bytes) {
        try {
            init();
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        clCode = new StructString("ClientCode", 10, "");
        exchange = new StructByte("Exchange", 0);
        fields = new BaseStructure[]{clCode, exchange};
    }
}
