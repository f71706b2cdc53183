/*
 * Requests the buy and sell entry, stop-loss and three target levels, plus L3 and H3, for one
 * scrip and writes them into a fixed layout. onCreateView installs a handler in the static
 * openPriceH3L3 field, normalises the scrip name, then sends request 9012 with the name and token
 * and shows a progress indicator. The handler treats each message's orgData as a JSON array and
 * passes it to showData. showData routes each object to a text view by its scripname and by
 * whether its slevel is empty.
 */
package com.bridafen.manubhai.bridafen.watches;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.watches.strct.StructOpenPriceH3L3Req;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenPriceH3L3Fragment extends Fragment implements ReqSent {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static entry point for the reply; onDestroyView clears it only while it still holds this
     * instance's handler.
     */
    public static Handler openPriceH3L3;
    /**
     * Kept so onDestroyView can tell whether a newer instance has since replaced the static
     * handler.
     */
    private Handler callPutHandler;
    private String scripName;
    private int token;
    private View view;

    /**
     * Labels matched case-insensitively against each reply object's scripname; SL and T1 to T3 are
     * matched on both the buy and the sell side.
     */
    private String BUY = "BUY";
    private String SELL = "SELL";
    private String SL = "STOP LOSS";
    private String T1 = "T1";
    private String T2 = "T2";
    private String T3 = "T3";
    private String L3 = "L3";
    private String H3 = "H3";

    public OpenPriceH3L3Fragment() {
    }

    public static OpenPriceH3L3Fragment newInstance(String scripName, int token) {
        OpenPriceH3L3Fragment fragment = new OpenPriceH3L3Fragment();
        try{
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, scripName);
            args.putInt(ARG_PARAM2, token);
            fragment.setArguments(args);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.open_price_h3_l3, container, false);
        // Assigned on every view creation, so the newest instance receives replies.
        openPriceH3L3 = callPutHandler = new CallPutHandler();
        scripName = getArguments().getString(ARG_PARAM1, "");
        // With a hyphen the second hyphen-separated part is kept, otherwise with a space the
        // second word, so "A-B" and "A B" both give "B"; an empty name is sent unchanged.
        if(!scripName.equalsIgnoreCase("")) {
            if (scripName.contains("-")) {
                String[] split = scripName.split("-");
                scripName = split[1];
            } else if (scripName.contains(" ")) {
                String[] split = scripName.split(" ");
                scripName = split[1];
            }
        }
        token = getArguments().getInt(ARG_PARAM2, 0);
        sendReq();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the field alone if another instance has already installed its own handler.
        if (openPriceH3L3 == callPutHandler) {
            openPriceH3L3 = null;
        }
    }

    @Override
    public void reqSent(int reqCode) {

    }

    private void sendReq(){
        try {
            Log.i("OPEN PRICE:", scripName+", "+token);
            StructOpenPriceH3L3Req struct = new StructOpenPriceH3L3Req();
            struct.scripName.setValue(scripName);
            // The token is sent as a decimal string.
            struct.token.setValue(String.valueOf(token));
            SendDataToServer objSendData = new SendDataToServer(
                    GlobalClass.mainContext, this, 9012, struct.data.getByteArr((short) 9012)
            );
            objSendData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The progress indicator is dismissed when a reply arrives.
            StaticMethods.showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CallPutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try{
                Bundle dataBndl = msg.getData();
                if (dataBndl != null) {
                    // The code is read but not checked, so any message with a bundle is parsed as
                    // the levels reply.
                    dataBndl.getInt("msgCode");
                    byte[] orgData = dataBndl.getByteArray("orgData");
                    // Decodes the bytes with the platform default charset; a null or non-JSON
                    // payload throws into the catch, which still dismisses the progress indicator.
                    JSONArray jsonArray = new JSONArray(new String(orgData));
                    showData(jsonArray);
                    StaticMethods.dismissProgress();

                }
            }catch(Exception ex){
                StaticMethods.dismissProgress();
                AppException.Print(ex);
            }
        }
    }

    private void showData(JSONArray jsonArray) {
        try {
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jObj = jsonArray.getJSONObject(i);
                String slevel, scripname, svalue;
                // Objects that have a dc key are skipped.
                if(!jObj.has("dc")) {
                    scripname = jObj.getString("scripname");
                    slevel = jObj.getString("slevel");
                    // svalue must parse as a number; a bad value ends the loop through the outer
                    // catch, leaving later objects unapplied.
                    double value = Double.parseDouble(jObj.getString("svalue"));
                    svalue = Formatter.getTwoDigitFormatter(value);
                    // an empty level marks the buy side, otherwise the sell side
                    if (slevel.equalsIgnoreCase("")) {
                        if (scripname.equalsIgnoreCase(BUY)) {
                            TextView tv_buy_val = (TextView) view.findViewById(R.id.buy_val);
                            tv_buy_val.setText(svalue);
                        } else if(scripname.equalsIgnoreCase(SL)){
                            TextView tv_bsl_val = (TextView) view.findViewById(R.id.bsl_val);
                            tv_bsl_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(T1)){
                            TextView tv_t1_val = (TextView) view.findViewById(R.id.t1_val);
                            tv_t1_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(T2)){
                            TextView tv_t2_val = (TextView) view.findViewById(R.id.t2_val);
                            tv_t2_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(T3)){
                            TextView tv_t3_val = (TextView) view.findViewById(R.id.t3_val);
                            tv_t3_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(L3)){
                            // L3 and H3 are not set outright: the placeholder text in the existing
                            // label is replaced with the value. Once it has been replaced, a later
                            // reply finds no placeholder and leaves the label as it is.
                            TextView tv_l3_val = (TextView) view.findViewById(R.id.l3_tval);
                            String prevValText = tv_l3_val.getText().toString();
                            prevValText = prevValText.replaceAll("L3", svalue);
                            tv_l3_val.setText(prevValText);
                        }
                    } else {
                        // Here the same SL and T1 to T3 labels fill the sell-side views, and H3
                        // takes the place of L3.
                        if (scripname.equalsIgnoreCase(SELL)) {
                            TextView tv_sell_val = (TextView) view.findViewById(R.id.sell_val);
                            tv_sell_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(SL)){
                            TextView tv_ssl_val = (TextView) view.findViewById(R.id.ssl_value);
                            tv_ssl_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(T1)){
                            TextView tv_st1_val = (TextView) view.findViewById(R.id.st1_val);
                            tv_st1_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(T2)){
                            TextView tv_st2_val = (TextView) view.findViewById(R.id.st2_val);
                            tv_st2_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(T3)){
                            TextView tv_st3_val = (TextView) view.findViewById(R.id.st3_val);
                            tv_st3_val.setText(svalue);
                        }
					else if(scripname.equalsIgnoreCase(H3)){
                            TextView tv_h3_val = (TextView) view.findViewById(R.id.h3_tval);
                            String prevValText = tv_h3_val.getText().toString();
                            prevValText = prevValText.replaceAll("H3", svalue);
                            tv_h3_val.setText(prevValText);
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
