/*
 * Keeps a two-way lookup between expiry codes and expiry dates, and sends the request for the
 * expiry list. setExpiryStruct fills two maps from the same records: one keyed by the expiry flag,
 * the other by the date as a number. The getters look up in either direction. sendReqForExpiry
 * sends request type 31 only while the code map is empty, and it clears both maps just before
 * sending.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.StructClientReq;
import com.bridafen.manubhai.respstructure.analytics.StructGetExpiries;
import com.bridafen.manubhai.respstructure.analytics.StructGetExpiry;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.HashMap;

public class ExpiryHandler implements ReqSent {

    /**
     * Both maps hold the same record objects; when a key repeats, the map keeps the last record
     * put.
     */
    private HashMap<Integer, StructGetExpiry> codeToExpiryMap;
    private HashMap<Integer, StructGetExpiry> expiryToCodeMap;

    public ExpiryHandler() {
        codeToExpiryMap = new HashMap<>();
        expiryToCodeMap = new HashMap<>();
    }

    public void setExpiryStruct(StructGetExpiries structGetExpires) {
        try {
            // A failure inside one record is caught and reported by the single-record overload, so
            // the loop goes on. A count larger than the array ends the loop here with a reported
            // error.
            for( int i =0  ; i < structGetExpires.noOfRecs.getValue() ; i++ ) {
                setExpiryStruct( structGetExpires.expiries[i] );
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    public void setExpiryStruct(StructGetExpiry structGetExpiry) {
        try {
            codeToExpiryMap.put( (int) structGetExpiry.expiryFlag.getValue(),
                    structGetExpiry);
            expiryToCodeMap.put( structGetExpiry.expiryDate.getDateInNumber() ,
                    structGetExpiry);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    public StructGetExpiry getExpiryStruct(int expiryCode) {
        return codeToExpiryMap.get(expiryCode);
    }

    /**
     * These lookups do not guard against a missing key: for an unknown code or date, get returns
     * null and the dereference throws NullPointerException.
     */
    public int getExpiryCodeStruct(int expiry) {
        return expiryToCodeMap.get(expiry).expiryFlag.getValue();
    }

    public int getExpiry(int expiryCode) {
        return codeToExpiryMap.get(expiryCode).expiryDate.getDateInNumber();
    }

    public int getExpiryCode(int expiry) {
        return expiryToCodeMap.get(expiry).expiryFlag.getValue();
    }

    public String getFormattedExpiry(int expiryCode) {
        String expDate = "";
        try {
            StructGetExpiry strc = codeToExpiryMap.get(expiryCode);
            // An unknown code throws inside the try, so the method reports the error and returns
            // the empty string.
            expDate = DateUtil.dateFormatter(strc.expiryDate.getValue(),"ddMMMyy");
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return expDate;
    }

    public boolean sendReqForExpiry(boolean isProgress) {
        boolean isReqSent = false;
        try {
            // The request is skipped once codes are loaded, so repeated calls do not fetch again;
            // the return value tells the caller whether a request went out.
            if (codeToExpiryMap.size() == 0) {
                StructClientReq structClientReq = new StructClientReq();
                structClientReq.clientCode.setValue(
                        ObjectHolder.loginHandler.getClCode());

                byte arr[] = structClientReq.data
                        .getByteArr((short) 31);
                clearData();
                new SendDataToServer(GlobalClass.mainContext,
                        this,
                        31,
                        arr,
                        isProgress)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                isReqSent = true;
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return isReqSent;
    }

    public void clearData() {
        codeToExpiryMap.clear();
        expiryToCodeMap.clear();
    }

    @Override
    public void reqSent(int type) {

    }
}
