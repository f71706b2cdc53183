/*
 * Collects the client's holdings and keeps, alongside the rows, separate lists of their BSE codes,
 * NSE codes and scrip codes for lookup by membership or position. sendHoldingReq empties all four
 * lists, then sends request 42 carrying the client code on the AsyncTask thread pool. Each valid
 * row passed to setHoldingData adds one entry to every list and has setRate called on it, so the
 * lists stay position-aligned while rows are only added. The remove methods take a code out of its
 * exchange list and the scrip list but leave the holding rows in place.
 */
package com.bridafen.manubhai.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.respstructure.StructHoldingData;
import com.bridafen.manubhai.respstructure.StructHoldingResponse;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class HoldingDataHandler implements ReqSent {

    /**
     * Only rows for which isValidHolding is true are kept.
     */
    private ArrayList<StructHoldingData> holdingDataList = new ArrayList<>();
    private ArrayList<Integer> scripCodes = new ArrayList<>();
    private ArrayList<Integer> bseCodes = new ArrayList<>();
    private ArrayList<Integer> nseCodes = new ArrayList<>();

    private int selectedPosition;
    private int selectedDepthIndex;

    private String selectedScripName;
    private int selectedToken;


    public void setHoldingData(StructHoldingResponse structHoldingResponse) {
        for (StructHoldingData holdingData : structHoldingResponse.holdingData) {
            setHoldingData(holdingData);
        }
    }

    public void setHoldingData(StructHoldingData structHoldingData) {
        // Invalid rows are dropped entirely: no row, no codes and no setRate call.
        if (structHoldingData.isValidHolding()) {
            holdingDataList.add(structHoldingData);
            addBseCode(structHoldingData.bseCode.getValue());
            addNseCode(structHoldingData.nseCode.getValue());
            addScripCode(structHoldingData.getScripCode());
            structHoldingData.setRate();
        }
    }

    public ArrayList<StructHoldingData> getHoldingDataList() {
        return holdingDataList;
    }

    private void addScripCode(int scripCode) {
        scripCodes.add(scripCode);
    }

    private void removeScripCode(int scripCode) {
        // Integer.valueOf makes this remove the first equal value, not the element at that index;
        // any further duplicates stay.
        scripCodes.remove(Integer.valueOf(scripCode));
    }

    public void clearScripList() {
        scripCodes.clear();
    }

    public boolean containsScripCode(int scripCode) {
        return scripCodes.contains(scripCode);
    }

    public int indexOfScripCode(int scripCode) {
        // Returns -1 when the code is absent.
        return scripCodes.indexOf(scripCode);
    }

    public void addBseCode(int bseCode) {
        bseCodes.add(bseCode);
    }

    /**
     * Also removes one occurrence of the same value from scripCodes.
     */
    public void removeBseCode(int bseCode) {
        bseCodes.remove(Integer.valueOf(bseCode));
        removeScripCode(bseCode);
    }

    public void clearBseCode() {
        bseCodes.clear();
    }

    public boolean containsBseCode(int bseCode) {
        return bseCodes.contains(bseCode);
    }

    public int indexOfBse(int bseCode) {
        // While rows are only added through setHoldingData, this position is also the row's index
        // in holdingDataList.
        return bseCodes.indexOf(bseCode);
    }

    public void addNseCode(int nseCode) {
        nseCodes.add(nseCode);
    }

    public void removeNseCode(int nseCode) {
        nseCodes.remove(Integer.valueOf(nseCode));
        removeScripCode(nseCode);
    }

    public void clearNseCode() {
        nseCodes.clear();
    }

    public boolean containsNseCode(int nseCode) {
        return nseCodes.contains(nseCode);
    }

    public int indexOfNse(int nseCode) {
        return nseCodes.indexOf(nseCode);
    }

    public void sendHoldingReq(Context context, boolean showProgress) {
        try {
            // Cleared before the request goes out, so rows added afterwards start from empty lists
            // instead of being appended to the previous load.
            clearData();
            MarginInfoRequest marginInfoRequest = new MarginInfoRequest();
            marginInfoRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            final byte[] msg = marginInfoRequest.data.getByteArr((short) 42);
            // Passes the caller's showProgress flag to SendDataToServer; failures while building
            // or sending go to GlobalClass.onError.
            new SendDataToServer(context, this, 42, msg, showProgress)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    public void clearData() {
        holdingDataList.clear();
        // clearData covers all four lists, whereas clearScripList, clearBseCode and clearNseCode
        // each clear one list and leave the rows.
        clearScripList();
        clearBseCode();
        clearNseCode();
    }

    @Override
    public void reqSent(int reqCode) {
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedDepthIndex() {
        return selectedDepthIndex;
    }

    public void setSelectedDepthIndex(int selectedDepthIndex) {
        this.selectedDepthIndex = selectedDepthIndex;
    }

    public String getSelectedScripName() {
        return selectedScripName;
    }

    public void setSelectedScripName(String selectedScripName) {
        this.selectedScripName = selectedScripName;
    }

    public int getSelectedToken() {
        return selectedToken;
    }

    public void setSelectedToken(int selectedToken) {
        this.selectedToken = selectedToken;
    }
}
