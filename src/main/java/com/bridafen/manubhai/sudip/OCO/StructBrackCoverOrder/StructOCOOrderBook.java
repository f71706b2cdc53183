package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructString;
import structure.StructValueSetter;

/**
 * OCO (bracket / cover) order book, code 645. Same layout as StructOCOPosnBook: client code
 * (10 bytes), 50 StructOCOOrdBkDet records, then dc and irecv.
 */
public class StructOCOOrderBook extends StructBase
{

	public StructOCOOrdBkDet[] orderBkDetails;
	public StructString clientCode;
	public StructByte downloadComplete;
	public StructByte irecv;
	private int noOfRecs = 50;
	int iSize;
	public StructOCOOrderBook()
	{
		init();
		orderBkDetails = new StructOCOOrdBkDet[noOfRecs];
		for (int i = 0; i < noOfRecs; i++)
			orderBkDetails[i] = new StructOCOOrdBkDet();
		data = new StructValueSetter(fields);
	}
	public StructOCOOrderBook(byte[] orgData)
	{
		try
		{
			init();
			this.orgData = orgData;
			StructValueSetter stv = new StructValueSetter(fields);
			int sizeOfFixedData = stv.sizeOf();
			ExtractPacket ep = new ExtractPacket(sizeOfFixedData);
			int iStartByte = 0;
			int iMovePos = 10;
			// Client Code
			ep.ePacket(orgData, iStartByte, iMovePos);
			iStartByte += iMovePos;
			orderBkDetails = new StructOCOOrdBkDet[noOfRecs];
			StructOCOOrdBkDet tempData = new StructOCOOrdBkDet();
			iSize = tempData.data.sizeOf();
			for (int i = 0; i < noOfRecs; i++)
			{
				byte[] temp = new byte[iSize];
				System.arraycopy(orgData, iStartByte, temp, 0, temp.length);
				iStartByte += iSize;
				orderBkDetails[i] = new StructOCOOrdBkDet(temp);
			}
			ep.ePacket(orgData, iStartByte, 2);
			data = new StructValueSetter(fields, ep.getExtractData());
		}
		catch (Exception ex)
		{
			// Records from a short packet stay null; leave only the parsed ones for the callers
			// that iterate the array.
			if (orderBkDetails != null) {
				int n = 0;
				while (n < orderBkDetails.length && orderBkDetails[n] != null)
					n++;
				StructOCOOrdBkDet[] parsed = new StructOCOOrdBkDet[n];
				System.arraycopy(orderBkDetails, 0, parsed, 0, n);
				orderBkDetails = parsed;
			} else {
				orderBkDetails = new StructOCOOrdBkDet[0];
			}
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
		// Same size as the parsed layout: fixed fields plus 50 detail records.
		int iLen = data.sizeOf()+(new StructOCOOrdBkDet().data.sizeOf()*noOfRecs);
		byte[] temp = new byte[iLen];
		int curLen = 0;

		byte[] toCopy = clientCode.toBytes();
		System.arraycopy(toCopy, 0, temp, curLen, toCopy.length);
		curLen += toCopy.length;

		for(StructOCOOrdBkDet d: orderBkDetails)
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
}
