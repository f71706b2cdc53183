/*
 * Pairs a 10-character guest id with an integer OTP, either as an empty record to fill or parsed
 * from bytes. A parse failure goes to GlobalClass.onError and leaves data unassigned.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructGuestOtp extends StructBase {
	
	public StructString guestId;
	public StructInt otp;
	
	public StructGuestOtp()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructGuestOtp(byte[] bodyBytes)
	{
		try
		{
			init();
			data = new StructValueSetter(fields, bodyBytes);
		}catch (Exception ex) {
			GlobalClass.onError("In class : " + className + " error : ", ex);
		}
	}
	
	private void init()
	{
		guestId = new StructString("guestID", 10, "");
		otp = new StructInt("otp", 0);
		
		fields = new BaseStructure[]{guestId, otp};
	}
}
