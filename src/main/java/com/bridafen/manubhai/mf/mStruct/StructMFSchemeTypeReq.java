/*
 * Defines a request record of two strings, a 15-wide client code followed by a 100-wide amcCode,
 * built either empty (with null bytes) or from supplied bytes by StructValueSetter.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMFSchemeTypeReq extends StructBase
{
	public StructString clientCode;
	public StructString amcCode;
	
	public StructMFSchemeTypeReq()
	{
		this(null);
	}
	
	public StructMFSchemeTypeReq(byte[] bData)
	{
		try
		{
			clientCode = new StructString("ClientCode", 15, "");
			amcCode = new StructString("amcCode", 100, "");
			
			// clientCode comes first in this array, so it leads the record that StructValueSetter
			// works from.
			fields = new BaseStructure[]{clientCode, amcCode};

			data = new StructValueSetter(fields, bData);
		}
		catch(Exception e)
		{
			// Failures are reported to GlobalClass.onError and not rethrown.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sBuilder = new StringBuilder();
		try
		{
			Class<?> clss = Class.forName(getClass().getName());
			// Reflection reads only the two fields declared here, giving text such as
			// "StructMFSchemeTypeReq [ clientCode = ..., amcCode = ..., ]"; inherited members are
			// left out.
			Field[] fields = clss.getDeclaredFields();
			
			sBuilder.append(getClass().getSimpleName() + " [ ");
			
			for(Field field : fields)
			{
				sBuilder.append(field.getName() + " = " + field.get(this) + ", ");
			}
			sBuilder.append("]");
		}
		catch(Exception e)
		{
			// On error, the text built so far is returned.
			GlobalClass.onError("Error in toString:", e);
		}
		return sBuilder.toString();
	}
}
