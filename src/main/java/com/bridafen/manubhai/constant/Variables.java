/*
 * Holds app-wide state as public static fields: client codes, guest details, notification type and
 * counts, a scrip search cache, request flags and saved scroll positions. These fields have no
 * accessors or synchronization, so each reader sees the value last assigned.
 */
package com.bridafen.manubhai.constant;

import java.util.HashMap;

public class Variables {
    public static final short TOGGLE_LEFT_SELECTION = 0;
    public static final short TOGGLE_RIGHT_SELECTION = 1;
    /**
     * familyClientCodesWithName and clientCodeANDNameHM stay null until they are assigned.
     */
    public static String[] familyClientCodesWithName;
    public static HashMap<String, String> clientCodeANDNameHM;
    public static String selectedClientCode = "";
    public  static String guestName = "";
    public  static String guestMobile = "";
    public static int RESEARCH_NOTIFICATIONS = 1;
    public static int TRADE_NOTIFICATIONS = 2;
    public static int BROADCAST_NOTIFICATIONS = 3;
    public static int REAL_TIME_TRADE_NOTIFICATIONS = 4;
    /**
     * Notification_Type starts at RESEARCH_NOTIFICATIONS, which is 1. The type codes are non-final
     * ints, so reassigning one changes what later comparisons against it match.
     */
    public static int Notification_Type = RESEARCH_NOTIFICATIONS;
    public static int Research_Calls_Count = 0;
    public static int Trades_Count = 0;
    public static int TradeScreenType = TRADE_NOTIFICATIONS;
    /**
     * searchScripHM is created empty when the class loads.
     */
    public static HashMap<String, byte[]> searchScripHM = new HashMap<>();
    public static String helpLink="https://youtu.be/02M7gPtEz0o";

    public static String defStr = "_DEF";
    public static String VIEW_MORE = "View More";
    public static String VIEW_LESS = "View Less";
    public static int RATE_ALERT_NOTIFICATION = 5;
    public static boolean sendPortfolioReq= true;
    public static boolean sendPortfolio_MF_Req= true;
    public static boolean sendPortfolio_BONDS_Req= true;
    /**
     * isGuestLogin is an int flag starting at 0, not a boolean.
     */
    public static int isGuestLogin=0;
    public static boolean SEARCH_ALERTS_IN_DB = false;
    public static int portfolioScrollIndex=0;
    public static int portfolioScrollTop=0;
    public static int FNOMTMScrollIndex=0;
    public static int FNOMTMScrollTop=0;

}
