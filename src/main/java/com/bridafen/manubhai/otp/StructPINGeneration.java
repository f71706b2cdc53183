package com.bridafen.manubhai.otp;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Record of client code, IMEI, mobile number and MPIN, sized 14, 40, 12 and 10.
 */
public class StructPINGeneration extends StructBase 
{
    public StructString clientCode;
    public StructString imei;
    public StructString mobileNo;
    public StructString mPin;

    public StructPINGeneration() 
    {
        init();
        data = new StructValueSetter(fields);
    }

    public StructPINGeneration(byte[] byteArr) 
    {
        try 
        {
            init();
            data = new StructValueSetter(fields, byteArr);
            // After parsing, only clientCode and imei are upper-cased. mobileNo and mPin are kept
            // exactly as received.
            clientCode.setValue(clientCode.getValue().toUpperCase());
            imei.setValue(imei.getValue().toUpperCase());
        } 
        catch (Exception exp) 
        {
            // className is set first in init, so it is filled here unless init itself failed on
            // its first line.
            GlobalClass.onError("Error in " + className, exp);
        }
    }

    /**
     * Must run before StructValueSetter is built, since it creates the fields array that setter
     * receives.
     */
    private void init() 
    {
        className = getClass().getName();

        clientCode = new StructString("ClientCode", 14, "");
        imei = new StructString("IMEI", 40, "");
        mobileNo = new StructString("mobileNo", 12, "");
        mPin = new StructString("MPIN", 10, "");

        fields = new BaseStructure[]{clientCode, imei, mobileNo, mPin};
    }
}
