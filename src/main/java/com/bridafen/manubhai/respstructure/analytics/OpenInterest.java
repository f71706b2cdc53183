/*
 * Holds one fixed-size record: scrip name, volume, currentOI, oiChange, oiChangePerc, ivChange,
 * ivChangePerc and a token. StructOpenInterest reads a list of these packed back to back and uses
 * a default instance to learn the record size.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class OpenInterest extends StructBase {

	public StructString scripName;
	public StructInt volume;
	public StructMoney currentOI;
	public StructMoney oiChange;

	public StructMoney oiChangePerc;
	public StructMoney ivChange;
	public StructMoney ivChangePerc;

	public StructInt xToken;

	public OpenInterest() {
		this(null);
	}

	public OpenInterest(byte[] sourceData) {
		try {
			className = getClass().getName();
			scripName = new StructString("", 40, "");
			volume = new StructInt("", 0);
			currentOI = new StructMoney("", 0.0f);
			oiChange = new StructMoney("", 0.0f);
			oiChangePerc = new StructMoney("", 0.0f);
			ivChange = new StructMoney("", 0.0f);
			ivChangePerc = new StructMoney("", 0.0f);
			xToken = new StructInt("", 0);

			fields = new BaseStructure[] {
					scripName,
					volume,
					currentOI,
					oiChange,
					oiChangePerc,
					ivChange,
					ivChangePerc,
					xToken
			};
			data = new StructValueSetter(fields, sourceData);
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className, ex);
		}
	}

	/**
	 * Replaces every space with a hyphen, so "AB CD" becomes "AB-CD". The stored field is not
	 * changed, because String.replace returns a new string.
	 */
	public String getFormattedScripName() {
		return scripName.getValue().replace(" ", "-");
	}
}
