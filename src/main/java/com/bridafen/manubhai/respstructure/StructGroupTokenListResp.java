/*
 * Carries the scrips of one group: a header of a short record count, a short segment and a long
 * group code, then noOfRecs fixed-size GroupScripDetails records. The byte constructor splits a
 * reply into the header and its records. To send, the caller fills noOfRecs and tokenDetails and
 * calls setByteData, which writes the header and then each record into orgData.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructLong;
import structure.StructShort;
import structure.StructValueSetter;

public class StructGroupTokenListResp extends StructBase{
	public StructShort noOfRecs;
	public StructShort segment;
	public StructLong groupCode;
	public GroupScripDetails[] tokenDetails;
	

	public StructGroupTokenListResp()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructGroupTokenListResp(byte[] obff)
	{
		try
		{
			init();
			this.orgData = obff;
			StructValueSetter t = new StructValueSetter(fields);
			int headerSize = t.sizeOf();
			ExtractPacket ePacket = new ExtractPacket(headerSize);
					
			// Header slices are at offsets 0, 2 and 4 with lengths 2, 2 and 8, so the first record
			// starts at byte 12.
			ePacket.ePacket(obff, 0, 2);
			ePacket.ePacket(obff, 2, 2);
			ePacket.ePacket(obff, 4, 8);
			byte[] header = ePacket.getExtractData();
			data = new StructValueSetter(fields, header);
			GroupScripDetails tScripDetails = new GroupScripDetails();
			int noOfBytes = tScripDetails.data.sizeOf();
			int bodyStart = 12;
			int recCount = noOfRecs.getValue();
			// Refuses negative counts and counts whose records would overrun the buffer; casting
			// to long keeps recCount times noOfBytes from overflowing int.
			if (recCount < 0 || (long) obff.length - bodyStart < (long) recCount * noOfBytes) {
				throw new IllegalArgumentException("Record count " + recCount + " does not fit packet length " + obff.length);
			}
			tokenDetails = new GroupScripDetails[recCount];
			for (int i = 0; i < recCount; i++) {
				byte[] body = new byte[noOfBytes];
				System.arraycopy(obff, bodyStart, body, 0, body.length);
				bodyStart += noOfBytes;
				tokenDetails[i] = new GroupScripDetails(body);
			}
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in StructGroupTokenListResp ",ex);
		}		
	} 

	private void init()
	{
		className = getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		segment = new StructShort("segment", 0);
		groupCode = new StructLong("GroupCode", 0);
		
		fields = new BaseStructure[]{noOfRecs, segment, groupCode};
	}
	
	public void setByteData() throws Exception
	{
		// Unlike the parsing path, nothing is caught here. A null tokenDetails or entry, or more
		// entries than noOfRecs, throws to the caller; fewer entries leave trailing zero bytes.
		byte[] fullData = new byte[data.sizeOf()+(noOfRecs.getValue() * new GroupScripDetails().data.sizeOf())];
		byte[] headerBytes = data.getByteArr();
		System.arraycopy(headerBytes, 0, fullData, 0, headerBytes.length);
		int bytePosition = headerBytes.length;
	
		for (GroupScripDetails scripDetail : tokenDetails) 
		{
			byte[] bodyData = scripDetail.data.getByteArr();
			System.arraycopy(bodyData, 0, fullData, bytePosition, bodyData.length);
			bytePosition += bodyData.length;
		}
		orgData = fullData; 
	}
}
