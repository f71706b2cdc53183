/*
 * Defines integer codes for screens, menu entries, pop-up options, analytics views and tab
 * positions, grouped by where they are used. Numbers repeat across groups, so a value identifies a
 * screen only together with the group it is read from. Every field is a static final int
 * initialised with a literal, so it is a compile-time constant that Java inlines into any code
 * that uses it.
 */
package com.bridafen.manubhai.constant;

/**
 * Used for positions of Components in Activities
 */

public class PositionConstant {
    /**  Market Watch Position **/
    public static final int MKT_WATCH_POS1 =  0;
    /**
     * Market watch positions run zero-based from 0 to 4, one per consecutive slot.
     */
    public static final int MKT_WATCH_POS2 =  1;
    public static final int MKT_WATCH_POS3 =  2;
    public static final int MKT_WATCH_POS4 =  3;
    public static final int MKT_WATCH_POS5 =  4;



    /**
     * Depth and chart codes sit at 110 and 111, outside the 0 to 4 market watch range, so they
     * cannot collide with a watch position.
     */
    public static final int MKT_DEPTH_POS=110;
    public static final int CHART_POS=111;

    /**
     * LIVE_RMS_POS and MARGIN_POS both equal 0, so one switch statement cannot use both as case
     * labels.
     */
    public static final int LIVE_RMS_POS=0;
    public static final int BACK_OFFICE_POS=1;
    public static final int KYC_POS=2;
    public static final int MSG_POS=4;
    public static final int MARGIN_POS=0;

    /**
     * LOGIN uses 115, clear of the 110 and 111 codes above.
     */
    public static final int LOGIN=115;

    /** OPTIONS IN POP UP CLICKED **/
    public static final int DASHBOARD_SUMMARY=2;
    /**
     * Pop-up option codes rise by one from DASHBOARD_SUMMARY at 2 up to HOLDING_EQUITY at 25, and
     * the analytics codes below carry on from 26.
     */
    public static final int LIVE_RMS=3;
    public static final int HOLDINGS=4;
    public static final int LEDGER = 5;
    public static final int FO_POSITIONS = 6;
    public static final int KYC=7;
    public static final int MARGIN = 8;
    public static final int ORDER_BOOK=9;
    public static final int TRADE_BOOK=10;
    public static final int NET_POSITION=11;
    public static final int MESSAGES=12;
    public static final int DISPLAY=13;
    public static final int ORDER_PREFERENCES=14;
    public static final int COLUMNS=15;
    public static final int SECURITY=16;
    public static final int WATCHLISTS=17;
    public static final int LINK_OPTION=18;
    public static final int ABOUT_US_OPTION=19;
    public static final int CHANGE_PWD_OPTION=20;
    public static final int LOGOUT_OPTION=21;
    public static final int EXIT_OPTION=22;
    public static final int NOTIFICATION=23;
    public static final int BP_PRODUCT=24;
    public static final int HOLDING_EQUITY=25;






    /** ANALYTICS POSITIONS   **/
    public static final int ANALYTICS_FNO=26;
    /**
     * Analytics codes continue from 26, skip 33 between ANALYTICS_LATEST_SPAN and
     * ANALYTICS_OPTION_CALC, and end at 38.
     */
    public static final int ANALYTICS_CASH=27;
    public static final int ANALYTICS_TEJI=28;
    public static final int ANALYTICS_MANDI=29;
    public static final int LEDGER_SUMMARY=30;
    public static final int ANALYTICS_OPEN_INTEREST=31;
    public static final int ANALYTICS_LATEST_SPAN=32;
    public static final int ANALYTICS_OPTION_CALC=34;
    public static final int ANALYTICS_GREEK_CALC=35;
    public static final int ANALYTICS_RISING_FALLING=36;
    public static final int ANALYTICS_HEAT_MAP=37;
    public static final int CUSTOMER_BEHAVIOUR=38;




    /** LIVE RMS POSITIONS   **/
    public static final int CB_MTM=39;
    /**
     * The live RMS run carries the same sequence on from 39 through 51, so these codes stay
     * distinct from the pop-up and analytics codes above.
     */
    public static final int CB_LEDGER=40;
    public static final int CB_TRADES=41;
    public static final int ANALYTICS_SPREADS=42;
    public static final int ANALYTICS_VOL_SHOCKER=43;
    public static final int ANALYTICS_CKT_BREAKER=44;
    public static final int SHARE_APP=45;
    public static final int FUND_TRANSFER=46;
    public static final int ANALYTICS_OPTION_CHAIN=47;
    public static final int UTILITY=48;

    public static final int FAMILYCCODE= 49;
    public static final int CONT_DESC=50;
    public static final int ANALYTICS_HIGH_LOW=51;


    /** Bottom Nav View **/
    public static final int TOPTRADED=0;
    /**
     * MARKET_MOVERS and BESTMOVERS both equal 1, and the fields are not listed in numeric order,
     * since WORSTMOVERS at 2 comes before MARKET_MOVERS at 1.
     */
    public static final int WORSTMOVERS=2;
    public static final int MARKET_MOVERS=1;
    public static final int BESTMOVERS=1;
    /**
     * The NSE futures indexes 3 to 5 follow on from indexes 0 to 2 in the same index space.
     */
    public static final int NSEFUTTOPTRADED=3;
    public static final int NSEFUTBESTMOVERS=4;
    public static final int NSEFUTWORSTMOVERS=5;

