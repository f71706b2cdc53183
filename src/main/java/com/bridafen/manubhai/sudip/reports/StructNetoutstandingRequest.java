package com.bridafen.manubhai.sudip.reports;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Report request holding the client code: global report (code 6055) and net outstanding
 * (code 6056).
 */
public class StructNetoutstandingRequest extends StructBase {

    public StructString clientCode;

    public StructNetoutstandingRequest() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructNetoutstandingRequest(byte[] bytes) {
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
