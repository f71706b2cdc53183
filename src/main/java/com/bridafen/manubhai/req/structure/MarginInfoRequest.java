package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Margin information request (codes 40 and 42): the client code only.
 */
public class MarginInfoRequest extends StructBase {

    public StructString clientCode;

    public MarginInfoRequest() {
        init();
        data = new StructValueSetter(fields);
    }

    public MarginInfoRequest(byte[] bytes) {
        try {
            init();
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        clientCode = new StructString("ClientCode", 10, "");
        fields = new BaseStructure[]{clientCode};
    }
}
