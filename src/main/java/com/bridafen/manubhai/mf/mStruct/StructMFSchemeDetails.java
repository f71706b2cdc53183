/*
 * Defines one scheme detail record of nine strings, created empty through the null-byte
 * constructor or filled from bytes by StructValueSetter. Widths run from 10, for the last four
 * fields, to 200, for amcName and schemeName.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMFSchemeDetails extends StructBase
{
	public StructString amcCode;
	public StructString amcName;              
	public StructString schemeCode;           
	public StructString schemeName;           
	public StructString schemeIsin;           
	public StructString sipMin;               
	public StructString sipMax;               
	public StructString multiplier;           
	public StructString schemeType;
	
	public StructMFSchemeDetails(byte[] bData)
	{
		try
		{
			// amcCode is 50 wide here, while StructAMCResRow and StructMFSchemeTypeReq give it
			// 100, so values are not interchangeable slot for slot.
			amcCode = new StructString("amcCode", 50, "");
			amcName = new StructString("amcName", 200, "");              
			schemeCode = new StructString("schemeCode", 30, "");          
			schemeName = new StructString("schemeName", 200, "");           
			schemeIsin = new StructString("schemeIsin", 50, "");           
			sipMin = new StructString("sipMin", 10, "");               
			sipMax = new StructString("sipMax", 10, "");               
			multiplier = new StructString("multiplier", 10, "");  
			schemeType = new StructString("schemeType", 10, "");

			// The order in this array sets the sequence that StructValueSetter uses; sipMin,
			// sipMax and multiplier stay strings.
			fields = new BaseStructure[]{ amcCode, amcName, schemeCode, schemeName, schemeIsin, sipMin, sipMax, multiplier, schemeType };

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			// Construction errors are reported, not thrown.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
	
	public StructMFSchemeDetails()
	{
		this(null);
	}
	
}
