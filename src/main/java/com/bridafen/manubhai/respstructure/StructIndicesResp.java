/*
 * A variable-length indices list: a 2-byte record count and a 1-byte flag, followed by that many
 * StructIndicesArrResp records. The byte constructor reads the header first because the count
 * decides how many records to slice. createInnerStruct prepares records on a blank instance, and
 * setByteData writes the header and then each record into orgData.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructIndicesResp extends StructBase {
	public StructShort noOfRecs;
	public StructIndicesArrResp[] indices;
	public StructByte dc;
	
	public StructIndicesResp() {
		init();
		data = new StructValueSetter(fields);
	}
	/**
	 * setByteData walks indices, so on an instance built with the no-arg constructor this must run
	 * first. It also sets noOfRecs so that the buffer size matches the array length.
	 */
	public void createInnerStruct(int noOfRecs){
		this.noOfRecs.setValue(noOfRecs);
		this.indices = new StructIndicesArrResp[noOfRecs];
		for(int i=0; i< noOfRecs; i++){
			indices[i] = new StructIndicesArrResp();
		}
	}

	public StructIndicesResp(byte[] orgData) {
		try {
			init();
			this.orgData = orgData;
			int len = new StructValueSetter(fields).sizeOf();
			ExtractPacket ePacket = new ExtractPacket(len);
			// The header is gathered as 2 bytes at offset 0 and then 1 byte at offset 2, matching
			// noOfRecs followed by dc.
			ePacket.ePacket(orgData, 0, 2);
			ePacket.ePacket(orgData, 2, 1);
			data = new StructValueSetter(fields, ePacket.getExtractData());
			indices = new StructIndicesArrResp[noOfRecs.getValue()];
			StructIndicesArrResp temp = new StructIndicesArrResp();
			len = temp.data.sizeOf();
			// Records begin after the 3 header bytes. With a count of 4 and a width of w, they
			// start at 3, 3+w, 3+2w and 3+3w.
			int start = 3;
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] temPkt = new byte[len];
				System.arraycopy(orgData, start, temPkt, 0, temPkt.length);
				start += len;
				indices[i] = new StructIndicesArrResp(temPkt);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}

	private void init() {
		className = this.getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		dc = new StructByte("",0);
		fields = new BaseStructure[] { noOfRecs, dc };
	}

	@Override
	public void setByteData() throws Exception {
		try {
			// The size is the header plus noOfRecs times the record width, so the records must
			// number exactly noOfRecs or the copy loop fails and only an error is reported.
			byte[] req = new byte[data.sizeOf()+ (noOfRecs.getValue() * new StructIndicesArrResp().data.sizeOf())];
			byte[] clientCD = data.getByteArr();
			int itemsLen = clientCD.length;
			System.arraycopy(clientCD, 0, req, 0, clientCD.length);
			int start = 0 +itemsLen;
			for(StructIndicesArrResp indices : indices){
				byte[] temp = indices.data.getByteArr();
				System.arraycopy(temp, 0,req, start, temp.length);
				start += temp.length;
			}
			orgData = req;
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}
}
