/*
 * Caches exchange codes, summary records, chart series and detail rows received from the server,
 * and sends requests with codes 402 to 405 when a cache entry is missing. The getters return at
 * once with what is cached (null or an empty list on a miss) and start an asynchronous
 * SendDataToServer task with this object as its ReqSent callback. The set methods fill the maps
 * from parsed responses, so callers see the data only when they ask again after a set method has
 * run. Map keys are strings built by concatenating integer fields.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.cb.CBType;
import com.bridafen.manubhai.enums.cb.TimePeriod;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.req.structure.analytics.StructClientReq;
import com.bridafen.manubhai.req.structure.cb.StructCBDBChartReq;
import com.bridafen.manubhai.req.structure.cb.StructDBReq;
import com.bridafen.manubhai.respstructure.analytics.StructCBDetails;
import com.bridafen.manubhai.respstructure.analytics.StructCPDDetails;
import com.bridafen.manubhai.respstructure.analytics.StructGetExch;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChart;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChartResp;
import com.bridafen.manubhai.respstructure.cb.StructCBDBResp;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

public class CBHandler implements ReqSent {
    /**
     * Keyed by getChartKey. Lists are only appended to by setChartDataMap and are emptied by
     * clearCBDBChartData before a fresh 403 request.
     */
    private HashMap<String,ArrayList<StructCBDBChartResp>> chartDataMap = new HashMap<>();
    private HashMap<String,StructCBDBResp> summaryData = new HashMap<>();
    private ArrayList<Exch> exchList = new ArrayList<>();
    /**
     * Keyed by getDataKey, which also includes the request code; sendCBDBDetailsReq clears only
     * the entry for code 405.
     */
    private HashMap<String,ArrayList<StructBase>> dataMap = new HashMap<>();

    public void setExchList(StructGetExch structData){
        // Cleared first, so each response replaces the whole list instead of adding to it.
        clearExch();
        // exchs is a comma-separated list of integer codes; a non-numeric part makes parseInt
        // throw, and that exception is not caught here. Codes for which Exch.getExch returns null
        // are skipped.
        String[] segArr = structData.exchs.getValue().split(",");
        for(String seg : segArr){
            Exch exch =  Exch.getExch(Integer.parseInt(seg));
            if(exch!=null){
                exchList.add(exch);
            }
        }
    }

    public ArrayList<Exch> getExchList(){
        // Returns a copy, so callers can change their list without touching the cache.
        return new ArrayList<>(exchList);
    }

    public String getChartKey(int type,int seg,int timePeriod){
        // The leading "" turns + into string concatenation rather than integer addition: type 1,
        // seg 2, timePeriod 3 give "123", not 6.
        return ""+type+seg+timePeriod;
    }

    public String getDataKey(int type,int seg,int timePeriod,int reqCode){
        return ""+type+seg+timePeriod+reqCode;
    }

    public String getSummaryKey(int seg,int timePeriod){
        return ""+seg+timePeriod;
    }

    public void setSummaryData(StructCBDBResp summaryData){
        try{
            // The key comes from the record's own segment and tp, so a newer record for the same
            // pair replaces the older one.
            this.summaryData.put(getSummaryKey(summaryData.segment.getValue(),summaryData.tp.getValue()),summaryData);
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public StructCBDBResp getSummaryData(boolean showProgressBar,Exch exch,TimePeriod timePeriod){
        StructCBDBResp summary = null;
        try{
            // On a miss this returns null and sends a 402 request; the record arrives later
            // through setSummaryData.
            summary = this.summaryData.get(getSummaryKey(exch.value,timePeriod.value));
            if(summary==null){
                sendCBDBReq(showProgressBar,exch,timePeriod);
            }
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }

        return summary;
    }

    public void setChartDataMap(StructCBDBChart cbdbChart){
        String key = getChartKey(cbdbChart.type.getValue(),cbdbChart.segment.getValue(),cbdbChart.timePeriod.getValue());
        ArrayList<StructCBDBChartResp> chartData = chartDataMap.get(key);
        if(chartData==null){
            chartData = new ArrayList<>();
            chartDataMap.put(key,chartData);
        }
        // Appends rather than replaces, which is why the matching list is cleared before each
        // chart request.
        for(StructCBDBChartResp cBDBChartResp : cbdbChart.cbdbChart){
            chartData.add(cBDBChartResp);
        }
    }

    public ArrayList<StructBase> getDetailsData(boolean showProgressBar,StructCBDBChartReq cbchartStruct,int reqCode){
        ArrayList<StructBase> historyData = null;
        try{
            String key = getDataKey(cbchartStruct.type.getValue(),cbchartStruct.segment.getValue(),cbchartStruct.timePeriod.getValue(),reqCode);
            historyData = this.dataMap.get(key);
            if(historyData==null){
                // On a miss the empty list is returned but not stored in dataMap; setDataMap
                // creates the stored list when the response comes.
                historyData = new ArrayList<>();
                sendCBDBDetailsReq(cbchartStruct,showProgressBar);
            }

        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
        return historyData;
    }

    public void setDataMap(StructCBDetails cbDetails,int reqCode){
        String key = getDataKey(cbDetails.type.getValue(),cbDetails.segment.getValue(),cbDetails.timePeriod.getValue(),reqCode);
        ArrayList<StructBase> dataArr = this.dataMap.get(key);
        if(dataArr==null){
            dataArr = new ArrayList<>();
            this.dataMap.put(key,dataArr);
        }
        for(StructCPDDetails detailsData : cbDetails.cpDetails){
            dataArr.add(detailsData);
        }
    }


    public void sendCBDBReq(boolean isMandatory,Exch exch,TimePeriod timePeriod){
        try{
            StructDBReq structReq = new StructDBReq();
            structReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            structReq.segment.setValue(exch.value);
            structReq.timePeriod.setValue(timePeriod.value);
            // The same request code is used both to serialise the structure and to tell
            // SendDataToServer what it is sending.
            byte[] data = structReq.data.getByteArr((short) 402);
            new SendDataToServer(GlobalClass.mainContext, this, 402, data,isMandatory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public void sendCBDBDetailsReq(StructCBDBChartReq structCBDBChartReq,boolean isMandatory){
        try{
            // Empties the cached rows for this type, segment and period under code 405 first, so
            // the new response is not appended onto old rows.
            clearCBDBDetailsData(structCBDBChartReq.type.getValue(),structCBDBChartReq.timePeriod.getValue(),structCBDBChartReq.segment.getValue(),405);
            byte[] data = structCBDBChartReq.data.getByteArr((short) 405);
            new SendDataToServer(GlobalClass.mainContext, this, 405, data,isMandatory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public void sendCBDBChartReq(int perType,int timePeriod,int segment, boolean isMandatory){
        try{
            clearCBDBChartData(perType,timePeriod,segment);
            StructCBDBChartReq cbchartStruct = new StructCBDBChartReq();
            cbchartStruct.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            cbchartStruct.type.setValue(perType);
            cbchartStruct.segment.setValue(segment);
            cbchartStruct.timePeriod.setValue(timePeriod);
            byte[] data = cbchartStruct.data.getByteArr((short) 403);
            new SendDataToServer(GlobalClass.mainContext, this, 403, data,isMandatory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public void sendExchReq(boolean isMandatory){
        try{
            // Only sends a 404 request while no exchanges are cached.
            if(exchList.size()<=0){
                StructClientReq structReq = new StructClientReq();
                structReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                byte[] data = structReq.data.getByteArr((short) 404);
                new SendDataToServer(GlobalClass.mainContext, this, 404, data,isMandatory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public ArrayList<StructCBDBChartResp> getCBDBChartData(CBType perType, TimePeriod timePeriod, Exch segment, boolean isMandatory){
        String key = getChartKey(perType.value,segment.value,timePeriod.value);
        ArrayList<StructCBDBChartResp> chartData = chartDataMap.get(key);
        if(chartData==null){
            // The request is sent with arguments in the order perType, timePeriod, segment, which
            // sendCBDBChartReq expects; its clear step does nothing here because the entry is
            // absent.
            sendCBDBChartReq(perType.value,timePeriod.value,segment.value,isMandatory);
            chartData = new ArrayList<>();
        }
        return chartData;
    }

    public void clearCBDBChartData(int type,int timePeriod,int seg){
        String key = getChartKey(type,seg,timePeriod);
        ArrayList<StructCBDBChartResp> chartData = chartDataMap.get(key);
        if(chartData!=null){
            chartData.clear();
        }
    }

    public void clearCBDBDetailsData(int type,int timePeriod,int seg,int reqCode){
        String key = getDataKey(type,seg,timePeriod,reqCode);
        ArrayList<StructBase> historyData = dataMap.get(key);
        if(historyData!=null){
            historyData.clear();
        }
    }

    private void clearExch(){
        exchList.clear();
    }

    @Override
    public void reqSent(int code) {

    }
}
