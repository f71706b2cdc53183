/*
 * Describes one AMC row of two strings: a 150-wide name followed by a 100-wide code. StructAMCResp
 * uses this as the repeated element that it slices from, and packs into, its byte stream.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructAMCResRow extends StructBase
{
	public StructString amcName;
	public StructString amcCode;

	
	public StructAMCResRow()
	{
		this(null);
	}
	
	public StructAMCResRow(byte[] bData)
	{
		try
		{
			amcName = new StructString("AmcName", 150, "");
			amcCode = new StructString("amcCode", 100, "");
			
			// Name comes before code in this array, and StructAMCResp measures each row's byte
			// size from this same layout.
			fields = new BaseStructure[]{amcName, amcCode};

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
}
