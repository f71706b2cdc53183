/*
 * Request record that registers a device for a client. It holds a 40-character IMEI, a
 * 10-character OS name, a 10-character client code, a 10-character mobile number and a
 * 255-character registration id.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructRegisterUser extends StructBase
{
    public StructString imei;
    public StructString mobileOs;
    public StructString clientCode;
    public StructString mobileNo;
    public StructString regId;

    public StructRegisterUser() {
        this(null);
    }

    public StructRegisterUser(final byte[] data) {
        try {
            this.className = this.getClass().getName();
            this.imei = new StructString("Imei", 40, "");
            this.mobileOs = new StructString("MobileOs", 10, "");
            this.clientCode = new StructString("ClientCode", 10, "");
            this.mobileNo = new StructString("MobileNo", 10, "");
            this.regId = new StructString("regId", 255, "");
            this.fields = new BaseStructure[] { this.imei, this.mobileOs, this.clientCode, this.mobileNo, this.regId };
            // Picks the one-argument StructValueSetter when no bytes are given. The no-argument
            // constructor passes null, so it never hands null to the byte-reading constructor.
            this.data = ((data == null) ? new StructValueSetter(this.fields) : new StructValueSetter(this.fields, data));
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className, ex);
        }
    }
}
