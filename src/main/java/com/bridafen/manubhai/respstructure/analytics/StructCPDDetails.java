/*
 * Holds one fixed-size position record used by StructCBDetails: scrip code, name, series, buy,
 * sell and net quantities, a data date, buy and sell averages, instrument, expiry and strike
 * price. The constructor creates each field with a default and hands them, with the given bytes,
 * to StructValueSetter.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class StructCPDDetails extends StructBase {

	public StructInt scripCode;
	public StructString name;
	public StructString series;
	public StructInt buyQty;
	public StructInt sellQty;
	public StructInt netQty;
	public StructDate dataDt;
	public StructMoney buyAvg;
	public StructMoney sellAvg;
	public StructString instrument;
	public StructDate expiry;
	public StructMoney strikePrice;

	/**
	 * A null source gives a record of defaults. StructCBDetails uses such a record to measure its
	 * stride.
	 */
	public StructCPDDetails() {
		this(null);
	}

	public StructCPDDetails(byte[] sourceData) {
		try {
			scripCode = new StructInt("", 0);
			name = new StructString("", 20, "");
			series = new StructString("", 3, "");
			buyQty = new StructInt("", 0);
			sellQty = new StructInt("", 0);
			netQty = new StructInt("", 0);
			dataDt = new StructDate("", 0);
			buyAvg = new StructMoney("", 0.0f);
			sellAvg = new StructMoney("", 0.0f);
			instrument = new StructString("", 6, "");
			expiry = new StructDate("", 0);
			strikePrice = new StructMoney("", 0.0f);
			// The size of this array's entries is the stride StructCBDetails steps by, so any
			// change here moves every record after the first.
			fields = new BaseStructure[] {
					scripCode,
					name,
					series,
					buyQty,
					sellQty,
					netQty,
					dataDt,
					buyAvg,
					sellAvg,
					instrument,
					expiry,
					strikePrice
			};
			data = new StructValueSetter(fields, sourceData);
		} catch (Exception ex) {
			GlobalClass.onError("Error in ", ex);
		}
	}
}// End of Structure
