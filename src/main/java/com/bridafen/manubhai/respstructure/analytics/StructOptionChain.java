/*
 * Parses and builds an option chain message: a header of record count, dc byte, symbol and expiry,
 * followed by noOfRecs StructOptionChains records of equal size. Reading extracts the header
 * slices into one buffer, decodes them, and uses the count to cut each following record from
 * orgData. Writing starts from the default constructor, allocates records with createInnerStruct,
 * and joins the header and records into orgData with setByteData.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructOptionChain extends StructBase {

	public StructShort noOfRecs;
	public StructByte dc;
	public StructString symbol;
	public StructDate expiry;

	public StructOptionChains optionChangeses[]; // no size = array

	/**
	 * optionChangeses stays null until createInnerStruct runs, so that call must precede
	 * setByteData.
	 */
	public StructOptionChain() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Sets noOfRecs and the array length together and fills the array with default records.
	 */
	public void createInnerStruct(int nRecords) {
		noOfRecs.setValue(nRecords);
		optionChangeses = new StructOptionChains[nRecords];
		for (int i = 0; i < nRecords; i++) {
			optionChangeses[i] = new StructOptionChains();
		}
	}

	public StructOptionChain(byte[] sourceData) {
		try {
			init();
			orgData = sourceData;
			int staticSize = (new StructValueSetter(fields)).sizeOf();
			ExtractPacket pack = new ExtractPacket(staticSize);
			// Copies bytes 0-1 (count), 2 (dc), 3-17 (symbol) and 18-21 (expiry) in the field
			// order of init. The header is therefore 22 bytes, which is where the first record
			// starts.
			pack.ePacket(orgData, 0, 2); // NoOfRecs
			pack.ePacket(orgData, 2, 1); // dc
			pack.ePacket(orgData, 3, 15); // symbol
			pack.ePacket(orgData, 18, 4); // expiry
			data = new StructValueSetter(fields, pack.getExtractData());
			// Inner structure
			optionChangeses = new StructOptionChains[noOfRecs.getValue()];
			StructOptionChains ss = new StructOptionChains();
			int iStrucCount = ss.data.sizeOf();
			// Record i starts at 22 + i * S; for example, the second record of size S begins at 22
			// + S. Running past the end of orgData makes arraycopy throw, which is reported and
			// leaves later entries null.
			int pos = 22;
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] byArrData = new byte[iStrucCount];
				System.arraycopy(orgData, pos, byArrData, 0, byArrData.length);
				pos += iStrucCount;
				optionChangeses[i] = new StructOptionChains(byArrData);
			}
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className + " structure", ex);
		}
	}

	private void init() {
		className = getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		dc = new StructByte("", 0);
		symbol = new StructString("", 15, "");
		expiry = new StructDate("", 0);
		fields = new BaseStructure[] {
				noOfRecs,
				dc,
				symbol,
				expiry
		};
	}

	public void setByteData() throws Exception {
		try {
			int iStaticSize = data.sizeOf();
			StructOptionChains string = new StructOptionChains();
			// The output holds the header plus S for each counted record, for example header + 4S
			// for four records. noOfRecs must match the array length.
			int iTotStrucSize = iStaticSize + (noOfRecs.getValue() * string.data.sizeOf());
			byte[] byArrData = new byte[iTotStrucSize];
			int pos = 0;
			// For Parent
			byte[] byArrParentData = data.getByteArr();
			System.arraycopy(byArrParentData, 0, byArrData, pos, byArrParentData.length);
			pos += byArrParentData.length;

			// For all child structures
			for (StructOptionChains structOptionChain : optionChangeses) {
				byte[] byArrChilData = structOptionChain.data.getByteArr();
				System.arraycopy(byArrChilData, 0, byArrData, pos, byArrChilData.length);
				pos += byArrChilData.length;
			}

			// orgData is replaced only once the whole message has been assembled.
			orgData = byArrData;
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}

}// End Of Structure
