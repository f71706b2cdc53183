/*
 * Groups the settings a fund transfer is sent with: a login id, a password, an int amount, a
 * currency, a URL and an application identifier. They are bound to a StructValueSetter built from
 * the given bytes, or from null, and any failure is reported through GlobalClass.onError.
 */
package com.bridafen.manubhai.respstructure.fundtransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class FundtransferCredentials extends StructBase {
	
	public StructString loginId;
	public StructString pwd;
	public StructInt txnscAmt;
	public StructString txnCurr;
	public StructString url;
	public StructString appIdentifier;
	
	public FundtransferCredentials() {
		this(null);
	}

	public FundtransferCredentials(byte[] _byte) {
		try {
			// url and appIdentifier get the widest slots at 300 each, while txnCurr is limited to
			// 5.
			loginId = new StructString("", 20, "");
			pwd = new StructString("", 50, "");
			txnscAmt = new StructInt("", 0);
			txnCurr = new StructString("", 5, "");
			url = new StructString("", 300, "");
			appIdentifier = new StructString("", 300, "");
			
			fields = new BaseStructure[]{loginId, pwd, txnscAmt, txnCurr, url, appIdentifier};
			
			data = new StructValueSetter(fields, _byte);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}
}
