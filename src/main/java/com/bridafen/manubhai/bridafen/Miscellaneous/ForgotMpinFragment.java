/*
 * Presents a form for PAN and date of birth. On submit, these are sent with the logged-in client
 * code as request 6652. The reply is delivered as a Message to the static changeMpinhandlr, and
 * its text is shown as a toast. Cancel returns to the previous screen.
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
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructForgotPwdReq;
import com.bridafen.manubhai.respstructure.StructForgotPwdResp;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.AeSimpleSHA1;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.IOException;

public class ForgotMpinFragment extends Fragment implements View.OnClickListener,ReqSent{

    /**
     * Public and static so the reply can reach this screen; init replaces it with a new UIHandler
     * each time the view is created.
     */
    public static Handler changeMpinhandlr;
    private TextInputEditText forgot_pan,forgot_dob;
    private View view;
    private AeSimpleSHA1 encodePwd;
    private static final String ARG_PARAM1 = "param1";

    public static ForgotMpinFragment newInstance(int param1) {
        ForgotMpinFragment fragment = new ForgotMpinFragment();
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

        view = inflater.inflate(R.layout.forgot_mpin_screen,container,false);
        try{
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(view,"FORGOT MPIN");
            init();
        }catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void init(){
        changeMpinhandlr = new UIHandler();
        encodePwd = new AeSimpleSHA1();
        forgot_pan = (TextInputEditText) view.findViewById(R.id.forgot_pan);
        // The AllCaps filter upper-cases PAN letters as they are typed, so no case conversion is
        // needed before sending.
        forgot_pan.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        forgot_dob = (TextInputEditText) view.findViewById(R.id.forgot_dob);
        view.findViewById(R.id.forgot_mpin).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn: {
                GlobalClass.backPresss();
                break;
            }
            case R.id.forgot_mpin: {
                sendForgotMpinReq();
                break;
            }
        }
    }


    /**
     * Sends whatever is typed, with no local checks. The date text is parsed with the pattern
     * dd/MM/yyyy and turned into an int by DateUtil.getDaysSince1900 before it goes into the
     * request, and pwdType is set to 0. Any exception while parsing or building the packet is
     * logged, and the send line is skipped.
     */
    private void sendForgotMpinReq(){
        try {
            String pan = forgot_pan.getText().toString().trim();
            String date = forgot_dob.getText().toString().trim();
            int dob = DateUtil.getDaysSince1900(date, "dd/MM/yyyy");
            StructForgotPwdReq changePWDReq = new StructForgotPwdReq();
            changePWDReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            changePWDReq.pan.setValue(pan);
            changePWDReq.dob.setValue(dob);
            changePWDReq.pwdType.setValue(0);
            changePWDReq.data.getByteArr((short) 6652);

            byte[] finalPacket = changePWDReq.data.getByteArr((short) 6652);

            // Runs on AsyncTask's thread pool with this fragment as the ReqSent callback and 6652
            // as the request code.
            new SendDataToServer(GlobalClass.mainContext, this, 6652, finalPacket).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch(IOException e) {
            ObjectHolder.client.onError("Error in connect method: MobileInfo", e);
        } catch(Exception e) {
            GlobalClass.onError("Error in class : MobileInfo", e);
        }
    }

    @Override
    public void reqSent(int reqCodeFromServer) {

    }


    /**
     * Static nested class, so it holds no fragment reference. It only parses the "orgData" bytes
     * into StructForgotPwdResp and shows the msg field as a toast using GlobalClass.mainContext.
     */
    static class UIHandler extends Handler {

        @Override
        public void handleMessage(Message message) {

            try {
                Bundle objectData = message.getData();
                if (objectData != null) {
                    objectData.getInt("msgCode");
                    byte[] returnData = objectData.getByteArray("orgData");
                    StructForgotPwdResp response = new StructForgotPwdResp(returnData);
                    Toast toast = Toast.makeText(GlobalClass.mainContext, response.msg.getValue(), Toast.LENGTH_SHORT);
                    toast.show();
                }

                super.handleMessage(message);
            } catch(Exception e) {
                GlobalClass.onError("Error in encoding password in : MobileInfo", e);
            }

        }
    }



}
