/*
 * Parses and builds an open-interest list: a count and dc byte, followed by noOfRecs OpenInterest
 * records of equal size. The byte constructor decodes the header to learn the count, then copies
 * each record's slice into its own OpenInterest. The default constructor, createInnerStruct and
 * setByteData build the same layout in reverse and store it in orgData, so the count and the array
 * length must stay equal.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructOpenInterest extends StructBase {

	public StructShort noOfRecs;
	public StructByte dc;
	public OpenInterest openInterests[]; // no size = array

	/**
	 * Only the header exists here; openInterests stays null until createInnerStruct is called, and
	 * setByteData needs it.
	 */
	public StructOpenInterest() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Updates the count and allocates default records in one step, which keeps the header and
	 * array in agreement.
	 */
	public void createInnerStruct(int nRecords) {
		noOfRecs.setValue(nRecords);
		openInterests = new OpenInterest[nRecords];
		for (int i = 0; i < nRecords; i++) {
			openInterests[i] = new OpenInterest();
		}
	}

	public StructOpenInterest(byte[] sourceData) {
		try {
			init();
			orgData = sourceData;
			int staticSize = (new StructValueSetter(fields)).sizeOf();
			ExtractPacket pack = new ExtractPacket(staticSize);
			// Bytes 0-1 hold the count and byte 2 holds dc, matching the field order in init. The
			// records start at offset 3.
			pack.ePacket(orgData, 0, 2); // NoOfRecs
			pack.ePacket(orgData, 2, 1); // dc
			data = new StructValueSetter(fields, pack.getExtractData());
			// Inner structure
			openInterests = new OpenInterest[noOfRecs.getValue()];
			OpenInterest ss = new OpenInterest();
			int iStrucCount = ss.data.sizeOf();
			// Record i is read from 3 + i * S. For example, three records of size S start at 3, 3
			// + S and 3 + 2S. If the bytes run out, arraycopy throws, the error is reported, and
			// the remaining slots stay null.
			int pos = 3;
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] byArrData = new byte[iStrucCount];
				System.arraycopy(orgData, pos, byArrData, 0, byArrData.length);
				pos += iStrucCount;
				openInterests[i] = new OpenInterest(byArrData);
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
			OpenInterest string = new OpenInterest();
			// Length is the header size plus S for each counted record, so two records give header
			// + 2S bytes.
			int iTotStrucSize = iStaticSize + (noOfRecs.getValue() * string.data.sizeOf());
			byte[] byArrData = new byte[iTotStrucSize];
			int pos = 0;
			// For Parent
			byte[] byArrParentData = data.getByteArr();
			System.arraycopy(byArrParentData, 0, byArrData, pos, byArrParentData.length);
			pos += byArrParentData.length;

			// For all child structures
			for (OpenInterest structOptionChain : openInterests) {
				byte[] byArrChilData = structOptionChain.data.getByteArr();
				System.arraycopy(byArrChilData, 0, byArrData, pos, byArrChilData.length);
				pos += byArrChilData.length;
			}

			orgData = byArrData;
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}

}// End Of Structure
