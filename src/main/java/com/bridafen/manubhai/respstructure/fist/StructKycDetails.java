/*
 * Stores one KYC entry as a field-type label and its value, both plain strings with no parsing,
 * and can emit itself as a JSON object keyed by its two field names, or as that JSON's bytes.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructKycDetails extends StructBase {
	private String fieldtype, value;
	
	public StructKycDetails() {
		this("", "");
	}
	public StructKycDetails(String fieldtype, String value) {
		this.fieldtype = fieldtype;
		this.value = value;
	}

	public String getFieldType() {
		return fieldtype;
	}

	public void setFieldType(String fieldtype) {
		this.fieldtype = fieldtype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// Serialises every declared field as a JSON object.
	@Override
	public String toString() {
		JSONObject jObj = new JSONObject();
		try {
			// If reflection fails, the error is passed to GlobalClass.onError and whatever was put
			// so far is returned, which may be an empty object.
			Class<?> c = Class.forName(this.getClass().getName());
			Field[] fieldlist = c.getDeclaredFields();
			for (Field fld : fieldlist) {
				jObj.put(fld.getName(), fld.get(this));
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in toString:",e); 
		}
		return jObj.toString();
	}
	public byte[] toBytes() {
		return toString().getBytes();
	}
}
