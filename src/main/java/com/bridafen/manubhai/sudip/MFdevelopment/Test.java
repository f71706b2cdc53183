/*
 * Declares an empty public class with no members.
 */
package com.bridafen.manubhai.sudip.MFdevelopment;

public class Test {
}
