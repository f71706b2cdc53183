package com.bridafen.manubhai.cibilReport;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Client details (reply to 3930) used to fill the CIBIL request form. permAddress holds
 * '|'-separated parts: three address lines, city, postal code, state. gender is a number as text.
 */
public class StructClientInfo extends StructBase {

    public StructString clientCode;
    public StructString clienName;
    public StructString mobile;
    public StructString email;
    public StructString pan;
    public StructString dob;
    public StructString gender;
    public StructString permAddress;

    public StructClientInfo() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructClientInfo(byte[] bytes) {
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
        clienName = new StructString("ClienName", 100, "");
        mobile = new StructString("Mobile", 15, "");
        email = new StructString("Email", 50, "");
        pan = new StructString("Pan", 10, "");
        dob = new StructString("Dob", 30, "");
        gender = new StructString("Gender", 2, "");
        permAddress = new StructString("PermAddress", 300, "");
        fields = new BaseStructure[]{clientCode, clienName, mobile, email, pan, dob, gender,
                permAddress};
    }
}
