/*
 * Request record for a call and put options lookup. It holds a symbol name and an expiry, both as
 * 30-character strings, so the expiry travels as text rather than as a number.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructCallPutOptionsReq extends StructBase
{
    public StructString symbolName;
    public StructString expiry;

    public StructCallPutOptionsReq() {
        this(null);
    }

    /**
     * Construction errors are reported through GlobalClass.onError, and data stays null if the
     * setter fails.
     */
    public StructCallPutOptionsReq(final byte[] data) {
        try {
            this.symbolName = new StructString("symbolName", 30, "");
            this.expiry = new StructString("expiry", 30, "");
            this.fields = new BaseStructure[] { this.symbolName, this.expiry };
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }
}
