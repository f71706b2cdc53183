/*
 * Describes the mobile device and client for a request-style record: client code, IP address,
 * device ID, model, OS version, manufacturer and client type. Most defaults are read from
 * MobileInfo during init. Because init runs first in both constructors, the byte-array constructor
 * also queries the device before the received bytes are applied.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructMobInfo extends StructBase {
	public BaseStructure[] fields;
	public StructString clCode;
	public StructString ipAdd;
	public StructString imei;
	public StructString deviceModel;
	public StructInt version;
	public StructString versionRelease;
	public StructString manufacturer;
	public StructString clientType;
	
	

	private final String className = getClass().getName();

	public StructMobInfo() {
		super();
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * If applying the bytes throws, the error goes to GlobalClass.onError and data stays unset.
	 */
	public StructMobInfo(byte[] byteObjOfStruct) {
		super();
		init();
		try {
			data = new StructValueSetter(fields, byteObjOfStruct);
		} catch (Exception e) {
			GlobalClass.onError("Error in structure: " + className, e);
		}

	}

	private void init() {
		clCode = new StructString("ClientCode", 10, "");
		// The IP, device ID, model, release and manufacturer defaults are captured once, when the
		// object is built.
		ipAdd = new StructString("iPAdd", 15, MobileInfo.getIPAddress(true));
		imei = new StructString("imei", 50, MobileInfo.getDeviceID(xApplication.getContext()));
		deviceModel = new StructString("deviceModel", 15, MobileInfo.model);
		version = new StructInt("versionNo", 0);
		versionRelease = new StructString("verRelease", 10, MobileInfo.versionRelease);
		manufacturer = new StructString("Manufacturer", 20, MobileInfo.manufacturer);
		clientType = new StructString("", 10, "");
		// The order of this array is the order handed to StructValueSetter.
		fields = new BaseStructure[] { clCode, ipAdd, imei, deviceModel, version, versionRelease, manufacturer,clientType };

	}

}
