/*
 * Holds string keys for message fields; StaticVariables repeats the same values.
 */
package com.bridafen.manubhai.sudip.staticUtils;

public class StaticKeys {
    public static final String MSGCODE = "msgCode";
    public static final String ORGDATA = "orgData";
    public static final String STRUCT = "struct";
    public static final String SCRIPCODE = "scripCode";
}
