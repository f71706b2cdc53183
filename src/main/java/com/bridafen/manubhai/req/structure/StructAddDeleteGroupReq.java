package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Adds (code 19) or deletes (code 20) a market-watch group of the client, by name.
 */
public class StructAddDeleteGroupReq extends StructBase {

    public StructString clientCode;
    public StructString groupName;

    public StructAddDeleteGroupReq() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructAddDeleteGroupReq(byte[] bytes) {
        try {
            init();
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        clientCode = new StructString("clientCode", 12, "");
        // Same width as the group name in StructGroupNames.
        groupName = new StructString("groupName", 20, "");
        fields = new BaseStructure[]{clientCode, groupName};
    }
}
