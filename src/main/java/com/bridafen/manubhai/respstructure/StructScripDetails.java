/*
 * Holds one scrip's details record as a fixed list of typed fields that are read from, or written
 * to, a byte buffer. The field list depends on the record length: records longer than 135 bytes
 * also carry span and exposure, and the no-argument constructor's 150-byte size always includes
 * them. After the fields are filled, setDefaultValue replaces a zero lot or tick size with 1.
 * getScripName and getInstrument then derive a display name and an option-type code from the
 * exchange, cpType, expiry and strike fields.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructInt;
import structure.StructMoney;
import structure.StructShort;
import structure.StructShortMoney;
import structure.StructString;
import structure.StructValueSetter;

public class StructScripDetails extends StructBase {
	public StructShort exchange;
	public StructInt scripCode, expiry, multiplier, underlyingType, limitQty,mktLot;
	public StructBoolean tradeForTrade, mwplHit;
	public StructString symbol, cpType, exchageName, series;
	public StructMoney strikeRate, tickSize, span, exposer;
	public StructShortMoney haircut;

	/**
	 * Builds an empty record sized as the long layout, so span and exposer are part of the field
	 * list.
	 */
	public StructScripDetails() {
		int structSize = 150;
		init(structSize);
		data = new StructValueSetter(fields);
		setDefaultValue();
	}

	/**
	 * Parses a received record; the buffer length picks the layout, and any failure is only
	 * reported through GlobalClass.onError, which leaves the fields as far as they got.
	 */
	public StructScripDetails(byte[] orgData) {
		try {
			init(orgData.length);
			data = new StructValueSetter(fields, orgData);
			setDefaultValue();
		} catch (Exception e) {
			GlobalClass.onError("Error in structure: " + className, e);
		}
	}
	
	/**
	 * Must run after the fields are filled, since it inspects parsed values; a zero lot or tick
	 * size becomes 1, and an MCX exchange code always gets a lot of 1 whatever was received.
	 */
	private void setDefaultValue(){
		if(mktLot.getValue()==0) mktLot.setValue(1);
		if(tickSize.getValue() == 0) tickSize.setValue(1);
		
		if (exchange.getValue() == Exch.MCX.value) mktLot.setValue(1);
	}

	/**
	 * Field order here is the wire order, so reordering these entries changes how every byte is
	 * mapped.
	 */
	private void init(int orgLen) {
		exchange = new StructShort("Exchange", 0);
		scripCode = new StructInt("ScripCode", 0);
		symbol = new StructString("Symbol", 70, "");
		expiry = new StructInt("Expiry", 0);
		cpType = new StructString("CpType", 5, "");
		strikeRate = new StructMoney("StrikeRate", 0);
		mktLot = new StructInt("MktLot", 0);
		exchageName = new StructString("ExchageName", 20, "");
		multiplier = new StructInt("Multiplier", 0);
		underlyingType = new StructInt("UnderlyingType", 0);
		series = new StructString("Series", 2, "");
		tickSize = new StructMoney("TickSize", 0);
		limitQty = new StructInt("limitQty", 0);
		haircut = new StructShortMoney("", 0);
		tradeForTrade = new StructBoolean("", false);
		mwplHit = new StructBoolean("", false);
		span = new StructMoney("span", 0);
		exposer = new StructMoney("exposer", 0);
		
		// longer records also carry span and exposure
		if (orgLen > 135)
			fields = new BaseStructure[] { exchange, scripCode, symbol, expiry, cpType, strikeRate, mktLot, exchageName, multiplier, underlyingType, series, tickSize,
					limitQty, haircut, tradeForTrade, mwplHit, span, exposer };
		else
			fields = new BaseStructure[] { exchange, scripCode, symbol, expiry, cpType, strikeRate, mktLot, exchageName, multiplier, underlyingType, series, tickSize,
					limitQty, haircut, tradeForTrade, mwplHit};
	}

	/**
	 * Builds a readable name from the exchange code; a cpType of "XX" selects the futures form and
	 * anything else the option form. For example, exchange 2 with cpType "XX" gives "NF-" plus the
	 * symbol, a dash and the expiry formatted as ddMMMyy. Codes other than 0 to 4 return an empty
	 * string.
	 */
	public String getScripName() {
		String scName = ""; 
		try {
			switch (exchange.getValue()) {
			case 1:
				scName = "BE-" + symbol.getValue();
				break;
			case 2:
				scName = "N";
				String cp = cpType.getValue();
				int exp = expiry.getValue();
				float price = strikeRate.getValue();
				if (cp.equalsIgnoreCase("XX"))
					scName += "F-" + symbol.getValue() + "-" + DateUtil.dateFormatter(exp, "ddMMMyy");
				else
					scName += "O-" + symbol.getValue() + "-" + cp + "-" + DateUtil.dateFormatter(exp, "ddMMMyy") + "-" + price;
				break;
			// Unlike codes 2 and 3, the futures form here adds no "F", so it reads "M-" followed
			// by the symbol.
			case 4:
				scName = "M";
				cp = cpType.getValue();
				exp = expiry.getValue();
				price = strikeRate.getValue();
				if (cp.equalsIgnoreCase("XX"))
					scName += "-" + symbol.getValue() + "-" + DateUtil.dateFormatter(exp, "ddMMMyy");
				else
					scName += "O-" + symbol.getValue() + "-" + cp + "-" + DateUtil.dateFormatter(exp, "ddMMMyy") + "-" + price;
				break;
			case 3:
				scName = "NCU";
				cp = cpType.getValue();
				exp = expiry.getValue();
				price = strikeRate.getValue();
				if (cp.equalsIgnoreCase("XX"))
					scName += "F-" + symbol.getValue() + "-" + DateUtil.dateFormatter(exp, "ddMMMyy");
				else
					scName += "O-" + symbol.getValue() + "-" + cp + "-" + DateUtil.dateFormatter(exp, "ddMMMyy") + "-" + price;
				break;
			case 0:
				scName = "NE-" + symbol.getValue();
				break;
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.className, e);
		}
		return scName;
	}

	/**
	 * Maps cpType to an instrument code: "CE" is 1, "PE" is 2 and "SE" is 3, an empty value is -1,
	 * and "XX" or any other value stays 0. The comparisons ignore case.
	 */
	public short getInstrument() {
		String cpTy = cpType.getValue();
		int type = 0;
		if (!cpTy.equalsIgnoreCase("XX"))
			if (cpTy.equalsIgnoreCase("")) {
				type = -1;
			} else if (cpTy.equalsIgnoreCase("CE")) {
				type = 1;
			} else if (cpTy.equalsIgnoreCase("PE")) {
				type = 2;
			} else if (cpTy.equalsIgnoreCase("SE")) {
				type = 3;
			}
		return (short) type;
	}

	public int getMarketLot() {
		return mktLot.getValue();
	}
}
