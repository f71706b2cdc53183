/*
 * Lazily created single instance that holds one SimpleDateFormat with day, month and four-digit
 * year and no separators.
 */
package com.bridafen.manubhai.sudip.utils;

import com.bridafen.manubhai.AppException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeHandler {

    private static DateTimeHandler dateTimeHandler;
    private SimpleDateFormat DDMMYYYY = new SimpleDateFormat("ddMMyyyy");

    public static DateTimeHandler getInstance() {
        if (dateTimeHandler == null)
            dateTimeHandler = new DateTimeHandler();
        return dateTimeHandler;
    }

    DateTimeHandler() {

    }

    public String formatted_today_DDMMYYYY() {
        try {
            // Formats the current date with that pattern; if formatting throws, the error is
            // printed and an empty string is returned.
            return DDMMYYYY.format(new Date());
        } catch (Exception e) {
            AppException.Print(e);
        }
        return "";
    }
}
