/*
 * Plain holder for computed axis values, their count and decimal places.
 */
package com.bridafen.chartxtrem.util;

public class AxisAutoValues {
	
	public AxisAutoValues() {
		values = new float[0];
	}
	
	public float[] values;
	public int valuesNumber;
	public int decimals;
}
