/*
 * Defines a five-field request record, clCode, scripName, cp, expiry and stocks, which the
 * constructor builds and hands in that order with an optional byte array to StructValueSetter.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class OpenInterestReq extends StructBase {

    public OpenInterestReq() {
        this(null);
    }

    public OpenInterestReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clCode = new StructString("", 10, "");
            scripName = new StructString("", 40, "");
            cp = new StructString("", 2, "");
            expiry = new StructDate("", 0);
            stocks = new StructShort("", 1);
            fields = new BaseStructure[]{clCode, scripName, cp, expiry, stocks};
            // If StructValueSetter throws, data stays unassigned while the five field references
            // are already set.
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            GlobalClass.onError("Error in "+className, e);
        }
    }
    
    /**
     * These are public, so callers can read or set each value directly after construction.
     */
    public StructString clCode, scripName, cp;
    public StructDate expiry;
    public StructShort stocks;
}
