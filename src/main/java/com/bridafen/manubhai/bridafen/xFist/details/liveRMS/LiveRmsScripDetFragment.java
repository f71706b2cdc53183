/*
 * Shows the live RMS details for one entry of the liveRmsDataHandler list, chosen by the position
 * in its arguments. It parses quantities, values, LTP, percentage change and MTM, takes average
 * buy and sell rates from avgRate, and fills the labelled views. The trade-details button starts
 * GetTask with the scrip name, and the task's background step records that name and opens
 * TradesDetails. Failures during setup or a click go to GlobalClass.onError, and the inflated view
 * is still returned.
 */
package com.bridafen.manubhai.bridafen.xFist.details.liveRMS;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class LiveRmsScripDetFragment extends Fragment implements View.OnClickListener, ReqSent {
    /**
     * Prefix for the messages passed to GlobalClass.onError.
     */
    private final String className = getClass().getName();
    /**
     * Static so the trade-details screen can read the chosen scrip name without arguments.
     */
    public static String selectedContract;
    private int sPos;

    /**
     * Set in onCreateView. onClick reads its scrip name, so a click needs setup to have reached
     * that assignment. Otherwise the exception goes to onError.
     */
    private StructLiveRmsDetails structLiveRmsDetails;
    private ArrayList<StructLiveRmsDetails> dataList;


    /**
     * The pager supplies the position through this constructor. It is kept in the arguments, so a
     * fragment that the framework rebuilds with the no-arg constructor shows the same entry.
     */
    @SuppressLint("ValidFragment")
    public LiveRmsScripDetFragment(int sPos) {
        Bundle args = new Bundle();
        args.putInt("sPos", sPos);
        setArguments(args);
    }

    /**
     * The framework uses this constructor to rebuild the fragment, and it then reads the saved
     * "sPos" argument.
     */
    public LiveRmsScripDetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.live_rms_details_fragment, container, false);
        try {
            // If there are no arguments or the position is outside the list, an exception is
            // thrown here, the catch reports it and the view is returned with its fields unfilled.
            sPos = getArguments().getInt("sPos");
            dataList = ObjectHolder.liveRmsDataHandler.getData();
            structLiveRmsDetails = dataList.get(sPos);


            // Each string must be numeric. A NumberFormatException stops setup at that point, so
            // the later views keep their layout defaults. Quantities, BOD and net quantity are
            // shown as the raw strings.
            double buyQty = Double.parseDouble(structLiveRmsDetails.buyQty.getValue());
            double sellQty = Double.parseDouble(structLiveRmsDetails.sellQty.getValue());
            double perChg = Double.parseDouble(structLiveRmsDetails.perChg.getValue());
            double ltp = Double.parseDouble(structLiveRmsDetails.ltp.getValue());
            double mtm = Double.parseDouble(structLiveRmsDetails.mtm.getValue());
            double buyVal = Double.parseDouble(structLiveRmsDetails.buyVal.getValue());
            double sellVal = Double.parseDouble(structLiveRmsDetails.sellVal.getValue());
            // The rates come from each side's value and quantity through the shared data handler.
            double avgBuyRate = ObjectHolder.liveRmsDataHandler.avgRate(buyVal, buyQty);
            double avgSellRate = ObjectHolder.liveRmsDataHandler.avgRate(sellVal, sellQty);

            ((TextView)v.findViewById(R.id.scripName)).setText(structLiveRmsDetails.scripName.getValue());
            ((TextView)v.findViewById(R.id.valBod)).setText(structLiveRmsDetails.bod.getValue());
            ((TextView)v.findViewById(R.id.valBuyQty)).setText(structLiveRmsDetails.buyQty.getValue());
            ((TextView)v.findViewById(R.id.valBuyAvgRate)).setText(Formatter.formatter.format(avgBuyRate));
            ((TextView)v.findViewById(R.id.valSellQty)).setText(structLiveRmsDetails.sellQty.getValue());
            ((TextView)v.findViewById(R.id.valSellAvgRate)).setText(Formatter.formatter.format(avgSellRate));
            ((TextView)v.findViewById(R.id.valBuyVal)).setText(Formatter.roundFormatter.format(buyVal));
            ((TextView)v.findViewById(R.id.valSellVal)).setText(Formatter.roundFormatter.format(sellVal));
            ((TextView)v.findViewById(R.id.valNetQty)).setText(structLiveRmsDetails.netQty.getValue());
            ((TextView)v.findViewById(R.id.valLTP)).setText(Formatter.formatter.format(ltp));
            ((TextView)v.findViewById(R.id.valPerChg)).setText(Formatter.formatter.format(perChg) + " %");
            ((TextView)v.findViewById(R.id.valMTM)).setText(Formatter.formatter.format(mtm));

            ((Button)v.findViewById(R.id.btnTradeDetails)).setOnClickListener(this);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                // Only the trade-details button is handled. Clicks on other views fall through and
                // do nothing.
                case R.id.btnTradeDetails:
                    new GetTask(GlobalClass.mainContext, structLiveRmsDetails.scripName.getValue())
                            .execute("");
                    break;

            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Runs inside GetTask.doInBackground. It sets the static selectedContract before issuing the
     * transaction, for TradesDetails to read.
     */
    public void loadScripScreen(String contractName) {
        try {
            Fragment ft = new TradesDetails();
            LiveRmsScripDetFragment.selectedContract = contractName;
            GlobalClass.fragmentClick(ft, R.id.scripTradeDetFrame);

        } catch (Exception e) {
            GlobalClass.onError("Error in loading trade details screen ", e);
        }
    }

    @TargetApi(3)
    class GetTask extends AsyncTask<Object, Void, String> {
        Context context;
        ProgressDialog mDialog;
        String img = "";

        GetTask(Context con, String img) {
            this.context = con;
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Please wait...");
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mDialog.dismiss();
        }

        @Override
        protected String doInBackground(Object... params) {
            loadScripScreen(img);
            return null;
        }
    }

    @Override
    public void reqSent(int request_id) {

    }
}
