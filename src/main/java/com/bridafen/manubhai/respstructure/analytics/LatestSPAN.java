/*
 * Holds one fixed-size margin record for a scrip: name, lot size, expiry, and span, exposure and
 * total margin, each given as a percentage, per share and per lot, plus mktMovement, mktRate, a
 * flag byte and a token. The constructor creates each typed field with an empty or zero default
 * and passes all of them, together with the given bytes, to StructValueSetter. StructLatestSpan
 * slices its record list using the size of a default instance of this class.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class LatestSPAN extends StructBase {

	public StructString scripName;
	public StructInt lotSize;
	public StructDate expiry;

	public StructMoney spanMgnPerc;
	public StructMoney expMgnPerc;
	public StructMoney totalMgnPerc;

	public StructMoney spanMgnByShare;
	public StructMoney expMgnByShare;
	public StructMoney totalMgnByShare;

	public StructMoney spanMgnByLot;
	public StructMoney expMgnByLot;
	public StructMoney totalMgnByLot;

	public StructMoney mktMovement;
	public StructMoney mktRate;

	public StructByte expFlag;
	public StructInt xToken;

	/**
	 * Passes null as the source so every field keeps its default. StructLatestSpan builds such
	 * instances to measure the record size and to pre-fill new lists.
	 */
	public LatestSPAN() {
		this(null);
	}

	public LatestSPAN(byte[] sourceData) {
		try {
			className = getClass().getName();
			scripName = new StructString("", 40, "");
			lotSize = new StructInt("", 0);
			expiry = new StructDate("", 0);
			spanMgnPerc = new StructMoney("", 0.0f);
			expMgnPerc = new StructMoney("", 0.0f);
			totalMgnPerc = new StructMoney("", 0.0f);
			spanMgnByShare = new StructMoney("", 0.0f);
			expMgnByShare = new StructMoney("", 0.0f);
			totalMgnByShare = new StructMoney("", 0.0f);
			spanMgnByLot = new StructMoney("", 0.0f);
			expMgnByLot = new StructMoney("", 0.0f);
			totalMgnByLot = new StructMoney("", 0.0f);
			mktMovement = new StructMoney("", 0.0f);
			mktRate = new StructMoney("", 0.0f);
			expFlag = new StructByte("", 0);
			xToken = new StructInt("", 0);
			// This array fixes the record layout that StructLatestSpan steps through. Adding or
			// removing an entry changes the record size, and reordering moves where each later
			// value is read.
			fields = new BaseStructure[] {
					scripName,
					lotSize,
					expiry,
					spanMgnPerc,
					expMgnPerc,
					totalMgnPerc,
					spanMgnByShare,
					expMgnByShare,
					totalMgnByShare,
					spanMgnByLot,
					expMgnByLot,
					totalMgnByLot,
					mktMovement,
					mktRate,
					expFlag,
					xToken
			};
			data = new StructValueSetter(fields, sourceData);
		} catch (Exception ex) {
			// Failures are reported here and not rethrown, so the caller can get an object whose
			// data, or later fields, are still null.
			GlobalClass.onError("Error in " + className, ex);
		}
	}
}
