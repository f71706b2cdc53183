/*
 * Carries the futures expiry list for one scrip: a header of record count, a 20-character scrip
 * name and a dc byte, followed by noOfRecs fixed-size StructFutScripCodes records. The byte
 * constructor splits a reply into the header and its records. To build the layout the other way,
 * call createInnerStruct, fill each record, then call setByteData, which leaves the result in
 * orgData.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructString;
import structure.StructValueSetter;

public class StructGetFutScripDetails extends StructBase{
	
	public StructByte noOfRecs;
	public StructString scripName;
	public StructByte dc;
	public StructFutScripCodes[] expiries;
	
	public StructGetFutScripDetails()
	{
		init();
		data = new StructValueSetter(fields);
	}
	/**
	 * Sets the count and allocates that many blank records, so expiries and noOfRecs agree before
	 * setByteData.
	 */
	public void createInnerStruct(int noOfRecs)
	{
		this.noOfRecs.setValue(noOfRecs);
		this.expiries = new StructFutScripCodes[noOfRecs];
		for (int i = 0; i < noOfRecs; i++) {
			this.expiries[i] = new StructFutScripCodes();
		}
	}
	 
	public StructGetFutScripDetails(byte[] obff)
	{
		try
		{
			init();
			this.orgData = obff;
			StructValueSetter t = new StructValueSetter(fields);
			// A throwaway setter over fields gives the header size, which sizes the extraction
			// buffer.
			int headerSize = t.sizeOf();
			ExtractPacket ePacket = new ExtractPacket(headerSize);
					
			// Copies header slices at offsets 0, 1 and 21 with lengths 1, 20 and 1, so records
			// begin at byte 22.
			ePacket.ePacket(obff, 0, 1);
			ePacket.ePacket(obff, 1, 20); 
			ePacket.ePacket(obff, 21, 1);
			byte[] header = ePacket.getExtractData();
			data = new StructValueSetter(fields, header);
			StructFutScripCodes tmpd = new StructFutScripCodes();
			int noOfBytes = tmpd.data.sizeOf();
			int bodyStart = 22;
			int recCount = noOfRecs.getValue();
			// Rejects negative counts and counts whose records would run past the buffer; the long
			// casts stop recCount times noOfBytes from overflowing int.
			if (recCount < 0 || (long) obff.length - bodyStart < (long) recCount * noOfBytes) {
				throw new IllegalArgumentException("Record count " + recCount + " does not fit packet length " + obff.length);
			}
			expiries = new StructFutScripCodes[recCount];
			for (int i = 0; i < recCount; i++) {
				byte[] body = new byte[noOfBytes];
				System.arraycopy(obff, bodyStart, body, 0, body.length);
				bodyStart += noOfBytes;
				expiries[i] = new StructFutScripCodes(body);
			}
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in "+ className+" structure",ex);
		}		
	}

	private void init()
	{
		className = this.getClass().getName();
		noOfRecs = new StructByte("NoOfRecs", 0);
		scripName = new StructString("", 20, "");
		dc = new StructByte("", 0);
		
		fields = new BaseStructure[]{noOfRecs, scripName, dc};
	}
	
	public void setByteData() throws Exception
	{
		try
		{
			// The output size is the header plus noOfRecs records. If expiries is shorter,
			// trailing bytes stay zero; if it is longer or holds a null, an exception is caught
			// and reported and orgData is left unchanged.
			byte[] fullData = new byte[data.sizeOf()+(noOfRecs.getValue() * new StructFutScripCodes().data.sizeOf())];
			byte[] headerBytes = data.getByteArr();
			System.arraycopy(headerBytes, 0, fullData, 0, headerBytes.length);
			int bytePosition = headerBytes.length;
		
			for (StructFutScripCodes scripDetail : expiries) 
			{
				byte[] bodyData = scripDetail.data.getByteArr();
				System.arraycopy(bodyData, 0, fullData, bytePosition, bodyData.length);
				bytePosition += bodyData.length;
			}
			orgData = fullData; 
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in "+ className+" structure",ex);
		}		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			// expiries prints as an array reference, not as its records.
			Class cls = Class.forName(this.getClass().getName());
			Field[] fieldList = cls.getDeclaredFields();
			sb.append(this.getClass().getSimpleName() + " [ ");
			for (Field field : fieldList) {

				sb.append(field.getName() + " = " + field.get(this) + ", ");

			}
			sb.append("]");

		} catch (Exception e) {
			GlobalClass.onError("Error in toString:", e);

		}
		return sb.toString();
	}

}
