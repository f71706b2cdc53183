/*
 * Decodes a watch list reply made of a 4-byte header holding the segment, followed by exactly 20
 * GroupScripDetails rows, and serializes it back in the same layout. The row count is fixed by
 * rCount and is not read from the data, so the buffer must hold 4 + 20 × row size bytes.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructValueSetter;

public class StructWatches extends StructBase {
	public GroupScripDetails watchesRow[];
	public StructInt segment;
	/**
	 * Fixed row count, used to size the array in init, the parse loop and the output buffer.
	 */
	private int rCount = 20;

	public StructWatches() {
		init();
		data = new StructValueSetter(fields);
	}

	public StructWatches(byte[] orgData) {
		try {
			init();
			this.orgData = orgData;

			StructValueSetter sv = new StructValueSetter(fields);
			int hLen = sv.sizeOf();
			ExtractPacket extractPacket = new ExtractPacket(hLen);
			int start = 0;
			// Only the first 4 bytes are taken as the header, and rows start at offset 4 to match.
			extractPacket.ePacket(orgData, start, 4);
			data = new StructValueSetter(fields, extractPacket.getExtractData());

			GroupScripDetails gStruct = new GroupScripDetails();
			int structLen = gStruct.data.sizeOf();
			start = 4;
			for (int i = 0; i < rCount; i++) {
				byte[] tempArr = new byte[structLen];
				System.arraycopy(orgData, start, tempArr, 0, tempArr.length);
				start += structLen;
				watchesRow[i] = new GroupScripDetails(tempArr);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className, e);
		}
	}

	private void init() {
		this.className = this.getClass().getName();
		segment = new StructInt("Segment", 0);
		watchesRow = new GroupScripDetails[rCount];
		fields = new BaseStructure[] { segment };
	}

	/**
	 * Writes the header, then each of the 20 rows in order; every slot in watchesRow must be set
	 * before the call.
	 */
	public void setByteData() throws Exception {
		byte[] tempByte = new byte[data.sizeOf() + rCount * new GroupScripDetails().data.sizeOf()];
		byte[] headerByte = data.getByteArr();
		System.arraycopy(headerByte, 0, tempByte, 0, headerByte.length);
		int start = 0 + headerByte.length;
		for (GroupScripDetails gdScrDetails : watchesRow) {
			byte[] tempArr = gdScrDetails.data.getByteArr();
			System.arraycopy(tempArr, 0, tempByte, start, tempArr.length);
			start += tempArr.length;
		}
		orgData = tempByte;
	}

}
