package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.respstructure.StructLiveRmsDetails;

import java.util.ArrayList;

public class LiveRmsDataHandler {
	
	private ArrayList<StructLiveRmsDetails> strLiveRms;
	private int sPos;
	
	public LiveRmsDataHandler(){
		strLiveRms = new ArrayList<StructLiveRmsDetails>();
	}
	
	/**
	 * Expects at least 14 fields. sData[13] must be an integer string, otherwise parseInt throws
	 * and no row is added.
	 */
	public void addDataToArrayList(String[] sData){
		StructLiveRmsDetails struct = new StructLiveRmsDetails();
		struct.scripName.setValue(sData[0]);			//Scrip name
		struct.bod.setValue(sData[1]);					//Bod
		struct.buyQty.setValue(sData[2]);				//Buy qty
		struct.sellQty.setValue(sData[3]);				//Sell qty
		struct.netQty.setValue(sData[4]);				//Net qty
		struct.ltp.setValue(sData[5]);					//LTP
		struct.perChg.setValue(sData[6]);				//%chg
		struct.mtm.setValue(sData[7]);					//MTM
		struct.buyAvgRate.setValue(sData[8]);			//Buy avg rate
		struct.sellAvgRate.setValue(sData[9]);			//Sell avg rate
		struct.buyVal.setValue(sData[11]);				//Buy val
		struct.sellVal.setValue(sData[12]);				//Sell val
		struct.scripCode.setValue(Integer.parseInt(sData[13]));	//Scrip code
		strLiveRms.add(struct);								//Add to ArrayList
	}
	
	/**
	 * Returns the live list, not a copy, so clear() also empties what callers hold.
	 */
	public ArrayList<StructLiveRmsDetails> getData(){
		return strLiveRms;
	}
	
	public void clear(){
		strLiveRms.clear();
	}
	
	public int getsPos() {
		return sPos;
	}

	public void setsPos(int sPos) {
		this.sPos = sPos;
	}

	/**
	 * Returns 0 when qty is zero or negative instead of dividing, e.g. val 1000, qty 4 gives 250.
	 */
	public double avgRate(double val, double qty){
		return (qty>0)?val/qty:0;
	}
}
