/*
 * Builds binary requests for a watch group chosen by numeric id and sends them on the shared
 * AsyncTask thread pool. Both senders look the group up with WatchesGroups.getWatchesGroup and do
 * nothing when no group matches. They then fill a request struct, serialize it with a message code
 * and hand the bytes to SendDataToServer, with this object as the ReqSent callback. Exceptions are
 * passed to GlobalClass.onError instead of being thrown.
 */
package com.bridafen.manubhai.bridafen.MarketMovers;

import android.content.Context;
import android.os.AsyncTask;

import com.bridafen.manubhai.enums.WatchesGroups;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.req.structure.StructWatchesRatesReq;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class WatchesReq implements ReqSent{

    private Context context;
    public WatchesReq(Context context){
        this.context=context;
    }

    public void sendWatchesReq(long id,boolean isShowProgress){
        try{
            // The narrowing cast keeps only the low 32 bits of id, so a long outside int range
            // maps to a different group id.
            WatchesGroups group= WatchesGroups.getWatchesGroup((int) id);
            if(group!=null){
                StructAddscripRequest st=new StructAddscripRequest();
                st.scripCode.setValue(group.segment);
                st.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                // Here the group's msgCode is both the serialization code and the request code
                // given to SendDataToServer.
                byte [] data=st.data.getByteArr(group.msgCode);
                SendDataToServer stds=new SendDataToServer(context,this,(int)group.msgCode,data,isShowProgress);
                stds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch(Exception ex){
            GlobalClass.onError("Error in sendWachesReq of WatchesReq",ex);
        }
    }

    public void sendWatchesRateReq(long id,boolean isShowProgress){
        try{
            WatchesGroups group= WatchesGroups.getWatchesGroup((int) id);
            if(group!=null){
                StructWatchesRatesReq st=new StructWatchesRatesReq();
                st.segment.setValue(group.segment);
                st.watcheType.setValue(group.msgCode);
                // Unlike sendWatchesReq, this request always uses the fixed code 2001 and carries
                // the group's msgCode as a field.
                byte [] data=st.data.getByteArr((short) 2001);
                SendDataToServer stds=new SendDataToServer(context,this,2001,data,isShowProgress);
                stds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch(Exception ex){
            GlobalClass.onError("Error in sendWachesReq of WatchesReq",ex);
        }
    }

    @Override
    public void reqSent(int code) {

    }
}
