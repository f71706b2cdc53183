/*
 * Describes a response record of clientCode, panNo, dob, pwdType and msg. It is built empty or
 * filled from a byte array once init has created the five fields.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructReqPwdResp extends StructBase {
    //region Struct Definition
    public StructString clientCode;
    public StructString panNo;
    public StructInt dob;
    public StructShort pwdType;
    public StructString msg;
    //endregion
    public BaseStructure[] fields;
    /**
     * The field initializer runs before either constructor body, so className already names the
     * concrete class when a parse error is reported.
     */
    private final String className = getClass().getName();
    public StructReqPwdResp() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructReqPwdResp(byte[] response) {
        init();
        try {
            data = new StructValueSetter(fields, response);
        } catch (Exception e) {
            // A failed parse is only reported, so the caller still gets the object with data
            // unassigned.
            GlobalClass.onError("Error in structure: " + className, e);
        }
    }
    private void init() {
        clientCode = new StructString("ClientCode", 10, "");
        panNo = new StructString("PanNo", 10, "");
        dob = new StructInt("Dob", 0);
        // pwdType starts at 32 rather than zero, so a record from the no-argument constructor
        // carries 32 unless it is overwritten.
        pwdType = new StructShort("PwdType", (short) 32);
        msg = new StructString("Msg", 100, "");
        fields = new BaseStructure[]{clientCode, panNo, dob, pwdType, msg};
    }
}
