/*
 * Carries a single 10-character client code, built blank or decoded from bytes.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructIndicesReq extends StructBase {
	public StructString clCode;
	public StructIndicesReq() {
		// Delegating with null keeps the field setup in one constructor.
		this(null);
	}
	
	public StructIndicesReq(byte[] orgData) {
		try {
			this.className = this.getClass().getName();
			
			clCode = new StructString("",10,"");
			fields = new BaseStructure[]{clCode};
			data = new StructValueSetter(fields,orgData);
		} catch (Exception e) {
			GlobalClass.onError("Error in "+className, e);
		}
	}

}
