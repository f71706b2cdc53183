/*
 * Describes one futures expiry record: an expiry date, an expiry flag byte and a scrip code. It is
 * built from a byte slice, or from null through the no-argument constructor.
 * StructGetFutScripDetails creates one to measure the record size and one for each record it cuts
 * from a reply, and toString prints each declared field by reflection.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructValueSetter;

public class StructFutScripCodes extends StructBase {
	public StructDate expiryDate;
	public StructByte expiryFlag;
	public StructInt scripCode;
		
	public StructFutScripCodes()
	{
		// Delegates with null bytes so both paths share one setup; any exception from
		// StructValueSetter is reported, not thrown.
		this(null);
	}

	public StructFutScripCodes(byte[] bodyBytes)
	{
		
		try
		{
			className = this.getClass().getName();
			expiryDate = new StructDate("", 0);
			expiryFlag = new StructByte ("", 0);
			scripCode = new StructInt("", 0);
				
			fields = new BaseStructure[]{expiryDate, expiryFlag, scripCode};
							
			data = new StructValueSetter(fields, bodyBytes);
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in " + className, ex);
		}		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			// Lists only the fields declared on the runtime class, not inherited ones such as
			// data; all three here are public, so field.get succeeds.
			Class cls = Class.forName(this.getClass().getName());
			Field[] fieldList = cls.getDeclaredFields();
			sb.append(this.getClass().getSimpleName() + " [ ");
			for (Field field : fieldList) {

				sb.append(field.getName() + " = " + field.get(this) + ", ");

			}
			sb.append("]");

		} catch (Exception e) {
			GlobalClass.onError("Error in toString:", e);

		}
		return sb.toString();
	}

}
