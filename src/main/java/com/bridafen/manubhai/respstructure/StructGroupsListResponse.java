/*
 * Parses and builds a group list reply: a header of a short record count and a short segment, then
 * noOfRecs 29-byte StructGroupNames records, as the block comment lays out. The byte constructor
 * keeps the raw buffer in orgData, decodes the header, checks the count against the buffer length
 * and cuts one record from each slice. Going the other way, the empty constructor plus a filled
 * grpNames and setByteData produce the bytes.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructValueSetter;

/*
Response Structure 

Noof Records(Short) - 2
----------------------------
Segment(short) - 2
---------------------------- 
GroupCode(Long) - 8 
GroupName(string) - 20 
GroupSize(BYTE) - 1 
*/

public class StructGroupsListResponse extends StructBase {
	
	// Response
	public StructShort noOfRecs;
	public StructShort segment;
	//GroupCode, GroupName, GroupSize
	public StructGroupNames[] grpNames;
	
	public StructGroupsListResponse(byte[] bodybyte)
	{
		// The raw bytes are kept even if the parsing below fails.
		this.orgData = bodybyte;
		try
		{
			noOfRecs = new StructShort("NoOfRecs", 0);
			segment = new StructShort("Segment", 0);
			
			fields = new BaseStructure[] { noOfRecs, segment };
			StructValueSetter t = new StructValueSetter(fields);
			int headerSize = t.sizeOf();
			ExtractPacket ePacket = new ExtractPacket(headerSize);
					
			// There are two 2-byte header slices, so records start at byte 4; with 29-byte
			// records, 3 records need 4 plus 87, or 91 bytes.
			ePacket.ePacket(bodybyte, 0, 2);
			ePacket.ePacket(bodybyte, 2, 2);
			byte[] header = ePacket.getExtractData();
			data = new StructValueSetter(fields, header);
			StructGroupNames grpDetails = new StructGroupNames();
			int noOfBytes = grpDetails.data.sizeOf();
			int bodyStart = 4;
			int recCount = noOfRecs.getValue();
			if (recCount < 0 || (long) bodybyte.length - bodyStart < (long) recCount * noOfBytes) {
				throw new IllegalArgumentException("Record count " + recCount + " does not fit packet length " + bodybyte.length);
			}
			grpNames = new StructGroupNames[recCount];
			for (int i = 0; i < grpNames.length; i++) {
				byte[] body = new byte[noOfBytes];
				System.arraycopy(bodybyte, bodyStart, body, 0, body.length);
				bodyStart += noOfBytes;
				// StructGroupNames throws on a bad slice, and the catch below reports it, leaving
				// the later entries of grpNames null.
				grpNames[i] = new StructGroupNames(body);
			}
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in structure: " + className, ex);
		}		
	}

	public StructGroupsListResponse()
	{
		init();
		data = new StructValueSetter(fields);
	}
	
	private void init()
	{
		className = this.getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		segment = new StructShort("Segment", 0);
		
		fields = new BaseStructure[] { noOfRecs, segment };
	}
	
	public void setByteData() throws Exception
	{
		// The size comes from noOfRecs, not grpNames.length. grpNames must hold exactly that many
		// non-null records; otherwise the copy throws to the caller or leaves zero bytes at the
		// end.
		byte[] fullData = new byte[data.sizeOf()+(noOfRecs.getValue() * new StructGroupNames().data.sizeOf())];
		byte[] headerBytes = data.getByteArr();
		System.arraycopy(headerBytes, 0, fullData, 0, headerBytes.length);
		int bytePosition = headerBytes.length;
	
		for (StructGroupNames groupName : grpNames) 
		{
			byte[] bodyData = groupName.data.getByteArr();
			System.arraycopy(bodyData, 0, fullData, bytePosition, bodyData.length);
			bytePosition += bodyData.length;
		}
		orgData = fullData; 
	}
}
