/*
 * Holds a guest's details as four fixed-width strings: a 10-character guest code, a 10-character
 * mobile, a 50-character email and a 40-character imei. The empty constructor prepares a record to
 * fill, and the byte constructor parses one, reporting any failure through GlobalClass.onError and
 * leaving data unassigned.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructGuestDetails extends StructBase {
	
	public StructString guestCode;
	public StructString mobile;
	public StructString email;
	public StructString imei;
	
	public StructGuestDetails()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructGuestDetails(byte[] bodyBytes)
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
		guestCode = new StructString("clientCode", 10, "");
		mobile = new StructString("password", 10, "");
		email = new StructString("pan", 50, "");
		imei = new StructString("imei", 40, "");
		 
		fields = new BaseStructure[]{guestCode, mobile, email, imei};
	}
}
