/*
 * Holds the fields of a forgot-password request: a 10-character client code and PAN, an integer
 * date of birth and a short password type that defaults to 1. The empty constructor builds a
 * record to fill and send, and the byte constructor parses received bytes. A parse failure goes to
 * GlobalClass.onError and leaves data unassigned.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructForgotPwdReq extends StructBase {
	public StructString clientCode;
	public StructString pan;
	public StructInt dob;
	public StructShort pwdType;
	
	public StructForgotPwdReq()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructForgotPwdReq(byte[] bodyBytes)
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
		className = this.getClass().getName();
		clientCode = new StructString("ClientCode", 10, "");
		pan = new StructString("Pan", 10, "");
		dob = new StructInt("Dob", 0);
		pwdType = new StructShort("PwdType", 1);
		
		fields = new BaseStructure[]{clientCode, pan, dob, pwdType};
	}
}
