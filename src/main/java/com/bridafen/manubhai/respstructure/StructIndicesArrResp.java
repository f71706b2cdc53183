/*
 * One entry of the indices list, holding exchange, scrip code, a 15-character name, expiry and an
 * indices flag. These are decoded from or encoded to bytes in that order.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructDate;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructIndicesArrResp extends StructBase {
	public StructInt exch;
	public StructInt scripCode;
	public StructString scripName;
	public StructDate expiry;

	public StructBoolean isIndices;
	
	public StructIndicesArrResp() {
		// Delegating with null keeps a single place that builds the fields.
		this(null);
	}
	
	public StructIndicesArrResp(byte[] orgData) {
		try {
			this.className = this.getClass().getName();
			
			exch = new StructInt("",0);
			scripCode = new StructInt("",0);
			scripName = new StructString("",15,"");
			expiry = new StructDate("",0);
			isIndices= new StructBoolean("",false);
			// This order fixes the record layout; StructIndicesResp measures a blank instance of
			// this class to slice its records.
			fields = new BaseStructure[]{exch,scripCode,scripName,expiry,isIndices};
			data = new StructValueSetter(fields,orgData);
		} catch (Exception e) {
			GlobalClass.onError("Error in "+className, e);
		}
	}
}
