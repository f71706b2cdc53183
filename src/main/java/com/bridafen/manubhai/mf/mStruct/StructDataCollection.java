/*
 * Defines a fixed-layout record of five strings and one integer, built either empty (with null
 * bytes) or from supplied bytes by StructValueSetter.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructDataCollection extends StructBase
{
	public StructString orderParentName;
	public StructInt orderParentID;
	public StructString amcName;
	public StructString amcType;
	public StructString schemeName;
	public StructString frequencyType;

	
	public StructDataCollection()
	{
		this(null);
	}
	
	public StructDataCollection(byte[] bData)
	{
		try
		{
			orderParentName = new StructString("orderParentName", 20, "");
			orderParentID = new StructInt("orderParentID", 0);
			amcName = new StructString("amcName", 70, "");
			amcType = new StructString("amcType", 20, "");
			schemeName = new StructString("schemeName", 150, "");
			frequencyType = new StructString("frequencyType", 25, "");
			
			// This array order, with orderParentID in second place, is the order StructValueSetter
			// receives; the string widths are 20, 70, 20, 150 and 25 in turn.
			fields = new BaseStructure[]{ orderParentName, orderParentID, amcName, amcType, schemeName, frequencyType };

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			// Errors are reported, not thrown, so a partly built object can reach the caller.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
}
