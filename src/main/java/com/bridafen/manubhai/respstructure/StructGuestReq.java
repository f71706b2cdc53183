/*
 * Holds a guest request made of a 50-character IMEI and a 15-character IP address string. It is
 * either filled and sent through the empty constructor or parsed from bytes. A parse error is
 * reported through GlobalClass.onError and leaves data unassigned.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructGuestReq extends StructBase {
	
	public StructString imei;
	public StructString ipAdd;
	
	public StructGuestReq()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructGuestReq(byte[] bodyBytes)    
	{      
		try
		{
			init();
			data = new StructValueSetter(fields, bodyBytes); 
		}catch (Exception ex) {
			GlobalClass.onError("Error in " + className, ex); 
		}
	}
	
	private void init()
	{
		className = this.getClass().getName();
		imei = new StructString("IMEI", 50, "");
		ipAdd = new StructString("IMEI", 15, "");
		
		fields = new BaseStructure[]{imei, ipAdd};
	}
	
	
}
