/*
 * Wraps a single 500-wide message string as a struct, parsed from one record slice or built empty
 * from null.
 */
package com.bridafen.manubhai.respstructure.notification;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMsg extends StructBase{
	
	public StructString msg;
	
	public StructMsg(){
		this(null);
	}
	
	public StructMsg(byte b[]){
		try {
			// className is assigned before anything that can throw, so the error message can
			// include it.
			className = this.getClass().getName();
			
			msg = new StructString("", 500, "");
			fields = new BaseStructure[]{msg};
			data = new StructValueSetter(fields, b);
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className, ex);
		}
	}
}
