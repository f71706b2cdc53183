/*
 * Holds shared string constants: JSON field names with a j prefix (client code, password, segment,
 * device details, tag, holding type and type), upper-case keys such as AMMOUNT_TYPE and
 * REMEMBER_ME, a chart flag and a PDF name. Every field is public static and not final, so any
 * code can reassign it.
 */
package com.bridafen.manubhai.bridafen.xFist;

public class JsonKeys
{

    public static String jClientCode = "clientCode";
    public static String jPassword = "password";
    public static String jSegment = "segment";
    public static String jIMEI="imei";
    public static String jMobileOS="os";
    public static String jDeviceModel="model";

    public static String jTag="tag";

    public static String jHoldingType="holdingType";
    public static String jType="type";

    //default ammount
    public static String ammountType="AMMOUNT_TYPE";
    public static String clientCode="CLIENT_CODE";
    public static String password="PASSWORD";
    public static String rememberMe="REMEMBER_ME";

    /**
     * Built from the boolean, so it holds the text "false".
     */
    public static String chartFlag=String.valueOf(false);

    public static String pdfName="pdf";
}
