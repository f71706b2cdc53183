/*
 * Wraps a single string field, exchs. A null source keeps the empty default, bytes let
 * StructValueSetter fill it, and construction errors go to GlobalClass.onError rather than being
 * thrown.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructGetExch extends StructBase {

	public StructString exchs;

	public StructGetExch() {
		this(null);
	}

	public StructGetExch(byte[] sourceData) {
		try {
			exchs = new StructString("", 20, "");
			fields = new BaseStructure[] {
					exchs
			};
			data = new StructValueSetter(fields, sourceData);
		} catch (Exception ex) {
			GlobalClass.onError("Error in ", ex);
		}
	}
}// End of Structure
