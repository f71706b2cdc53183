/*
 * Two-way flag coded 1 and 2, each with an upper-case display name.
 */
package com.bridafen.manubhai.enums.analytics;

public enum TejiMandi {
	TEJI(1, "TEJI"), MANDI(2, "MANDI");

	public short value;
	public String name;

	private TejiMandi(int i, String name) {
		this.value = (short) i;
		this.name = name;
	}

}
