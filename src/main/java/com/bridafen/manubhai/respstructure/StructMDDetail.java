/*
 * One row with segment, quantity, price, order count and order type, either decoded from bytes or
 * built blank for encoding. Both constructors rely on init to create the fields and fix their byte
 * order.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructShort;
import structure.StructValueSetter;

public class StructMDDetail extends StructBase {
public StructInt segment;
public StructInt qty;
public StructMoney price;
public StructShort noOfOrders;
public StructShort ordType;
	
	public StructMDDetail(byte[] orgData) {
		try {
			init();
			data = new StructValueSetter(fields, orgData);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className, e);
		}
	}
	/**
	 * This blank-record constructor has no try block, so any exception reaches the caller instead
	 * of onError.
	 */
	public StructMDDetail() {
		init();
		data = new StructValueSetter(fields);
	}
	private void init(){
		this.className = this.getClass().getName();
		segment = new StructInt("Segment", 0);
		qty = new StructInt("Qty",0);
		price = new StructMoney("Price",0.0F);
		noOfOrders = new StructShort("NoOfOrders",0);
		ordType = new StructShort("OrdType",0);
		// This order is the byte layout that StructValueSetter decodes and encodes.
		fields = new BaseStructure[]{segment,qty,price,noOfOrders,ordType};

	}
}
