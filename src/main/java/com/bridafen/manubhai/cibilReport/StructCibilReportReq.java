package com.bridafen.manubhai.cibilReport;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * CIBIL score request (code 3929) with the client's identity and address; the reply is the
 * report as JSON text.
 */
public class StructCibilReportReq extends StructBase {

    public StructString clientCode;
    public StructString fname;
    public StructString mname;
    public StructString lname;
    public StructString pan;
    public StructString dob;
    public StructString stateCode;
    public StructString postalCode;
    public StructString phone;
    public StructString addressLine1;

    public StructCibilReportReq() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructCibilReportReq(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        clientCode = new StructString("ClientCode", 10, "");
        fname = new StructString("Fname", 30, "");
        mname = new StructString("Mname", 30, "");
        lname = new StructString("Lname", 30, "");
        pan = new StructString("Pan", 10, "");
        dob = new StructString("Dob", 20, "");
        stateCode = new StructString("StateCode", 30, "");
        postalCode = new StructString("PostalCode", 10, "");
        phone = new StructString("Phone", 15, "");
        addressLine1 = new StructString("AddressLine1", 150, "");
        fields = new BaseStructure[]{clientCode, fname, mname, lname, pan, dob, stateCode,
                postalCode, phone, addressLine1};
    }
}
