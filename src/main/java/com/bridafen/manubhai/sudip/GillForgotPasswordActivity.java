/*
 * Lets a user ask for a password reset by entering a user id and an email address, which are
 * checked and then sent to the server under code 5051. submitClick validates both fields, and
 * sendResetUnlockReq then serializes the request and sends it on a background executor. The reply
 * comes in as a Message on the static handler, which decodes the 5051 payload and shows its text
 * in a dialog. The handler exists only between onResume and onPause, so getHandler returns null
 * while the screen is not in the foreground.
 */
package com.bridafen.manubhai.sudip;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ResetUnlockPassword;
import com.bridafen.manubhai.respstructure.StructResetUnlockPassword;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class GillForgotPasswordActivity extends AppCompatActivity implements ReqSent{

    private EditText userId, emailId;

    /**
     * Shared through getHandler. It is set in onResume and cleared in onPause, so it is null
     * whenever this screen is paused or not yet resumed.
     */
    private static Handler _handler;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The layout is inflated in onPostCreate, so userId and emailId stay null until this
        // callback has run.
        setContentView(R.layout.gill_forgot_password);
        userId = findViewById(R.id.userId);
        emailId = findViewById(R.id.emailId);
    }

    public void submitClick(View view){
        if(isValidFields()){
            sendResetUnlockReq();
        }
    }

    public static Handler getHandler(){
        return _handler ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a fresh handler that replaces any earlier one.
        _handler = new UIHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(_handler != null)
            _handler = null;
    }

    class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b1 = msg.getData();
                if(b1 != null){
                    // The bundle carries the message code and the raw response bytes. Codes other
                    // than 5051 match no case and are ignored.
                    int mc = b1.getInt("msgCode");
                    byte[] orgBuf = b1.getByteArray("orgData");

                    switch (mc){
                        case 5051:
                        {
                            StructResetUnlockPassword structResetUnlockPassword = new StructResetUnlockPassword(orgBuf);
                            showMsgDialog(structResetUnlockPassword.msg.getValue());
                            break;
                        }
                    }
                }
                super.handleMessage(msg);
            }
            catch (Exception e){
                StaticMethods.showException(e);
            }
        }
    }

    private void sendResetUnlockReq() {
        try{
            ResetUnlockPassword resetUnlockPassword = new ResetUnlockPassword();
            resetUnlockPassword.userId.setValue(userId.getText().toString().trim());
            resetUnlockPassword.email.setValue(emailId.getText().toString().trim());
            // The reset tag is sent as 1, and the request is serialized with code 5051, the same
            // code the handler decodes.
            resetUnlockPassword.resetTag.setValue(1);
            byte[] d = resetUnlockPassword.data.getByteArr((short) 5051);
            // Runs on the thread-pool executor, so this method returns at once. Errors while
            // building the request are only printed.
            new SendDataToServer(GlobalClass.mainContext,GillForgotPasswordActivity.this, 5051,d).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void clearClick(View view){
        userId.setText("");
        emailId.setText("");
        userId.requestFocus();
    }

    public void onBackPress(View view){
        finish();
    }

    /**
     * Checks the user id first, then the email. The first field that fails shows a short toast and
     * ends the check. Both values are trimmed, as in sendResetUnlockReq.
     */
    private boolean isValidFields(){
        if ((TextUtils.isEmpty(userId.getText().toString().trim()))) {
            Toast.makeText(this, "Please enter valid user id", Toast.LENGTH_SHORT).show();
            return false;
        }else if ((!Patterns.EMAIL_ADDRESS.matcher(emailId.getText().toString().trim()).matches())) {
            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showMsgDialog(String s) {
        // Builds the dialog on the UI thread, whichever thread calls this method.
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(GillForgotPasswordActivity.this);
            builder.setIcon(R.mipmap.app_logo);
            builder.setTitle("Alert!").setMessage(s)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The positive button is available only after show(), so its text colour is set last.
            Button bq = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            bq.setTextColor(getResources().getColor(R.color.black));
        });
    }

    @Override
    public void reqSent(int i) {

    }
}
