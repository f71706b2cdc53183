/*
 * Wraps a single 150-character error message. The no-argument constructor passes null bytes to the
 * same setup, so both paths build identical fields, and any StructValueSetter failure is reported
 * rather than thrown.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructGuestErrMsg extends StructBase {
	
	public StructString msg;

	public StructGuestErrMsg()
	{
		this(null);
	}

	public StructGuestErrMsg(byte[] bodyBytes)
	{
		try
		{
			msg = new StructString("", 150, "");
							
			fields = new BaseStructure[]{msg};
							
			data = new StructValueSetter(fields, bodyBytes);
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in", ex);
		}		
	}
}
