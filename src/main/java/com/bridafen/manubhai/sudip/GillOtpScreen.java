/*
 * Runs the client login screen. The user enters a client code and password, then a bottom dialog
 * asks for a PAN or a date of birth. On submit the password is SHA1-hashed, phone-state and
 * storage permissions are checked on API 23 and later, and a message-code-1 login request is sent
 * on the thread pool through SendDataToServer. Replies come back through UIHandler_OTPResp, which
 * onCreate installs in the static OTPScreen.rcResponseHandler and onDestroy clears; it dispatches
 * on msgCode. A successful login stores the client details, fires the book, holding and group
 * requests, and after two seconds swaps the login panel for the MPIN panel, where a 601 request
 * finishes setup and opens HomeActivity.
 */
package com.bridafen.manubhai.sudip;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.appColor.ErrorHandler;
import com.bridafen.manubhai.connection.ConnectionProcess;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ClientType;
import com.bridafen.manubhai.handler.LoginHandler;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.otp.StructOTPReqResForAmba;
import com.bridafen.manubhai.otp.StructPINGeneration;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructClientLoginReq;
import com.bridafen.manubhai.respstructure.StructClientOtpResponse;
import com.bridafen.manubhai.respstructure.StructForgotPwdResp;
import com.bridafen.manubhai.respstructure.StructMobClientLoginResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.AeSimpleSHA1;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.fcm.FCMHandler;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public class GillOtpScreen extends AppCompatActivity implements ReqSent, View.OnClickListener, ConnectionProcess {

    /**
     * Used only as a prefix in the error messages logged by encodePwd().
     */
    private String className = getClass().getName();
    private EditText useridET, passwordET;
    private TextView forgotpwdTV, loginbtn, signupbtn;

    private EditText txtDob;
    private RadioButton rbPan, rbDOB;
    private RadioGroup radioGroup;
    private TextView btnsubmit;
    private AeSimpleSHA1 encodePwd;
    /**
     * Written only by handleOTPResponse from the server's OTP reply.
     */
    private int otp = 0;
    /**
     * clCode comes from the login reply, or from the typed id when the reply's code is empty.
     * password is the SHA1 hash set by encodePwd(). pan is whatever the last login request
     * carried, which is empty on the date-of-birth path. ipAddr is refreshed on every
     * credentialsValid() call.
     */
    private String clCode = "",
            password = "",
            pan = "",
            ipAddr = "";

    /**
     * Days since 1900 as computed by DateUtil. It is assigned only on the date-of-birth path; the
     * PAN path sends 0 in the request but leaves this field unchanged.
     */
    private int intDob = 0;
    private boolean isOtpVarified = false;
    private boolean isMPINGenerationChecked = false;//For MPIN Generation through USER_TYPE CLIENT

    private TextInputEditText new_mpin, confirm_mpin;

    /**
     * Holds the two panels that visibilityGoneMpinLogin toggles, so only one of login and MPIN is
     * shown at a time.
     */
    private LinearLayout mpin_main,login_main;

    /**
     * A new dialog is built on each valid login-button click. txtDob, rbPan, rbDOB, radioGroup and
     * btnsubmit are bound from it, so they stay null until the dialog has been shown once.
     */
    private Dialog mBottomSheetDialog;

    public GillOtpScreen() {
    }



    @Override
    protected void onPause() {
        super.onPause();
        // otpScreenContext is set only in onCreate, so after this pause it stays null even when
        // the same instance resumes.
        GlobalClass.otpScreenContext = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gill_login);
        init();
        // The handler must be in place before any request goes out, so that replies for codes 1,
        // 601, 6080 and the rest reach this screen.
        OTPScreen.rcResponseHandler = new UIHandler_OTPResp();
        GlobalClass.otpScreenContext = this;
        GlobalClass.mainContext = this;
        // Resets the shared MPIN-click flag each time the screen is created.
        GlobalClass.shouldIsendMpinRea = false;//setting UI flag if MPIN CLicked
        encodePwd = new AeSimpleSHA1();
        GlobalClass.showKeyboard(GillOtpScreen.this);

    }


    /**
     * Binds the activity's own views and starts with the login panel visible and the MPIN panel
     * hidden. Any exception is only printed, so a missing view leaves later fields null.
     */
    public void init() {
        try {
            useridET = (EditText) findViewById(R.id.userId);
            passwordET = (EditText) findViewById(R.id.passwd);
            forgotpwdTV = (TextView) findViewById(R.id.forgotpwd);
            loginbtn = (TextView) findViewById(R.id.loginbtn);
            loginbtn.setOnClickListener(this);
            signupbtn = (TextView) findViewById(R.id.signupbtn);

            mpin_main = (LinearLayout) findViewById(R.id.mpin_main);
            login_main = (LinearLayout) findViewById(R.id.login_main);
            new_mpin = (TextInputEditText) findViewById(R.id.new_mpin);
            confirm_mpin = (TextInputEditText) findViewById(R.id.confirm_mpin);
            visibilityGoneMpinLogin(View.VISIBLE,View.GONE);
            findViewById(R.id.set_mpin_btn).setOnClickListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the login panel's visibility first and the MPIN panel's second. For example, (GONE,
     * VISIBLE) after login hides the form and shows MPIN entry.
     */
    private void visibilityGoneMpinLogin(int visibLogin, int visibMpin) {
        mpin_main.setVisibility(visibMpin);
        login_main.setVisibility(visibLogin);
    }


    private boolean isSMSRead;

    /**
     * Together these turn a typed date such as "15081990" into "15/08/1990", which is the form
     * DateUtil.getDaysSince1900 is given below.
     */
    private SimpleDateFormat inputSdf = new SimpleDateFormat("ddMMyyyy");
    private SimpleDateFormat outpuSdf = new SimpleDateFormat("dd/MM/yyyy");



    /**
     * If parsing fails the input is returned unchanged. For example, "15/08/1990" fails the
     * ddMMyyyy parse at the slash and comes back as is, which already matches the dd/MM/yyyy
     * pattern used downstream.
     */
    private String getFormatedInputDate(String inputDate) {
        String dateStr = inputDate;

        try {
            dateStr = outpuSdf.format(inputSdf.parse(inputDate));
        } catch (Exception ex) {
            AppException.Print(ex);
        }

        return dateStr;
    }

    /**
     * Builds the message-code-1 login struct from the form and the dialog, so it needs the
     * dialog's radio buttons and txtDob to be bound. The password is hashed here on its own,
     * separately from the password field. Any exception is printed and no request is sent.
     */
    private void ClientLoginRequest() {
        try {
            StructClientLoginReq clientLoginReq = new StructClientLoginReq();
            clientLoginReq.clientCode.setValue(useridET.getText().toString().trim());

            String enPwd = encodePwd.SHA1(passwordET.getText().toString().trim());
            clientLoginReq.password.setValue(enPwd);
            if (rbDOB.isChecked()) {

                String dob = txtDob.getText().toString().trim();
                // For example, typed "15081990" is reformatted to "15/08/1990" and then converted
                // to a day count, and the PAN is left empty.
                intDob = DateUtil.getDaysSince1900(getFormatedInputDate(dob), "dd/MM/yyyy");
                clientLoginReq.pan.setValue("");
                clientLoginReq.dob.setValue(intDob);
            } else {
                clientLoginReq.pan.setValue(txtDob.getText().toString().trim());
                clientLoginReq.dob.setValue(0);
            }

            // Kept so a successful reply can pass it to GlobalClass.StoreLoginCred.
            pan = clientLoginReq.pan.getValue();

            clientLoginReq.ipAdd.setValue(MobileInfo.getIPAddress(true));
            clientLoginReq.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));
            // The code 1 given here and to SendDataToServer is the msgCode the reply is handled
            // under in UIHandler_OTPResp.
            byte[] clientLogin = clientLoginReq.data.getByteArr((short) 1);

            // Runs on AsyncTask's thread pool, so the network work stays off the UI thread.
            new SendDataToServer(GlobalClass.mainContext, this,
                    1, clientLogin, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared entry point once permissions are settled, used by ActionSubmit and
     * onRequestPermissionsResult.
     */
    public void connect() {
        ClientLoginRequest();
    }

    /**
     * Sends a code-6080 request carrying the client code, device id and an empty otp. Its reply is
     * stored in ObjectHolder.structOTPReqResForAmba under case 6080.
     */
    private void sendOTPReqForAmba() {
        try {
            StructOTPReqResForAmba structOTPReqResForAmba = new StructOTPReqResForAmba();
            structOTPReqResForAmba.clientCode.setValue(clCode);
            String imei = MobileInfo.getDeviceID(this);
            structOTPReqResForAmba.imei.setValue(imei);
            structOTPReqResForAmba.otp.setValue("");
            new SendDataToServer(GlobalClass.mainContext, this,
                    6080, structOTPReqResForAmba.data.getByteArr((short) 6080)
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it no longer points at this destroyed activity's handler.
        OTPScreen.rcResponseHandler = null;
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's Looper and its UI calls run there. It reads "src", "msgCode" and "orgData" from
     * each message bundle.
     */
    class UIHandler_OTPResp extends Handler {
        /**
         * Parsed in case 1 from the same login reply bytes as StructMobClientLoginResp.
         */
        private StructClientOtpResponse structOtpResp;

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String src = bundle.getString("src");
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgdata = bundle.getByteArray("orgData");
                    switch (msgCode) {

                        case 1: {
                            StructMobClientLoginResp clientLoginResp = new StructMobClientLoginResp(bundle
                                    .getByteArray("orgData"));
                            // Stores today's date on every login reply, whether it succeeded or
                            // failed.
                            ObjectHolder.applicationPreference.storeSharedPref("today_nextday_checking", GlobalClass.getTodayDate());
                            // Compared with the char value 1, not the digit character '1'.
                            char isSuccess = clientLoginResp.success.getValue();

                            if (isSuccess == 1) {

                                clCode = clientLoginResp.clientCode.getValue();
                                // Falls back to the typed id when the server returns an empty
                                // client code, so later requests still carry a code.
                                if(clCode.equalsIgnoreCase("")){
                                    clCode = useridET.getText().toString().trim();
                                }

                                ObjectHolder.loginHandler.setLoginResp(clientLoginResp);
                                ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
                                ObjectHolder.loginHandler.setClCode(clCode);
                                LoginHandler.clType = ClientType.CLIENT.name;
                                ObjectHolder.applicationPreference.storeSharedPref("clientType", LoginHandler.clType);
                                ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
                                // These book requests are only dispatched here; their replies are
                                // not handled in this class.
                                ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, GillOtpScreen.this, true);
                                ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, GillOtpScreen.this);
                                ObjectHolder.objTradeBook.sendCfdTradeBookReq(GlobalClass.mainContext, GillOtpScreen.this);
                                ObjectHolder.applicationPreference.storeSharedPref("USERTYPE", "CLIENT");
                                // Stores the server's raw value, which may be empty even when
                                // clCode fell back to the typed id.
                                ObjectHolder.applicationPreference.storeSharedPref("clientCode2", clientLoginResp.clientCode.getValue());
                                GlobalClass.handleLoginResponse();
                                new FCMHandler().sendRegistrationToServer(clCode);
                                sendHoldingRequest();
                                // Reparses the same payload as an OTP reply so that pwdReqStatus
                                // can be read from it.
                                structOtpResp = new StructClientOtpResponse(bundle.getByteArray("orgData"));
                                // Saves the hashed password from encodePwd(), the PAN sent, and
                                // intDob.
                                GlobalClass.StoreLoginCred(password, pan, intDob);
                                isOtpVarified = true;

                                if (isOtpVarified) {
                                    // Records pwdReqStatus and sends the code-13 group request.
                                    handleWithoutOTPResponse(structOtpResp, src);
                                    // GlobalClass.MPinReq runs only when isMPINGenerationChecked
                                    // is true.
                                    if (isMPINGenerationChecked) {
                                        GlobalClass.MPinReq(GillOtpScreen.this);
                                    }

                                    // After 2000 ms on the main thread, the progress indicator and
                                    // the bottom dialog are closed, and the MPIN panel replaces
                                    // the login panel.
                                    StaticMethods.showProgress();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            StaticMethods.dismissProgress();
                                            if (mBottomSheetDialog != null) {
                                                mBottomSheetDialog.dismiss();
                                            }
                                            visibilityGoneMpinLogin(View.GONE, View.VISIBLE);
                                        }
                                    }, 2000);

                                } else {
                                   DateUtil.compareDatesChgPwd(clientLoginResp.lastPwdModify.getValue());

                                    if (clientLoginResp.lastLogin.getValue() == 0) {
                                        ObjectHolder.applicationPreference.storeSharedPref("USERTYPE", "CLIENT");
                                        Intent changePwdIntent = new Intent(GillOtpScreen.this, PasswordChangeActivity.class);
                                        startActivityForResult(changePwdIntent, 1);
                                    } else {
                                        sendOTPReqForAmba();
                                        handleOTPResponse(structOtpResp);
                                    }

                                }

                            } else {
                                // Shows the server's failure text. showMsgDialog posts the dialog
                                // to the UI thread.
                                showMsgDialog(clientLoginResp.msg.getValue());
                            }
                            break;
                        }

                        // Handles the reply to mpinReq. By this code, the imei field carries the
                        // text shown to the user and mobileNo carries the flag; "Y" in either case
                        // completes setup, and any other value leaves the user on the MPIN panel.
                        case 601: {
                            StaticMethods.dismissProgress();
                            StructPINGeneration structPINGeneration = new StructPINGeneration(orgdata);
                            String resp = structPINGeneration.imei.getValue();
                            GlobalClass.showCustomToast(resp);

                            if(structPINGeneration.mobileNo.getValue().equalsIgnoreCase("Y")){
                                settingUpMpin();
                            }
                            break;
                        }//end of case 601

                        // Keeps the parsed reply in shared ObjectHolder state for use elsewhere.
                        case 6080: {
                            StaticMethods.dismissProgress();
                            ObjectHolder.structOTPReqResForAmba = new StructOTPReqResForAmba(orgdata);
                            Log.e("OTP:: ", "OTP response received");
                            break;
                        }

                        case 6010:{
                            Toast.makeText(GillOtpScreen.this, "OTP_REQ",Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // Shows the forgot-password reply through showMsg, whose OK button may
                        // also pop the home back stack.
                        case 6652: {
                            StructForgotPwdResp structForgotPwdResp = new StructForgotPwdResp(orgdata);
                            showMsg(structForgotPwdResp.msg.getValue());
                            break;
                        }

                        // Only sets isSMSRead.
                        case 1977: {
                            isSMSRead = true;//validating Sms code
                            break;
                        }
                    }
                }
                // Runs after the switch. Any exception, including one from a malformed payload,
                // goes to StaticMethods.showException.
                super.handleMessage(msg);
            } catch (Exception ex) {
                StaticMethods.showException(ex);
            }
        }
    }

    private void validateOtp() {
    }

    /**
     * src is not used. The client code and password status are recorded before the group request
     * is sent.
     */
    private void handleWithoutOTPResponse(StructClientOtpResponse structClientOtpResponse,
                                          String src) throws Exception {

        ObjectHolder.loginHandler.setClCode(clCode);
        ObjectHolder.loginHandler.setPwdReqStatus(structClientOtpResponse.pwdReqStatus.getValue());
        sendGroupReq();
    }

    /**
     * Sends code 13 through the SendDataToServer constructor that takes no payload bytes.
     */
    private void sendGroupReq() {
        ObjectHolder.loginHandler.setClCode(clCode);
        LoginHandler.clType = ClientType.CLIENT.name;
        SendDataToServer dataToServer = new SendDataToServer(this, this, 13, false);
        dataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens HomeActivity with NEW_TASK and CLEAR_TOP and pwdCheck set to true, then finishes this
     * screen so Back does not return to it.
     */
    private void loadNextScreen() {
        Intent in = new Intent(GillOtpScreen.this, HomeActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("pwdCheck", true);
        startActivity(in);
        finish();
    }

    /**
     * Requests code 9099 holdings, with the request bytes built from an empty type string.
     */
    private void sendHoldingRequest() {
        ObjectHolder.fistHandler.sendHolReqFromLogin(true, 9099,
                ObjectHolder.fistHandler.getTypeDetailsReqByte2(""));
    }

    /**
     * Stores the SHA1 of the trimmed password field. If hashing throws, the error is logged and
     * password keeps its previous value, which starts as "".
     */
    private void encodePwd() {
        try {
            password = encodePwd.SHA1(passwordET.getText().toString().trim());
        } catch (NoSuchAlgorithmException nsa) {
            GlobalClass.onError("Error in encoding password algorithm in : " + className, nsa);
        } catch (UnsupportedEncodingException ue) {
            GlobalClass.onError("Error in encoding password in : " + className, ue);
        }
    }

    /**
     * The same txtDob text is passed as both the PAN and the date of birth; credentialsValid
     * decides which check applies from the radio buttons. Below API 23 the request is sent without
     * a runtime permission check.
     */
    private void ActionSubmit() {
        if (credentialsValid(useridET.getText().toString().trim(),
                passwordET.getText().toString().trim(),
                txtDob.getText().toString().trim(), txtDob.getText().toString().trim())) {
            checkForDobPan();
            encodePwd();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    connect();
                } else {
                    requestPermission();
                }
            } else {
                connect();
            }
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's request.
     */
    private final int REQUEST_PERMISSION = 101;

    /**
     * If both buttons are checked, PAN wins, because DOB is cleared first and the second test then
     * fails.
     */
    private void checkForDobPan() {
        try {
            if (rbPan.isChecked()) {
                rbDOB.setChecked(false);
            }
            if (rbDOB.isChecked()) {
                rbPan.setChecked(false);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Requires a non-empty typed client code equal, ignoring case, to the code already held by
     * loginHandler. It sets an error or shows a toast and returns false otherwise.
     */
    private boolean isMPINCredentialValid() {

        String enteredCCode = useridET.getText().toString();
        String loggedInCCode = ObjectHolder.loginHandler.getClCode();

        if (enteredCCode.equalsIgnoreCase("")) {
            useridET.setError("Please Enter Registered Client Code");
            useridET.requestFocus();
        } else if (!enteredCCode.equalsIgnoreCase(loggedInCCode)) {
            GlobalClass.showCustomToast(GlobalClass.mainContext, "Client code doesn't match with the loggedIn client code");
            useridET.requestFocus();
        } else {
            return true;
        }

        return false;
    }

    /**
     * Stops at the first failing rule, in the order client code, password, blank PAN, PAN format,
     * blank date of birth. For example, "ABCDE1234F" passes the PAN pattern, while "abcde1234f" or
     * "ABCDE1234" fail. With neither radio button checked, only the id and password are checked.
     */
    private boolean credentialsValid(String userId, String password, String panNo, String dOb) {
        boolean valid = false;
        try {
            if (userId.equals("") || userId.length() < 1) {
                useridET.setError(ErrorHandler.getError("Client code cannot be blank"));
            } else if (password.equals("")) {
                passwordET.setError(ErrorHandler.getError("Password cannot be blank"));
                passwordET.requestFocus();
            } else if (panNo.equalsIgnoreCase("") && rbPan.isChecked()) {
                txtDob.setError(ErrorHandler.getError("Pan number cannot be blank"));
                txtDob.requestFocus();
            } else if ((panNo.length() < 10 || !panNo.matches("[A-Z]{5}[0-9]{4}[A-Z]{1}"))
                    && rbPan.isChecked()) {
                txtDob.setError(ErrorHandler.getError("Please enter valid Pan number"));
                txtDob.requestFocus();
            } else if (dOb.equalsIgnoreCase("") && rbDOB.isChecked()) {
                txtDob.setError(ErrorHandler.getError("Date of birth cannot be blank"));
                txtDob.requestFocus();
            } else {
                valid = true;
            }
            // Refreshed whether or not validation passed.
            ipAddr = MobileInfo.getIPAddress(true);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return valid;
    }

    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            // btnsubmit and btncancel are views of the bottom dialog, reached through the listener
            // that the loginbtn branch installs.
            switch (id) {
                case R.id.btnlogin:
                    validateOtp();
                    break;

                case R.id.btncancel:
                    finish();
                    break;

                case R.id.btnsubmit:
                    ActionSubmit();
                    break;

                case R.id.txtForgotpassword:
                    GlobalClass.showForgotPasswordScreen(this);
                    break;

                case R.id.set_mpin_btn:
                    mpinReq();
                    break;

                case R.id.loginbtn:

                    // isvalid() shows its own message dialog when the id or password is empty.
                    if (isvalid()) {
                        mBottomSheetDialog = new Dialog(GillOtpScreen.this);
                        mBottomSheetDialog.setContentView(R.layout.gill_secondlevel_auth);
                        mBottomSheetDialog.setCancelable(true);
                        // Sizes the dialog to full width and content height and places it at the
                        // bottom, like a bottom sheet.
                        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                        mBottomSheetDialog.show();

                        // These fields are rebound to each new dialog, so ActionSubmit always
                        // reads the latest one.
                        txtDob = mBottomSheetDialog.findViewById(R.id.txtdob);
                        radioGroup = mBottomSheetDialog.findViewById(R.id.rgpanordob);
                        rbPan = mBottomSheetDialog.findViewById(R.id.rbpan);
                        rbDOB =  mBottomSheetDialog.findViewById(R.id.rbdob);
                        btnsubmit = mBottomSheetDialog.findViewById(R.id.btnsubmit);
                        btnsubmit.setOnClickListener(this);
                        // The dialog's cancel button only dismisses it, without finishing the
                        // activity.
                        mBottomSheetDialog.findViewById(R.id.btncancel).setOnClickListener(v1 -> {
                            mBottomSheetDialog.dismiss();
                        });
                    } else {
                        Toast.makeText(GillOtpScreen.this, "UserId/Password cannot be Empty.", 1);
                    }
                    break;

            }
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    /**
     * Disables the submit button with swapped backgrounds for GlobalClass.btnDisableDuration.
     */
    private void sendOtp() {
        ObjectHolder.btnClickHandler.disableButtonWithBackgrnd((Button) findViewById(R.id.btnsubmit),
                getResources().getDrawable(R.drawable.button_background_disable)
                , getResources().getDrawable(R.drawable.button_background_with_fill),
                GlobalClass.btnDisableDuration);
    }

    /**
     * Returns true only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
     */
    private boolean checkPermission() {
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(GillOtpScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Index 0 is phone state and index 1 is storage, the same order requestPermission asks in.
        // Fewer than two results are ignored.
        if (requestCode == REQUEST_PERMISSION && grantResults.length >= 2) {
            boolean ReadPhoneStatePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean WriteExternalStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (ReadPhoneStatePermission && WriteExternalStoragePermission) {
                connect();
            } else {
                // The prompt is offered again only when the system says a rationale should be
                // shown. If the user chose not to be asked again, nothing happens and no login is
                // sent.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) ||
                        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel("You need to allow access the permissions",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermission();
                                }
                            });
                }
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(GillOtpScreen.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Marks the client as logged in, stores the preferences, registers the typed id with FCM, and
     * opens HomeActivity.
     */
    private void OtpAction() {

        ObjectHolder.loginHandler.setClCode(clCode);
        LoginHandler.clType = ClientType.CLIENT.name;
        ObjectHolder.applicationPreference.storeSharedPref("clientCode", clCode);
        ObjectHolder.applicationPreference.storeSharedPref("clientType", LoginHandler.clType);
        ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
        new FCMHandler().sendRegistrationToServer(useridET.getText().toString());
        ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
        loadNextScreen();

    }

    /**
     * Like OtpAction but without FCM registration. It runs when a 601 reply carries "Y".
     */
    private void settingUpMpin() {

        LoginHandler.clType= ClientType.CLIENT.name;
        ObjectHolder.applicationPreference.storeSharedPref("clientCode",clCode);
        ObjectHolder.applicationPreference.storeSharedPref("clientType",LoginHandler.clType);
        ObjectHolder.applicationPreference.storeSharedPref("otpVerified",true);
        ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
        loadNextScreen();

    }

    /**
     * Validates in order: new MPIN not empty, exactly four characters, confirm not empty, and both
     * equal ignoring case. The length check counts the untrimmed field, so " 1234" fails it with
     * length 5 even though it trims to "1234".
     */
    private void mpinReq(){
        try{
            String newMpin = new_mpin.getText().toString().trim();
            String confirmMpin = confirm_mpin.getText().toString().trim();

            if (newMpin.equalsIgnoreCase("")) {
                new_mpin.setError("Please enter new mpin");
            } else if (new_mpin.length() != 4) {
                new_mpin.setError("Please enter 4 digit new mpin");
            } else if (confirmMpin.equalsIgnoreCase("")) {
                confirm_mpin.setError("Please enter confirm mpin");
            } else if (!confirmMpin.equalsIgnoreCase(newMpin)) {
                confirm_mpin.setError("new and confirm mpin must be same");
            } else {
                StructPINGeneration structPINGeneration = new StructPINGeneration();
                structPINGeneration.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                // In this request the hashed MPIN goes into the imei field and a fixed text goes
                // into mPin.
                structPINGeneration.imei.setValue(encodePwd.SHA1(newMpin));
                structPINGeneration.mobileNo.setValue("");
                structPINGeneration.mPin.setValue("in imei");
                new SendDataToServer(GlobalClass.mainContext, this,
                        601, structPINGeneration.data.getByteArr((short) 601)
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Shown after dispatch and dismissed in the case 601 handler.
                StaticMethods.showProgress();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * LOGIN FORM VALIDATION*/

    public boolean isvalid() {
        // Checks the trimmed id first and then the password, showing one message for the first one
        // that is empty. Any exception yields false.
        try {
            boolean isvalid = false;
            if (TextUtils.isEmpty(useridET.getText().toString().trim())) {
                showMsgDialog("Enter your registered user id.");
            } else if (TextUtils.isEmpty(passwordET.getText().toString().trim())) {
                showMsgDialog("Enter registered password.");
            } else {
                isvalid = true;
            }

            return isvalid;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_otpscreen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reqSent(int msgCode) {

    }

    @Override
    public void connected() {
        // A connection callback triggers a fresh login request built from the current form values.
        ClientLoginRequest();
    }


    @Override
    public void serverNotAvailable() {
        StaticMethods.dismissIosProgress();
        StaticMethods.showMsgDialog("Server unavailable, please try after some time.");
    }

    /**
     * Records the client code and password status, marks OTP as verified in preferences, sends the
     * group request, and keeps the OTP value.
     */
    private void handleOTPResponse(StructClientOtpResponse structClientOtpResponse) throws Exception {
        ObjectHolder.loginHandler.setClCode(clCode);
        ObjectHolder.loginHandler.setPwdReqStatus(structClientOtpResponse.pwdReqStatus.getValue());
        LoginHandler.clType = ClientType.CLIENT.name;
        ObjectHolder.applicationPreference.storeSharedPref("clientCode", clCode);
        ObjectHolder.applicationPreference.storeSharedPref("clientType", LoginHandler.clType);
        ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
        sendGroupReq();
        otp = structClientOtpResponse.otp.getValue();

    }

    /**
     * Request code 1 is the PasswordChangeActivity started for first logins; it continues with the
     * OTP reply held in GlobalClass.structOtpResp222. Any other request code closes every activity
     * in the task and kills the process.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            sendOTPReqForAmba();
            try {
                handleOTPResponse(GlobalClass.structOtpResp222);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Built on the shared GlobalClass.mainContext. When the message contains the e-mail
     * confirmation phrase, OK also pops HomeActivity's fragment back stack and calls
     * GlobalClass.backPresss().
     */
    public void showMsg(final String msg){
        try{
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new
                    ContextThemeWrapper(GlobalClass.mainContext,R.style.AlertDialogCustom));
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if(msg.trim().contains("and sent by EMail on registered E-mail ID")){
                                HomeActivity.fragmentManager.popBackStack();
                                GlobalClass.backPresss();
                            }
                            dialog.dismiss();
                        }
                    });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posted through runOnUiThread so it can be called from any thread.
     */
    private void showMsgDialog(String msg) {
        runOnUiThread(() -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GillOtpScreen.this);
            alertDialogBuilder.setIcon(R.mipmap.app_logo);
            alertDialogBuilder.setTitle("Alert!")
                    .setMessage(msg)
                    .setPositiveButton("OK", (dialog, id) -> {
                        dialog.dismiss();
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // getButton returns the button only after show(), so the colour is set after the
            // dialog is displayed.
            Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setTextColor(getResources().getColor(R.color.black));
        });
    }


    /**
     * Opens the sign-up page in an external browser through ACTION_VIEW.
     */
    public void openSignupScreen(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://203.0.113.10:51527/contact/")));
    }

    public void openForgotPassScreen(View view) {
        startActivity(new Intent(this, GillForgotPasswordActivity.class));
    }
}
