/*
 * Parses and builds a margin list: a header of record count, dc byte and expiry date, followed by
 * noOfRecs LatestSPAN records of equal size. Reading decodes the header through ExtractPacket,
 * then slices each record at offset 7 plus its index times the record size. Writing uses
 * createInnerStruct to allocate records and setByteData to join the header and records into
 * orgData.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructShort;
import structure.StructValueSetter;

public class StructLatestSpan extends StructBase {

	public StructShort noOfRecs;
	public StructByte dc;
	public StructDate expiry;

	public LatestSPAN latestSPANs[]; // no size = array

	/**
	 * latestSPANs stays null until createInnerStruct runs, which must happen before setByteData.
	 */
	public StructLatestSpan() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Keeps noOfRecs equal to the array length and fills the array with default LatestSPAN
	 * records.
	 */
	public void createInnerStruct(int nRecords) {
		noOfRecs.setValue(nRecords);
		latestSPANs = new LatestSPAN[nRecords];
		for (int i = 0; i < nRecords; i++) {
			latestSPANs[i] = new LatestSPAN();
		}
	}

	public StructLatestSpan(byte[] sourceData) {
		try {
			init();
			orgData = sourceData;
			int staticSize = (new StructValueSetter(fields)).sizeOf();
			ExtractPacket pack = new ExtractPacket(staticSize);
			// These extracts copy bytes 0-1, 2 and 3-6, in the same order as the fields in init,
			// so the header fields and these offsets must change together.
			pack.ePacket(orgData, 0, 2); // NoOfRecs
			pack.ePacket(orgData, 2, 1); // dc
			pack.ePacket(orgData, 3, 4); // expiry
			data = new StructValueSetter(fields, pack.getExtractData());
			// Inner structure
			latestSPANs = new LatestSPAN[noOfRecs.getValue()];
			LatestSPAN ss = new LatestSPAN();
			int iStrucCount = ss.data.sizeOf();
			// Records start right after the seven header bytes; for example, with record size S
			// the second begins at 7 + S. Data shorter than the count implies makes arraycopy
			// throw, which is reported while earlier records stay filled.
			int pos = 7;
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] byArrData = new byte[iStrucCount];
				System.arraycopy(orgData, pos, byArrData, 0, byArrData.length);
				pos += iStrucCount;
				latestSPANs[i] = new LatestSPAN(byArrData);
			}
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className + " structure", ex);
		}
	}

	private void init() {
		className = getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		dc = new StructByte("", 0);
		expiry = new StructDate("", 0);
		fields = new BaseStructure[] {
				noOfRecs,
				dc,
				expiry
		};
	}

	public void setByteData() throws Exception {
		try {
			int iStaticSize = data.sizeOf();
			LatestSPAN string = new LatestSPAN();
			// Sizes the output as the header plus noOfRecs records. noOfRecs must equal the length
			// of latestSPANs, or the loop overruns the buffer or leaves trailing zero bytes.
			int iTotStrucSize = iStaticSize + (noOfRecs.getValue() * string.data.sizeOf());
			byte[] byArrData = new byte[iTotStrucSize];
			int pos = 0;
			// For Parent
			byte[] byArrParentData = data.getByteArr();
			System.arraycopy(byArrParentData, 0, byArrData, pos, byArrParentData.length);
			pos += byArrParentData.length;

			// For all child structures
			for (LatestSPAN structOptionChain : latestSPANs) {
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
