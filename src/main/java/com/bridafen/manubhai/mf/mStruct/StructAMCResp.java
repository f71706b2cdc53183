/*
 * Reads and builds a response made of a short header and then noOfRecs back-to-back
 * StructAMCResRow records. The byte[] constructor parses the header through ExtractPacket, then
 * copies fixed-size row slices from the bytes that follow. To build a response, a caller uses the
 * no-argument constructor, then createInnerStruct(n) to set the count and allocate empty rows,
 * then fills the rows, then calls setByteData to pack the header and rows into orgData.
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

public class StructAMCResp extends StructBase
{
	public StructByte dc;
	public StructShort noOfRecs;
	public StructAMCResRow amcRows[];

	public StructAMCResp()
	{
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Sets noOfRecs and the array length to the same value, which setByteData relies on when
	 * sizing its buffer; every slot gets a fresh empty row, so none is left null.
	 */
	public void createInnerStruct(int irecs)
	{
		noOfRecs.setValue(irecs);
		amcRows = new StructAMCResRow[irecs];
		
		for(int i=0;i<irecs;i++)
		{
			amcRows[i] = new StructAMCResRow();
		}
	}
	
	public StructAMCResp(byte[] bData)
	{
		try
		{
			init();
			orgData = bData;
			
			// The header size comes from a throwaway setter over the same fields, so only that
			// many leading bytes are handed to the parsing setter.
			int iOffset = new StructValueSetter(fields).sizeOf();
			ExtractPacket exPacket = new ExtractPacket(iOffset);

			exPacket.ePacket(bData, 0, iOffset);

			data = new StructValueSetter(fields, exPacket.getExtractData());

			// The count is known only after the header has been parsed, so the row array must be
			// sized after that step.
			amcRows = new StructAMCResRow[noOfRecs.getValue()];
			int innerOffset = new StructAMCResRow().data.sizeOf();

			iOffset = 0 + iOffset;
			
			// fixed-size rows follow the header
			for(int i=0;i<noOfRecs.getValue();i++)
			{
				// Rows are copied from offsets H, H+R, H+2R and so on, where H is the header size
				// and R is the row size, so three records need H+3R bytes. If bData is shorter,
				// arraycopy throws, the error goes to onError, and the later slots stay null.
				byte[] bRow = new byte[innerOffset];
				System.arraycopy(bData, iOffset, bRow, 0, bRow.length);
				
				iOffset = innerOffset + iOffset;
				
				amcRows[i] = new StructAMCResRow(bRow);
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
		
		// The header order is noOfRecs then dc, which differs from the declaration order; both
		// parsing and packing follow this array.
		fields = new BaseStructure[]{noOfRecs, dc};
		
	}
	
	public void setByteData() throws Exception 
	{
		try
		{
			// The buffer is sized from noOfRecs while the loop walks amcRows, so the two must
			// agree; for example, a count of 2 gives the header size plus two row sizes.
			int irecSize = data.sizeOf() + noOfRecs.getValue() * new StructAMCResRow().data.sizeOf();
			byte[] bTempData = new byte[irecSize];
			
			byte[] bHeader = data.getByteArr();
			System.arraycopy(bHeader, 0, bTempData, 0, bHeader.length);
			
			int iOffset = 0 + bHeader.length;
			
			// amcRows must be set first, for example by createInnerStruct; a null array throws
			// here, and the error goes to onError while orgData keeps its old value.
			for(StructAMCResRow amcRow : amcRows)
			{
				bHeader = amcRow.data.getByteArr();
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
			// Only fields declared in this class are listed, and amcRows prints as Java's default
			// array text rather than the contents of its rows.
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
