/*
 * Shared date and time pattern strings in SimpleDateFormat syntax, where MMM is a short month name
 * and MM a two-digit month number.
 */
package com.bridafen.manubhai.dateutil;

public class DFConstraint {
    public static final String DDMMMYY = "ddMMMyy";
    public static final String DDMMYYYY = "dd/MM/yyyy";
    public static final String HHMMSS = "HH:mm:ss";
    public static final String DDMMYYHHMMSS = "dd/MM/yyyy HH:mm:ss";
    public static final String DDMMMYYHHMMSS = "ddMMMyy HH:mm:ss";
    public static final String DDMMMYYHHMM = "ddMMMyy HH:mm";
    public static final String DDMMMYYYY = "ddMMMyyyy";
    /**
     * SSS appends milliseconds to the seconds.
     */
    public static final String YYYYMMDDHHMMSSSSS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String EEEMMMDDHHMMSSYYYY = "EEE MMM dd HH:mm:ss yyyy";
    public static final String DDMMM = "ddMMM";
}
