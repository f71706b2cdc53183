/*
 * Defines a request record holding one client code string, 15 wide. The no-argument constructor
 * passes null bytes, and the other constructor hands received bytes to StructValueSetter along
 * with the one-entry field list.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructAMCReq extends StructBase
{
	public StructString clientCode;
	
	public StructAMCReq()
	{
		this(null);
	}
	
	public StructAMCReq(byte[] bData)
	{
		try
		{
			clientCode = new StructString("ClientCode", 15, "");
			
			fields = new BaseStructure[]{clientCode};

			data = new StructValueSetter(fields, bData);
		}
		catch(Exception e)
		{
			// Construction failures are passed to GlobalClass.onError rather than thrown, so a
			// caller can still get an object whose data was never assigned.
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sBuilder = new StringBuilder();
		try
		{
			// Reflection lists only fields declared in this class, so inherited members such as
			// data are left out; the output looks like "StructAMCReq [ clientCode = ..., ]" with a
			// trailing comma.
			Class<?> clss = Class.forName(getClass().getName());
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
			// On a reflection failure, whatever text was built so far is still returned.
			GlobalClass.onError("Error in toString:", e);
		}
		return sBuilder.toString();
	}
}
