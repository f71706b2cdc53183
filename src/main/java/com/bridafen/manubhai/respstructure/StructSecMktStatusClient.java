/*
 * Reads a market-status update for one scrip as a scrip code followed by a status value. toString
 * lists this class's declared fields by reflection for logging.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class StructSecMktStatusClient extends StructBase {
	public StructInt scripCode;
	public StructShort mktStatus;

	public StructSecMktStatusClient() {
		this(null);
	}

	public StructSecMktStatusClient(byte[] data) {
		try {
			this.className = getClass().getName();
			scripCode = new StructInt("", 0);
			mktStatus = new StructShort("", 0);

			fields = new BaseStructure[] { scripCode, mktStatus };
			this.data = new StructValueSetter(fields, data);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			// getDeclaredFields covers only this class, so fields inherited from StructBase are
			// left out of the text.
			Field[] fieldArray = Class.forName(getClass().getName()).getDeclaredFields();

			sb.append(getClass().getSimpleName() + " [ ");
			for (Field da : fieldArray) {
				sb.append(da.getName() + " = " + da.get(this) + ", ");
			}
			sb.append("]");

		} catch (Exception e) {
			GlobalClass.onError("Error in toString:", e);
		}
		return sb.toString();
	}
}
