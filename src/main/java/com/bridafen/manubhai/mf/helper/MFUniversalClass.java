/*
 * Static shared state for the screens in this package, plus two date converters. The fields are
 * mutable statics, so every reader sees whatever value was last assigned. Both converters parse
 * with one pattern and reformat with another. When parsing fails they print the stack trace and
 * return an empty string.
 */
package com.bridafen.manubhai.mf.helper;

import com.bridafen.manubhai.mf.mStruct.StructDataCollection;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MFUniversalClass {

    public static String selectedMFName="";

    public static StructDataCollection structDataCollection=new StructDataCollection();

    public static String[] frequencyArr ={"MONTHLY", "QUARTERLY"};

    public static String frequencyType="";



    /**
     * The input must match yyyy-MM-dd HH:mm:ss.SSS. The output uses a short month name in the
     * default locale, following ddMMMyy HH:mm:ss.
     */
    public static String getFormattedDate(String date) {
        String strDate = "";
        try {
            SimpleDateFormat sd_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat server_format = new SimpleDateFormat("ddMMMyy HH:mm:ss");
            Date d = sd_format.parse(date);
            strDate = server_format.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }
    /**
     * Converts dd/MM/yyyy to ddMMMyy. Null or malformed input makes parse throw, so the result is
     * an empty string.
     */
    public static String getFormattedDate2(String date2) {
        String strDate2 = "";
        try {
            SimpleDateFormat sd_format2 = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat server_format2 = new SimpleDateFormat("ddMMMyy");
            Date d2 = sd_format2.parse(date2);
            strDate2 = server_format2.format(d2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate2;

    }
}
