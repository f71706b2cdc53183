/*
 * Request record with one client-code string, wrapped by StructValueSetter over optional incoming
 * bytes.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class FundTransferReq extends StructBase {
    public StructString clientCode;

    public FundTransferReq() {
        this(null);
    }

    public FundTransferReq(byte[] byteData) {
        try{
            clientCode = new StructString("", 10, "");

            /*****
             * Adding all structures to fields array
             ******/
            fields = new BaseStructure[]{
                    clientCode
            };
            // The single field is the whole layout handed to StructValueSetter.
            data = new StructValueSetter(fields, byteData);
        }catch(Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }
}
