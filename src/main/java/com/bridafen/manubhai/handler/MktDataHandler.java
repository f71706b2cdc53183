/*
 * Caches the market data handed to its setters in maps keyed by scrip token or index code. When a
 * getter finds nothing, it usually sends an asynchronous request through SendDataToServer on the
 * thread-pool executor and returns a placeholder, null or an empty list. A later setter call then
 * fills the cache. The watch-rate and index setters move the entry they replace into a matching
 * "previous" map, so callers can compare current values against earlier ones. The index maps are
 * static, so all instances share them, and each constructor call replaces them with empty maps.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Indices;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.req.structure.StructFutScripDetailsReq;
import com.bridafen.manubhai.respstructure.StructBestBidOff;
import com.bridafen.manubhai.respstructure.StructFutScripCodes;
import com.bridafen.manubhai.respstructure.StructGetFutScripDetails;
import com.bridafen.manubhai.respstructure.StructIndex;
import com.bridafen.manubhai.respstructure.StructMktDepth;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.respstructure.StructWatchesRates;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

public class MktDataHandler implements ReqSent {
    /**
     * Latest watch row for each token. Index values are stored here too, under the scrip code
     * mapped from their index code.
     */
    private HashMap<Integer, StructMktWatch> mkt5001DataMap;
    private HashMap<Integer, StructBestBidOff> mkt5015DataMap;
    private HashMap<Integer, StructMktDepth> mktDepthDataMap;
    private HashMap<Integer, StructScripDetails> mkt702DataMap;
    /**
     * Static and reassigned in the constructor, so creating another handler empties the index data
     * seen through every instance.
     */
    public static HashMap<Integer, StructIndex> indicesDataMap;
    public static HashMap<Integer, StructIndex> prevIndicesDataMap;
    private HashMap<Integer, StructMktWatch> prevMkt5001DataMap;

    //Contract Description
    private HashMap<Integer, StructBase> contDescDataMap;

    //Future Scrip Details
    private HashMap<String, ArrayList<StructFutScripCodes>> futScripMap;
    /**
     * A flat list of every future scrip code received. Codes are appended and never removed here,
     * so a repeated response for the same name adds the codes again.
     */
    private ArrayList<Integer> futScripList;

    public MktDataHandler() {
        mkt5001DataMap = new HashMap<>();
        mkt5015DataMap = new HashMap<>();
        mktDepthDataMap = new HashMap<>();
        indicesDataMap = new HashMap<>();
        prevIndicesDataMap = new HashMap<>();
        mkt702DataMap = new HashMap<>();
        prevMkt5001DataMap = new HashMap<>();

        contDescDataMap = new HashMap<>();
        futScripMap = new HashMap<>();
        futScripList = new ArrayList<>();
    }

    public void setMktIndicesData(StructIndex index) {
        // The short index code is widened to int for the key. The entry being replaced moves to
        // the previous map before the new one is stored.
        short key = index.indexCode.getValue();
        setPrevMktIndicesData(indicesDataMap.get((int) key));
        indicesDataMap.put((int) key, index);
    }

    /**
     * Null on the first update for a code, so a previous value exists only from the second update
     * onward.
     */
    private void setPrevMktIndicesData(StructIndex structIndex) {
        if (structIndex != null)
            prevIndicesDataMap.put((int) structIndex.indexCode.getValue(), structIndex);
    }

    public StructIndex getIndicesData(int code) {
        return indicesDataMap.get(code);
    }

    public StructIndex getPrevIndicesData(int code) {
        // A miss returns a new blank StructIndex that is not stored, so callers never get null.
        StructIndex index = prevIndicesDataMap.get(code);
        if (index == null)
            index = new StructIndex();
        return index;
    }

    public short[] getIndexCodes() {
        // The keys are Integer values that came from shorts. They are turned back into shorts
        // through toString, in HashMap iteration order.
        Object[] objArr = indicesDataMap.keySet().toArray();
        short[] gettedInts = new short[objArr.length];
        for (int i = 0; i < gettedInts.length; i++) {
            gettedInts[i] = Short.parseShort(objArr[i].toString());
        }
        return gettedInts;
    }

    // Book Depth Data
    public void setMktDepthData(StructMktDepth data) {
        mktDepthDataMap.put(data.token.getValue(), data);
    }

    public StructMktDepth getMktDepthData(int key) {
        // On a miss, an empty depth struct with its token set is stored. Later calls then return
        // that same object, and this overload never sends a request.
        StructMktDepth data = mktDepthDataMap.get(key);
        if (data == null) {
            data = new StructMktDepth();
            data.token.setValue(key);
            setMktDepthData(data);
        }
        return data;
    }

    public StructMktDepth getMktDepthData(int key, boolean sendRequest) {
        // A miss always subscribes with code 5002. A hit subscribes again only when sendRequest is
        // true.
        StructMktDepth data = mktDepthDataMap.get(key);
        if (data == null) {
            data = new StructMktDepth();
            data.token.setValue(key);
            setMktDepthData(data);
            sendMktDepthScripReq(key);
        } else if (sendRequest) {
            sendMktDepthScripReq(key);
        }
        return data;
    }

    /* Contract Description */
    public void setContractDescData(StructBase dataFormat, int key) {
        contDescDataMap.put(key, dataFormat);
    }

    public StructBase getContractDescData(int scripCode, int msgCode) {
        // A miss returns null and sends a request. The passed msgCode only decides the request
        // code. For example, if Exch.isCash is true for it, a request with 6609 is sent, otherwise
        // one with 6608. Each miss sends again until setContractDescData stores a value.
        StructBase dataFormat = contDescDataMap.get(scripCode);
        if (dataFormat == null) {
            if (Exch.isCash(msgCode))
                msgCode = 6609;
            else
                msgCode = 6608;
            sendContDescReq(scripCode, msgCode);
        }
        return dataFormat;
    }

    public void clearMktDepthMap() {
        // Clears only the depth cache. The other maps keep their data.
        mktDepthDataMap.clear();
    }

    public void setMkt5001Data(StructWatchesRates data) {
        // Each row goes through the single-row setter, so previous values are tracked per token.
        for (StructMktWatch structMktWatch : data.mktWatch) {
            setMkt5001Data(structMktWatch);
        }
    }

    public void setMkt5001Data(StructMktWatch data) {
        int key = data.token.getValue();
        setPrevMkt5001Data(mkt5001DataMap.get(key));
        mkt5001DataMap.put(key, data);

    }

    public void setMkt5001Data(StructIndex structIndex) {
        // The index is turned into a watch row, so indices share the watch cache and its
        // previous-value tracking.
        StructMktWatch structMktWatch = getMktStruct(structIndex);
        int key = structMktWatch.token.getValue();
        setPrevMkt5001Data(mkt5001DataMap.get(key));
        mkt5001DataMap.put(key, structMktWatch);
    }

    private void setPrevMkt5001Data(StructMktWatch mktWatch) {
        if (mktWatch != null)
            prevMkt5001DataMap.put(mktWatch.token.getValue(), mktWatch);
    }

    public void setFutScripData(byte[] data) {
        // Decodes the raw bytes, then refills the list for that scrip name with the received
        // expiries. Any exception is logged and swallowed.
        try {
            StructGetFutScripDetails details = new StructGetFutScripDetails(data);
            String scripName = details.scripName.getValue();
            ArrayList<StructFutScripCodes> scripList = futScripMap.get(scripName);
            if (scripList == null) {
                scripList = new ArrayList<>();
                futScripMap.put(scripName, scripList);
            }
            // The existing list object is kept and cleared rather than replaced, so a list already
            // returned by getFutScripList shows the new expiries.
            scripList.clear();

            for (StructFutScripCodes scripCodes : details.expiries) {
                futScripList.add(scripCodes.scripCode.getValue());
                scripList.add(scripCodes);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
    }

    public ArrayList<StructFutScripCodes> getFutScripList(String scripName) {
        // The name is trimmed before lookup. A miss sends a 23001 request and returns a new empty
        // list that is not stored, so every call sends again until a response is set.
        scripName = scripName.trim();
        ArrayList<StructFutScripCodes> scripList = futScripMap.get(scripName);
        if (scripList == null) {
            sendFutScripReq(scripName);
            scripList = new ArrayList<>();
        }
        return scripList;
    }

    public boolean containsFutScrip(int scripCode) {
        return futScripList.contains(scripCode);
    }

    private void sendFutScripReq(String scripName) {
        try {
            StructFutScripDetailsReq req = new StructFutScripDetailsReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.scripName.setValue(scripName);
            // 23001 is used both as the dispatch code and as the header code passed to getByteArr.
            new SendDataToServer(GlobalClass.mainContext, this, 23001, req.data.getByteArr((short) 23001)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    public StructMktWatch getMkt5001Data(int key, boolean reqMktData) {
        // A miss returns a placeholder with its token set that is not cached. A 5001 request is
        // sent only when reqMktData is true.
        StructMktWatch mktWatch = mkt5001DataMap.get(key);
        if (mktWatch == null) {
            mktWatch = new StructMktWatch();
            mktWatch.token.setValue(key);
            if (reqMktData) {
                sendMktWatchReq(key);
            }
        }
        return mktWatch;
    }

    public StructMktWatch getMkt5001DataWithNull(int key) {
        // Unlike getMkt5001Data, a miss returns null and always sends a 5001 request.
        StructMktWatch mktWatch = mkt5001DataMap.get(key);
        if (mktWatch == null) {
            sendMktWatchReq(key);
        }
        return mktWatch;
    }

    public StructMktWatch getPrevMkt5001Data(int key) {
        // With no earlier value, this returns an uncached placeholder carrying only the token.
        StructMktWatch data = prevMkt5001DataMap.get(key);
        if (data == null) {
            data = new StructMktWatch();
            data.token.setValue(key);
        }
        return data;
    }

    public StructMktWatch getMktStruct(StructIndex structIndex) {
        // The token comes from Indices.getScripCodeFromIndexCode. indexValue becomes lastRate,
        // closingIndex becomes prevClose, and the row is flagged as an index.
        StructMktWatch structMktWatch = new StructMktWatch();
        structMktWatch.token.setValue(Indices.getScripCodeFromIndexCode(structIndex.indexCode.getValue()));
        structMktWatch.lastRate.setValue(structIndex.indexValue.getValue());
        structMktWatch.prevClose.setValue(structIndex.closingIndex.getValue());
        structMktWatch.time.setValue(structIndex.time.getValue());
        structMktWatch.setIndices(true);
        return structMktWatch;
    }

    private void sendMktWatchReq(int scripCode) {
        try {
            StructAddscripRequest requestAddScrip = new StructAddscripRequest();
            requestAddScrip.scripCode.setValue(scripCode);
            requestAddScrip.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, this, 5001, requestAddScrip.data.getByteArr((short) 5001)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Errors here go to StaticMethods.showException, while the other senders use
            // GlobalClass.onError.
            StaticMethods.showException(e);
        }
    }

    public void sendMktDepthScripReq(int scripCode) {
        try {
            StructAddscripRequest requestAddScrip = new StructAddscripRequest();
            requestAddScrip.scripCode.setValue(scripCode);
            requestAddScrip.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, this, 5002, requestAddScrip.data.getByteArr((short) 5002), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    public void removeMktDepthScripReq(int scripCode) {
        try {
            StructAddscripRequest requestAddScrip = new StructAddscripRequest();
            requestAddScrip.scripCode.setValue(scripCode);
            requestAddScrip.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // Same request layout as sendMktDepthScripReq, sent with code 6099.
            new SendDataToServer(GlobalClass.mainContext, this, 6099, requestAddScrip.data.getByteArr((short) 6099), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    public void sendContDescReq(int scripCode, int msgCode) {
        try {
            StructAddscripRequest req = new StructAddscripRequest();
            req.scripCode.setValue(scripCode);
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // msgCode is used as the dispatch code and, narrowed to short, as the header code.
            new SendDataToServer(GlobalClass.mainContext, this, msgCode, req.data.getByteArr((short) msgCode), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }


    /**
     * 5015
     */
    public void setMkt5015Data(StructBestBidOff data) {
        mkt5015DataMap.put(data.token.getValue(), data);
    }

    public StructBestBidOff getMkt5015Data(int key) {
        return mkt5015DataMap.get(key);
    }


    public void setMkt702Data(StructScripDetails data) {
        mkt702DataMap.put(data.scripCode.getValue(), data);
        // Also stored through applicationPreference, which getMkt702DataForMsg falls back to.
        ObjectHolder.applicationPreference.storeScripDetails(data);
    }

    public StructScripDetails getMkt702Data(int key) {
        return mkt702DataMap.get(key);
    }

    public StructScripDetails getMkt702DataForMsg(int key) {

        // Lookup order is memory cache, then stored preferences, then a blank struct with
        // scripCode set. Fallback results are not put back into the memory cache. If an exception
        // occurs, it is logged and whatever was found so far is returned, which may be null.
        StructScripDetails data = null;

        try {
            data = mkt702DataMap.get(key);
            if (data == null) {
                data = ObjectHolder.applicationPreference.getScripDetails().get(key);
                if (data == null) {
                    data = new StructScripDetails();
                    data.scripCode.setValue(key);
                }
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return data;
    }

    @Override
    public void reqSent(int msgCode) {
    }
}
