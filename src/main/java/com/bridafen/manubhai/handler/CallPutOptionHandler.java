/*
 * Runs on its own thread to turn a search-scrip response into call/put rows for one fixed
 * underlying and expiry. populateSearchScripData parses the bytes, keeps names whose
 * dash-separated parts match, and groups the two legs of each strike into an OptionsScrip.
 * displayList then rebuilds the shared ObjectHolder.callPutOptionDataList sorted by strike,
 * reading call and put values from the market-watch handler. run does this before posting the
 * message code and original bytes to the Handler, so the list is filled by the time the receiver
 * reacts.
 */
package com.bridafen.manubhai.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructSearchScripResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.watches.OptionsScrip;
import com.bridafen.manubhai.bridafen.watches.StructCallPutOptionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CallPutOptionHandler extends Thread {
    private Handler handler;
    private int msgCode;
    private byte[] data;
    /**
     * Static, so raw response bytes are shared by every instance, keyed by underlying plus expiry.
     */
    public static HashMap<String,byte[]> searchScripHM = new HashMap<>();
    private StructSearchScripResp searchScripResp;
    ArrayList<Integer> scripCodeList1 = new ArrayList<>();
    ArrayList<Integer> scripCodeList2 = new ArrayList<>();
    private String expiry = "28Feb19";
    private String scripName = "NIFTY";
    /**
     * Computed once from the two fields above; strikeOf relies on every map key starting with a
     * prefix of this length.
     */
    private String optionsKey = scripName+expiry;
    ArrayList<OptionsScrip> optionsScripList = new ArrayList<OptionsScrip>();
    private HashMap<String, OptionsScrip> optionsScripMap = new HashMap<String, OptionsScrip>();

    public CallPutOptionHandler(Handler handler, int msgCode,byte[] data){
        this.data = data;
        this.msgCode = msgCode;
        this.handler = handler;
    }

    private void populateSearchScripData(){
        try{
            searchScripResp = new StructSearchScripResp(data);
            // An empty response leaves the cache and the shared list untouched, yet run still
            // posts the message afterwards.
            if(searchScripResp.noOfRecs.getValue()==0){
                return;
            }
            // Raw bytes are cached before any filtering, under the fixed key, replacing any
            // earlier response.
            searchScripHM.put(optionsKey,data);
            optionsScripList.clear();
            optionsScripMap.clear();

            ArrayList<GroupScripDetails> searchScripList = new ArrayList<>();

            for(GroupScripDetails groupScripDetails : searchScripResp.scripDetailsArr) {
                String scripName = groupScripDetails.scripName.getValue();
                String[] scripNameArr = scripName.split("-");
                // the strike price is read from the fifth part of the name
                if(scripNameArr.length>4 && scripNameArr[1].equalsIgnoreCase(this.scripName) && scripNameArr[3].equalsIgnoreCase(expiry)) {
                    // The key joins underlying, expiry and strike, so both legs of one strike
                    // share it: a 12-character prefix followed by "9500".
                    String optionsKey = scripNameArr[1] + scripNameArr[3] + scripNameArr[4];
                    OptionsScrip optionsScrip = optionsScripMap.get(optionsKey);
                    // The first leg of a strike creates the entry and goes to scripCodeList1; a
                    // later leg is added to the same entry, appended to optionsScripList and
                    // recorded in scripCodeList2.
                    if(optionsScrip==null){
                        optionsScrip = new OptionsScrip();
                        optionsScrip.setGsdList(groupScripDetails);
                        scripCodeList1.add(groupScripDetails.scripCode.getValue());
                    }
                    else{
                        optionsScrip.setGsdList(groupScripDetails);
                        optionsScripList.add(optionsScrip);
                        scripCodeList2.add(groupScripDetails.scripCode.getValue());
                    }
                    optionsScripMap.put(optionsKey, optionsScrip);

                    searchScripList.add(groupScripDetails);
                }
            }
            // Built from the map rather than optionsScripList, so strikes with only one leg still
            // get a row.
            displayList(optionsScripMap);
        }catch(Exception ex){
            GlobalClass.onError("Error in "+getClass().getName(),ex);
        }
    }

    private void displayList(HashMap<String, OptionsScrip> optionsScripMap){

        Set<String> set = optionsScripMap.keySet();
        List<String> list = new ArrayList<String>(set);
        // Strikes are ordered by their numeric value, so "9500" comes before "10000".
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Double.compare(strikeOf(a), strikeOf(b));
            }
        });

        // The shared list is emptied before refilling, so rows from an earlier run do not remain.
        ObjectHolder.callPutOptionDataList.clear();

        for(int i=0;i<list.size();i++){
            String strikePrice = list.get(i).toString();
            StructCallPutOptionItem structCallPutOptionItem = new StructCallPutOptionItem();
            OptionsScrip options= optionsScripMap.get(strikePrice);
            for(GroupScripDetails groupScripDetails : options.getGsdList()){
                String scripName = groupScripDetails.scripName.getValue();
                String[] scripNameArr = scripName.split("-");
                // Both legs carry the same strike, so setting it once per leg gives the same
                // value.
                structCallPutOptionItem.strikePrice.setValue(scripNameArr[4]);

                // A leg whose name contains options.call fills the call columns; every other leg
                // fills the put columns.
                if((groupScripDetails.scripName.getValue()).contains(options.call)){
                    StructMktWatch structMktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(groupScripDetails.scripCode.getValue(),true);

                    // Percentage change in open interest is not computed and is shown as "NA".
                    structCallPutOptionItem.cOIPer.setValue("NA");
                    structCallPutOptionItem.cOI.setValue(String.valueOf(structMktWatch.openInterest.getValue()));
                    structCallPutOptionItem.cperChg.setValue(Formatter.getTwoDigitFormatter(structMktWatch.getPerChg()));
                    structCallPutOptionItem.cltp.setValue(String.valueOf(structMktWatch.getLastRate()));

                }
                else{
                    StructMktWatch structMktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(groupScripDetails.scripCode.getValue(),true);

                    structCallPutOptionItem.pOIPer.setValue("NA");
                    structCallPutOptionItem.pOI.setValue(String.valueOf(structMktWatch.openInterest.getValue()));
                    structCallPutOptionItem.pperChg.setValue(Formatter.getTwoDigitFormatter(structMktWatch.getPerChg()));
                    structCallPutOptionItem.pltp.setValue(String.valueOf(structMktWatch.getLastRate()));
                }
            }
            ObjectHolder.callPutOptionDataList.add(structCallPutOptionItem);
        }
    }

    private double strikeOf(String key){
        try{
            // Strips the prefix and parses the rest: with a 12-character prefix, a key ending in
            // "9500" gives 9500.0.
            return Double.parseDouble(key.substring(optionsKey.length()));
        }catch(Exception ex){
            // A suffix that is not a number sorts after every numeric strike.
            return Double.MAX_VALUE;
        }
    }

    private void sendDataToHandler(){
        try{
            // Without a Handler the thread just ends after updating the list.
            if(handler == null)return;

            Message msgObj = Message.obtain(handler);
            Bundle b = new Bundle();
            b.putInt("msgCode", msgCode);
            // The original response bytes are passed on unchanged under "orgData", together with
            // the message code.
            b.putByteArray("orgData", data);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }catch(Exception ex){
            StaticMethods.showException(ex);
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given to the constructor.
        super.run();
        populateSearchScripData();
        sendDataToHandler();
    }
}
