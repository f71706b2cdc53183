/*
 * Represents one holding row: BSE and NSE codes, bodQty, quantities sold on each exchange, several
 * further integer columns and a 40-character name. Rates are not in the bytes: setRate copies the
 * last rate and previous close from the market-watch handler. getNetQty and getMTM then combine
 * those rates with the parsed quantities, while showBuyBseNseOption and isValidHolding decide from
 * the exchange codes.
 */
package com.bridafen.manubhai.respstructure;

import android.view.View;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructHoldingData extends StructBase
{
	private float lastRate;
	private float prevClose;

	public StructInt bseCode;
	public StructInt nseCode;
	public StructInt bodQty;
	public StructInt soldInNSE;
	public StructInt soldInBSE;
	public StructInt buyMargin;
	public StructInt dp;
	public StructInt ben;
	public StructInt sit;
	public StructString scripName;

	public int getScripCode() {
		// The NSE code wins; the BSE code is used only when the NSE code is 0.
		int rtn = nseCode.getValue(); 
		if (rtn==0) rtn = bseCode.getValue();
		return rtn;
	}
	public void setRate() {
		StructMktWatch data = ObjectHolder.mktWatchDataHandler.getMkt5001Data(getScripCode(),true);
		// With no market data the earlier rates stay; they start at 0, so getMTM returns 0 until a
		// rate arrives.
		if (data!=null) {
			lastRate = data.lastRate.getValue();
			prevClose = data.prevClose.getValue();
		}
	}
	
	public StructHoldingData()
	{
		this(null);
	}

	public StructHoldingData(byte[] bodyBytes)
	{
		
		try
		{
			className = this.getClass().getName();
			bseCode = new StructInt("", 0);
			nseCode = new StructInt("", 0);
			bodQty = new StructInt("", 0);
			soldInNSE = new StructInt("", 0);
			soldInBSE = new StructInt("", 0);
			buyMargin = new StructInt("", 0);
			dp = new StructInt("", 0);
			ben = new StructInt("", 0);
			sit = new StructInt("", 0);
			scripName = new StructString("", 40, "");
							
			fields = new BaseStructure[]{bseCode, nseCode, bodQty,soldInNSE,soldInBSE,buyMargin,dp,ben,sit,scripName};
							
			data = new StructValueSetter(fields, bodyBytes);
		}catch (Exception ex)
		{
			GlobalClass.onError("Error in " + className, ex);
		}	
	}

	public int getTodaysTrades() {
		// Sold quantities are taken as absolute values, so -30 on NSE and 20 on BSE give 50.
		return (getSoldInNse() + getSoldInBse());
	}

	public int getNetQty() {
		// For example, a bodQty of 100 less 50 traded gives 50.
		return (bodQty.getValue()-getTodaysTrades());
	}

	public float getMTM() {
		// With a net quantity of 50, a last rate of 105.5 and a previous close of 100, the result
		// is 275.0.
		return getNetQty() * (lastRate - prevClose);
	}
	public float getLastRate() {
		return lastRate;
	}
	public void setLastRate(float lastRate) {
		this.lastRate = lastRate;
	}
	public float getPrevClose() {
		return prevClose;
	}
	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}
	public int getSoldInNse() {
		return Math.abs(soldInNSE.getValue());
	}
	public int getSoldInBse() {
		return Math.abs(soldInBSE.getValue());
	}

	public void showBuyBseNseOption(View BseBuyBtn, View BseSellBtn,
			View nseSellBtn, View nseBuyBtn) {
		// This only hides buttons. The BSE pair goes when the BSE code is 0, otherwise the NSE
		// pair goes when the NSE code is 0. If both codes are 0 only the BSE pair is hidden, and
		// nothing is ever made visible again.
		if(bseCode.getValue() == 0)
		{
			BseBuyBtn.setVisibility(View.GONE);
			BseSellBtn.setVisibility(View.GONE);
		} 
		else if(nseCode.getValue() == 0)
		{
			nseSellBtn.setVisibility(View.GONE);
			nseBuyBtn.setVisibility(View.GONE);
		}
	}
	public boolean isValidHolding() { 
		// Uses the NSE code when it is non-zero, else the BSE code. NSE 0 with BSE 500112 is
		// valid, while NSE -5 is invalid even if the BSE code is positive.
		StructInt scripCode = nseCode.getValue() != 0 ? nseCode : bseCode; 
		return scripCode.getValue() > 0; 
	} 
}
