/*
 * Holds one result record: a scrip name with call, put, future and cash prices, each a money field
 * defaulting to zero. The byte constructor hands the fields to StructValueSetter with the given
 * bytes, while the no-argument form passes null so every field keeps its default. Failures are
 * reported through GlobalClass.onError.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class StructOptionCalcPrice extends StructBase {

	public StructString scripName;
	public StructMoney callPrice;
	public StructMoney putPrice;
	public StructMoney futurePrice;
	public StructMoney cashPrice;

	public StructOptionCalcPrice() {
		this(null);
	}

	public StructOptionCalcPrice(byte[] sourceData) {
		try {
			className = getClass().getName();
			scripName = new StructString("", 15, "");
			callPrice = new StructMoney("", 0.0f);
			putPrice = new StructMoney("", 0.0f);
			futurePrice = new StructMoney("", 0.0f);
			cashPrice = new StructMoney("", 0.0f);
			fields = new BaseStructure[] {
					scripName,
					callPrice,
					putPrice,
					futurePrice,
					cashPrice
			};
			data = new StructValueSetter(fields, sourceData);
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className, ex);
		}
	}
}
