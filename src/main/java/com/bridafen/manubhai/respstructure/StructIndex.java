/*
 * Decodes one stock-index snapshot from bytes into thirteen fields in the order of the fields
 * array, then resolves the matching Indices value from indexCode. It derives absolute and percent
 * change against the closing value and writes them, with an up, down or neutral color, into
 * Android TextViews.
 */
package com.bridafen.manubhai.respstructure;

import android.widget.TextView;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Indices;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Date;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructIndex extends StructBase {
	public StructString indexName;
	public StructShort indexCode;
	public StructMoney indexValue;
	public StructMoney highIndexValue;
	public StructMoney lowIndexValue;
	public StructMoney openingIndex;
	public StructMoney closingIndex;
	public StructMoney percentChange;
	public StructMoney yearlyHigh;
	public StructMoney yearlyLow;
	public StructInt noOfUpMoves;
	public StructInt noOfDownMoves;
	public StructLong marketCapitalisation;
	/**
	 * time is not in the fields array, so it is never filled from or written to bytes; it keeps
	 * the moment the object was built.
	 */
	public StructDate time;

	private Indices indices;

	public StructIndex() {
		// Passing null lets both constructors share one field setup.
		this(null);
	}

	public StructIndex(byte[] orgData) {
		try {
			this.className = this.getClass().getName();

			indexName = new StructString("IndexName", 21, "");
			indexCode = new StructShort("IndexCode", 0);
			indexValue = new StructMoney("IndexValue", 0.0F);
			highIndexValue = new StructMoney("HighIndexValue", 0.0F);
			lowIndexValue = new StructMoney("LowIndexValue", 0.0F);
			openingIndex = new StructMoney("OpeningIndex", 0.0F);
			closingIndex = new StructMoney("ClosingIndex", 0.0F);
			percentChange = new StructMoney("PercentChange", 0.0F);
			yearlyHigh = new StructMoney("YearlyHigh", 0.0F);
			yearlyLow = new StructMoney("YearlyLow", 0.0F);
			noOfUpMoves = new StructInt("NoOfUpMoves", 0);
			noOfDownMoves = new StructInt("NoOfDownMoves", 0);
			marketCapitalisation = new StructLong("MarketCapitalisation", 0L);
			time = new StructDate("time", new Date());
			// The array order is the byte layout; reordering it shifts every value read from the
			// packet.
			fields = new BaseStructure[] { indexName, indexCode, indexValue,
					highIndexValue, lowIndexValue, openingIndex, closingIndex,
					percentChange, yearlyHigh, yearlyLow, noOfUpMoves,
					noOfDownMoves, marketCapitalisation };
			data = new StructValueSetter(fields, orgData);

			// Resolved once here, so later changes to indexCode do not update indices.
			indices = Indices.getIndicesFromIndexCode(indexCode.getValue());
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}
	
	/**
	 * A closing value of zero or below yields 0. Otherwise, for example, value 105 and closing 100
	 * give 5.
	 */
	public double getAbsChg(){
		float closing = closingIndex.getValue();
		if (closing > 0) {
			return indexValue.getValue() - closing;
		}
		return 0.0;
	}
	
	public double getPerChg(){
		
		float closing = closingIndex.getValue();
		// Guards only against division by zero, so a negative closing still produces a percentage.
		// Example: (105 - 100) / 100 * 100 = 5.
		if (closing != 0) {
			return ((indexValue.getValue() - closing) / closing) * 100.0f;
		}
		return 0;
	}
	
	public Indices getIndices() {
		return indices;
	}
	
	public void setChgWithColor(TextView tvChg,TextView tvAbs,boolean makeBorder) throws Exception{
		if(tvChg != null){
			String perChg = Formatter.formatter.format(getPerChg())+"%";
			if(makeBorder){
				perChg = "("+perChg+")";
			}
			tvChg.setText(perChg);
			int color;
			// The color is picked from the formatted text: a minus sign gives tick-down, the exact
			// text 0.00% gives the neutral color, and anything else gives tick-up. tvAbs reuses
			// that same color.
			if (perChg.contains("-")) {
				color = getTickDownColor();
			} else if (perChg
					.equalsIgnoreCase("0.00%")) {
				color = getTextColor();
			} else {
				color = getTickUpColor();
			}
			tvChg.setTextColor(color);
			if (tvAbs != null) {
				tvAbs.setText(Formatter.formatter
						.format(getAbsChg()));
				tvAbs.setTextColor(color);
			}
		}
	}
	
	public void setLtpWithTxtColor(TextView tvLtp,double ltp) throws Exception{
		if(tvLtp != null){
			// Resolve text color.
			double value = indexValue.getValue();
			// An ltp of 0 leaves the current text color untouched. Otherwise an ltp below the
			// stored value gives tick-up, for example ltp 100 against value 105, and an ltp above
			// it gives tick-down.
			if (ltp != 0) {
				if (ltp < value) {
					tvLtp.setTextColor(getTickUpColor());
				} else if (ltp > value) {
					tvLtp.setTextColor(getTickDownColor());
				} else {
					tvLtp.setTextColor(getTextColor());
				}
			}
			// The text always shows the stored indexValue, not the ltp argument.
			tvLtp.setText(Formatter.formatter.format(value));
		}
	}
	
	private int getTickUpColor() {
		return BasanColor.TICK_UP;
	}

	private int getTickDownColor() {
		return BasanColor.TICK_DOWN;
	}
	
	private int getTextColor() {
		return BasanColor.WHITE;
	}
}
