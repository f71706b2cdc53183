/*
 * Numbers four project variants by ID, from 0 to 3 in declaration order.
 */
package com.bridafen.manubhai.enums;

public enum eProject {
	BASAN(0),
	AMBALAL(1), 
	MANUMANGAL(2),
	GILL(3);
	
	public int ID;
	
	eProject(int i) { ID = i; }	
}
