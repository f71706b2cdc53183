/*
 * Caches basket data exchanged with the server: the basket list, each basket's scrip codes, and
 * details keyed by scrip code. The getters return cached data when present; otherwise they send a
 * request, code 800 for the list and 801 for the details, and return an empty list, so callers
 * read again after the response arrives. Responses arrive through setBasketList and
 * setBasketDetails, and refreshBasketDetails keeps each cached last price current from
 * market-watch updates.
 */
package com.bridafen.manubhai.sudip.market.basketBuy;

import android.os.AsyncTask;

import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BasketBuyHandler {
    /**
     * Collects scrip codes across detail responses until one arrives with dc equal to 1.
     */
    private ArrayList<Integer> scrips = new ArrayList<>();
    private HashMap<Integer, ArrayList<Integer>> basketScripList = new HashMap<>();
    /**
     * Keyed by scrip code only and shared by all baskets; a scrip found in two baskets keeps the
     * struct from the later response.
     */
    private HashMap<Integer, BasketDetailsStruct> basketScripDetailsList = new HashMap<>();
    private List<BasketStruct> basketList = new ArrayList<>();

    /**
     * Appends without clearing; reqForBasketList clears the list before each new request.
     */
    public void setBasketList(ListBasketStruct listBasketStruct) {
        try {
            for (BasketStruct basketRes : listBasketStruct.basketRes)
                basketList.add(basketRes);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    public List<BasketStruct> getBasketList() {
        // An empty list counts as not loaded, so a basket list that really is empty triggers a new
        // request on every call.
        if (basketList.size() > 0)
            return basketList;
        reqForBasketList();
        return new ArrayList<>();
    }

    public void reqForBasketList() {
        // Clearing first keeps the reply from being appended to the entries of an earlier list.
        clearBasketDatas();
        try {
            StaticMethods.showProgress();
            BasketRequest basketRequest = new BasketRequest();
            basketRequest.clCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] data = basketRequest.data.getByteArr((short) 800);
            new SendDataToServer(GlobalClass.mainContext, null, 800, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    public void setBasketDetails(ListBasketDetailsStruct listBasketDetailsStruct) {
        for (BasketDetailsStruct basketDetails : listBasketDetailsStruct.basketDetailsRes) {
            scrips.add(basketDetails.scripCode.getValue());
            basketScripDetailsList.put(basketDetails.scripCode.getValue(), basketDetails);
        }
        // Responses with dc 0 and then dc 1 carrying 3 and 2 scrips give the basket all 5 codes,
        // in arrival order.
        if (listBasketDetailsStruct.dc.getValue() == 1 && ObjectHolder.mktWatchDataHandler != null) {
            // Stored as a copy, so clearing scrips afterwards leaves the basket's codes intact.
            basketScripList.put(listBasketDetailsStruct.basketCode.getValue(), new ArrayList<>(scrips));
            for (int scrip : scrips) {
                // Asks the market-watch handler for its 5001 and 702 data on each scrip in the
                // basket.
                ObjectHolder.mktWatchDataHandler.getMkt5001Data(scrip, true);
                ObjectHolder.mktWatchDataHandler.getMkt702Data(scrip);
            }
            scrips.clear();
        }
    }


    /**
     * Codes without cached details are skipped, and the remaining details keep the basket's stored
     * order.
     */
    public ArrayList<BasketDetailsStruct> getBasketDetails(int basketCode) {
        if (basketScripList.containsKey(basketCode)) {
            ArrayList<Integer> scripCodes = basketScripList.get(basketCode);
            ArrayList<BasketDetailsStruct> basketDetailsList = new ArrayList<>();
            for (int scripCode : scripCodes) {
                if (basketScripDetailsList.containsKey(scripCode)) {
                    basketDetailsList.add(basketScripDetailsList.get(scripCode));
                }
            }
            return basketDetailsList;
        }
        requestForBasketDetails(basketCode);
        return new ArrayList<>();
    }


    /**
     * Clears only the basket-to-codes map; the details stay, so containScripCode still matches
     * scrips from earlier baskets.
     */
    public void clearBasketDetailsData() {
        if (basketScripList != null)
            basketScripList.clear();
    }

    public void requestForBasketDetails(int basketCode) {
        try {
            StaticMethods.showProgress();
            BasketDetailsReq basketDetailsReq = new BasketDetailsReq();
            basketDetailsReq.basketCode.setValue(basketCode);
            basketDetailsReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] data = basketDetailsReq.data.getByteArr((short) 801);
            new SendDataToServer(GlobalClass.mainContext, null, 801, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    public void clearBasketDatas() {
        if (basketList != null)
            basketList.clear();
    }

    public boolean containScripCode(int scripCode) {
        try {
            if (basketScripDetailsList.containsKey(scripCode))
                return true;
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return false;
    }

    public void refreshBasketDetails(StructMktWatch structMktWatch) {
        try {
            BasketDetailsStruct basketDetailsStruct;
            // A token with no cached details gives null here, and the resulting exception goes to
            // showException.
            basketDetailsStruct = basketScripDetailsList.get(structMktWatch.token.getValue());
            basketDetailsStruct.ltp.setValue(structMktWatch.lastRate.getValue());
        } catch (Exception e) {
            StaticMethods.showException(e);
        }

    }
}
