/*
 * Decodes a position-book packet laid out as a 10-byte client code, exactly 50 fixed-size position
 * records, then two single-byte fields, download complete and received. The header bytes, which
 * sit on both sides of the records, are gathered through ExtractPacket and parsed together by
 * StructValueSetter, while each record slice becomes its own StructOCOPosnDet. setByteData writes
 * the same layout back into orgData, and toString lists this class's own fields by reflection.
 */
package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructString;
import structure.StructValueSetter;

public class StructOCOPosnBook extends StructBase 
{

	public StructOCOPosnDet[] posBkDetails;
	public StructString clientCode;
	public StructByte downloadComplete;
	public StructByte irecv;
	private int noOfRecs = 50;
	int iSize;
	public StructOCOPosnBook() 
	{
		init();
		data = new StructValueSetter(fields);
	}
	public StructOCOPosnBook(byte[] orgData) 
	{
		try 
		{
			init();
			this.orgData = orgData;
			StructValueSetter stv = new StructValueSetter(fields);
			// This is the size of the header fields alone, used to size the buffer that collects
			// them.
			int sizeOfFixedData = stv.sizeOf();
			ExtractPacket ep = new ExtractPacket(sizeOfFixedData);
			int iStartByte = 0;
			int iMovePos = 10;
			// Client Code
			ep.ePacket(orgData, iStartByte, iMovePos);
			iStartByte += iMovePos;
			posBkDetails = new StructOCOPosnDet[noOfRecs];
			StructOCOPosnDet tempData = new StructOCOPosnDet();
			// The record size comes from a blank record, so with record size S the two trailing
			// bytes start at offset 10 + 50·S.
			iSize = tempData.data.sizeOf();
			for (int i = 0; i < noOfRecs; i++) 
			{
				byte[] temp = new byte[iSize];
				// A buffer shorter than 10 + 50·S throws here. The error goes to
				// GlobalClass.onError, which leaves the later records null and the header data not
				// rebuilt.
				System.arraycopy(orgData, iStartByte, temp, 0,
						temp.length);
				iStartByte += iSize;
				
				posBkDetails[i] = new StructOCOPosnDet(temp);
			}
			ep.ePacket(orgData, iStartByte, 2);
			data = new StructValueSetter(fields, ep.getExtractData());
		} 
		catch (Exception ex) 
		{
			GlobalClass.onError("Error in " + className, ex);
		}
	}
	private void init() 
	{
		className = getClass().getName();
		clientCode =  new StructString("clientCode", 10,"");
		downloadComplete =  new StructByte("dc",0);
		irecv =  new StructByte("irecv",0);
		fields = new BaseStructure[] {clientCode,downloadComplete,irecv};
	}

	public void setByteData() throws Exception 
	{
		// The total length is the header size plus 50 records, which matches the layout the byte
		// constructor reads.
		int iLen = data.sizeOf()+(new StructOCOPosnDet().data.sizeOf()*noOfRecs);
		byte[] temp = new byte[iLen];
		int curLen = 0;
		
		byte[] toCopy = clientCode.toBytes();
		System.arraycopy(toCopy, 0, temp, curLen, toCopy.length);
		curLen += toCopy.length;
		
		for(StructOCOPosnDet d: posBkDetails)
		{
			toCopy = d.data.getByteArr();
			System.arraycopy(toCopy, 0, temp, curLen, toCopy.length);
			curLen += toCopy.length;
		}
		temp[curLen] = downloadComplete.getValue();
		curLen++;
		temp[curLen] = irecv.getValue();
		orgData = temp;
	}
	@Override
	public String toString()
    {
        StringBuilder builder = new StringBuilder();
        try
        {
            Class<?> cls = Class.forName(getClass().getName());
            Field[] fields = cls.getDeclaredFields();

            builder.append(getClass().getSimpleName() + " [ ");
            for (Field field : fields)
            {
                builder.append(field.getName() + " = " + field.get(this) + ", ");
            }
            builder.append("]");

        } catch (Exception e)
        {
            GlobalClass.onError("Error in toString:", e);
        }
        return builder.toString();

    }
}
