/*
 * Request record for adding a scrip to a named group. It holds a 12-character client code, a
 * 30-character group name, the scrip code and an expiry, listed in that order for
 * StructValueSetter.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructAddScripInGroupReq extends StructBase
{
    public StructString clientCode;
    public StructString groupName;
    public StructInt scripCode;
    public StructInt expiry;

    public StructAddScripInGroupReq() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Errors while decoding go to GlobalClass.onError instead of propagating, leaving data null if
     * the setter fails.
     */
    public StructAddScripInGroupReq(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className, ex);
        }
    }

    /**
     * The client code here is 12 characters wide, while some sibling requests use 10, so widths
     * are not shared between records.
     */
    private void init() {
        this.className = this.getClass().getName();
        this.clientCode = new StructString("ClientCode", 12, "");
        this.groupName = new StructString("GroupName", 30, "");
        this.scripCode = new StructInt("ScripCode", 0);
        this.expiry = new StructInt("Expiry", 0);
        this.fields = new BaseStructure[] { this.clientCode, this.groupName, this.scripCode, this.expiry };
    }
}
