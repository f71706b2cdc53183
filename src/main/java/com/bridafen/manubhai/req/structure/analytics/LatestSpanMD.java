/*
 * Defines a request record of three typed fields, clCode, expiry and scripCode, which is handed
 * with an optional byte array to StructValueSetter and kept in the inherited data field.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class LatestSpanMD extends StructBase {

    public LatestSpanMD() {
        this(null);
    }

    public LatestSpanMD(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clCode = new StructString("", 10, "");
            expiry = new StructDate("", 0);
            scripCode = new StructInt("scripCode", 0);

            // The first two fields are in the same order as in LatestSpanReq, and scripCode is
            // appended last.
            fields = new BaseStructure[]{clCode, expiry, scripCode };
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            GlobalClass.onError("Error in "+className, e);
        }
    }
    public StructString clCode;
    public StructDate expiry;
    public StructInt scripCode;
}
