/*
 * Decodes and re-encodes a block of bracket-order margin definitions laid out as a fixed run of 20
 * StructBktOrdMgnDef records followed by three header fields: noOfRecs, totRecs and dc. The byte
 * constructor slices the records one by one and then parses the header from the bytes after them.
 * setByteData writes the records back in the same order and appends the header bytes, leaving the
 * result in orgData.
 */
package com.bridafen.manubhai.sudip.OCO.OCOMargin;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrdBkDet;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructBOMDefs extends StructBase {

	/**
	 * The number of record slots read and written; it is fixed and does not follow noOfRecs.
	 */
	private int cNOOFRECS = 20;
	public StructByte noOfRecs;
	private StructByte dc;
	public StructShort totRecs;
	public StructBktOrdMgnDef[] structBktOrdMgnDefs;
	int iSize;

	public StructBOMDefs() {
		super();
		init();
		data = new StructValueSetter(fields);
	}

	public StructBOMDefs(byte[] bData) {

		try {
			init();
			this.orgData = bData;
			structBktOrdMgnDefs = new StructBktOrdMgnDef[cNOOFRECS];
			// The record size comes from an empty definition, so every slice has the layout
			// declared in StructBktOrdMgnDef.init.
			iSize = new StructBktOrdMgnDef().data.sizeOf();
			int iStart = 0;
			for (int iCnt = 0; iCnt < cNOOFRECS; iCnt++) {
				byte[] srecByte = new byte[iSize];
				// Input shorter than 20 records plus the header makes arraycopy throw; the error
				// is reported and the object is left partly filled.
				System.arraycopy(bData, iStart, srecByte, 0, srecByte.length);
				iStart += iSize;
				structBktOrdMgnDefs[iCnt] = new StructBktOrdMgnDef(srecByte);
			}
			int len = new StructValueSetter(fields).sizeOf();
			ExtractPacket ePacket = new ExtractPacket(len);
			// The header is read starting right after the last record.
			ePacket.ePacket(bData, iStart, len);
			data = new StructValueSetter(fields, ePacket.getExtractData());
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className, e);
		}
	}

	private void init() {
		className = getClass().getName();
		noOfRecs = new StructByte("noOfRecs", 0);
		totRecs = new StructShort("totRecs", 0);
		dc = new StructByte("dc", 0);
		fields = new BaseStructure[] { noOfRecs, totRecs, dc };
	}

	@SuppressWarnings("unused")
	public void setByteData() throws Exception {

		// Needs structBktOrdMgnDefs to be filled, as the byte constructor does; the no-arg
		// constructor leaves it null.
		byte[] RMSDefsByte = new byte[this.data.sizeOf() + (new StructOCOOrdBkDet().data.sizeOf() * cNOOFRECS)];

		int strtIndx = 0;
		for (StructBktOrdMgnDef structBOMDefs : structBktOrdMgnDefs) {
			byte[] byteArr = structBOMDefs.data.getByteArr();
			System.arraycopy(byteArr, 0, RMSDefsByte, strtIndx, byteArr.length);
			strtIndx += byteArr.length;
		}
		int j = strtIndx;

		RMSDefsByte[j++] = this.noOfRecs.getValue();
		// Only the low byte of totRecs is stored.
		RMSDefsByte[j++] = (byte) this.totRecs.getValue();
		RMSDefsByte[j++] = this.dc.getValue();

		this.orgData = RMSDefsByte;

	}

	public String toString() {

		StringBuilder sBuilder = new StringBuilder();
		Field[] fields;
		try {
			fields = Class.forName(getClass().getName()).getDeclaredFields();
			sBuilder.append(getClass().getSimpleName() + " [ ");
			for (Field field : fields) {
				sBuilder.append(field.getName() + " = " + field.get(this) + ", ");
			}
			sBuilder.append("]");
		} catch (Exception e) {
			GlobalClass.onError("Error in toString:", e);
		}

		return sBuilder.toString();
	}

}
