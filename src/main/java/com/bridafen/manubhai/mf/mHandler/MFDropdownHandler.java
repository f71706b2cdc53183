/*
 * Fills three dropdown lookups (AMC names, scheme types and schemes) from server replies that may
 * arrive in several chunks. Each send method encodes a request with the login handler's client
 * code and hands it to SendDataToServer on the thread pool. The matching set method buffers each
 * reply chunk until the final one, then merges every buffered row into a map keyed by a text
 * field. The getters return those same maps, so a caller sees them fill in or get cleared by later
 * requests.
 */
package com.bridafen.manubhai.mf.mHandler;

import android.os.AsyncTask;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.mf.mStruct.StructAMCReq;
import com.bridafen.manubhai.mf.mStruct.StructAMCResRow;
import com.bridafen.manubhai.mf.mStruct.StructAMCResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeRow;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeReq;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeRow;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemesReq;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

public class MFDropdownHandler {

    /**
     * Holds reply chunks for the current AMC download until the final chunk arrives; it is emptied
     * after each merge.
     */
    private ArrayList<StructAMCResp> amcNameDownloadList = new ArrayList<>();
    /**
     * Keyed by AMC name; a HashMap, so iteration order does not follow the server's row order.
     */
    private HashMap<String, StructAMCResRow> amcNameList = new HashMap();

    private ArrayList<StructMFSchemeResp> mfschemeDownloadList = new ArrayList<>();
    private HashMap<String, StructMFSchemeRow> mfSchemeList = new HashMap();

    private ArrayList<StructMFSchemeTypeResp> schemetypeDownloadList = new ArrayList<>();
    private HashMap<String, StructMFSchemeTypeRow> schemeTypeList = new HashMap<>();



    /**
     * The name must already be a key from a finished AMC download; otherwise get returns null and
     * reading amcCode throws a NullPointerException, which this method does not catch.
     */
    public String getAmcCode(String amcname){
        StructAMCResRow row = amcNameList.get(amcname);
        return row.amcCode.getValue();
    }


    /**
     * Non-final chunks are only buffered, so schemeTypeList changes only when a chunk with dc
     * equal to 1 arrives.
     */
    public void setSchemeTypeInterest(StructMFSchemeTypeResp resObj) {
        try {
            schemetypeDownloadList.add(resObj);
            // dc == 1 marks the last chunk of the download
            if (resObj.dc.getValue() == 1) {
                for (StructMFSchemeTypeResp rows : schemetypeDownloadList) {
                    for (StructMFSchemeTypeRow row : rows.schemeTypes) {
                        // Chunks merge in arrival order, so if two rows share a scheme type, the
                        // one from the later chunk replaces the earlier.
                        schemeTypeList.put(row.schemeType.getValue(), row);
                    }
                }
                schemetypeDownloadList.clear();
            }
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * Returns the live map, not a copy; sendSchemeTypeReq clears this same instance.
     */
    public HashMap<String, StructMFSchemeTypeRow> getSchemeTypeList() {
        return schemeTypeList;
    }

    public void sendSchemeTypeReq(String amcName1) {
        try {
            StructMFSchemeTypeReq req = new StructMFSchemeTypeReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.amcCode.setValue(amcName1);
            // The code given to getByteArr and to SendDataToServer is the same; change them
            // together.
            // Chunk merging only adds entries, so rows from the previously selected AMC are
            // cleared here, before the request goes out, to keep them out of the new list.
            if(schemeTypeList.size()>0)
                schemeTypeList.clear();
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // waiting in the serial default queue.
            byte[] byteArr = req.data.getByteArr((short) 3942);
            new SendDataToServer(GlobalClass.mainContext, null, 3942, byteArr, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * Merges only on the chunk with dc equal to 1; rows are keyed by scheme name, so getSchemeRow
     * looks schemes up by that name.
     */
    public void setMFSchemeInterest(StructMFSchemeResp resObj) {
        try {
            mfschemeDownloadList.add(resObj);
            if (resObj.dc.getValue() == 1) {
                for (StructMFSchemeResp rows : mfschemeDownloadList) {
                    for (StructMFSchemeRow row : rows.schemes) {
                        mfSchemeList.put(row.schemeName.getValue(), row);
                    }
                }
                mfschemeDownloadList.clear();
            }
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    public HashMap<String, StructMFSchemeRow> getMFSchemeList() {
        return mfSchemeList;
    }

    /**
     * Returns null when the name is not in the current list, for example while a new scheme
     * request is still pending.
     */
    public StructMFSchemeRow getSchemeRow(String schemename) {
        return getMFSchemeList().get(schemename);
    }

    public void sendMFSchemeReq(String amcCode, String schemeTypeCode) {
        try {
            StructMFSchemesReq req = new StructMFSchemesReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.amcCode.setValue(amcCode);
            req.schemeType.setValue(schemeTypeCode);

            // Merging never removes rows, so this clear, before the request goes out, keeps
            // schemes from an earlier AMC or scheme type out of the new list.
            if(mfSchemeList.size()>0)
                mfSchemeList.clear();
            byte[] byteArr = req.data.getByteArr((short) 3943);
            new SendDataToServer(GlobalClass.mainContext, null, 3943, byteArr, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * Builds the same request fields as sendMFSchemeReq but sends code 1301 and leaves
     * mfSchemeList unchanged.
     */
    public void sendMFSchemeDetailsReq(String amcCode, String schemeTypeCode) {
        try {
            StructMFSchemesReq req = new StructMFSchemesReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.amcCode.setValue(amcCode);
            req.schemeType.setValue(schemeTypeCode);

            byte[] byteArr = req.data.getByteArr((short) 1301);
            new SendDataToServer(GlobalClass.mainContext, null, 1301, byteArr, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }
    /**
     * Same chunk buffering as the scheme handlers; duplicate AMC names keep the row from the later
     * chunk.
     */
    public void setAMCNamesInterest(StructAMCResp resObj) {
        try {
            amcNameDownloadList.add(resObj);
            if (resObj.dc.getValue() == 1) {
                for (StructAMCResp rows : amcNameDownloadList) {
                    for (StructAMCResRow row : rows.amcRows) {
                        amcNameList.put(row.amcName.getValue(), row);
                    }
                }
                amcNameDownloadList.clear();
            }
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * The request goes out asynchronously, so on the first call this still returns the empty map;
     * a later call sees the names once the final chunk has been merged.
     */
    public HashMap<String, StructAMCResRow> getAmcNameList() {
        if(amcNameList.size()==0) {
            sendAmcNameReq();
        }
        return amcNameList;
    }

    private void sendAmcNameReq() {
        try {
            StructAMCReq req = new StructAMCReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // Unlike the other two requests, this sends only the client code, with no filter
            // fields.
            byte[] byteArr = req.data.getByteArr((short) 3941);
            new SendDataToServer(GlobalClass.mainContext, null, 3941, byteArr, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }


}
