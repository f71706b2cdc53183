/*
 * Holds fixed app-wide settings that are read through static getters: OTP verification at login is
 * switched on, and a single client value is chosen.
 */
package com.bridafen.manubhai.sudip;

public class AppSetting {

    private static final boolean CLIENT_LOGIN_OTP_VERIFICATION = true;

    private static final xClients client = xClients.MANUMANGAL;

    public static boolean isOtpVerificationNeeded() {
        return CLIENT_LOGIN_OTP_VERIFICATION;
    }

    public static xClients getClient(){
        return client;
    }
}
