/*
 * Describes one scheme row: a 200-wide name, a 20-wide code and a 20-wide ISIN. StructMFSchemeResp
 * repeats it after its header and measures its size from an empty instance.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMFSchemeRow extends StructBase
{
	public StructString schemeName;
	public StructString schemeCode;
	public StructString schemeISIN;
	
	public StructMFSchemeRow()
	{
		this(null);
	}
	
	public StructMFSchemeRow(byte[] bData)
	{
		try
		{
			schemeName = new StructString("SchemeName", 200, "");
			schemeCode = new StructString("schemeCode", 20, "");
			schemeISIN = new StructString("schemeISIN", 20, "");
			
			// The array order is name, code, ISIN; StructMFSchemeResp relies on every row having
			// this same layout and size.
			fields = new BaseStructure[]{ schemeName, schemeCode, schemeISIN };

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			// Errors are reported only, so a row can exist without its data set.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
}
