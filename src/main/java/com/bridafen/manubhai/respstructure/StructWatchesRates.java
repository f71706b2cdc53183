/*
 * Decodes a market-watch rates reply with a 5-byte header: a 1-byte record count, a 2-byte segment
 * and a 2-byte watch type. The header is followed by that many StructMktWatch records, and
 * setByteData writes the same layout back into orgData. The record array is always sized from
 * noOfRecs, so the count and the array stay in step.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructWatchesRates extends StructBase {
	public StructByte noOfRecs;
	public StructShort segment, watcheType;
	public StructMktWatch mktWatch[];

	/**
	 * noOfRecs starts at 20 in init, so this builds an array of 20 empty slots that must be filled
	 * before setByteData.
	 */
	public StructWatchesRates() {
		init();
		mktWatch = new StructMktWatch[noOfRecs.getValue()];
		data = new StructValueSetter(fields);
	}

	public StructWatchesRates(byte[] orgData) {
		try {
			init();
			this.orgData = orgData;
			StructValueSetter sv = new StructValueSetter(fields);
			int hLen = sv.sizeOf();
			ExtractPacket extractPacket = new ExtractPacket(hLen);
			int start = 0;
			// The three header pieces are read as 1, 2 and 2 bytes in field order, so records
			// begin at offset 5.
			extractPacket.ePacket(orgData, start, 1);
			start += 1;
			extractPacket.ePacket(orgData, start, 2);
			start += 2;
			extractPacket.ePacket(orgData, start, 2);

			data = new StructValueSetter(fields, extractPacket.getExtractData());
			mktWatch = new StructMktWatch[noOfRecs.getValue()];

			StructMktWatch gStruct = new StructMktWatch();
			int structLen = gStruct.data.sizeOf();
			start = 5;
			// The loop has no bounds check of its own, so a count larger than the bytes present
			// makes arraycopy throw; the catch below reports the error, and the array is left
			// partly filled.
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] tempArr = new byte[structLen];
				System.arraycopy(orgData, start, tempArr, 0, tempArr.length);
				start += structLen;
				mktWatch[i] = new StructMktWatch(tempArr);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}

	private void init() {
		this.className = this.getClass().getName();
		noOfRecs = new StructByte("NoOfRecs", 20);
		segment = new StructShort("Segment", 0);
		watcheType = new StructShort("WatcheType", 0);
		fields = new BaseStructure[] { noOfRecs, segment, watcheType };
	}

	/**
	 * The size is the header plus noOfRecs times one record; for example, 3 records give 5 + 3 ×
	 * record size bytes, and every array element must be non-null.
	 */
	public void setByteData() throws Exception {
		byte[] tempByte = new byte[data.sizeOf() + noOfRecs.getValue() * new StructMktWatch().data.sizeOf()];
		byte[] headerByte = data.getByteArr();
		System.arraycopy(headerByte, 0, tempByte, 0, headerByte.length);
		int start = 0 + headerByte.length;
		for (StructMktWatch gdScrDetails : mktWatch) {
			byte[] tempArr = gdScrDetails.data.getByteArr();
			System.arraycopy(tempArr, 0, tempByte, start, tempArr.length);
			start += tempArr.length;
		}
		orgData = tempByte;
	}
}
