/*
 * Describes one scheme type row holding a single 20-wide string, repeated after the header in
 * StructMFSchemeTypeResp, which sizes each row from an empty instance.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMFSchemeTypeRow extends StructBase
{
	public StructString schemeType;
	
	public StructMFSchemeTypeRow()
	{
		this(null);
	}
	
	public StructMFSchemeTypeRow(byte[] bData)
	{
		try
		{
			schemeType = new StructString("SchemeType", 20, "");
			// A one-entry array, so the row size equals the width of this single field as
			// StructValueSetter computes it.
			fields = new BaseStructure[]{schemeType};

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			// Errors are reported rather than thrown.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
}
