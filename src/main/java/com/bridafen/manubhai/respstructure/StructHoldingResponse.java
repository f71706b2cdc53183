/*
 * Holds a fixed batch of 50 StructHoldingData records, framed by a 10-byte client code in front
 * and a 2-byte completion flag behind. The byte constructor gathers the header fields from both
 * ends of the buffer into one ExtractPacket. It slices each record from between them, using the
 * size measured from a blank StructHoldingData. setByteData rebuilds that same layout into
 * orgData, so the 10 and 2 byte widths and the record size must agree in both directions.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructHoldingResponse extends StructBase {
	public StructString clientCode;
	public StructShort downloadComplete;
	/**
	 * The record count is fixed rather than read from the packet: both constructors always build
	 * 50 records and setByteData always reserves room for 50.
	 */
	private int cNOOFRECS = 50;
	public StructHoldingData[] holdingData;
	
	public StructHoldingResponse() {
		try {
			init();
			data = new StructValueSetter(fields);
			holdingData = new StructHoldingData[cNOOFRECS];
			for(int i=0; i< cNOOFRECS; i++){
				holdingData[i]  = new StructHoldingData();
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in "+className,e);
		}
	}
	
	public StructHoldingResponse(byte[] orgData) {
		try {
			init();
			this.orgData=orgData;
			int len=new StructValueSetter(fields).sizeOf();
			ExtractPacket ePacket=new ExtractPacket(len);
			// Only the leading 10 bytes go in here; the trailing 2 bytes are appended after the
			// records, so the extract ends up in field order: clientCode, then downloadComplete.
			ePacket.ePacket(orgData, 0, 10);
			holdingData = new StructHoldingData[cNOOFRECS];
			StructHoldingData temp = new StructHoldingData();
			// The record width comes from a blank instance, so every slice has the same length.
			// With width w, record i starts at 10 + i*w.
			int strLen = temp.data.sizeOf();
			int start = 10;
			for(int i=0; i< cNOOFRECS; i++){
				byte[] temPkt = new byte[strLen];
				System.arraycopy(orgData,start,temPkt,0,temPkt.length);
				start +=strLen;
				holdingData[i]  = new StructHoldingData(temPkt);
			}
			// After the loop, start points just past record 50, which is where the 2-byte
			// completion flag sits.
			ePacket.ePacket(orgData, start, 2);
			data = new StructValueSetter(fields, ePacket.getExtractData());
		} catch (Exception e) {
			// Any short buffer makes arraycopy throw; the error is only reported, leaving the
			// object partly filled.
			GlobalClass.onError("Error in "+className,e);
		}
	}
	
	private void init(){
		className = this.getClass().getName();
		clientCode = new StructString("",10,"");
		downloadComplete = new StructShort("",0);
		fields = new BaseStructure[]{clientCode,downloadComplete};
	}

	@Override
	public void setByteData() throws Exception {
		// This writes the 10-byte client code first, then every record, then the 2-byte flag, into
		// one buffer sized as header + 50 * record size.
		byte[] req = new byte[data.sizeOf()+ (cNOOFRECS * new StructHoldingData().data.sizeOf())];
		byte[] clientCD = data.getByteArr();
		int itemsLen = clientCD.length;
		System.arraycopy(clientCD, 0, req, 0, 10);
		int start = 0 + 10;
		for(StructHoldingData holdingData : holdingData){
			byte[] temp = holdingData.data.getByteArr();
			System.arraycopy(temp, 0,req, start, temp.length);
			start += temp.length;
		}
		// Copies what follows the 10 client-code bytes in the header encoding, which is the
		// completion flag, to after the last record.
		System.arraycopy(clientCD, 10, req, start, itemsLen - 10);
		orgData = req;		
	}
}
