/*
 * Static helper that prints an exception's stack trace.
 */
package com.bridafen.manubhai;

public class AppException {
	
	public static void Print(Exception exception) {
		exception.printStackTrace();
	}


}
