/*
 * Holds one expiry record: a date and a flag byte, both defaulting to zero when the source is
 * null. StructGetExpiries builds one of these just to learn the stride for slicing its list, so
 * adding or reordering fields here changes that stride.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructValueSetter;

public class StructGetExpiry extends StructBase {

	public StructDate expiryDate;
	public StructByte expiryFlag;

	public StructGetExpiry() {
		this(null);
	}

	public StructGetExpiry(byte[] sourceData) {
		try {
			className = getClass().getName();
			expiryDate = new StructDate("", 0);
			expiryFlag = new StructByte("", 0);
			fields = new BaseStructure[] {
					expiryDate,
					expiryFlag
			};
			data = new StructValueSetter(fields, sourceData);
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className, ex);
		}
	}
}// End of Structure
