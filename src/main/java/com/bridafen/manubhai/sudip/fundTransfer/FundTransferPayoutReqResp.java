/*
 * Reply record for a payout request, holding a result string and a message string that
 * StructValueSetter fills from the server's reply bytes for code 8021.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class FundTransferPayoutReqResp extends StructBase {
    public StructString result, msg;

    public FundTransferPayoutReqResp() {
        this(null);
    }

    public FundTransferPayoutReqResp(byte[] byteData) {
        try{

            result = new StructString("", 10, "");
            msg = new StructString("", 100, "");

            // StructValueSetter receives the fields in this array order, with result before msg.
            fields = new BaseStructure[]{
                    result, msg
            };
            data = new StructValueSetter(fields, byteData);
        }catch(Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }
}
