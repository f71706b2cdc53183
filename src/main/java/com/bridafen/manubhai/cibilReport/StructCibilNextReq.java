package com.bridafen.manubhai.cibilReport;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Asks whether a new CIBIL report may be requested now (code 3931), or fetches the report
 * requested before (code 3932).
 */
public class StructCibilNextReq extends StructBase {

    public StructString clientCode;
    public StructString pan;

    public StructCibilNextReq() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructCibilNextReq(byte[] bytes) {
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
        pan = new StructString("Pan", 10, "");
        fields = new BaseStructure[]{clientCode, pan};
    }
}
