/*
 * Describes the alert-list request sent with tag 612: a 10-character client code followed by a
 * date, laid out in the order of the fields array, from which StructValueSetter builds the byte
 * form.
 */
package com.bridafen.manubhai.sudip.market.setAlert;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructString;
import structure.StructValueSetter;

public class StructAlertListReq extends StructBase{
	public StructString clientCode;
	public StructDate date;
	
	public StructAlertListReq() {
		this(null);
	}
	public StructAlertListReq(byte[] b) {
		try {
			clientCode = new StructString("", 10, "");
			date = new StructDate("", 0);
			
			fields = new BaseStructure[] {clientCode,date,};
			data = new StructValueSetter(fields, b);
		} catch (Exception e) {
			GlobalClass.onError("Error in ", e);
		}
	}
}
