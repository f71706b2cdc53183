/*
 * Holds shared user-facing text; here only the empty-data message.
 */
package com.bridafen.manubhai.sudip.staticUtils;

public class StaticMessages {
    public static final String NO_DATA = "No Data Available.";
}
