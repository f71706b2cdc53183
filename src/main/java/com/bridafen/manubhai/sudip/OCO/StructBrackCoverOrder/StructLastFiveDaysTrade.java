package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Request for the trades of the last five days (code 7021).
 */
public class StructLastFiveDaysTrade extends StructBase {

    public StructString clientCode;

    public StructLastFiveDaysTrade() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructLastFiveDaysTrade(byte[] bytes) {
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
        clientCode = new StructString("ClientCode", 10, "");
        fields = new BaseStructure[]{clientCode};
    }
}
