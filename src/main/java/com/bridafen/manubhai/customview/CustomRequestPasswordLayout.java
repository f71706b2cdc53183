/*
 * Inflates and runs a form for requesting a password by email. Submit checks the client code and
 * email, and if both pass it packs them with the device IP and ID into a request with code 6012
 * and sends it on a background task. Replies come through the static rcResponseHandler, which
 * shows either the server's message or a fixed success notice. Every outcome reaches the user
 * through showMsg dialogs.
 */
package com.bridafen.manubhai.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructChangePwdResp;
import com.bridafen.manubhai.respstructure.StructPwdReq;
import com.bridafen.manubhai.respstructure.StructReqPwdResp;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class CustomRequestPasswordLayout extends LinearLayout implements ReqSent,View.OnClickListener {
    private EditText clCode,email;
    private Button submit,cancel;
    private final String className = this.getClass().getName();
    private Context context;
    /**
     * Public and static so code outside this view can post replies to it; each new instance
     * replaces it, so only the most recently built view handles them.
     */
    public static Handler rcResponseHandler = null;

    public CustomRequestPasswordLayout(Context context) {
        super(context);
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_request_password, this, false));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context=context;
        init();
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        rcResponseHandler = new UIHandler_ReqPwdResp();
    }

    private void init() {

        clCode=(EditText)findViewById(R.id.editUser);
        email=(EditText)findViewById(R.id.editmail);
        submit=(Button)findViewById(R.id.submit);
        cancel=(Button)findViewById(R.id.cancel);

    }

    @Override
    public void onClick(View view) {
        try {
            // Only submit is acted on; a cancel click falls to the default branch and does nothing
            // in this class. Exceptions from validation or from connect are reported through
            // GlobalClass.onError.
            switch (view.getId()){
                case R.id.submit:
                    if(credentialsValid())
                    {
                        connect();
                    }
                    break;
                default:

            }
        }
        catch (Exception e) {
            GlobalClass.onError("Error in : "+ className, e);
        }
    }

    // Check the details are valid or not
    private boolean credentialsValid() {
        // The client code is compared trimmed, so a blank or spaces-only field fails this check. The
        // value is trimmed later in connect().
        if(clCode.getText().toString().trim().equalsIgnoreCase(""))
        {
            // Unlike the email checks, this branch does not move focus to the client code field.
            showMsg(getResources().getString(R.string.enterclcode));
        }
        else
        {
            if(email.getText().toString().trim().equalsIgnoreCase(""))
            {
                showMsg("Email ID cannot be blank...");
                email.requestFocus();
            }
            else
            {
                // Reached only with a non-blank trimmed email, so this checks the format alone.
                if(!isValidEmail(email.getText().toString().trim()))
                {
                    showMsg("Please enter valid email id...");
                    email.requestFocus();
                }
                else
                    return true;
            }

        }
        return false;
    }

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // Sends the password request to the server
    private void connect() throws Exception {
        StructPwdReq structPwdReq = new StructPwdReq();
        structPwdReq.clientCode.setValue(clCode.getText().toString().trim());
        structPwdReq.mail.setValue(email.getText().toString().trim());
        structPwdReq.ipAddr.setValue(MobileInfo.getIPAddress(true));
        structPwdReq.imei.setValue(MobileInfo.getDeviceID(context));
        // The same code 6012 tags both the serialized bytes and the send task, and the reply
        // handler below branches on it.
        byte[] req = structPwdReq.data
                .getByteArr((short) 6012);

        // Runs on the shared thread pool, so it does not wait behind other AsyncTasks queued on
        // the default serial executor.
        new SendDataToServer(context, this,
                6012, req).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showMsg(String msg)
    {
        try {
            // Uses the constructor's context; an AlertDialog can only be shown from an Activity
            // context, and any exception while building or showing is printed and dropped here.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
            // set dialog message
            alertDialogBuilder
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleReqPwdRespFailure(StructReqPwdResp resp) {
        showMsg(resp.msg.getValue());
    }

    private void handleReqResp(byte[] orgData) {
        new StructChangePwdResp(orgData);
        // The notice text is fixed, whatever the reply bytes contain.
        showMsg("Your password has been sent to your email ID");
    }

    @Override
    public void reqSent(int msgCode) {

    }

    //Post Execute response
    class UIHandler_ReqPwdResp extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // A bundle without "msgCode" yields 0, which takes the else branch.
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgData = bundle.getByteArray("orgData");
                    // Code 6012 is parsed as StructReqPwdResp and its msg text is shown; any other
                    // code, such as 0, goes to handleReqResp and shows the success notice.
                    if (msgCode == 6012) {
                        StructReqPwdResp structReqPwdResp = new StructReqPwdResp(orgData);
                        handleReqPwdRespFailure(structReqPwdResp);
                    } else {
                        handleReqResp(orgData);
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Parse and dialog errors are printed here and do not reach the looper.
                e.printStackTrace();
            }
        }

    }

}
