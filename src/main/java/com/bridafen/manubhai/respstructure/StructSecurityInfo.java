/*
 * Parses a security information record with a fixed field order, covering identifiers, lot and
 * tick size, capital, freeze quantity and four corporate-action dates. getBcDates formats the
 * book-closure range for display.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class StructSecurityInfo extends StructBase {
	public StructInt scripCode, mktLot, freezQty;
	public StructString name, isin, purpose;
	public StructMoney faceValue, tickSize;
	public StructLong issueCapital;
	public StructDate bcStartDate, bcEndDate, exDate, recordDate;

	public StructSecurityInfo() {
		this(null);
	}

	/**
	 * A null buffer is passed through by the no-argument constructor; the fields keep their
	 * defaults unless StructValueSetter fills them. Any exception is reported, not thrown.
	 */
	public StructSecurityInfo(byte[] data) {
		try {
			scripCode = new StructInt("", 0);
			name = new StructString("", 15, "");
			isin = new StructString("", 15, "");
			faceValue = new StructMoney("", 0);
			mktLot = new StructInt("", 0);
			tickSize = new StructMoney("", 0);
			issueCapital = new StructLong("", 0);
			freezQty = new StructInt("", 0);
			bcStartDate = new StructDate("", 0);
			bcEndDate = new StructDate("", 0);
			exDate = new StructDate("", 0);
			recordDate = new StructDate("", 0);
			purpose = new StructString("", 25, "");

			fields = new BaseStructure[] { scripCode, name, isin, faceValue, mktLot, tickSize, issueCapital, freezQty, bcStartDate, bcEndDate, exDate, recordDate, purpose };

			this.data = new StructValueSetter(fields, data);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}
	
	/**
	 * Returns "start - end" with both dates in ddMMMyyyy form. When the start date formats to an
	 * empty string, the end date is skipped and the empty string is returned.
	 */
	public String getBcDates(){
		String sDate=DateUtil.dateFormatter(bcStartDate.getValue(), "ddMMMyyyy");
		if(!sDate.equalsIgnoreCase(""))sDate+=" - "+DateUtil.dateFormatter(bcEndDate.getValue(), "ddMMMyyyy");
		return sDate;
	}
}
