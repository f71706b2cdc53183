/*
 * Defines one order detail record of twenty-six strings, handed to StructValueSetter either with
 * supplied bytes or with null for an empty record. Every field is a StructString, including the
 * numeric-looking orderVal and Qty, and each width is fixed by its constructor call. The fields
 * array lists the members in the same order as their declarations, and that array is what
 * StructValueSetter receives.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructMFOrderDetails extends StructBase
{
	public StructString transCode;
	public StructString orderId; 
	public StructString clientCode;
	public StructString schemeCd;    
	public StructString schemeName;
	public StructString buySell;                  
	public StructString buySellType;           
	public StructString DPTxn;                   
	public StructString orderVal;                
	public StructString Qty;                       
	public StructString allRedeem;               
	public StructString folioNo;                 
	public StructString remarks;                 
	public StructString kycStatus;             
	public StructString refNo;                   
	public StructString subBrCode;             
	public StructString EUIN;                     
	public StructString EUINVal;               
	public StructString minRedeem;             
	public StructString DPC;                       
	public StructString IPAdd;                   
	public StructString password;                
	public StructString passKey;               
	public StructString parma1;                  
	public StructString parma2;                  
	public StructString parma3;  
	
	/**
	 * Field creation and setter construction share one try block, so an exception in any step
	 * skips the rest, and the failure is only passed to GlobalClass.onError.
	 */
	public StructMFOrderDetails(byte[] bData)
	{
		try
		{
			transCode = new StructString("transCode", 3, "");
			orderId = new StructString("orderId", 8, "");
			clientCode = new StructString("clientCode", 20, "");
			schemeCd = new StructString("schemeCd", 20, "");
			schemeName = new StructString("schemeName", 200, "");
			// buySell, allRedeem, kycStatus, EUINVal, minRedeem and DPC are each one character
			// wide, so longer values do not fit their slots.
			buySell = new StructString("buySell", 1, "");                  
			buySellType = new StructString("buySellType", 10, "");         
			DPTxn = new StructString("DPTxn", 10, "");                   
			// orderVal is 14 wide and Qty is 8 wide, both held as text rather than numbers.
			orderVal = new StructString("orderVal", 14, "");              
			Qty = new StructString("Qty", 8, "");                        
			allRedeem = new StructString("allRedeem", 1, "");             
			folioNo = new StructString("folioNo", 20, "");                
			// remarks, at 255, and password, at 250, are the widest slots after the 200-wide
			// schemeName.
			remarks = new StructString("remarks", 255, "");                
			kycStatus = new StructString("kycStatus", 1, "");             
			refNo = new StructString("refNo", 20, "");                   
			subBrCode = new StructString("subBrCode", 15, "");            
			EUIN = new StructString("EUIN", 20, "");                     
			EUINVal = new StructString("EUINVal", 1, "");                
			minRedeem = new StructString("minRedeem", 1, "");            
			DPC = new StructString("DPC", 1, "");                       
			IPAdd = new StructString("IPAdd", 20, "");                   
			password = new StructString("password", 250, "");                
			passKey = new StructString("passKey", 10, "");               
			// parma1 is 20 wide while parma2 and parma3 are 10 each; they keep their names as
			// given and sit last in the layout.
			parma1 = new StructString("parma1", 20, "");                 
			parma2 = new StructString("parma2", 10, "");                 
			parma3 = new StructString("parma3", 10, "");
			
			// Any field added to the class must also be placed in this array at its intended
			// position, or StructValueSetter never sees it.
			fields = new BaseStructure[]{ transCode, orderId, clientCode, schemeCd, schemeName, buySell, buySellType, DPTxn, orderVal, Qty, allRedeem, folioNo, remarks, kycStatus, refNo, subBrCode, EUIN, EUINVal, minRedeem, DPC, IPAdd, password, passKey, parma1, parma2, parma3 };

			data = new StructValueSetter(fields, bData);
			
		}
		catch(Exception e)
		{
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}
	
	/**
	 * Delegates with null so the empty record goes through the same setup as a parsed one.
	 */
	public StructMFOrderDetails()
	{
		this(null);
	}

}
