/*
 * Reads and builds a scheme list response: a header holding a record count and one byte, followed
 * by noOfRecs fixed-size StructMFSchemeRow records. The byte[] constructor extracts the header
 * with ExtractPacket, parses it, then copies each row slice from the bytes that follow. For
 * sending, a caller uses the no-argument constructor, then createInnerStruct(n), then fills
 * schemes, then calls setByteData, which writes the header plus rows into orgData.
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

public class StructMFSchemeResp extends StructBase
{
	public StructByte dc;
	public StructShort noOfRecs;
	public StructMFSchemeRow schemes[];

	public StructMFSchemeResp()
	{
		init();
		data = new StructValueSetter(fields);
	}

	public void createInnerStruct(int irecs)
	{
		// Setting the count and the array length together keeps them equal, which setByteData
		// needs, because it sizes its buffer from the count but copies from the array.
		noOfRecs.setValue(irecs);
		schemes = new StructMFSchemeRow[irecs];
		
		for(int i=0;i<irecs;i++)
		{
			schemes[i] = new StructMFSchemeRow();
		}
	}
	
	public StructMFSchemeResp(byte[] bData)
	{
		try
		{
			init();
			orgData = bData;
			
			// The header size is measured from an unparsed setter over the same fields, and only
			// that many leading bytes are extracted for parsing.
			int iOffset = new StructValueSetter(fields).sizeOf();
			ExtractPacket exPacket = new ExtractPacket(iOffset);

			exPacket.ePacket(bData, 0, iOffset);

			data = new StructValueSetter(fields, exPacket.getExtractData());

			// The count becomes available only once the parsing setter has run, so the array is
			// sized after that.
			schemes = new StructMFSchemeRow[noOfRecs.getValue()];
			int innerOffset = new StructMFSchemeRow().data.sizeOf();

			iOffset = 0 + iOffset;
			
			// fixed-size rows follow the header
			for(int i=0;i<noOfRecs.getValue();i++)
			{
				byte[] bRow = new byte[innerOffset];
				// With header size H and row size R, row i starts at H+i*R, so two records span
				// H+2R bytes. Input that is too short makes arraycopy throw, and the remaining
				// slots stay null once onError is called.
				System.arraycopy(bData, iOffset, bRow, 0, bRow.length);
				
				iOffset = innerOffset + iOffset;
				
				schemes[i] = new StructMFSchemeRow(bRow);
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
		
		// noOfRecs precedes dc in the header, even though dc is declared first.
		fields = new BaseStructure[]{noOfRecs, dc};
		
	}
	
	public void setByteData() throws Exception 
	{
		try
		{
			// For example, a count of 4 gives the header size plus four row sizes; if schemes
			// holds more rows than the count, the copy overruns and the error is routed to
			// onError.
			int irecSize = data.sizeOf() + noOfRecs.getValue() * new StructMFSchemeRow().data.sizeOf();
			byte[] bTempData = new byte[irecSize];
			
			byte[] bHeader = data.getByteArr();
			System.arraycopy(bHeader, 0, bTempData, 0, bHeader.length);
			
			int iOffset = 0 + bHeader.length;
			
			// schemes must already be non-null, as createInnerStruct ensures; otherwise the loop
			// throws, and orgData keeps its previous value.
			for(StructMFSchemeRow scheme : schemes)
			{
				bHeader = scheme.data.getByteArr();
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
			// Only fields declared in this class appear, and schemes is shown as Java's default
			// array text rather than its rows.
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
