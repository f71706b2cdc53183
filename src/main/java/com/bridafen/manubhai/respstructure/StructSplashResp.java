/*
 * Decodes the reply shown at app start: client code, a message, a date, an OTP flag,
 * update-available and forced-update flags, and a group size. init fixes the field order for both
 * the empty and the parsing constructors, and toString prints each declared field by reflection.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructInt;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class StructSplashResp extends StructBase {
	public StructString clientCode, msg;
	public StructLong date;
	public StructInt otpVerified;
	public StructBoolean updateAvail, compulsoryUpdate;
	public StructByte groupSize;

	public StructSplashResp() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * orgData is kept before parsing, so the raw bytes stay available even if init or the field
	 * mapping throws.
	 */
	public StructSplashResp(byte[] orgData) {
		this.orgData=orgData;
		try {
			
			init();
			
			data = new StructValueSetter(fields, orgData);
			
		} catch (Exception e) {
			GlobalClass.onError("Error in structure: " + className, e);
		}
	}

	/**
	 * Field order is the byte layout; the string widths of 12 and 100 are part of that layout.
	 */
	private void init() {
		this.className = this.getClass().getName();
		clientCode = new StructString("clientCode", 12, "");
		msg = new StructString("msg", 100, "");
		date = new StructLong("date", 0);
		otpVerified = new StructInt("otpVerified", 0);
		updateAvail = new StructBoolean("UpdateAvailable", false);
		compulsoryUpdate = new StructBoolean("CompulsoryUpdate", false);
		groupSize = new StructByte("", 0);
		fields = new BaseStructure[] { clientCode, msg, date, otpVerified, updateAvail, compulsoryUpdate, groupSize };
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			// Class.forName on the object's own class name resolves the runtime class, so a
			// subclass would list its own declared fields instead of these.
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
