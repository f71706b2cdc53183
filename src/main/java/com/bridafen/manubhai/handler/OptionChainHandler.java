/*
 * Builds one option-chain list from server replies that arrive in several parts. Parts are
 * buffered in downloadList until a part whose dc value is 1 arrives. All buffered rows are then
 * appended to optionChainMap. getOptionChainList sends a request with code 32 only when the search
 * key changes. The request clears both lists first, so the list object callers hold refills in
 * place as replies arrive.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.StructOptionChainReq;
import com.bridafen.manubhai.respstructure.analytics.StructOptionChain;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Collections;

public class OptionChainHandler implements ReqSent {

    private ArrayList<StructOptionChains> optionChainMap;

    private String lastKey = "";
    private ArrayList<StructOptionChain> downloadList;


    public OptionChainHandler() {
        optionChainMap = new ArrayList<>();
        downloadList = new ArrayList<>();
    }

    public String getKey(String symbol, int expiry, boolean stocks) {
        // For example, "NIFTY", 5 and stocks true give "NIFTY50".
        return symbol + expiry + (stocks ? 0 : 1);
    }

    public void setOptionChainData(StructOptionChain data) {
        try {
            downloadList.add(data);
            // Until a part with dc equal to 1 arrives, rows are only buffered and the returned
            // list does not grow.
            if (data.dc.getValue() == 1) {
                for (StructOptionChain structOptionChain : downloadList) {
                    Collections.addAll(optionChainMap, structOptionChain.optionChangeses);
                }
                downloadList.clear();
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    public ArrayList<StructOptionChains> getOptionChainList(String analyticsScripTxt, Ana_Expiry analyticsExpiry, boolean selected) {
        String key = getKey(analyticsScripTxt, analyticsExpiry.value, selected);
        // lastKey is updated even when the text is too short. Calling again with the same short
        // text then does nothing and shows no second toast.
        if (!key.equals(lastKey)) {
            lastKey = key;
            if (analyticsScripTxt.length() < 2) {
                StaticMethods.showToast("Enter minimum 2 character for search");
            } else {
                setOptionChainReq(analyticsScripTxt, analyticsExpiry, false, selected);
            }
        }
        // Always returns the same list instance, which may still be empty while replies are
        // arriving.
        return optionChainMap;
    }

    /**
     * Client code is sent only when selected, and the stocks flag is 0 when selected, 1 otherwise.
     * The list is cleared before dispatch so the new results start empty.
     */
    public void setOptionChainReq(String scripName, Ana_Expiry expiry, boolean loadData, boolean selected) {
        try {
            StaticMethods.showProgress();
            int expiryCode = ObjectHolder.expiryHandler.getExpiry(expiry.value);
            StructOptionChainReq req = new StructOptionChainReq();
            String clCode = "";
            if (selected)
                clCode = ObjectHolder.loginHandler.getClCode();

            req.clientCode.setValue(clCode);
            int stockCode = 0;
            if (selected) {
                stockCode = 0;
            } else {
                stockCode = 1;
            }
            req.stocks.setValue(stockCode);
            req.symbol.setValue(scripName);
            req.expiry.setValue(expiryCode);
            req.expiryValue.setValue(expiry.value);
            // Clearing before the send also drops any half-received parts from an earlier request.
            clearAllData();
            byte[] arr = req.data.getByteArr((short) 32);
            new SendDataToServer(GlobalClass.mainContext, this, 32, arr, loadData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    public void clearAllData() {
        if (optionChainMap.size() > 0)
            optionChainMap.clear();
        downloadList.clear();
    }

    @Override
    public void reqSent(int msgCode) {

    }
}
