/*
 * Decodes a paged scrip search reply made of a 6-byte header (a download-complete flag and a
 * record count) followed by that many fixed-size GroupScripDetails records. The parsing
 * constructor checks the count against the bytes actually present before it slices each record.
 * setByteData does the reverse and rebuilds orgData from the header and the array.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class StructSearchScripResp extends StructBase {
	/**
	 * True only when the dc header field equals 1.
	 */
	public boolean isDownloadComplete() {
		return dc.getValue() == 1;
	}

	public GroupScripDetails scripDetailsArr[];
	public StructShort dc;
	public StructInt noOfRecs;

	public StructSearchScripResp() {
		init();
		data = new StructValueSetter(fields);
	}

	public StructSearchScripResp(byte[] orgData) {
		try {
			this.orgData = orgData;
			init();
			ExtractPacket extractPacket = new ExtractPacket(6);
			extractPacket.ePacket(orgData, 0, 6);
			data = new StructValueSetter(fields, extractPacket.getExtractData());
			GroupScripDetails gStruct = new GroupScripDetails();
			int structLen = gStruct.data.sizeOf();
			int recCount = noOfRecs.getValue();
			// Rejects a negative count, or one that needs more bytes than follow the header; for
			// example, 6 + 3×structLen bytes allow at most 3 records. The check is skipped when
			// the record size is 0.
			if (recCount < 0 || (structLen > 0 && recCount > (orgData.length - 6) / structLen))
				throw new IllegalArgumentException("Invalid record count: " + recCount);
			scripDetailsArr = new GroupScripDetails[recCount];
			int extractStart = 6;
			for (int i = 0; i < recCount; i++) {
				byte[] tempArr = new byte[structLen];
				System.arraycopy(orgData, extractStart, tempArr, 0, tempArr.length);
				extractStart += structLen;
				scripDetailsArr[i] = new GroupScripDetails(tempArr);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className, e);
		}
	}

	private void init() {
		className = this.getClass().getName();
		dc = new StructShort("dc", 0);
		noOfRecs = new StructInt("NoOfRec", 0);
		fields = new BaseStructure[] { dc, noOfRecs };
	}

	/**
	 * The buffer is sized from noOfRecs, so noOfRecs must match scripDetailsArr.length and every
	 * element must be set, or the copy loop fails.
	 */
	public void setByteData() throws Exception {
		byte[] tempByte = new byte[data.sizeOf() + noOfRecs.getValue() * new GroupScripDetails().data.sizeOf()];
		byte[] headerByte = data.getByteArr();
		System.arraycopy(headerByte, 0, tempByte, 0, headerByte.length);
		int extractStart = 0 + headerByte.length;
		for (GroupScripDetails gsDetails : scripDetailsArr) {
			byte[] tempArr = gsDetails.data.getByteArr();
			System.arraycopy(tempArr, 0, tempByte, extractStart, tempArr.length);
			extractStart += tempArr.length;
		}
		this.orgData = tempByte;
	}
}
