/*
 * Numbers report kinds 0 to 5, with All set apart as -1.
 */
package com.bridafen.manubhai.enums;

public enum eRepType {
	OrderBook(0),
	TradeBook(1),
	NetPosn(2),
	ExerBook(3),
	DealerBook(4),
	SPDOrderBook(5),
	All(-1);
	
	public int value;
	
	eRepType(int i) { this.value = i;}	
}
