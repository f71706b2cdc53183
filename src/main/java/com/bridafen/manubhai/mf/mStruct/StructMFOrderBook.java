/*
 * Defines one order book record of twelve strings, filled from bytes by StructValueSetter or left
 * empty through the no-argument constructor. The widths range from 3 for successFlag to 500 for
 * remarks, and the fields array fixes their order.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMFOrderBook extends StructBase
{
	public StructString schemeCode;
	public StructString schemeName;
	public StructString qty;
	public StructString orderAmt;
	public StructString transCode;
	public StructString orderNo;
	public StructString successFlag;
	public StructString uniqueRefNo;
	public StructString orderTime;
	public StructString clientCode;
	public StructString buySell;
	public StructString remarks;
	
	/**
	 * Passing null bytes gives a record whose strings keep their "" defaults; each width below is
	 * fixed, so changing one changes the record size that StructValueSetter works from.
	 */
	public StructMFOrderBook(byte[] bData)
	{
		try
		{
			schemeCode = new StructString("schemeCode", 30, "");
			schemeName = new StructString("schemeName", 200, "");
			qty = new StructString("qty", 10, "");
			orderAmt = new StructString("orderAmt", 10, "");
			transCode = new StructString("transCode", 5, "");
			orderNo = new StructString("orderNo", 10, "");
			successFlag = new StructString("successFlag", 3, "");
			uniqueRefNo = new StructString("uniqueRefNo", 30, "");
			orderTime = new StructString("orderTime", 30, "");
			clientCode = new StructString("clientCode", 10, "");
			buySell = new StructString("buySell", 10, "");
			remarks = new StructString("remarks", 500, "");
			
			// The order here, not the declaration order, is what StructValueSetter uses; both
			// currently match, so a new field must be added in both places.
			fields = new BaseStructure[]{ schemeCode, schemeName, qty, orderAmt, transCode, orderNo, successFlag, 
				uniqueRefNo, orderTime, clientCode, buySell, remarks };

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			// A failure is only reported to GlobalClass.onError, so the caller receives the object
			// anyway.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
	
	/**
	 * Delegates with null so that the empty and parsed forms share one field setup.
	 */
	public StructMFOrderBook()
	{
		this(null);
	}

}
