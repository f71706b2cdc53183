/*
 * Holds one login response as a fixed list of typed fields: the client's name and code, passwords,
 * server and broadcast addresses and ports, segment permissions, 20 ecip integers and several flag
 * characters. Both constructors build the field objects in init and then wrap the fields array in
 * a StructValueSetter, either empty or filled from a received byte array. If the byte array cannot
 * be applied, the error goes to GlobalClass.onError and data is left unset. Callers then read
 * segment permissions through isClientAllowed4Trading and the OCO flag through isOCO.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.lib.BitValue;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructChar;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructMobClientLoginResp extends StructBase {
	/**
	 * The array handed to StructValueSetter. Its order differs from both the declaration order
	 * above and the creation order in init, so the order of this array is what decides the
	 * sequence the setter sees.
	 */
	public BaseStructure[] fields;
	public StructChar success;
	public StructBoolean allowOCO;
	public StructString msg;
	public StructString clientName;
	public StructString transPwd;
	public StructString clientCode;
	public StructChar adminPwdReset;
	public StructInt serverDt;
	public StructInt seg4Trading;
	public StructInt seg4Viewing;
	public StructShort maxScripsInMW;
	public StructInt lastLogin;
	public StructString lastLoginMacID;
	public StructInt lastLoginIP;
	public StructInt authIP;
	public StructInt rchip;
	public StructInt bchip;
	public StructShort intPort;
	public StructShort bCastPort;
	public StructShort clientType;
	public StructString brokerID;
	public StructInt lastPwdModify;
	public StructInt lastTransPwdModify;
	public StructShort branchID;
	public StructInt[] ecip;
	public StructString userInfo;
	public StructChar isTMDefined;
	public StructChar isTM;
	public StructChar isIDBound;
	public StructChar proAllowed;
	public StructChar rights;
	public StructByte mtfClient;
	private final String className = getClass().getName();

	/**
	 * Sets how many ecip entries are created and the size of userInfo. The fields array names
	 * ecip[0] to ecip[19] one by one, so changing this value also means editing that list by hand.
	 */
	private int ecipArray = 20;

	public StructMobClientLoginResp() {
		super();
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * init must run before the setter is built, because the setter needs the populated fields
	 * array.
	 */
	public StructMobClientLoginResp(byte[] byteObjOfStruct) {
		super();
		init();
		try {
			data = new StructValueSetter(fields, byteObjOfStruct);
		} catch (Exception e) {
			GlobalClass.onError("Error in structure: " + className, e);
		}

	}

	private void init() {
		success = new StructChar("Success", ' ');
		clientName = new StructString("ClientName", 50, "");
		transPwd = new StructString("TransPwd", 40, "");
		adminPwdReset = new StructChar("AdminPwdReset", ' ');
		serverDt = new StructInt("ServerDt", 0);
		seg4Trading = new StructInt("Seg4Trading", 0);
		seg4Viewing = new StructInt("Seg4Viewing", 0);
		maxScripsInMW = new StructShort("MaxScripsInMW", 0);
		lastLogin = new StructInt("LastLogin", 0);
		lastLoginMacID = new StructString("LastLoginMacID", 20, "");
		lastLoginIP = new StructInt("LastLoginIP", 0);
		authIP = new StructInt("AuthIP", 0);
		rchip = new StructInt("Rchip", 0);
		bchip = new StructInt("Bchip", 0);
		intPort = new StructShort("IntPort", 0);
		bCastPort = new StructShort("BCastPort", 0);
		clientType = new StructShort("ClientType", 0);
		brokerID = new StructString("BrokerID", 10, "");
		msg = new StructString("Msg", 60, "");
		lastPwdModify = new StructInt("LastPwdModify", 0);
		lastTransPwdModify = new StructInt("LastTransPwdModify", 0);
		branchID = new StructShort("BranchID", 0);
		ecip = new StructInt[ecipArray];
		for (int i = 0; i < ecipArray; i++)
			ecip[i] = new StructInt("ecip" + i, 0);
		// The length grows with ecipArray: 32 * 20 = 640 characters.
		userInfo = new StructString("UserInfo", 32 * ecipArray, "");
		isTMDefined = new StructChar("IsTMDefined", ' ');
		isTM = new StructChar("IsTM", ' ');
		isIDBound = new StructChar("IsIDBound", ' ');
		proAllowed = new StructChar("ProAllowed", ' ');
		rights = new StructChar("Rights", ' ');
		clientCode = new StructString("ClientCode", 12, "");
		mtfClient = new StructByte("mtfClient", 0);
		allowOCO= new StructBoolean("allowOCO", false);
		// allowOCO comes last and msg sits after brokerID here, even though both are declared near
		// the top of the class.
		fields = new BaseStructure[] { success, clientName, transPwd, adminPwdReset, serverDt, seg4Trading,
				seg4Viewing, maxScripsInMW, lastLogin, lastLoginMacID, lastLoginIP, authIP, rchip, bchip, intPort,
				bCastPort, clientType, brokerID, msg, lastPwdModify, lastTransPwdModify, branchID,
				ecip[0], ecip[1], ecip[2], ecip[3], ecip[4], ecip[5], ecip[6], ecip[7], ecip[8], ecip[9], ecip[10],
				ecip[11], ecip[12], ecip[13], ecip[14], ecip[15], ecip[16], ecip[17], ecip[18], ecip[19], userInfo,
				isTMDefined, isTM, isIDBound, proAllowed, rights, clientCode, mtfClient,allowOCO };

	}

	/**
	 * Treats seg4Trading as a bit mask and checks the bit at position exchSegment. Only a bit
	 * value of exactly 1 counts as allowed.
	 */
	public boolean isClientAllowed4Trading(int exchSegment) {
		return getBitValue(seg4Trading.getValue(), exchSegment) == 1;
	}
	
	public boolean isOCO(){
		return allowOCO.getValue();
	}

	/**
	 * Delegates to a new BitValue on every call and returns its byte result unchanged.
	 */
	private byte getBitValue(int intValue, int n) {
		BitValue gBitValue = new BitValue();
		return gBitValue.getBitValue(intValue, n);
	}
}
