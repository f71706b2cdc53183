/*
 * Lets the user change their MPIN in two server round trips, driven by a button tap and handler
 * messages. Tapping Change sends a 602 request. Its reply supplies the value that the SHA-1 of the
 * old MPIN must match; the new MPIN must then be 4 characters long and equal the confirmation
 * before a 601 update carrying the new MPIN's SHA-1 is sent. The 601 reply is shown as an alert
 * and may close the screen. Replies arrive at UIHandler as messages whose Bundle holds msgCode and
 * orgData.
 */
package com.bridafen.manubhai.bridafen.Miscellaneous;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.appColor.ErrorHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.otp.StructPINGeneration;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.AeSimpleSHA1;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class ChangeMpinFragment extends Fragment implements View.OnClickListener,ReqSent {

    private View view;
    private AeSimpleSHA1 encodePwd;
    private TextInputEditText old_mpin,new_mpin,confirm_mpin;
    /**
     * Being static, this is one slot shared by every instance: init overwrites it and
     * onDestroyView clears it.
     */
    public static Handler changeMpinhandlr;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Puts param1 in the arguments Bundle under ARG_PARAM1, so the value survives fragment
     * recreation by the framework.
     */
    public static ChangeMpinFragment newInstance(int param1) {
        ChangeMpinFragment fragment = new ChangeMpinFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_mpin_screen,container,false);
        try {

            TitleHandler th = new TitleHandler();
            th.setTitle(view,"CHANGE MPIN");

            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping pending messages and the static reference keeps late server replies from
        // reaching the views of a layout that is being destroyed.
        if (changeMpinhandlr != null) {
            changeMpinhandlr.removeCallbacksAndMessages(null);
            changeMpinhandlr = null;
        }
        super.onDestroyView();
    }

    private void init() {
        changeMpinhandlr = new UIHandler();
        encodePwd = new AeSimpleSHA1();
        // Sets the shared GlobalClass.mainContext to the host activity; both send methods pass
        // that context to SendDataToServer.
        GlobalClass.mainContext = getActivity();
        old_mpin = (TextInputEditText) view.findViewById(R.id.old_mpin);
        new_mpin = (TextInputEditText) view.findViewById(R.id.new_mpin);
        confirm_mpin = (TextInputEditText) view.findViewById(R.id.confirm_mpin);

        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        Button change_mpin = (Button) view.findViewById(R.id.change_mpin);

        cancel_btn.setOnClickListener(this);
        change_mpin.setOnClickListener(this);

    }

    /**
     * First step of a change: requests code 602 and returns at once. Nothing is validated until
     * the 602 reply reaches UIHandler.
     */
    private void getPinFromServer() {
        try {
            StructPINGeneration spg = new StructPINGeneration();
            spg.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            spg.mobileNo.setValue("");
            byte[] msgData = spg.data.getByteArr((short) 602);
            SendDataToServer sds = new SendDataToServer(GlobalClass.mainContext, this, 602, msgData);
            sds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The progress indicator is shown after the task starts and is dismissed in the
            // handler's 602 case.
            StaticMethods.showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step, reached only after all three checks in the 602 case pass. It sends code 601
     * with the SHA-1 of the trimmed new MPIN in the imei field, while mPin carries a fixed
     * literal.
     */
    private void sendUpdateMpinReq() {

        try {
            StructPINGeneration spg = new StructPINGeneration();
            spg.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            spg.imei.setValue(encodePwd.SHA1(new_mpin.getText().toString().trim()));
            spg.mobileNo.setValue("");
            spg.mPin.setValue("in imei");
            byte[] msgData = spg.data.getByteArr((short) 601);
            SendDataToServer sds = new SendDataToServer(GlobalClass.mainContext, this, 601, msgData);
            sds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StaticMethods.showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reqSent(int code) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_btn:
                GlobalClass.backPresss();
                break;

            case R.id.change_mpin:
                // Change never sends the update directly; it always starts with the 602 fetch, so
                // validation waits for that round trip.
                getPinFromServer();
                break;
        }
    }

    /**
     * A non-static inner class, so when a reply arrives it reads the fragment's fields (the input
     * fields and encodePwd) directly.
     */
    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // A missing key gives 0 and null; code 0 matches no case, so such a message
                    // only reaches super.handleMessage.
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgData = bundle.getByteArray("orgData");
                    switch (msgCode) {
                        case 601:
                            StaticMethods.dismissProgress();
                            StructPINGeneration spg = new StructPINGeneration(orgData);
                            // The text returned in the imei field becomes the alert message. The
                            // screen closes only when mobileNo equals "Y", ignoring case.
                            GlobalClass.MPINAlert(spg.imei.getValue());
                            if (spg.mobileNo.getValue().equalsIgnoreCase("Y")) {
                                GlobalClass.backPresss();
                            }
                            break;

                        case 602:
                            StaticMethods.dismissProgress();
                            StructPINGeneration pingen = new StructPINGeneration(orgData);
                            String pin = pingen.imei.getValue();

                            String oldpin = old_mpin.getText().toString().trim();
                            String newpin = new_mpin.getText().toString().trim();
                            String confpin = confirm_mpin.getText().toString().trim();

                            // The checks run in order and stop at the first failure, so only one
                            // field shows an error. For example, with a matching old MPIN and a
                            // new MPIN of "567" (3 characters), only new_mpin gets an error and
                            // the confirmation is not compared. equalsIgnoreCase makes the hash
                            // comparison ignore letter case.
                            if(!encodePwd.SHA1(oldpin).equalsIgnoreCase(pin)){
                                old_mpin.setError(ErrorHandler.getError("Incorrect MPIN"));
                            }else if(newpin.length()!=4){
                                new_mpin.setError(ErrorHandler.getError("MPIN must be in 4 digit"));
                            }else if(!newpin.equalsIgnoreCase(confpin)){
                                confirm_mpin.setError(ErrorHandler.getError("MPIN mismatch"));
                            }else{
                                sendUpdateMpinReq();
                            }
                            break;

                    }
                }
                // The base handleMessage runs for every message, whatever its code.
                super.handleMessage(msg);
            } catch (Exception ex) {
                GlobalClass.onError("Error in encoding password in : MobileInfo", ex);
            }
        }
    }
}
