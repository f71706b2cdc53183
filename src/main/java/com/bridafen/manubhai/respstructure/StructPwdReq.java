/*
 * Describes a request record of four strings: client code, mail, IP address and IMEI. It is built
 * empty or filled from a byte array through StructValueSetter once init has created the fields.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructPwdReq extends StructBase {
    //region Struct Definition
    public StructString clientCode;
    public StructString mail;
    public StructString ipAddr;
    public StructString imei;
    //endregion
    public BaseStructure[] fields;

    public StructPwdReq() {
        init();
        data = new StructValueSetter(fields);
    }
    public StructPwdReq(byte[] b) {
        init();
        try {
            data = new StructValueSetter(fields,b);
        }catch (Exception e){
            // className was set by init just before, so the message names the concrete class.
            GlobalClass.onError("Error in : "+className,e);
        }
    }
    private void init() {
        clientCode = new StructString("clCode",12,"");
        ipAddr = new StructString("ipAddr",15,"");
        imei = new StructString("imei",50,"");
        mail = new StructString("mail",100,"");
        className = getClass().getName();
        // The array puts mail before ipAddr, unlike the creation order above. This array, not the
        // declaration order, is what StructValueSetter is given.
        fields = new BaseStructure[]{clientCode, mail, ipAddr, imei};
    }
}
