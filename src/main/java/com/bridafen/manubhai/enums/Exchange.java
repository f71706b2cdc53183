/*
 * Converts between exchange codes, the display names in EXCH and dash-separated scrip name
 * strings. A name's index in EXCH is its code, so getExchangeName and getExchangeCode invert each
 * other for codes 0 to 6. The text before the first dash of a scrip name is an exchange prefix
 * (NE, BE, M, N or NF), and futures names carry an expiry segment that getFnoFutScripName writes
 * and getExpiryFromScripName reads back.
 */
package com.bridafen.manubhai.enums;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.exception.NotFoundException;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Arrays;

public class Exchange {
    /**
     * Order matters: each position is the exchange code and lines up with Exch codes 0 to 6.
     */
    public static final String[] EXCH = {"NSE CASH", "BSE CASH", "NSE FNO", "NSECUR", "MCX", "MCXCURR","NCDEX"};

    public static String getExchangeName(int code) throws NotFoundException {
        if (code < EXCH.length) {
            return EXCH[code];
        }
        throw new NotFoundException();
    }

    public static int getExchangeCode(final String exchange) throws NotFoundException {
        // Exact, case-sensitive match; e.g. "MCX" gives 4, while "mcx" throws NotFoundException.
        int code = Arrays.asList(EXCH).indexOf(exchange);
        if (code > -1) {
            return code;
        }
        throw new NotFoundException();
    }

    public static String getExchFromScripName(String scripName) throws NotFoundException {
        // Only the text before the first dash decides; any prefix other than NE, BE, M or N, such
        // as NF, falls through to NSE FNO.
        String[] args = scripName.split("-");
        if (args[0].equalsIgnoreCase("NE")) {
            return EXCH[0];
        } else if (args[0].equalsIgnoreCase("BE")){
            return EXCH[1];
        }else if (args[0].equalsIgnoreCase("M")) {
            return EXCH[4];
        }else if (args[0].equalsIgnoreCase("N")) {
            return EXCH[6];
        } else{
            return EXCH[2];
        }
    }
    /**
     * Only NSE, BSE and MCX get a prefix; any other Exch, NCDEX included, returns Scrip unchanged.
     */
    public static String getScripName(String Scrip,Exch exch) throws NotFoundException {
        String scripName = Scrip;
        switch(exch)
        {
            case NSE:
                scripName =  "NE-" + Scrip;
                break;
            case BSE:
                scripName =  "BE-" + Scrip;
                break;
            case MCX:
                scripName =  "M-" + Scrip;
                break;

        }
        return scripName;

    }
    public static int getExchCodeFromScripName(String scripName) throws NotFoundException {
        String args[] = scripName.split("-");
        // The bare names Nifty and Sensex, matched ignoring case, also resolve to codes 0 and 1.
        if (args[0].equalsIgnoreCase("NE")  || scripName.equalsIgnoreCase("Nifty"))
            return getExchangeCode(EXCH[0]);
        else if (args[0].equalsIgnoreCase("BE") || scripName.equalsIgnoreCase("Sensex"))
            return getExchangeCode(EXCH[1]);
        else if (args[0].equalsIgnoreCase("M"))
            return getExchangeCode(EXCH[4]);
        else if (args[0].equalsIgnoreCase("N"))
            return getExchangeCode(EXCH[6]);
        else
        {
            // Unknown prefixes containing NC give 3 (NSECUR); all others, e.g. NF, give 2.
            if(args[0].contains("NC"))
            {
                return getExchangeCode(EXCH[3]);
            }
            return getExchangeCode(EXCH[2]);
        }

    }

    public static long getExpiryFromScripName(String scripName) {
        String args[] = scripName.split("-");
        // With three parts the third is the date (NF-NAME-date); with four or more the fourth;
        // fewer parts give 0.
        if (args.length == 3)
            return DateUtil.DToN(args[2]);
        else if (args.length > 3)
            return DateUtil.DToN(args[3]);
        else
            return 0l;
    }

    /**
     * Unlike the Exch overload this also prefixes NCDEX with N-, and returns an empty string for
     * codes such as 2, 3 and 5.
     */
    public static String getScripName(int exch,String scrip)
    {
        String name = "";
        try {
            if (exch  == Exch.NSE.value){
                name =  "NE-" + scrip;
            }
            else if (exch == Exch.BSE.value) {
                name =  "BE-" + scrip;
            }
            else if (exch  == Exch.MCX.value){
                name =  "M-" + scrip;
            }
            else if(exch  == Exch.NCDEX.value){
                name =  "N-" + scrip;
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return name;
    }

    public static String getFnoFutScripName(String name,int expiry)
    {
        String fnoFutScrip = "";
        try {
            // Builds the three-part form that getExpiryFromScripName parses; on any exception the
            // error is logged and an empty string is returned.
            fnoFutScrip = "NF-"+name+"-"+DateUtil.dateFormatter(expiry,"ddMMMyy");

        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return fnoFutScrip;
    }
}
