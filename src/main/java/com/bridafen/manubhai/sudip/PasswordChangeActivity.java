/*
 * Changes the user's password. The user enters the current password and the new one twice, the
 * entries are checked against a set of rules, and the new password is SHA-1 hashed and sent to the
 * server under code 38. onClick drives the flow by calling credentialsvalid, then encodePwd, then
 * connect. The order matters because encodePwd replaces newPwd with its hash, and connect sends
 * that hash. The reply arrives as a Message on the static rcResponseHandler, which decodes it and
 * passes it to handleChangePwdResponse. That method either stores the new hash and closes the
 * screen, or shows the server's message and clears the fields.
 */
package com.bridafen.manubhai.sudip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructChangeFirstPwdResp;
import com.bridafen.manubhai.respstructure.StructChangePwdReq;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.AeSimpleSHA1;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.Miscellaneous.Change_Password;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class PasswordChangeActivity extends AppCompatActivity implements ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String className = getClass().getName();
    /**
     * credentialsvalid fills these from the trimmed fields. encodePwd then overwrites oldPwd with
     * the stored login password and newPwd with its SHA-1 hash, so what they hold depends on which
     * step ran last.
     */
    private String oldPwd, newPwd, confirmPwd;
    private int secNumber = 0;

    private Button btnSubmit;
    private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;
    private Change_Password.OnFragmentInteractionListener mListener;
    private AeSimpleSHA1 encodePwd;

    /**
     * Public and static, so it can be reached without a reference to this activity. It is set in
     * onCreate and nulled in onDestroy, so any user of it must check for null.
     */
    public static Handler rcResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_change_screen_for_firstlogin);
        // Created before the submit button is wired up below, so it exists before any request can
        // be sent.
        rcResponseHandler = new PasswordChangeActivity.UIHandler_ChangePwdResp();
        txtOldPassword = findViewById(R.id.current_pwd);
        txtNewPassword = findViewById(R.id.new_pwd);
        txtConfirmPassword = findViewById(R.id.new_confirm_pwd);
        GlobalClass.showKeyboard(GlobalClass.mainContext);
        btnSubmit = findViewById(R.id.btnSubmit);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        encodePwd = new AeSimpleSHA1();
        btnSubmit.setOnClickListener(this);
    }


    /**
     * Looks up theme colours by eColor name from the shared colour handler and border or button
     * drawables from the shared drawable helper. It applies them to the background, the three
     * fields, both buttons and the bottom bar.
     */
    private void setColors() {
        int mainTextColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        int hintTextColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);

        findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        findViewById(R.id.main_lin_log).setBackground(ObjectHolder.custDrawable.setHintsBorder());

        txtOldPassword.setTextColor(mainTextColor);
        txtOldPassword.setHintTextColor(hintTextColor);

        txtNewPassword.setTextColor(mainTextColor);
        txtNewPassword.setHintTextColor(hintTextColor);

        txtConfirmPassword.setTextColor(mainTextColor);
        txtConfirmPassword.setHintTextColor(hintTextColor);

        btnSubmit.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        btnSubmit.setTextColor(mainTextColor);

        findViewById(R.id.btnCancel).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button) findViewById(R.id.btnCancel)).setTextColor(mainTextColor);

        findViewById(R.id.bottomLayout).setBackground(ObjectHolder.custDrawable.setHintsBorder());
        ((TextView) findViewById(R.id.bttm_tv)).setTextColor(mainTextColor);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The inner handler holds a reference to this activity, so clearing the static field stops
        // it from keeping the destroyed activity reachable.
        rcResponseHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void reqSent(int code) {
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the uri only when a listener has been set; with no listener it does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Error dialog that cannot be cancelled. Pressing OK clears all three fields and returns focus
     * to the current-password field so the user can start again.
     */
    public void showMsg(String msg) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder1.setMessage(msg).setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    txtOldPassword.setText("");
                                    txtNewPassword.setText("");
                                    txtConfirmPassword.setText("");
                                    txtOldPassword.requestFocus();
                                }
                            });
            AlertDialog alt = builder1.create();
            alt.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be cancelled, and OK finishes the activity, so the screen closes only after the user
     * has acknowledged the message.
     */
    public void showSuccessMsg(String msg) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder1.setMessage(msg).setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
            AlertDialog alt = builder1.create();
            alt.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a message in the custom alert layout, built on GlobalClass.mainContext rather than on
     * this activity. OK dismisses it and clears all three fields. Every validation failure is
     * reported here.
     */
    private void showCustomAlert(String msg) {
        LayoutInflater inflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_layout, null);
        Button btnpwdalert_ok = layout.findViewById(R.id.ok_btn);
        TextView msg_tv = layout.findViewById(R.id.msg_tv);
        final AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(GlobalClass.mainContext);
        adb.setView(layout);
        final AlertDialog ad = adb.create();
        msg_tv.setText(msg);

        btnpwdalert_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                txtOldPassword.setText("");
                txtNewPassword.setText("");
                txtConfirmPassword.setText("");
                txtOldPassword.requestFocus();
            }
        });

        ad.show();
    }

    @Override
    public void onClick(View view) {
        try {
            // Cancel goes through GlobalClass.backPresss, and Submit sends only after validation
            // passes. Any exception is reported with this class name instead of being thrown.
            switch (view.getId()) {
                case R.id.btnCancel:
                    GlobalClass.backPresss();
                    break;
                case R.id.btnSubmit:
                    if (credentialsvalid()) {
                        // Must run before connect, because connect sends the hashed newPwd that
                        // this call produces.
                        encodePwd();
                        connect();
                    }
                    break;
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in : " + className, e);
        }
    }

    /**
     * Tests the rules in a fixed order, reports only the first failure and focuses the field to
     * fix. It returns true only when every rule passes. The order is: new and confirm entries
     * present; equal to each other; not equal, ignoring case, to the client code or the current
     * password; 8 to 12 characters; no single quote; at least one digit and one letter; and no
     * disallowed symbol. For example, abc12345 passes: it has 8 characters, contains digits and
     * letters, and nothing else.
     */
    private boolean credentialsvalid() {

        // Stays false if an exception is caught, so an error never marks the input as valid.
        boolean validfield = false;
        try {
            oldPwd = txtOldPassword.getText().toString().trim();
            newPwd = txtNewPassword.getText().toString().trim();
            confirmPwd = txtConfirmPassword.getText().toString().trim();

            if (newPwd.equalsIgnoreCase("")) {
                showCustomAlert(getResources().getString(R.string.txtnewpwd));
                txtNewPassword.requestFocus();

            } else if (confirmPwd.equalsIgnoreCase("")) {
                showCustomAlert(getResources().getString(R.string.txtconfirmpwd));
                txtConfirmPassword.requestFocus();

            } else if (!newPwd.equals(confirmPwd)) {
                showCustomAlert(getResources().getString(R.string.newpwdmismatch));
                txtNewPassword.requestFocus();

            } else if (newPwd.equalsIgnoreCase(ObjectHolder.loginHandler.getClCode())) {
                showCustomAlert(getResources().getString(R.string.passwordclientcodedifferent));
                txtNewPassword.requestFocus();

            } else if (newPwd.equalsIgnoreCase(oldPwd)) {

                showCustomAlert(getResources().getString(R.string.newoldpwd));
                txtNewPassword.requestFocus();

            } else {

                // check length
                String pwdlength = txtNewPassword.getText().toString();

                // Length is measured on the untrimmed field text, so leading or trailing spaces
                // count toward the 8 to 12 limit, even though the earlier checks used trimmed
                // values.
                if (pwdlength.length() < 8 || pwdlength.length() > 12) {

                    showCustomAlert(getResources().getString(R.string.pwdlength));
                    txtNewPassword.requestFocus();

                } else if ((pwdlength.indexOf("'")) >= 0 || pwdlength.indexOf("\"") > 0) {

                    showCustomAlert("Password can not contain ' or \"...");
                    txtNewPassword.requestFocus();

                } else if (pwdlength.trim().equals("")) {

                    showCustomAlert(getResources().getString(R.string.periodsspaces));
                    txtNewPassword.requestFocus();

                } else {

                    boolean isdigit = false;
                    boolean isChar = false;
                    boolean isSpecialChar = false;

                    for (int i = 0; i < pwdlength.length(); i++) {

                        char c = pwdlength.charAt(i);

                        // Each character sets one flag. A digit sets isdigit and a letter sets
                        // isChar. Any other character sets isSpecialChar unless it is one of ~ * /
                        // : # < > ; @ (excluded by the negated class) or ^ (excluded by the
                        // explicit test).
                        if (Character.isDigit(c))
                            isdigit = true;
                        else if (Character.isLetter(c))
                            isChar = true;
                        else if (Pattern.compile("[^~*\\/:#<>;@]",Pattern.CASE_INSENSITIVE).matcher("" + c).find() && (c!='^'))
                            isSpecialChar = true;

                    }

                    if (!isdigit) {
                        showCustomAlert(getResources().getString(R.string.pwdonedigit));
                        txtNewPassword.requestFocus();
                    } else if (!isChar) {
                        showCustomAlert(getResources().getString(R.string.pwdonechar));
                        txtNewPassword.requestFocus();
                    } else if (isSpecialChar) {
                        showCustomAlert(getResources().getString(R.string.pwdinvalidchar));
                        txtNewPassword.requestFocus();
                    } else {
                        validfield = true;
                    }
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in : " + className, e);
        }
        return validfield;
    }

    /**
     * Loads the saved login password from preferences into oldPwd and hashes newPwd with SHA-1. If
     * either caught exception occurs, newPwd keeps its previous value, only an error is reported,
     * and onClick still goes on to connect.
     */
    private void encodePwd() {
        try {
            oldPwd = ObjectHolder.applicationPreference.getSharedPrefFromTag("login_password", "");
            newPwd = encodePwd.SHA1(newPwd);
        } catch (NoSuchAlgorithmException e) {
            GlobalClass.onError("Error in encoding password algorithm in : " + className, e);
        } catch (UnsupportedEncodingException e) {
            GlobalClass.onError("Error in encoding password in : " + className, e);
        }
    }

    public void connect() {

        try {


            StructChangePwdReq changepwdreq = new StructChangePwdReq();
            // The client code and old password come from the launching intent's userid and
            // login_password extras, not from the typed fields. Only the new password comes from
            // this screen, and it is already hashed.
            changepwdreq.clientCode.setValue(getIntent().getStringExtra("userid"));
            changepwdreq.oldPassword.setValue(getIntent().getStringExtra("login_password"));
            changepwdreq.newPassword.setValue(newPwd);
            changepwdreq.ipAdd.setValue(MobileInfo.getLocalIpAddress());
            changepwdreq.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));
            // Serialized with code 38, the same code passed to SendDataToServer. The array
            // produced by the second call is the one that is sent.
            byte[] data = new byte[changepwdreq.data.getByteArr((short) 38).length];
            data = changepwdreq.data.getByteArr((short) 38);

            // Runs on the thread-pool executor, so this method returns at once and the send
            // happens on a pool thread.
            new SendDataToServer(GlobalClass.mainContext, this, 38, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (IOException e) {
            // An IOException goes to the client's error hook; any other exception goes to
            // GlobalClass.onError.
            ObjectHolder.client.onError("Error in connect method: " + className,e);
        } catch (Exception e) {
            GlobalClass.onError("Error in class : " + className, e);
        }
    }

    class UIHandler_ChangePwdResp extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b1 = msg.getData();
                if (b1 != null) {
                    // Every message with a bundle is decoded as a change-password reply, whatever
                    // its msgCode. A message without a bundle goes straight to the base handler.
                    int mc = b1.getInt("msgCode");
                    byte[] orgBuf = b1.getByteArray("orgData");
                    StructChangeFirstPwdResp changepwdrespSthread = new StructChangeFirstPwdResp(orgBuf);

                    handleChangePwdResponse(changepwdrespSthread);

                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in encoding password in : " + className, e);
            }
        }
    }

    private void handleChangePwdResponse(StructChangeFirstPwdResp changepwdrespSthread) {

        // A false success flag takes the store-and-close path: the hashed new password replaces
        // login_password in preferences, and the success dialog finishes the screen on OK. A true
        // flag shows the message and clears the fields for another try.
        if (!changepwdrespSthread.success.getValue()) {
            ObjectHolder.applicationPreference.storeSharedPref("login_password", newPwd);
            showSuccessMsg(changepwdrespSthread.msg.getValue());
        } else {
            showMsg(changepwdrespSthread.msg.getValue());

        }
    }

    /**
     * this function shows the alert dialog IF user wants to close the app
     */
    private void showExitAlert() {

        // Built on GlobalClass.mainContext with the device default alert theme and made
        // non-cancelable, so only OK closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_DeviceDefault_Dialog_Alert));
        builder.setMessage("Are you sure want to exit the app?").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // Finishes this activity and the activities below it in the task that share
                    // its affinity, then ends the process outright.
                    finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    GlobalClass.onError("Error in exitApp in : " + className, e);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
