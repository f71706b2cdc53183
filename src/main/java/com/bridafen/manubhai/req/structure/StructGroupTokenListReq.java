/*
 * Request record for the token list of a group. It holds a long group code, a 12-character client
 * code and an int segment, set up once in init and shared by both constructors.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class StructGroupTokenListReq extends StructBase
{
    public StructLong groupCode;
    public StructString clientCode;
    public StructInt segment;

    public StructGroupTokenListReq() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Only this byte path guards against errors. The no-argument constructor lets any exception
     * from init or StructValueSetter propagate.
     */
    public StructGroupTokenListReq(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className + " structure", ex);
        }
    }

    /**
     * Must run before StructValueSetter is created, since the setter is given the fields array
     * built here.
     */
    private void init() {
        this.className = this.getClass().getName();
        this.groupCode = new StructLong("GroupCode", 0L);
        this.clientCode = new StructString("clientCode", 12, "");
        this.segment = new StructInt("", 0);
        this.fields = new BaseStructure[] { this.groupCode, this.clientCode, this.segment };
    }
}
