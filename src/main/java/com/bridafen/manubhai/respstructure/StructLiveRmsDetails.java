/*
 * Represents one row of live risk figures, each carried as a 50-character string, followed by an
 * integer scrip code. Both constructors share init, and the order of the fields array defines the
 * byte layout for decoding and encoding.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructLiveRmsDetails extends StructBase {

	public StructString scripName;
	public StructString bod;
	public StructString buyQty;
	public StructString buyAvgRate;
	public StructString sellQty;
	public StructString sellAvgRate;
	public StructString buyVal;
	public StructString sellVal;
	public StructString netQty;
	public StructString ltp;
	public StructString perChg;
	public StructString mtm;
	public StructInt scripCode;

	/**
	 * Builds a blank record for filling in; unlike the byte constructor, it does not catch
	 * exceptions.
	 */
	public StructLiveRmsDetails() {
		init();
		data = new StructValueSetter(fields);
	}

	public StructLiveRmsDetails(byte[] orgData) {
		try {
			init();
			// If decoding throws, the error is only reported and data is left unassigned.
			data = new StructValueSetter(fields, orgData);
		} catch (Exception e) {
			GlobalClass.onError("In class : " + className + " error : ", e);
		}
	}

	private void init() {
		scripName = new StructString("ScripName", 50, "");
		bod = new StructString("BOD", 50, "");
		buyQty = new StructString("BuyQty", 50, "");
		buyAvgRate = new StructString("BuyAvgRate", 50, "");
		sellQty = new StructString("SellQty", 50, "");
		sellAvgRate = new StructString("SellAvgRate", 50, "");
		buyVal = new StructString("BuyVal", 50, "");
		sellVal = new StructString("SellVal", 50, "");
		netQty = new StructString("NetQty", 50, "");
		ltp = new StructString("LTP", 50, "");
		perChg = new StructString("PerChg", 50, "");
		mtm = new StructString("MTM", 50, "");
	 scripCode = new StructInt("scripCode", 0);
	 // scripCode comes last, after the twelve string fields, so it is read from the end of the
	 // record.
	 fields = new BaseStructure[]{scripName, bod, buyQty, buyAvgRate,
			 sellQty, sellAvgRate, buyVal, sellVal, netQty, ltp, perChg, mtm,scripCode};
	}
	
	private void itit() {}

}
