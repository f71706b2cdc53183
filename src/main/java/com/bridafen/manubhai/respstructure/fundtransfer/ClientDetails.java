/*
 * Holds one bank-account record, made of a 20-wide account number, an int bank code and a 100-wide
 * bank name. It is bound to a StructValueSetter built from a byte slice, or from null through the
 * no-arg constructor.
 */
package com.bridafen.manubhai.respstructure.fundtransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class ClientDetails extends StructBase{

	public StructString accNo;
	public StructInt bankCode;
	public StructString bankName;
	
	public ClientDetails() {
		this(null);
	}

	public ClientDetails(byte[] _byte) {
		try {
			accNo = new StructString("", 20, "");
			bankCode = new StructInt("", 0);
			bankName = new StructString("", 100, "");
			
			fields = new BaseStructure[]{accNo, bankCode, bankName};
			
			data = new StructValueSetter(fields, _byte);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}	
	
	/**
	 * Returns only the bank name, so any string rendering of a record shows just that. getBankName
	 * gives the same value.
	 */
	@Override
	public String toString() {
		return bankName.getValue();
	}
	
	public String getBankName(){
		return bankName.getValue();
	}
	
}
