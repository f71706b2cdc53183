/*
 * Describes a response record holding one ten-character client code. Either constructor runs init
 * first, so the field array exists before StructValueSetter receives it.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructOtpConfirmation extends StructBase {
    //region Struct Definition
    public StructString clCode;
    //endregion
    public BaseStructure[] fields;
    private final String className = getClass().getName();
    public StructOtpConfirmation() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructOtpConfirmation(byte[] response) {
        init();
        try {
            data = new StructValueSetter(fields, response);
        } catch (Exception e) {
            // If parsing the bytes throws, the error is only reported and data stays unassigned,
            // yet the object is still returned.
            GlobalClass.onError("Error in structure: " + className, e);
        }
    }
    private void init() {
        clCode = new StructString("ClientCode", 10, "");
        fields = new BaseStructure[]{clCode};
    }
}
