/*
 * Caches analytics data and requests it from the server on demand. Open-interest responses may
 * come in several parts: each part is buffered, and all parts are copied into one list when a part
 * has dc equal to 1. Span rows are kept per expiry code, and TejiMandi rows per key from
 * TejiMandiMoney.getKey. Send methods build a request with the client code, serialise it under
 * request code 10, 11 or 12 and post it on the thread-pool executor. Getters hand out the live
 * cached lists rather than copies.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.TejiMandiMoney;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.LatestSpanReq;
import com.bridafen.manubhai.req.structure.analytics.OpenInterestReq;
import com.bridafen.manubhai.req.structure.analytics.TejiMandiReq;
import com.bridafen.manubhai.respstructure.analytics.LatestSPAN;
import com.bridafen.manubhai.respstructure.analytics.OpenInterest;
import com.bridafen.manubhai.respstructure.analytics.StructLatestSpan;
import com.bridafen.manubhai.respstructure.analytics.StructOpenInterest;
import com.bridafen.manubhai.respstructure.analytics.StructTejiMandi;
import com.bridafen.manubhai.respstructure.analytics.TejiMandi;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AnalyticsHandler implements ReqSent
{
    /**
     * Last open-interest search key; a repeat of the same key returns the cached list without
     * sending.
     */
    private String lastKey ="";
    /**
     * Buffers response parts until the part with dc 1 arrives.
     */
    private ArrayList<StructOpenInterest> openInterestDownloadList = new ArrayList<>();
    private ArrayList<OpenInterest> openInterestList = new ArrayList<>();
    private HashMap<Integer, ArrayList<LatestSPAN>> latestSpanMap = new HashMap<>();
    private HashMap<String, ArrayList<TejiMandi>> tejiMandiMap = new HashMap<>();


    public void setOpenInterest(StructOpenInterest structOpenInterest)
    {
        try
        {
            // Parts are kept in arrival order, and the final part is added to the buffer before
            // the flush so its rows are included too. For example, parts of 50, 50 and 20 rows,
            // the last with dc 1, give 120 rows in openInterestList.
            openInterestDownloadList.add(structOpenInterest);
            if(structOpenInterest.dc.getValue() == 1)
            {
                for(StructOpenInterest structOpenInterestDownload : openInterestDownloadList)
                {
                    Collections.addAll(openInterestList, structOpenInterestDownload.openInterests);
                }
                // Emptying the buffer lets the next multi-part response start fresh.
                openInterestDownloadList.clear();
            }
        }
        catch (Exception e)
        {
            AppException.Print(e);
        }
    }

    /**
     * Returns the cached list right away; when the key changes, a new request is sent and the same
     * list object refills later. The key is recorded before the length check, so a one-character
     * name is not retried until the key changes, while the old rows stay in the list.
     */
    public ArrayList<OpenInterest> getOpenInterestList(String scripName, String cp, Ana_Expiry expiry, boolean isProgressReq,boolean isLocalStocks){
        String key = getKey(scripName, expiry.value, isLocalStocks);
        if(!key.equals(lastKey)) {
            lastKey = key;
            if (scripName.length() < 2) {
                StaticMethods.showToast("Enter minimum 2 character for search");
            } else {
                sendOpenInterestReq(scripName, cp, expiry, isProgressReq,isLocalStocks);
            }
        }
        return openInterestList;
    }

    private void sendOpenInterestReq(String scripName, String cp, Ana_Expiry expiry, boolean isProgressReq, boolean isLocalStocks){
        try
        {
            // Converts the expiry choice through expiryHandler into the number put in the request.
            int expiry1 = ObjectHolder.expiryHandler.getExpiry(expiry.value);
            OpenInterestReq openInterestReq = new OpenInterestReq();
            String clientCode;
            if (isLocalStocks){
                clientCode = ObjectHolder.loginHandler.getClCode();
            }else {
                clientCode = "";
            }
            openInterestReq.clCode.setValue(clientCode);
            openInterestReq.scripName.setValue(scripName);
            openInterestReq.cp.setValue(cp);
            openInterestReq.expiry.setValue(expiry1);

            int stocks;
            if (isLocalStocks){
                stocks = 0;
            }else {
                stocks = 1;

            }
            openInterestReq.stocks.setValue(stocks);


            // Each new request empties the cached list in place, before it goes out, so holders
            // of the reference see it refill.
            if(openInterestList.size() > 0){
                openInterestList.clear();
            }
            byte[] dataArr = openInterestReq.data.getByteArr((short) 10);
            new SendDataToServer(GlobalClass.mainContext, this,10, dataArr, isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { AppException.Print(e); }
    }

    /**
     * Builds the search key by plain concatenation: scrip name, expiry value, then 0 for local
     * stocks or 1 otherwise. For example, ABC with expiry 2 and local stocks gives ABC20.
     */
    public String getKey(String scripName, int expiry, boolean isLocalStock){
        String clCode ;
        clCode = String.valueOf(isLocalStock?0:1);
        return scripName + expiry + clCode;
    }

    public void setLatestSpan(StructLatestSpan structLatestSpan){
        // The response's expiry date is mapped back to an expiry code, which becomes the map key;
        // getLatestSpan looks up with Ana_Expiry.value, so it finds rows only when that code
        // equals the value.
        int expiry = ObjectHolder.expiryHandler.getExpiryCode(structLatestSpan.expiry.getDateInNumber());
        ArrayList<LatestSPAN> latestSPANS = latestSpanMap.get(expiry);
        if(latestSPANS == null)
        {
            latestSPANS = new ArrayList<>();
            latestSpanMap.put(expiry, latestSPANS);
        }
        // Rows are appended, so several response parts for one expiry accumulate in one list.
        Collections.addAll(latestSPANS, structLatestSpan.latestSPANs);
    }

    public void setTejiMandi(StructTejiMandi structTejiMandi){
        try {
            // TejiMandi rows are grouped by the key built from the response's two selector values,
            // matching the key used by getTejiMandi.
            String key = TejiMandiMoney.getKey(structTejiMandi.tejiMandi.getValue(), structTejiMandi.inOutAtMoney.getValue());
            ArrayList<TejiMandi> tejiMandis = tejiMandiMap.get(key);
            if(tejiMandis == null){
                tejiMandis = new ArrayList<>();
                tejiMandiMap.put(key, tejiMandis);
            }
            Collections.addAll(tejiMandis, structTejiMandi.tejiMandis);
        } catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
    }

    public ArrayList<LatestSPAN> getLatestSpan(Ana_Expiry expiry){
        // A missing expiry sends a request without a progress flag and for non-local stocks, then
        // returns a new empty list that is not stored in the map; rows show up only on a later
        // read after the response arrives.
        ArrayList<LatestSPAN> latestSPANS = latestSpanMap.get((int)expiry.value);
        if(latestSPANS == null)
        {
            sendLatestSpanReq(expiry,false,false);
            latestSPANS = new ArrayList<>();
        }
        return latestSPANS;
    }

    public ArrayList<TejiMandi> getTejiMandi(int tejiMandi, int inOutAtMoney) {
        String key = TejiMandiMoney.getKey(tejiMandi, inOutAtMoney);
        // Unknown keys give a fresh empty list and send no request, unlike getLatestSpan.
        ArrayList<TejiMandi> tejiMandis = tejiMandiMap.get(key);
        if(tejiMandis == null)
            tejiMandis = new ArrayList<>();
        return tejiMandis;
    }

    /**
     * Replaces the whole list for the key with the caller's list, which the map then holds by
     * reference.
     */
    public void setTejiMandi(ArrayList<TejiMandi> tejiMandis, int tejiMandi, int inOutAtMoney){
        String key = TejiMandiMoney.getKey(tejiMandi, inOutAtMoney);
        tejiMandiMap.put(key, tejiMandis);
    }

    public void clearLatestSpan(){
        latestSpanMap.clear();
    }

    public void clearTejiMandi(int tejiMandi, int inOutAtMoney){
        String key = TejiMandiMoney.getKey(tejiMandi, inOutAtMoney);
        ArrayList<TejiMandi> tejiMandis = tejiMandiMap.get(key);
        if(tejiMandis != null){
            tejiMandis.clear();
        }
    }

    public void clearTejiMandi(){
        tejiMandiMap.clear();
    }

    /**
     * Returns whether a request went out: always on refresh, otherwise only when no rows are
     * cached for this expiry, so an empty cached list also triggers a fetch.
     */
    public boolean sendLatestSpanReq(Ana_Expiry expiry, boolean isProgressReq, boolean isRefresh,boolean isLocalStock){
        boolean isReqSent = false;
        try {
            if(isRefresh){
                // Calls the private three-argument overload, chosen by the argument count.
                sendLatestSpanReq(expiry,isProgressReq,isLocalStock);
                isReqSent = true;
            }else {
                ArrayList<LatestSPAN> latestSPANArrayList = latestSpanMap.get((int) expiry.value);
                if (latestSPANArrayList == null || latestSPANArrayList.size() == 0)
                {
                    sendLatestSpanReq(expiry, isProgressReq, isLocalStock);
                    isReqSent = true;
                }
            }
        } catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
        return isReqSent;
    }

    private void sendLatestSpanReq(Ana_Expiry expiry, boolean isProgressReq,boolean isLocalStock){
        try
        {
            // Shows a progress indicator directly, whatever isProgressReq says.
            StaticMethods.showProgress();
            int expiryCode = ObjectHolder.expiryHandler.getExpiry(expiry.value);
            String clientCode;
            if (isLocalStock){
                clientCode = ObjectHolder.loginHandler.getClCode();
            }else {
                clientCode = "";
            }
            LatestSpanReq latestSpanReq = new LatestSpanReq();
            latestSpanReq.clCode.setValue(clientCode);
            latestSpanReq.expiry.setValue(expiryCode);

            byte[] dataArr = latestSpanReq.data.getByteArr((short) 11);
            new SendDataToServer(GlobalClass.mainContext, this,11, dataArr, isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
    }

    /**
     * Sends a TejiMandi request for one selector pair, with the same client-code and stocks rules
     * as sendOpenInterestReq.
     */
    public void sendTejiMandiReq(int tejiMandi, int inOutAtMoney, boolean isProgressReq, boolean isLocalStock){
        try {
            TejiMandiReq tejiMandiReq = new TejiMandiReq();
            String clientCode;
            if (isLocalStock){
                clientCode = ObjectHolder.loginHandler.getClCode();
            }else {
                clientCode = "";
            }
            tejiMandiReq.clCode.setValue(clientCode);
            tejiMandiReq.tejiMandi.setValue(tejiMandi);
            tejiMandiReq.inOutAt.setValue(inOutAtMoney);

            int stocks ;
            if (isLocalStock){
                stocks =  0;
            }else {
                stocks = 1;
            }

            tejiMandiReq.stocks.setValue(stocks);

            // Empties the cached list for this key in place before the request is queued.
            clearTejiMandi(tejiMandi, inOutAtMoney);
            byte[] dataArr = tejiMandiReq.data.getByteArr((short)12);

            new SendDataToServer(GlobalClass.mainContext, this, 12,dataArr, isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
    }


    /**
     * Empty, so nothing follows notification that a request went out.
     */
    @Override
    public void reqSent(int staticReqCode) {

    }

}
