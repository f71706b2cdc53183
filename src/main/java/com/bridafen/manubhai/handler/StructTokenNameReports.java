/*
 * Plain holder for a scrip's name, code, xToken, a second name and its exchange, with getters and
 * setters and no logic.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.enums.Exch;

public class StructTokenNameReports {
	private String scripName, scripCode, xToken, scripNameB;

	/**
	 * Defaults to NSE. The string fields stay null until set.
	 */
	private Exch exch = Exch.NSE;

	public StructTokenNameReports() {
	}

	public String getScripName() {
		return scripName;
	}

	public void setScripName(String scripName) {
		this.scripName = scripName;
	}

	public String getScripCode() {
		return scripCode;
	}

	public void setScripCode(String scripCode) {
		this.scripCode = scripCode;
	}

	public String getxToken() {
		return xToken;
	}

	public void setxToken(String xToken) {
		this.xToken = xToken;
	}

	public String getScripNameB() {
		return scripNameB;
	}

	public void setScripNameB(String scripNameB) {
		this.scripNameB = scripNameB;
	}

	public Exch getExch() {
		return exch;
	}

	public void setExch(Exch exch) {
		this.exch = exch;
	}

}
