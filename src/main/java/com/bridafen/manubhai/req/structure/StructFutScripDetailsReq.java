/*
 * Request record asking for futures scrip details by a 12-character client code and a 20-character
 * scrip name.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructFutScripDetailsReq extends StructBase
{
    public StructString clientCode;
    public StructString scripName;

    public StructFutScripDetailsReq() {
        this(null);
    }

    /**
     * Both fields are created with empty names. Failures are reported through GlobalClass.onError
     * and leave data null.
     */
    public StructFutScripDetailsReq(final byte[] data) {
        try {
            this.clientCode = new StructString("", 12, "");
            this.scripName = new StructString("", 20, "");
            this.fields = new BaseStructure[] { this.clientCode, this.scripName };
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }
}
