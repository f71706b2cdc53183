/*
 * Parses and builds an expiry list: a header of record count and dc byte, followed by noOfRecs
 * StructGetExpiry records of equal size. The byte constructor decodes the header first because the
 * count drives how many records are sliced. Building goes through the default constructor,
 * createInnerStruct and setByteData, which writes the combined bytes to orgData.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructGetExpiries extends StructBase {

	public StructShort noOfRecs;
	public StructByte dc;
	public StructGetExpiry expiries[]; // no size = array

	/**
	 * Leaves expiries null; createInnerStruct must run before setByteData.
	 */
	public StructGetExpiries() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Sets the count and allocates default records together, so setByteData sees a matching count
	 * and array.
	 */
	public void createInnerStruct(int nRecords) {
		noOfRecs.setValue(nRecords);
		expiries = new StructGetExpiry[nRecords];
		for (int i = 0; i < nRecords; i++) {
			expiries[i] = new StructGetExpiry();
		}
	}

	public StructGetExpiries(byte[] sourceData) {
		try {
			init();
			orgData = sourceData;
			int staticSize = (new StructValueSetter(fields)).sizeOf();
			ExtractPacket pack = new ExtractPacket(staticSize);
			// NoOfRecs comes from bytes 0-1 and dc from byte 2, the same order as the fields in
			// init. Records therefore begin at offset 3.
			pack.ePacket(orgData, 0, 2); // NoOfRecs
			pack.ePacket(orgData, 2, 1); // dc
			data = new StructValueSetter(fields, pack.getExtractData());
			// Inner structure
			expiries = new StructGetExpiry[noOfRecs.getValue()];
			StructGetExpiry ss = new StructGetExpiry();
			int iStrucCount = ss.data.sizeOf();
			// Record i starts at 3 + i * S; for example, two records of size S sit at 3 and 3 + S.
			// Missing bytes make arraycopy throw, which is reported and leaves later entries null.
			int pos = 3;
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] byArrData = new byte[iStrucCount];
				System.arraycopy(orgData, pos, byArrData, 0, byArrData.length);
				pos += iStrucCount;
				expiries[i] = new StructGetExpiry(byArrData);
			}
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className + " structure", ex);
		}
	}

	private void init() {
		className = getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		dc = new StructByte("", 0);
		fields = new BaseStructure[] {
				noOfRecs,
				dc,
		};
	}

	public void setByteData() throws Exception {
		try {
			int iStaticSize = data.sizeOf();
			StructGetExpiry string = new StructGetExpiry();
			// Total length is the header plus S for each counted record. For example, three
			// records give header + 3S bytes.
			int iTotStrucSize = iStaticSize + (noOfRecs.getValue() * string.data.sizeOf());
			byte[] byArrData = new byte[iTotStrucSize];
			int pos = 0;
			// For Parent
			byte[] byArrParentData = data.getByteArr();
			System.arraycopy(byArrParentData, 0, byArrData, pos, byArrParentData.length);
			pos += byArrParentData.length;

			// For all child structures
			for (StructGetExpiry structOptionChain : expiries) {
				byte[] byArrChilData = structOptionChain.data.getByteArr();
				System.arraycopy(byArrChilData, 0, byArrData, pos, byArrChilData.length);
				pos += byArrChilData.length;
			}

			orgData = byArrData;
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}
}
