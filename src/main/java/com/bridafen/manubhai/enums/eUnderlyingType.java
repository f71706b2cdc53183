/*
 * Marks an underlying as an index (0) or a stock (1), each with a display label.
 */
package com.bridafen.manubhai.enums;

public enum eUnderlyingType {
	INDEX(0, "Index"),
	STOCK(1, "Stock");

	public int value;
	public String name;

	private eUnderlyingType(int i, String name) {
		this.value = i;
		this.name = name;
	}
}
