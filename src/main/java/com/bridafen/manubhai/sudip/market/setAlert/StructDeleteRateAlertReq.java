/*
 * Describes the delete request built by RateAlertHandler.sendDeleteAlertReq and sent with tag 613.
 * The fields array fixes the wire order as id, then the 10-character client code, then the tag,
 * and StructValueSetter builds the byte form from it. Construction errors are reported through
 * GlobalClass.onError.
 */
package com.bridafen.manubhai.sudip.market.setAlert;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class StructDeleteRateAlertReq extends StructBase {
	
	public StructLong id;
	public StructString clCode,ids;
	public StructInt tag;
	
	public StructDeleteRateAlertReq() {
		this(null);
	}
	
	public StructDeleteRateAlertReq(byte[] b) {
		try {
			className = getClass().getName();
			clCode = new StructString("clCode", 10,"");
			id = new StructLong("Id",0);
			tag = new StructInt("tag",0);
			ids = new StructString("ids",100,"");
						
			fields = new BaseStructure[] {id, clCode,tag};
			data = new StructValueSetter(fields, b);
		} catch (Exception e) {
			GlobalClass.onError("Error in "+className,e);
		}
	}
}
