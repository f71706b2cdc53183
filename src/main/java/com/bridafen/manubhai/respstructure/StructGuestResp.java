/*
 * Holds a guest reply: a 10-character guest id, a long date value and an integer otpVerified
 * value. The byte constructor stores the raw buffer in orgData before parsing, so the buffer is
 * kept even when parsing fails. The fields and className declared here are the ones that init and
 * the error message use.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class StructGuestResp extends StructBase {
	
	public BaseStructure[] fields;
	private String className = this.getClass().getName();

	public StructString guestId;
	public StructLong date; 
	public StructInt otpVerified;
	
	public StructGuestResp()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructGuestResp(byte[] bodybyte)
	{
		this.orgData = bodybyte;
		try
		{
			init();
			data = new StructValueSetter(fields, orgData);
		}catch (Exception ex) {
			GlobalClass.onError("Error in structure: " + className, ex);
		}
	}
	
	private void init()
	{
		guestId = new StructString("guestId", 10, "");
		date = new StructLong("date", 0);
		otpVerified = new StructInt("otpVerified", 0);
		
		fields = new BaseStructure[]{guestId, date, otpVerified};
	}
}
