/*
 * Runs a change-password screen where the user enters the current password and the new one twice.
 * A submit tap validates the entries, replaces both passwords with the output of
 * AeSimpleSHA1.SHA1, and sends them with the client code, IP address and device ID as request 38.
 * The reply comes back as a Message to the static rcResponseHandler, which parses it and shows a
 * success dialog or an error dialog depending on the reply's success flag. The fields oldPwd and
 * newPwd carry the data along this path, first as trimmed input and then as encoded values. A
 * successful change saves the encoded new password in preferences, and when the fragment was
 * created with argument 11 it also requests an MPIN.
 */
package com.bridafen.manubhai.bridafen.Miscellaneous;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructChangeFirstPwdResp;
import com.bridafen.manubhai.respstructure.StructChangePwdReq;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.dialogs.AddGroupAndScrip;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.AeSimpleSHA1;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Change_Password extends Fragment implements ReqSent,View.OnClickListener {

    private final String className = getClass().getName();
    /** Declaring xml layout-Components **/
    private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;
    private Button btnSubmit;
    /**
     * Hold the trimmed entries read by credentialsvalid. encodePwd then overwrites oldPwd and
     * newPwd with their SHA1 output, so connect and handleChangePwdResponse see the encoded
     * values, not what was typed.
     */
    private String oldPwd, newPwd, confirmPwd;
    private AeSimpleSHA1 encodePwd;
    /**
     * Set in onCreateView and cleared in onDestroy. Being public and static, it is the shared
     * entry point through which the change-password reply reaches the current fragment instance.
     */
    public static Handler rcResponseHandler;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the ARG_PARAM1 argument; the value 11 makes a successful change also request an
     * MPIN.
     */
    private int secNumber = 0;
    private TextView privacy_policy,bottomTextView;



    public Change_Password() {
    }

    /**
     * The int is stored in the arguments bundle under ARG_PARAM1 so it survives fragment
     * recreation; onCreateView reads it back into secNumber.
     */
    public static Change_Password newInstance(int param1) {
        Change_Password fragment = new Change_Password();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_change_password1, container, false);
        try{
            if (getArguments() != null) {
                secNumber = getArguments().getInt(ARG_PARAM1);
            }

            TitleHandler titleHandler= new TitleHandler();
            titleHandler.setTitle(v, "CHANGE PASSWORD");
            // A new handler is created each time the view is created. The no-argument Handler
            // constructor binds it to the calling thread's Looper, here the main thread, so
            // replies are handled on the UI thread.
            rcResponseHandler = new UIHandler_ChangePwdResp();
            txtOldPassword = (EditText) v.findViewById(R.id.current_pwd);
            txtNewPassword = (EditText) v.findViewById(R.id.new_pwd);
            txtConfirmPassword = (EditText) v.findViewById(R.id.new_confirm_pwd);
            privacy_policy = (TextView) v.findViewById(R.id.privacy_policy);
            privacy_policy.setOnClickListener(this);
            bottomTextView = (TextView) v.findViewById(R.id.bttm_tv);

            GlobalClass.showKeyboard(GlobalClass.mainContext);
            btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
            v.findViewById(R.id.btnCancel).setOnClickListener(this);
            encodePwd = new AeSimpleSHA1();

            btnSubmit.setOnClickListener(this);
            // setColors dereferences the EditText and Button fields, so it has to run after the
            // findViewById lookups above. Any exception during setup is logged and the inflated
            // view is still returned.
            setColors(v);
        }
        catch (Exception e) {
            GlobalClass.onError("Error in encoding password in : "+className, e);
        }
        return v;
    }
    /**
     * Applies theme colours from ObjectHolder.colorHandler: the normal colour for entered text and
     * button labels, the light colour for hints, and the screen background on the root layout.
     */
    private void setColors(View v) {

        int normalTextColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        int lightTextColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
        int backGoundColor = ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name);

        v.findViewById(R.id.main_lin).setBackgroundColor(backGoundColor);
        v.findViewById(R.id.main_lin_log).setBackground(ObjectHolder.custDrawable.setHintsBorder());
        txtOldPassword.setTextColor(normalTextColor);
        txtOldPassword.setHintTextColor(lightTextColor);
        txtNewPassword.setTextColor(normalTextColor);
        txtNewPassword.setHintTextColor(lightTextColor);
        txtConfirmPassword.setTextColor(normalTextColor);
        txtConfirmPassword.setHintTextColor(lightTextColor);
        btnSubmit.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        btnSubmit.setTextColor(normalTextColor);
        v.findViewById(R.id.btnCancel).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button)v.findViewById(R.id.btnCancel)).setTextColor(normalTextColor);
        v.findViewById(R.id.bottomLayout).setBackground(ObjectHolder.custDrawable.setHintsBorder());
        bottomTextView.setTextColor(normalTextColor);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing the static handler means no Handler that refers to this fragment stays
        // reachable through the class after the fragment is destroyed.
        rcResponseHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private OnFragmentInteractionListener mListener;
    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shows a server error reply in a dialog posted through runOnUiThread on
     * GlobalClass.mainContext, which is cast to Activity. Its OK button clears all three fields
     * and puts focus back on the current password.
     */
    public void showMsg(final String msg) {

        try {
            ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            txtOldPassword.setText("");
                                            txtNewPassword.setText("");
                                            txtConfirmPassword.setText("");
                                            txtOldPassword.requestFocus();
                                        }
                                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pressing OK after a successful change clears the fields and then leaves the screen. A user
     * who was not yet fully logged in is first marked as logged in, then the fragment back stack
     * is popped and login handling continues through GlobalClass.handleLoginResponse.
     */
    public void showSuccessMsg(final String msg) {
        try {
            ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            txtOldPassword.setText("");
                                            txtNewPassword.setText("");
                                            txtConfirmPassword.setText("");
                                            if (ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                                                GlobalClass.backPresss();
                                            }else{
                                                ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
                                                HomeActivity.fragmentManager.popBackStack();
                                                GlobalClass.backPresss();
                                                GlobalClass.handleLoginResponse();
                                            }
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Used for local validation errors. It inflates a custom layout instead of setting the
     * builder's message, and its OK button resets the form the same way showMsg does. It is called
     * from the click handler and does not go through runOnUiThread.
     */
    private void showCustomAlert(String msg){

        LayoutInflater inflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_layout,null);
        Button ok_btn = (Button) layout.findViewById(R.id.ok_btn);
        TextView msg_tv = (TextView) layout.findViewById(R.id.msg_tv);
        AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
        builder.setView(layout);
        final AlertDialog alert = builder.create();
        msg_tv.setText(msg);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                txtOldPassword.setText("");
                txtNewPassword.setText("");
                txtConfirmPassword.setText("");
                txtOldPassword.requestFocus();
            }
        });
        alert.show();

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnSubmit:
                    // encodePwd must run before connect, because connect sends whatever oldPwd and
                    // newPwd hold at that moment; both run only when validation passed.
                    if (credentialsvalid()) {
                        encodePwd();
                        connect();
                    }

                    break;
                case R.id.btnCancel:
                    GlobalClass.backPresss();
                    break;
                case R.id.privacy_policy:
                    new AddGroupAndScrip(GlobalClass.mainContext, null).showPasswordChangePrivacyPolicy();
                    break;
                default:
                    break;
            }
        } catch(Exception e) {
            GlobalClass.onError("Error in : "+className, e);
        }
    }


    /**
     * Returns true only when every check passes. Each failing check shows one alert and moves
     * focus, so the user sees only the first problem found. Exceptions are logged and the method
     * returns false.
     */
    private boolean credentialsvalid() {
        boolean bValid = false;
        try {
            /**
             * 1)Old, new and confirm password should not be empty
             * 2)New and confirm password should match
             * 3)New password should differ from the client code and the old password
             * 4)New password should be within 8-12 chars with at least 1 digit and 1 letter
             * 5)New password should not contain quotes or other disallowed special chars
             **/
            oldPwd = txtOldPassword.getText().toString().trim();
            newPwd = txtNewPassword.getText().toString().trim();
            confirmPwd = txtConfirmPassword.getText().toString().trim();
            // Checks run in a fixed order: empty fields, mismatch, equality with the client code,
            // equality with the old password, then length, quotes and characters. For example, a
            // new password "Abcd1234" with confirm "abcd1234" fails at the mismatch check, because
            // that comparison is case-sensitive. The client-code and old-password comparisons
            // ignore case.
            if (oldPwd.equalsIgnoreCase("")) {
                showCustomAlert(getResources().getString(R.string.txtoldpwd));
                txtOldPassword.requestFocus();
            } else if (newPwd.equalsIgnoreCase("")) {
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
                // Length is measured on the untrimmed text, so leading or trailing spaces count
                // toward the 8 to 12 limit. The character loop below then rejects any space as an
                // invalid character.
                String new_pwd = txtNewPassword.getText().toString();
                if (new_pwd.length() < 8 || new_pwd.length() > 12) {
                    showCustomAlert(getResources().getString(R.string.pwdlength));
                    txtNewPassword.requestFocus();
                } else if (new_pwd.indexOf("'") >= 0 || new_pwd.indexOf("\"") > 0) {
                    showCustomAlert("Password can not contain ' or \"...");
                    txtNewPassword.requestFocus();
                } else if (new_pwd.trim().equals("")) {
                    showCustomAlert(getResources().getString(R.string.periodsspaces));
                    txtNewPassword.requestFocus();
                } else {

                    boolean is_letter = false;
                    boolean is_digit = false;
                    boolean is_spl_que = false;

                    // One pass sets three flags. Tracing "abc^1234": a, b and c set is_letter, '^'
                    // matches the negated class but is excused, and the digits set is_digit, so
                    // the password passes. In "abc!1234" the '!' matches the class and sets
                    // is_spl_que. In "abc@1234" the '@' is in the bracket list, so it does not
                    // match and is accepted.
                    for (int i = 0; i < new_pwd.length(); i++) {
                        char ch = new_pwd.charAt(i);
                        if (Character.isDigit(ch)) {
                            is_digit = true;
                        } else {
                            if (Character.isLetter(ch)) {
                                is_letter = true;
                            } else {
                                // Any char outside the allowed set ~*\/:#<>;@ and ^ is invalid
                                Pattern pn = Pattern.compile("[^~*\\/:#<>;@]", Pattern.CASE_INSENSITIVE);
                                Matcher md = pn.matcher("" + ch);
                                if (md.find()) {
                                    if (ch != '^')
                                        is_spl_que = true;
                                }
                            }
                        }
                    }
                    // A missing digit is reported before a missing letter and before an invalid
                    // character, so "abcdefg!" gets the one-digit message, not the
                    // invalid-character one.
                    if (is_digit == false) {
                        showCustomAlert(getResources().getString(R.string.pwdonedigit));
                        txtNewPassword.requestFocus();
                    } else if (is_letter == false) {
                        showCustomAlert(getResources().getString(R.string.pwdonechar));
                        txtNewPassword.requestFocus();
                    } else if (is_spl_que == true) {
                        showCustomAlert(getResources().getString(R.string.pwdinvalidchar));
                        txtNewPassword.requestFocus();
                    } else
                        bValid = true;
                }

            }
        } catch(Exception e) {
            GlobalClass.onError("Error in : "+className, e);
        }
        return bValid;
    }


    /**
     * Inner, non-static class, so it can call handleChangePwdResponse on the fragment that created
     * it.
     */
    class UIHandler_ChangePwdResp extends Handler {
        @Override
        public void handleMessage(Message message) {

            try {
                Bundle objectData = message.getData();
                if (objectData != null) {
                    objectData.getInt("msgCode");
                    // The raw reply bytes under "orgData" are parsed into
                    // StructChangeFirstPwdResp, whose success and msg fields drive the dialog that
                    // follows.
                    byte[] returnData = objectData.getByteArray("orgData");
                    StructChangeFirstPwdResp office = new StructChangeFirstPwdResp(returnData);
                    handleChangePwdResponse(office);

                }

                super.handleMessage(message);
            } catch(Exception e) {
                GlobalClass.onError("Error in encoding password in : "+className, e);
            }

        }
    }

    /**
     * Overwrites the plain-text fields in place; each failure type is logged separately with its
     * own message.
     */
    private void encodePwd() {
        try {
            oldPwd = encodePwd.SHA1(oldPwd);
            newPwd = encodePwd.SHA1(newPwd);
        } catch (NoSuchAlgorithmException e) {
            GlobalClass.onError("Error in encoding password algorithm in : "+className, e);
        } catch (UnsupportedEncodingException e) {
            GlobalClass.onError("Error in encoding password in : "+className, e);
        }
    }

    /**
     * Packs the request into a byte array tagged with code 38 and sends it on AsyncTask's thread
     * pool, keeping the network call off the UI thread. This fragment is passed as the ReqSent
     * callback.
     */
    public void connect() {
        try {
            StructChangePwdReq changePWDReq = new StructChangePwdReq();
            // The client code is upper-cased before it is sent.
            changePWDReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode().toUpperCase());
            changePWDReq.oldPassword.setValue(oldPwd);
            changePWDReq.newPassword.setValue(newPwd);
            changePWDReq.ipAdd.setValue(MobileInfo.getLocalIpAddress());
            changePWDReq.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));

            changePWDReq.data.getByteArr((short) 38);

            byte[] finalPacket = changePWDReq.data.getByteArr((short) 38);

            new SendDataToServer(GlobalClass.mainContext, this, 38, finalPacket).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch(IOException e) {
            ObjectHolder.client.onError("Error in connect method: " + className, e);
        } catch(Exception e) {
            GlobalClass.onError("Error in class : " + className, e);
        }
    }

    @Override
    public void reqSent(int reqcodefromServer) {

    }


    /**
     * The value stored under "login_password" is the encoded newPwd, not the typed text.
     */
    private void handleChangePwdResponse(StructChangeFirstPwdResp response) {
        /** A false success flag is handled as a successful password change **/
        if (response.success.getValue() == false) {
            // Only a screen opened with argument 11 shows the MPIN toast and requests an MPIN,
            // which happens before the success dialog appears.
            if(secNumber == 11){
                GlobalClass.showCustomToast(GlobalClass.mainContext,"Soon you will get a message with MPIN");
                GlobalClass.MPinReq(Change_Password.this);
            }
            ObjectHolder.applicationPreference.storeSharedPref("login_password", newPwd);
            showSuccessMsg(response.msg.getValue());

        } else {
            showMsg(response.msg.getValue());
        }
    }

}
