/*
 * Declares the fixed-size record used for exception reports: a 10-character client code followed
 * by a 900-character message, laid out in that order.
 */
package com.bridafen.manubhai.errorLog;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructException extends StructBase {
    public StructString clientCode;
    public StructString exceptStr;

    public StructException(){
        // Passes null as the buffer; ErrorLogHandler uses this form to build an outgoing record.
        this(null);
    }

    public StructException(byte[] respBuffer){
        try{
            clientCode = new StructString("clientCode", 10 , "");
            exceptStr = new StructString("exceptStr", 900 , "");
            fields = new BaseStructure[]{clientCode, exceptStr};
            data = new StructValueSetter(fields, respBuffer);
        }
        catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
    }
}
