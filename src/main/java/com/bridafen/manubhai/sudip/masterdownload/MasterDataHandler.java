/*
 * Downloads the scrip master at most once per day and replaces the local table with it.
 * check_and_update_master compares the saved download date with today and, if they differ, sends
 * the request. save_Response_data gathers each reply packet in downloadList until a packet reports
 * completion, then SaveMaster writes all gathered records inside one transaction. Today's date is
 * saved only when every insert succeeds. The isrequestsent flag blocks overlapping downloads from
 * send until save, and listeners receive ondownloadStart, ondownloadComplete and ondataSaved in
 * that order.
 */
package com.bridafen.manubhai.sudip.masterdownload;

import android.os.AsyncTask;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.interfaces.OnMasterDownload;
import com.bridafen.manubhai.sudip.sqlite.DBManager;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.DateTimeHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class MasterDataHandler {
    /**
     * Singleton created on the first call to getInstance.
     */
    private static MasterDataHandler masterDataHandler=null;

    private ArrayList<ScripMasterResponse> downloadList = new ArrayList<>();
   private OnMasterDownload onMasterDownload;

    /**
     * Set when a request is sent and cleared after SaveMaster finishes or when sending throws, so
     * a further check cannot start a second download in between.
     */
    private boolean isrequestsent=false;

    public static MasterDataHandler getInstance() {
        if (masterDataHandler == null) {
            masterDataHandler = new MasterDataHandler();
        }
        return masterDataHandler;
    }

    MasterDataHandler() {
    }

    /**
     * The listener is replaced on every call, even when no download starts. The dates are compared
     * as formatted strings: when the saved date equals today's, nothing is sent.
     */
    public void check_and_update_master(OnMasterDownload onMasterDownload) {
        try {
            this.onMasterDownload=onMasterDownload;
            String last_save_date =ApplicationPreferenceHandler.get_last_master_download_date();
            String today_date = DateTimeHandler.getInstance().formatted_today_DDMMYYYY();


            if (!last_save_date.equalsIgnoreCase(today_date) && !isrequestsent) {
                // Discards packets from any earlier attempt so that only this download's packets
                // are saved.
                this.downloadList.clear();
                isrequestsent = true;
                // ondownloadStart is called in request_MasterDownload.

                request_MasterDownload(today_date);
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    private void request_MasterDownload(String today_date) {
        try {
            if(onMasterDownload!=null){
                onMasterDownload.ondownloadStart();
            }
            ScripMasterRequest masterRequest = new ScripMasterRequest();
            // The request contains nothing but the logged-in client code.
            masterRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            // The same message code is given to the sender and to the serializer.
            SendDataToServer sendDataToServer3 = new SendDataToServer(GlobalClass.mainContext, null, 10001, masterRequest.data.getByteArr((short) 10001));
            sendDataToServer3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            AppException.Print(e);
            // Clearing the flag lets the next check retry after a failure while sending.
            isrequestsent = false;
        }

    }

    /**
     * A packet is added to the list even if its records failed to parse, because
     * ScripMasterResponse catches its own errors; a save starts only when a packet carries the
     * completion flag.
     */
    public void save_Response_data(byte[]data) {

        try {
            ScripMasterResponse response=new ScripMasterResponse(data);
            downloadList.add(response);

            if (response.isDownloadComplete()){

                new SaveMaster().execute();

            }

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    private class SaveMaster extends AsyncTask<Void, Void, Void> {
        DBManager dbManager = DBManager.getInstance(GlobalClass.mainContext);
        private boolean saveFailed = false;
        /**
         * Runs on the main thread before the background work: it opens the database and notifies
         * ondownloadComplete before any row has been written.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dbManager.open();
            if (onMasterDownload != null) {
                onMasterDownload.ondownloadComplete();
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {

            dbManager.beginTransaction();
            // Cleared inside the transaction, so a failed save keeps the old rows.
            dbManager.clear_table_data();
            for (ScripMasterResponse response : downloadList) {
                // A failure inside one packet skips that packet's remaining rows, and the
                // transaction is then not committed.
                try {

                    for (ScripmasterModel scripModel : response.scripModelArr) {

                        dbManager.insert(scripModel);
                    }
                } catch (Exception e) {
                    AppException.Print(e);
                    saveFailed = true;
                }
            }
            // A commit happens only when no packet failed, so a single bad packet rolls back the
            // entire replacement.
            if (!saveFailed) {
                dbManager.setTransactionSuccessful();
            }
            dbManager.endTransaction();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The flag is cleared whether or not the save succeeded, so a failed save can be
            // retried by the next check.
            isrequestsent = false;

            downloadList.clear();
            dbManager.close();

            if (onMasterDownload != null) {
                onMasterDownload.ondataSaved();
            }

            // Saving today's date only after success makes the next check download again after a
            // failure.
            if (!saveFailed) {
                String today_date = DateTimeHandler.getInstance().formatted_today_DDMMYYYY();
                ApplicationPreferenceHandler.save_master_download_date(today_date);
            }

        }
    }
}
