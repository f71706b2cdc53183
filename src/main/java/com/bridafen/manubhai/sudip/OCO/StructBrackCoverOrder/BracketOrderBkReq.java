/*
 * Describes a bracket-order book request as four fixed-layout fields: book type, a 10-character
 * client code, token and a 10-character dealer code. The no-argument constructor starts with zero
 * and empty values. The byte constructor parses a received buffer, and a parse failure is passed
 * to GlobalClass.onError rather than thrown.
 */
package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class BracketOrderBkReq extends StructBase 
{
	public StructInt bookType;
	public StructString clientCode;
	public StructInt token;
	public StructString dealerCode;
	public BracketOrderBkReq() 
	{
		init();
		data = new StructValueSetter(fields);
	}
	public BracketOrderBkReq(byte[] orgData) 
	{
		try 
		{
			init();
			data = new StructValueSetter(fields, orgData);
		} catch (Exception ex) 
		{
			GlobalClass.onError("Error in " + className, ex);
		}
	}
	private void init() 
	{
		className = getClass().getName();
		bookType = new StructInt("BookType", 0);
		clientCode = new StructString("ClientCode", 10, "");
		token = new StructInt("Token", 0);
		dealerCode = new StructString("dealerCode", 10, "");
		
		// The order of this array sets the order of the fields in the byte layout.
		fields = new BaseStructure[] {bookType,clientCode,token,dealerCode};
	}
}
