/*
 * Defines a two-field request record, clCode then expiry, passed with an optional byte array to
 * StructValueSetter; the no-argument constructor supplies null.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructString;
import structure.StructValueSetter;

public class LatestSpanReq extends StructBase {

    public LatestSpanReq() {
        this(null);
    }

    public LatestSpanReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clCode = new StructString("", 10, "");
            expiry = new StructDate("", 0);
            fields = new BaseStructure[]{clCode, expiry};
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            // Failures are reported with the class name, not thrown, so the caller may get an
            // object whose later fields are unassigned.
            GlobalClass.onError("Error in "+className, e);
        }
    }
    public StructString clCode;
    public StructDate expiry;
}
