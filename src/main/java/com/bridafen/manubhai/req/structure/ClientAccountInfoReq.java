/*
 * Request record holding one 10-character client code, which the constructor lists in fields and
 * hands to StructValueSetter along with any incoming bytes.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class ClientAccountInfoReq extends StructBase
{
    public StructString clientCode;

    public ClientAccountInfoReq() {
        this(null);
    }

    public ClientAccountInfoReq(byte[] data) {
        try {
            this.clientCode = new StructString("", 10, "");
            // Only members placed in this array reach the setter. If the setter throws, the error
            // goes to GlobalClass.onError and data stays null.
            this.fields = new BaseStructure[] { this.clientCode };
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }
}
