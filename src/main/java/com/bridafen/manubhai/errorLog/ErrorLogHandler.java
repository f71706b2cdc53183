/*
 * Reports an exception to the server. sendErrorToServer prints the stack trace first, then builds
 * a fixed-layout record holding the logged-in client code and the exception text. It serialises
 * the record under code 2525 and posts it on the thread-pool executor.
 */
package com.bridafen.manubhai.errorLog;

import android.content.Context;
import android.os.AsyncTask;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class ErrorLogHandler implements ReqSent {


    /**
     * Any Exception while building or queuing the report is printed and swallowed, so reporting
     * does not throw an Exception back to the caller.
     */
    private void sendExceptionReport(Context context, Exception e, String where){
        try {
            StructException structException = new StructException();
            structException.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            structException.exceptStr.setValue(e.toString() + "; WHERE: " + where);
            byte[] reqArr = structException.data.getByteArr((short)2525);
            new SendDataToServer(context, this,2525,reqArr).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception e1) { e1.printStackTrace(); }
    }

    public static void sendErrorToServer(Context context, Exception e, String errMsg, String where){
        showException(e);
        new ErrorLogHandler().sendExceptionReport(context, e, errMsg + " in " + where);
    }

    private static void showException(Exception e){
        e.printStackTrace();
    }

    @Override
    public void reqSent(int reqCode) {

    }
}
