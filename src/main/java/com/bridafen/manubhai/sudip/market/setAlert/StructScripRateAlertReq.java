/*
 * Describes an add-alert request sent with tag 611, holding ids, client and scrip identity, rate,
 * condition, comment, expiry and active flag. RateAlertHandler.sendAlertReq fills and serializes
 * it, then setData turns the same object into a local alert record.
 */
package com.bridafen.manubhai.sudip.market.setAlert;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Date;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructScripRateAlertReq extends StructBase {
	public StructLong id,localId;
	public StructString clCode,scripName;
	public StructInt scripCode;
	public StructShort exch, condition,status;
	public StructMoney rate;
	public StructString comment;
	public StructDate expiry,createDate;
	public StructBoolean active;
	public StructDate alertSetDate;
	public StructScripRateAlertReq() {
		this(null);
	}
	
	public StructScripRateAlertReq(byte[] b) {
		try {
			className = getClass().getName();
			localId = new StructLong("localId",0);
			id = new StructLong("Id",0);
			clCode = new StructString("clCode", 10,"");
			scripName = new StructString("scripName",40,"");
			scripCode = new StructInt("scripCode",0);
			exch = new StructShort("exch",0);
			rate = new StructMoney("rate",0);
			comment = new StructString("comment",100,"");
			condition = new StructShort("condition",0);
			status = new StructShort("status",0);
			expiry = new StructDate("expiry",0);
			active = new StructBoolean("active",false);
			createDate = new StructDate("", new Date());
			alertSetDate = new StructDate("", new Date());
			
			// The array sets the serialized order; status, createDate and alertSetDate are left
			// out of it and are read only locally by RateAlertHandler.setData, with both dates
			// defaulting to the construction time.
			fields = new BaseStructure[] {localId, id, clCode, scripCode, scripName, exch, rate, comment, condition, expiry, active};
			data = new StructValueSetter(fields, b);
		} catch (Exception e) {
			GlobalClass.onError("Error in "+className,e);
		}
	}
}
