package com.bridafen.manubhai.otp;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Flat record of three string fields sized 10, 50 and 10, in that field order.
 */
public class StructOTPReqResForAmba extends StructBase 
{
    public StructString clientCode;
    public StructString imei;
    public StructString otp;

    public StructOTPReqResForAmba() 
    {
        // A null array builds an empty record instead of parsing one.
        this(null);
    }

    public StructOTPReqResForAmba(byte[] byteArr) 
    {
        try 
        {
            clientCode = new StructString("clientCode", 10, "");
            imei = new StructString("imei", 50, "");
            otp = new StructString("otp", 10, "");

            fields = new BaseStructure[]{clientCode, imei, otp};
            data = new StructValueSetter(fields, byteArr);
        } 
        catch (Exception exp) 
        {
            // Errors are reported rather than thrown, so fields may still be null afterwards.
            GlobalClass.onError("Error in " + getClass().getName(), exp);
        }
    }
}
