/*
 * Holds the cash-market analytics lists in memory and sends the requests that fill them. Each send
 * method builds a request record, sets the client code and often a stocks flag, and serialises it
 * under a request code. It then posts the record on the thread-pool executor with this object as
 * listener. Responses are passed back through the set methods, which append each entry. Getters
 * return the live lists rather than copies, so callers see later appends and clears. Only
 * setRisingFalling and setVolShockers empty their list first; the other lists accumulate until the
 * matching clear method is called.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.cash.AnalyticsCashCktBreakerReq;
import com.bridafen.manubhai.req.structure.analytics.cash.AnalyticsCashSingleTagReq;
import com.bridafen.manubhai.req.structure.analytics.cash.RisingFallingReq;
import com.bridafen.manubhai.respstructure.analytics.cash.CktBreakers;
import com.bridafen.manubhai.respstructure.analytics.cash.HighLow;
import com.bridafen.manubhai.respstructure.analytics.cash.MktWide;
import com.bridafen.manubhai.respstructure.analytics.cash.RisingFalling;
import com.bridafen.manubhai.respstructure.analytics.cash.Spreads;
import com.bridafen.manubhai.respstructure.analytics.cash.StructCktBreakers;
import com.bridafen.manubhai.respstructure.analytics.cash.StructHighLow;
import com.bridafen.manubhai.respstructure.analytics.cash.StructMktWide;
import com.bridafen.manubhai.respstructure.analytics.cash.StructRisingFalling;
import com.bridafen.manubhai.respstructure.analytics.cash.StructSpreads;
import com.bridafen.manubhai.respstructure.analytics.cash.StructSpreadsReq;
import com.bridafen.manubhai.respstructure.analytics.cash.StructVolumeShockers;
import com.bridafen.manubhai.respstructure.analytics.cash.VolumeShocker;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class AnalyticsCashHandler implements ReqSent
{
    /**
     * One list per analytics view, each refilled through its set method and exposed unchanged by
     * its getter.
     */
    private ArrayList<RisingFalling> risingFalling = new ArrayList<>();
    private ArrayList<Spreads> spreadsData = new ArrayList<>();
    private ArrayList<VolumeShocker> volShockerData = new ArrayList<>();
    private ArrayList<CktBreakers> cktBreakersData = new ArrayList<>();
    private ArrayList<HighLow> highLowData = new ArrayList<>();
    private ArrayList<MktWide> mktWideData = new ArrayList<>();

    public void setRisingFalling(StructRisingFalling structRisingFalling) {
        // Clearing first means each response replaces the previous rising/falling set instead of
        // adding to it.
        risingFalling.clear();
        for(RisingFalling risingFalling : structRisingFalling.risingFalling){
            setRisingFallings(risingFalling);
        }
    }

    private void setRisingFallings(RisingFalling risingFalling) {
        this.risingFalling.add(risingFalling);
    }

    /**
     * Sends a request carrying only the logged-in client code under code 4005, unlike the
     * local-stock senders, which also set a stocks flag.
     */
    public void sendMarketWideReq(boolean isProgressReq){
        try {
            StructSpreadsReq structSpreadsReq = new StructSpreadsReq();
            structSpreadsReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] dataArr = structSpreadsReq.data.getByteArr((short) 4005);
            new SendDataToServer(GlobalClass.mainContext,this,4005,dataArr,isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
    }

    /**
     * Appends without clearing; unless clearSpreadsData is called before a new response, rows from
     * earlier responses stay in the list.
     */
    public void setSpreadsd(StructSpreads structSpreads){
        for(Spreads spreads : structSpreads.spreads){
            setSpreadsData(spreads);
        }
    }

    private void setSpreadsData(Spreads spreads) {
        this.spreadsData.add(spreads);
    }


    public  void setVolShockers(StructVolumeShockers structVolumeShockers){
        volShockerData.clear();
        for (VolumeShocker volumeShocker : structVolumeShockers.volumeShocker){
            setVolShockerData(volumeShocker);
        }
    }

    private void setVolShockerData(VolumeShocker volumeShocker) {
        this.volShockerData.add(volumeShocker);
    }

    /**
     * Appends only; clearCktBreakersData empties the list between responses.
     */
    public  void setCktBreakers(StructCktBreakers structCktBreakers){
        for(CktBreakers cktBreakers : structCktBreakers.cktBreakers){
            setCktBreakersData(cktBreakers);
        }
    }

    private void setCktBreakersData(CktBreakers cktBreakers) {
        this.cktBreakersData.add(cktBreakers);
    }

    /**
     * Appends only; clearHighLowData empties the list.
     */
    public void setHighLow(StructHighLow structHighLow){
        for (HighLow highLow : structHighLow.highLow){
            setHighLowData(highLow);
        }
    }

    private void setHighLowData(HighLow highLow){
        this.highLowData.add(highLow);
    }

    public ArrayList<RisingFalling> getRisingFalling(){
        return  risingFalling;
    }

    /**
     * Filters the rising/falling list by exchange and by the sign of the volume and price change,
     * returning a new list. Each change value is turned into a string and given a leading plus
     * when it has no minus, so the sign test becomes a substring check. For example, with isNse
     * true, isVolPositive true and isPricePositive false, a row with exch NSE, volPerChng 3.2 and
     * pricePerChng -1.5 becomes +3.2 and -1.5 and is kept. A zero change gets a plus and counts as
     * positive.
     */
    public ArrayList<RisingFalling> getFilterRisingFalling(boolean isNse,boolean isVolPositive,boolean isPricePositive){
        ArrayList<RisingFalling> risingFallings = new ArrayList<>();
        for (int i=0; i<risingFalling.size(); i++){
            // The exchange name and the wanted signs depend only on the flags, so they are the
            // same on every pass.
            String exch = isNse?"NSE":"BSE";
            String volChange = isVolPositive?"+":"-";
            String priceChange = isPricePositive?"+":"-";
            String strExch = risingFalling.get(i).exch.getValue();
            String strVolPerChange = String.valueOf(risingFalling.get(i).volPerChng.getValue());
            String strPriceChange = String.valueOf(risingFalling.get(i).pricePerChng.getValue());
            if (!strVolPerChange.contains("-")){
                strVolPerChange = "+"+strVolPerChange;
            }
            if (!strPriceChange.contains("-")){
                strPriceChange = "+"+strPriceChange;
            }
            // The exchange match ignores case; the volume and price checks look for the wanted
            // sign anywhere in the text.
            if (exch.equalsIgnoreCase(strExch) && strVolPerChange.contains(volChange) && strPriceChange.contains(priceChange)){
                risingFallings.add(risingFalling.get(i));

            }
        }
        return risingFallings;

    }
    public ArrayList<Spreads> getSpreadsData() {
        return spreadsData;
    }

    public ArrayList<VolumeShocker> getVolShockersData(){
        return  volShockerData;
    }
    public ArrayList<CktBreakers> getCktBreakersData() {
        return cktBreakersData;
    }

    public ArrayList<HighLow> getHighLowData() {
        return highLowData;
    }

    /**
     * Sends only the client code, always the logged-in one, under request code 4001.
     */
    public void sendRisingFallingReq(boolean isProgressReq){
        try {
            RisingFallingReq risingFallingReq = new RisingFallingReq();
            risingFallingReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] dataArr = risingFallingReq.data.getByteArr((short) 4001);
            new SendDataToServer(GlobalClass.mainContext,this,4001,dataArr,isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { GlobalClass.onError("Error in " + getClass().getName(), e); }
    }


    /**
     * Sends a tag-and-exchange request under the caller-supplied reqCode, which is used both for
     * serialising and for SendDataToServer. Failures are only logged through
     * StaticMethods.showException.
     */
    public void sendAnalyticsCashCktBreakerReq(boolean isProgressReq ,short tag, short exch, short reqCode,boolean isLocalStock){
        try {
            AnalyticsCashCktBreakerReq analyticsCashCktBreakerReq = new AnalyticsCashCktBreakerReq();
            String clientCode;
            // Local-stock requests carry the user's client code and stocks 0; all other requests
            // send an empty code and stocks 1.
            if (isLocalStock){
                clientCode = ObjectHolder.loginHandler.getClCode();
            }else {
                clientCode = "";
            }
            analyticsCashCktBreakerReq.clCode.setValue(clientCode);
            analyticsCashCktBreakerReq.tag.setValue(tag);
            analyticsCashCktBreakerReq.exch.setValue(exch);

            int stocks = 1;
            if (isLocalStock){
                stocks = 0;
            }

            analyticsCashCktBreakerReq.stocks.setValue(stocks);

            byte[] dataArr = analyticsCashCktBreakerReq.data.getByteArr(reqCode);
            new SendDataToServer(GlobalClass.mainContext, this,reqCode,dataArr,isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception e) { StaticMethods.showException(e); }
    }

    /**
     * Reuses the rising/falling request record but serialises it under request code 4002, with the
     * same client-code and stocks rules as the other local-stock senders.
     */
    public void sendSpreadsReq(boolean isProgressReq,boolean isLocalStock){
        try {
            RisingFallingReq risingFallingReq = new RisingFallingReq();
            String clientCode;
            if (isLocalStock){
                clientCode = ObjectHolder.loginHandler.getClCode();
            }else {
                clientCode = "";
            }
            risingFallingReq.clCode.setValue(clientCode);
            int stocks = 1;
            if (isLocalStock){
                stocks = 0;
            }
            risingFallingReq.stocks.setValue(stocks);
            byte[] dataArr = risingFallingReq.data.getByteArr((short) 4002);
            new SendDataToServer(GlobalClass.mainContext,this,4002,dataArr,isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { StaticMethods.showException(e); }
    }

    /**
     * Same as the tag-and-exchange sender but without an exchange field.
     */
    public void sendAnalyticsCashWithSingleTagReq(boolean isProgressReq,short tag, short reqCode,boolean isLocalStock){
        try {

            String clientCode;
            if (isLocalStock){
                clientCode = ObjectHolder.loginHandler.getClCode();
            }else {
                clientCode = "";
            }
            AnalyticsCashSingleTagReq analyticsCashSingleTagReq = new AnalyticsCashSingleTagReq();
            analyticsCashSingleTagReq.clCode.setValue(clientCode);
            analyticsCashSingleTagReq.tag.setValue(tag);

            int stocks = 1;
            if (isLocalStock){
                stocks = 0;
            }
            analyticsCashSingleTagReq.stocks.setValue(stocks);

            byte[] dataArr = analyticsCashSingleTagReq.data.getByteArr(reqCode);
            new SendDataToServer(GlobalClass.mainContext,this,reqCode,dataArr,isProgressReq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception e) { StaticMethods.showException(e); }
    }

    /**
     * Empties the high/low rows in place, so callers holding the list from getHighLowData see it
     * empty too.
     */
    public void clearHighLowData(){
        this.highLowData.clear();
    }


    /**
     * Appends only; clearMktWideData empties the list between responses.
     */
    public void setmktWide( StructMktWide structMktWides){

        for (MktWide mktWides : structMktWides.mktWides){
            setMktWideData(mktWides);
        }
    }
    private void setMktWideData(MktWide MktWides){
        this.mktWideData.add(MktWides);
    }
    public ArrayList<MktWide> getMktWideData(){
        return mktWideData;
    }


    public void clearMktWideData(){
        this.mktWideData.clear();
    }
    public void clearSpreadsData(){
        this.spreadsData.clear();
    }
    public void clearCktBreakersData(){
        this.cktBreakersData.clear();
    }

    /**
     * Left empty, so no follow-up runs when notified that a request went out.
     */
    @Override
    public void reqSent(int reqCode) {
    }

}
