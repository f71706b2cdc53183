/*
 * Builds an empty mobile client login request of fixed-width strings and integers, which callers
 * set before the record is turned into bytes. Only the structures placed in the fields array at
 * the end of init go to StructValueSetter, so they alone, in that order, make up the serialized
 * layout. Every string starts empty with its maximum width, such as 12 for clientCode and 100 for
 * emailId.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructMobClientLoginReq extends StructBase {

	/**
	 * init fills this array and the constructor passes it to StructValueSetter, so init must run
	 * first.
	 */
	public BaseStructure[] fields;
	
	public StructString clientCode;
	public StructString password;
	public StructShort eConnType;
	public StructInt localIP;
	public StructInt publicIP;
	public StructString hdSrNo;
	public StructString macAddr;
	public StructString machineId;
	public StructString imei;
	public StructInt versionNo;
	public StructInt updateNo;
	public StructString pan;
	public StructByte twoFactor;
	public StructByte appId;
	public StructInt dob;
	public StructString mobNo;
	public StructString emailId;
	public StructInt clVersionNo;
	
	public StructInt version;
	public StructString ipAdd;
	public StructString deviceModel;
	public StructString versionRelease;
	
	public StructMobClientLoginReq() {
		init();
		data = new StructValueSetter(fields);
	}
	
	private void init() {
		clientCode = new StructString("clientCode", 12, "");
		password = new StructString("password", 10, "");
		eConnType = new StructShort("eConnType", 0);
		localIP = new StructInt("localIP", 0);
		publicIP = new StructInt("publicIP", 0);
		hdSrNo = new StructString("hdSrNo", 15, "");
		macAddr = new StructString("macAddr", 20, "");
		machineId = new StructString("machjineId", 20, "");
		imei = new StructString("imei", 50, "");
		versionNo = new StructInt("versionNo", 0);
		updateNo = new StructInt("updateNo", 0);
		pan = new StructString("pan", 10, "");
		twoFactor = new StructByte("twoFactor", 0);
		appId = new StructByte("appId", 0);
		dob = new StructInt("dob", 0);
		mobNo = new StructString("mobNo", 10, "");
		emailId = new StructString("emailId", 100, "");
		clVersionNo = new StructInt("clVersioNo", 0);
		
		
		ipAdd = new StructString("iPAdd", 15, "");
		deviceModel = new StructString("deviceModel", 15, "");
		version = new StructInt("versionNo", 0);
		versionRelease = new StructString("verRelease", 10, "");
		
		// The array order is the byte order of the request. Adding a structure to the layout means
		// inserting it here at its byte position.
		fields = new BaseStructure[] { clientCode, password, eConnType,
				localIP, publicIP, hdSrNo, macAddr, machineId, imei, versionNo,
				updateNo, pan, twoFactor, appId, dob, mobNo, emailId };
	}
}
