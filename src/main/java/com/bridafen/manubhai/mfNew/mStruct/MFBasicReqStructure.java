/*
 * Request structure with two fixed-size string fields, clientCode (default empty) and catID
 * (default "1"), whose values are set from a byte array through StructValueSetter.
 */
package com.bridafen.manubhai.mfNew.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class MFBasicReqStructure extends StructBase {
    public StructString
            clientCode,
            catID;

    public MFBasicReqStructure() {
        // The no-argument form passes null as the byte array to the main constructor.
        this(null);
    }

    public MFBasicReqStructure(byte[] bytes) {
        try {
            // Each field is assigned to its public member and also listed in fields, so the same
            // object is reached by name and through the array given to StructValueSetter.
            fields = new BaseStructure[]{
                    clientCode = new StructString("clientCode", 10, ""),
                    catID = new StructString("catID", 10, "1")
            };
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }
}
