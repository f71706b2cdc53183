/*
 * Holds the outcome of a fund-transfer request: a success flag, a message, the client code and the
 * bank transaction id. These are bound to a StructValueSetter built from the reply bytes, or from
 * null.
 */
package com.bridafen.manubhai.respstructure.fundtransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructString;
import structure.StructValueSetter;

public class FundTransferResp extends StructBase{

	public StructString msg;
	public StructString clientCode;
	public StructBoolean success;
	public StructString bank_Txn;
	
	public FundTransferResp() {
		this(null);
	}
	
	public FundTransferResp(byte[] _byte) {
		try {
			msg = new StructString("", 255, "");
			clientCode = new StructString("", 10, "");
			success = new StructBoolean("", false);
			bank_Txn = new StructString("", 30, "");
			
			// success is listed first here, ahead of its declared position, and this array order
			// is what StructValueSetter receives. msg takes 255, clientCode 10 and bank_Txn 30.
			fields = new BaseStructure[]{success, msg, clientCode, bank_Txn};
			
			data = new StructValueSetter(fields, _byte);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}
}
