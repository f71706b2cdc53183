/*
 * Wraps a single clientCode string field in a request record and passes it with an optional byte
 * array to StructValueSetter.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructClientReq extends StructBase {

    public StructClientReq() {
        this(null);
    }

    public StructClientReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clientCode = new StructString("", 10, "");
            // This is a one-element array, so StructValueSetter receives only clientCode.
            fields = new BaseStructure[]{clientCode};
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            // Errors are logged, not rethrown.
            GlobalClass.onError("Error in "+className, e);
        }
    }
    public StructString clientCode;
}
