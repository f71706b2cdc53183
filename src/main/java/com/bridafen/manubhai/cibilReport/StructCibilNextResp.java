package com.bridafen.manubhai.cibilReport;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Reply to 3931. status: 1 = a request is allowed, 2 = not before the next allowed date,
 * 3 = first request. msg holds '|'-separated dates: the last request date and, for status 2, the
 * next allowed date.
 */
public class StructCibilNextResp extends StructBase {

    public StructShort status;
    public StructString msg;

    public StructCibilNextResp() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructCibilNextResp(byte[] bytes) {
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
        status = new StructShort("Status", 0);
        msg = new StructString("Msg", 100, "");
        fields = new BaseStructure[]{status, msg};
    }
}
