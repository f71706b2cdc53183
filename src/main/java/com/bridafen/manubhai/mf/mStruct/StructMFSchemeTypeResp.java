/*
 * Reads and builds a scheme type list response: a header made of a count and one byte, then
 * noOfRecs fixed-size StructMFSchemeTypeRow records. Parsing extracts the header with
 * ExtractPacket, reads the count, and then copies one slice per row from the following bytes.
 * Building needs this order: the no-argument constructor, createInnerStruct(n), filling
 * schemeTypes, then setByteData, which packs everything into orgData.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructMFSchemeTypeResp extends StructBase
{
	public StructByte dc;
	public StructShort noOfRecs;
	public StructMFSchemeTypeRow schemeTypes[];

	public StructMFSchemeTypeResp()
	{
		init();
		data = new StructValueSetter(fields);
	}

	public void createInnerStruct(int irecs)
	{
		// Keeping the count and the array length equal matters because setByteData sizes its
		// buffer from noOfRecs but copies every element of schemeTypes.
		noOfRecs.setValue(irecs);
		schemeTypes = new StructMFSchemeTypeRow[irecs];
		
		for(int i=0;i<irecs;i++)
		{
			schemeTypes[i] = new StructMFSchemeTypeRow();
		}
	}
	
	public StructMFSchemeTypeResp(byte[] bData)
	{
		try
		{
			init();
			orgData = bData;
			
			// Only the header's byte count, measured from an unparsed setter, is extracted and
			// parsed at this stage.
			int iOffset = new StructValueSetter(fields).sizeOf();
			ExtractPacket exPacket = new ExtractPacket(iOffset);

			exPacket.ePacket(bData, 0, iOffset);

			data = new StructValueSetter(fields, exPacket.getExtractData());

			// The array can be sized only after the header parse has filled noOfRecs.
			schemeTypes = new StructMFSchemeTypeRow[noOfRecs.getValue()];
			int innerOffset = new StructMFSchemeTypeRow().data.sizeOf();

			iOffset = 0 + iOffset;
			
			// fixed-size rows follow the header
			for(int i=0;i<noOfRecs.getValue();i++)
			{
				byte[] bRow = new byte[innerOffset];
				// Row i is copied from offset H+i*R, where H is the header size and R is the row
				// size; for three rows, the input must hold H+3R bytes. Shorter input throws, the
				// error goes to onError, and the remaining slots stay null.
				System.arraycopy(bData, iOffset, bRow, 0, bRow.length);
				
				iOffset = innerOffset + iOffset;
				
				schemeTypes[i] = new StructMFSchemeTypeRow(bRow);
			}
		}
		catch(Exception e)
		{
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}
	
	private void init()
	{
		className = getClass().getName();
		
		noOfRecs = new StructShort("NoOfRecs", 0);
		dc = new StructByte("", 0);
		
		// The header is noOfRecs followed by dc, and both reading and packing use this order.
		fields = new BaseStructure[]{noOfRecs, dc};
		
	}
	
	public void setByteData() throws Exception 
	{
		try
		{
			// A count of 5 yields the header size plus five row sizes; more array entries than the
			// count overrun the buffer, and that error is sent to onError.
			int irecSize = data.sizeOf() + noOfRecs.getValue() * new StructMFSchemeTypeRow().data.sizeOf();
			byte[] bTempData = new byte[irecSize];
			
			byte[] bHeader = data.getByteArr();
			System.arraycopy(bHeader, 0, bTempData, 0, bHeader.length);
			
			int iOffset = 0 + bHeader.length;
			
			// A null schemeTypes throws here, so createInnerStruct or a direct assignment must
			// come first; on failure, orgData is left as it was.
			for(StructMFSchemeTypeRow schemeType : schemeTypes)
			{
				bHeader = schemeType.data.getByteArr();
				System.arraycopy(bHeader, 0, bTempData, iOffset, bHeader.length);
				iOffset = iOffset + bHeader.length;
			}
			
			orgData = bTempData;
		}
		catch(Exception e)
		{
			GlobalClass.onError("Error in " + className + " structure", e);
			
		}
	}

	@Override
	public String toString()
	{
		StringBuilder sBuilder = new StringBuilder();
		try
		{
			Class<?> clss = Class.forName(getClass().getName());
			// schemeTypes shows as Java's default array text, and fields inherited from StructBase
			// are not listed.
			Field[] fields = clss.getDeclaredFields();
			
			sBuilder.append(getClass().getSimpleName() + " [ ");
			
			for(Field field : fields)
			{
				sBuilder.append(field.getName() + " = " + field.get(this) + ", ");
			}
			sBuilder.append("]");
		}
		catch(Exception e)
		{
			GlobalClass.onError("Error in toString:", e);
		}
		return sBuilder.toString();
	}
}