    /** Market Status **/
    public static final int MARKET_STATUS=57;
    //USED for Orderbook and Tradebook Details
    public static final int TRADE_DETAILS=12;
    public static final int ORDERBOOK_DETAILS=13;
    public static final int NETPOS_DETAILS=14;

    /** Bottom Nav View **/
    public static final int MARKET_WATCH=0;
    /**
     * A second bottom navigation set runs from 0 to 3, and MARKET_WATCH shares 0 with TOPTRADED.
     */
    public static final int ORDERBOOK_POS =1;
    public static final int TRADEBOOK_POS =2;
    public static final int NETPOSITION_POS =3;

    /**
     * Exchange codes 60 to 63 overlap ANALYTICS_COMMO_MARKET_WIDE (60), HOLDING_DETAILS (61),
     * FO_POSITIONS_DETAILS (62) and LIVE_RMS_DETAILS (63).
     */
    public static final int NSE=60;
    public static final int BSE=61;
    public static final int MCX=62;
    public static final int NCDEX=63;
    //Used in LIVE_RMS
    public static final int LIVE_RMS_DETAILS=63;
    public static final int LIVERMS_TRADE_DETAILS=65;
    public static final int FO_POSITIONS_DETAILS=62;
    public static final int HOLDING_DETAILS=61;
    public static final int LIVE_HOLDING_DETAILS = 604;

    /**
     * FUT_SCRIP_WATCH at 64 appears only once, but LEDGER_DETAILS at 65 equals
     * LIVERMS_TRADE_DETAILS.
     */
    public static final int FUT_SCRIP_WATCH=64;
    public static final int LEDGER_DETAILS=65;
    //Used in Holding Fragmentation
    public static final int SHARE_PAYOUT=66;
    public static final int SHARE_PAYOUT_STATUS=67;

    //used in Kyc Fragmentation
    public static final int KYC_CLIENTDETAILS=66;
    public static final int KYC_BANKDETAILS=67;
    /**
     * KYC_DPDETAILS and CB_DETAILS both equal 68.
     */
    public static final int KYC_DPDETAILS=68;
    public static final int CB_DETAILS=68;


    /**
     * Codes 69 to 73 appear only once in this class.
     */
    public static final int PORTFOLIO_HEAT_MAP =69;
    public static final int PAYIN =70;
    public static final int PAYOUT =71;
    public static final int SPEECH=72;
    public static final int RATE_ALERT=73;

    // used in the home screen
    public  static final int MY_PORTFOLIO=420;
    /**
     * Home screen codes take 420 to 423, and the cibil and notification codes below use 2200,
     * 2201, 230 and 231, all above the ranges used elsewhere.
     */
    public static final int BASKET_LIST=421;
    public static final int BASKET_DETAILS=422;
    public static final int BASKET_BUY=423;


    //used in cibil feature
    public static final int CIBIL_OPTION=2200;
    public static final int CIBIL_SCORE_FRAGMENT=2201;

    public static final int NOTIFICATION_RES_CALLS=230;
    public static final int NOTIFICATION_TRADES=231;


    //Market Wide Analytics
    public static final int ANALYTICS_MARKET_WIDE=99;
    /**
     * ANALYTICS_MARKET_WIDE is 99, while the commodity analytics codes run 56 to 60 and overlap
     * MARKET_STATUS at 57 and NSE at 60.
     */
    public static final int ANALYTICS_COMMODITY =56;
    public static final int ANALYTICS_COMMO_LATEST_SPAN =57;
    public static final int ANALYTICS_COMMO_SPREADS =58;
    public static final int ANALYTICS_COMMO_HEAT_MAP =59;
    public static final int ANALYTICS_COMMO_MARKET_WIDE =60;

    /** Menu positions **/
    public static final int MENU_MARKET=0;
    /**
     * Menu positions run zero-based from 0 to 16 in the order they are listed, with MENU_CIBIL
     * last at 16.
     */
    public static final int MENU_DASHBOARD=1;
    public static final int MENU_REPORTS=2;
    public static final int MENU_LIVERMS=3;
    public static final int MENU_BACKOFFICE=4;
    public static final int MENU_KYC=5;
    public static final int MENU_FU=6;
    public static final int MENU_ANALYTICS=7;
    public static final int MENU_NOTIFICATION=8;
    public static final int MENU_SETTINGS=9;
    public static final int MENU_LINKS=10;
    public static final int MENU_ABOUT_US=11;
    public static final int MENU_CHANGE_PWD=12;
    public static final int MENU_SHARE_APP=13;
    public static final int MENU_LOGOUT=14;
    public static final int MENU_EXIT=15;
    public static final int MENU_CIBIL=16;

    /**
     * Each of index0 to index7 equals its own suffix, 0 to 7.
     */
    public static final int index0=0;
    public static final int index1=1;
    public static final int index2=2;
    public static final int index3=3;
    public static final int index4=4;
    public static final int index5=5;
    public static final int index6=6;
    public static final int index7=7;


}
