/*
 * Codes order request actions 0 to 3: place, modify, cancel and product-type change.
 */
package com.bridafen.manubhai.enums;

public enum eRequestType {
	PLACE(0),
	MODIFY(1),
	CANCEL(2),
	CHANGE_PROD_TYPE(3);

	public int value;

	private eRequestType(int i) {
		this.value = i;
	}
}
