/*
 * Holds a mobile change-password request as fixed, typed fields: client code, old and new
 * password, an integer address, a blank filler, an IMEI and a public IP. Both constructors run
 * init first, because the fields array it builds must exist before a StructValueSetter is made
 * over it.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructChangePwdReqMobile extends StructBase {

    public BaseStructure[] fields;

    //input
    public StructString clientCode;
    public StructString oldPassword;
    public StructString newPassword;
    public StructInt ipAdd;
    public StructString blank;
    public StructString imei;

    public StructString publicIp;

    public StructChangePwdReqMobile() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * Fills the same fields from received bytes instead of starting from defaults.
     */
    public StructChangePwdReqMobile(byte[] data) {
        try {
            init();
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            // The error is logged and not rethrown, so the caller still gets an object, whose data
            // may be unset.
            GlobalClass.onError("In class : " + className + " error : ", e);
        }
    }

    private void init() {
        this.clientCode = new StructString("clientCode", 12, "");
        this.oldPassword = new StructString("oldPassword", 40, "");
        this.newPassword = new StructString("newPassword", 40, "");
        this.ipAdd = new StructInt("iPAdd", 0);
        this.blank = new StructString("Blank", 51, "");
        this.imei = new StructString("imei", 50, "");
        this.publicIp = new StructString("IP", 15, "");
        // StructValueSetter receives this array, so a new field must be added here as well as
        // created above.
        this.fields = new BaseStructure[]{this.clientCode, this.oldPassword, this.newPassword,
            this.ipAdd, this.blank, this.imei, this.publicIp};
    }

}
