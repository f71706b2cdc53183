/*
 * Holds a forgot-password reply: a success flag, client code, password type, a 12-character
 * password, a 255-character message and a selfAllow byte, in the order listed in fields. The byte
 * constructor runs init outside its try, so only the StructValueSetter step is caught and reported
 * through GlobalClass.onError.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructForgotPwdResp extends StructBase {

	/**
	 * This array is declared here, so init fills it and data is built from it rather than from the
	 * inherited member of the same name that other structures use.
	 */
	public BaseStructure[] fields;
	private final String className = this.getClass().getName();

	public StructBoolean success;
	public StructString clientCode;
	public StructString pwd;
	public StructString msg;
	public StructByte selfAllow;
	public StructShort passwordType;

	public StructForgotPwdResp() {
		init();
		data = new StructValueSetter(fields);
	}

	public StructForgotPwdResp(byte[] bodyBytes) {
		init();
		try {
			data = new StructValueSetter(fields, bodyBytes);
		} catch (Exception ex) {
			GlobalClass.onError("Error in structure: " + className, ex);
		}
	}

	private void init() {
		success = new StructBoolean("Success", false);
		msg = new StructString("Msg", 255, "");
		pwd = new StructString("Pwd", 12, "");
		clientCode = new StructString("ClientCode", 10, "");
		passwordType = new StructShort("msgCode", 0);
		selfAllow = new StructByte("selfAllow", 0);

		fields = new BaseStructure[]{success, clientCode, passwordType, pwd, msg, selfAllow};
	}
}
