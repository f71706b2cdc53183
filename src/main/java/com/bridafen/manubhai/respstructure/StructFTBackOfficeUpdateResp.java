/*
 * Decodes a back-office update reply holding a 10-character client code and a 100-character
 * response text. The no-argument form passes null bytes to the same constructor.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructFTBackOfficeUpdateResp extends StructBase {

    public StructString clientCode;
    public StructString response;

    public StructFTBackOfficeUpdateResp() {
        this(null);
    }

    public StructFTBackOfficeUpdateResp(byte[] data) {
        try {
            clientCode = new StructString("clientCode", 10, "");
            response = new StructString("response", 100, "");
            fields = new BaseStructure[]{clientCode, response};
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            // The error is logged and swallowed, and the fields keep whatever defaults were set
            // before the failure.
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }
}
