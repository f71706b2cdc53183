/*
 * Decodes a client OTP reply into a success flag, a client name and code, a server date, a last
 * login, two ports, a client type, a message, an integer OTP and a password request status. Both
 * constructors run init before building a StructValueSetter over the fields array. The byte form
 * also keeps the raw bytes in orgData.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructClientOtpResponse extends StructBase {

    public BaseStructure[] fields;

    //output
    public StructBoolean success;
    public StructString clientName;
    public StructInt serverDt;
    public StructShort maxScripsInMW;
    public StructInt lastLogin;
    public StructShort intPort;
    public StructShort bCastPort;
    public StructShort clientType;
    public StructString msg;
    public StructString clientCode;
    public StructInt otp;
    public StructInt pwdReqStatus;

    private String className = this.getClass().getName();

    public StructClientOtpResponse() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructClientOtpResponse(byte[] data) {
        // Stored before init, so the raw reply survives even if parsing fails.
        this.orgData = data;
        try {
            init();
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            // The error is logged, not rethrown, and the object comes back with data possibly
            // unset.
            GlobalClass.onError("Error in structure: " + className, e);
        }
    }

    private void init() {
        this.success = new StructBoolean("Success", false);
        this.clientName = new StructString("ClientName", 50, "");
        this.serverDt = new StructInt("ServerDt", 0);
        this.maxScripsInMW = new StructShort("MaxScripsInMW", 0);
        this.lastLogin = new StructInt("LastLogin", 0);
        this.intPort = new StructShort("IntPort", 0);
        this.bCastPort = new StructShort("BCastPort", 0);
        this.clientType = new StructShort("ClientType", 0);
        // The message here is 50 characters wide, narrower than the 255 in the change-password
        // reply.
        this.msg = new StructString("Msg", 50, "");
        this.clientCode = new StructString("ClientCode", 12, "");
        this.otp = new StructInt("Otp", 0);
        this.pwdReqStatus = new StructInt("PwdReqStatus", 0);
        // The array order matches the declaration order and is what StructValueSetter receives, so
        // keep the two in step when adding a field.
        this.fields = new BaseStructure[]{this.success, this.clientName, this.serverDt, this.maxScripsInMW,
            this.lastLogin, this.intPort, this.bCastPort, this.clientType, this.msg, this.clientCode, this.otp,
            this.pwdReqStatus};
    }

}
