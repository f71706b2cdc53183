/*
 * Runs a client login on one screen that switches among three panels: credentials (client code,
 * password, and either PAN or date of birth), OTP entry, and MPIN setup. Submit reads and
 * validates the fields, hashes the password with SHA-1, checks runtime permissions where needed
 * and sends a login request. Server replies reach the static rcResponseHandler as Messages whose
 * msgCode matches the code the request was sent with, and its switch drives the next step: request
 * an OTP, check password age, set an MPIN, or send the group request whose reply opens
 * HomeActivity. The fields clCode, password, pan and intDob are filled by initialiseVariables and
 * then reused by the request builders and by the later reply handlers.
 */
package com.bridafen.manubhai.sudip;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.appColor.ErrorHandler;
import com.bridafen.manubhai.connection.ConnectionProcess;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ClientType;
import com.bridafen.manubhai.enums.eColor;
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
import com.bridafen.manubhai.showPassword.PasswordToggleEye;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.AeSimpleSHA1;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.fcm.FCMHandler;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Acts as its own click listener and connection callback, so the button handlers, the request
 * senders and the server-availability hooks all share the same instance fields.
 */
public class OTPScreen extends AppCompatActivity implements ReqSent,View.OnClickListener,ConnectionProcess {

    /**
     * Only used to label error reports raised while hashing the password.
     */
    private String className = this.getClass().getName();


    /**
     * Required by ReqSent; the body is empty, so this notification has no effect on the screen.
     */
    @Override
    public void reqSent(int orgCode) {

    }

    //Activity Elements
    private EditText txtClCode,txtPassword,txtDob,txtPan;
    /**
     * MPIN entry fields on the third panel, read only by mpinReq.
     */
    private TextInputEditText confirm_mpin,new_mpin;
    private RadioButton rbPan,rbDOB;
    private RelativeLayout panLayout,txtDobLayout;
    private LinearLayout loginLayout, otpLayout,mpin_layout;
    private TextInputEditText txtOTP;


    //Variables to be sent to server
    private String clCode = "", password = "",pan = "",dob = "";
    /**
     * Day count from DateUtil.getDaysSince1900 when the date-of-birth option is chosen, otherwise
     * 0; it is sent in the login request and later stored with the credentials.
     */
    private int intDob = 0;

    /**
     * Static so code outside the activity can post replies to it; it is created in onCreate and
     * set to null in onDestroy, and each Message is expected to carry "msgCode" and "orgData" in
     * its Bundle.
     */
    public static Handler rcResponseHandler;

    @Override
    protected void onPause() {
        super.onPause();
        GlobalClass.otpScreenContext = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpscreen);
        // Created before any request can be sent, so a reply can always find a handler while the
        // screen exists.
        rcResponseHandler = new UIHandler_OTPResp();
        GlobalClass.otpScreenContext = this;
        GlobalClass.mainContext = this;

        //Initialising Elements
        txtOTP = findViewById(R.id.editOTP);
        new_mpin = findViewById(R.id.new_mpin);
        confirm_mpin = findViewById(R.id.confirm_mpin);
        findViewById(R.id.txtForgotpassword).setOnClickListener(this);
        // The hasher must exist before encodePwd() or mpinReq() run, since both call it.
        encodePwd = new AeSimpleSHA1();
        txtClCode = findViewById(R.id.username2);
        // Typed client codes show in upper case; ClientLoginRequest also upper-cases the value
        // before sending.
        txtClCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtPassword = findViewById(R.id.txtpassword);
        txtDobLayout = findViewById(R.id.txtDobLayout);
        panLayout = findViewById(R.id.panLayout);
        RadioGroup rgPanOrDob = findViewById(R.id.rgpanordob);
        rbPan = findViewById(R.id.rbpan);
        rbDOB = findViewById(R.id.rbdob);
        txtPan = findViewById(R.id.txtpan);
        txtDob = findViewById(R.id.txtdob);
        findViewById(R.id.btnsubmit).setOnClickListener(this);
        findViewById(R.id.btncancel).setOnClickListener(this);
        findViewById(R.id.btnlogin).setOnClickListener(this);
        findViewById(R.id.set_mpin_btn).setOnClickListener(this);
        loginLayout = findViewById(R.id.login_layout);
        otpLayout = findViewById(R.id.otplayout);
        mpin_layout = findViewById(R.id.mpin_layout);

        // Prefills the client code when an earlier login left one in the shared login handler.
        if(ObjectHolder.loginHandler.getClCode()!=null){
            txtClCode.setText(ObjectHolder.loginHandler.getClCode());
        }
        // At start only the credentials panel shows; the OTP and MPIN panels are revealed by the
        // reply handlers.
        otpLayout.setVisibility(View.GONE);
        mpin_layout.setVisibility(View.GONE);

        // Inserts the slashes of a dd/MM/yyyy date while the user types forward, for example "1"
        // then "12" becomes "12/", and "12/05" becomes "12/05/".
        txtDob.addTextChangedListener(new TextWatcher() {
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before the edit so afterTextChanged can tell typing from
                // deleting.
                len = txtDob.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len1 = txtDob.getText().toString().length();
                // A slash is added only when the text grew to length 2 or 5; deleting from
                // "12/05/" to "12/05" shrinks it, so no slash returns, and the append itself
                // yields length 3 or 6, so it does not trigger again.
                if (len1 == 2 || len1 == 5) {
                    if (len < len1)
                        txtDob.append("/");
                }
            }

        });

        // Shows only the field for the chosen option and empties the other, so a value typed under
        // the hidden option is not sent.
        rgPanOrDob.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbPan.getId()) {
                txtPan.requestFocus();
                txtDobLayout.setVisibility(View.GONE);
                panLayout.setVisibility(View.VISIBLE);
                txtDob.setText("");

            } else {
                txtDobLayout.setVisibility(View.VISIBLE);
                panLayout.setVisibility(View.GONE);
                txtDob.requestFocus();
                txtPan.setText("");
            }
        });

        // Input filters for PAN entry come from GlobalClass and are shared with other screens.
        txtPan.setFilters(GlobalClass.getPanValidation());
        GlobalClass.showKeyboard(OTPScreen.this);
        initPasswordToggleEye();

        ((Button)findViewById(R.id.btnsubmit)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        // Each of the four buttons gets the normal text colour and the normal button drawable from
        // the shared colour and drawable holders.
        findViewById(R.id.btnsubmit).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button)findViewById(R.id.btncancel)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        findViewById(R.id.btncancel).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button)findViewById(R.id.btnlogin)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        findViewById(R.id.btnlogin).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button)findViewById(R.id.set_mpin_btn)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        findViewById(R.id.set_mpin_btn).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        // The body is empty, so this call changes nothing on the screen.
        setColors();
    }

    private void initPasswordToggleEye(){
        // Adds a show or hide eye to both the password field and the PAN field, since both are
        // masked.
        ImageView showPassword = findViewById(R.id.showpass);
        new PasswordToggleEye().setPasswordToggleFunctionality(txtPassword, showPassword);

        ImageView showPan = findViewById(R.id.showpan);
        new PasswordToggleEye().setPasswordToggleFunctionality(txtPan, showPan);
    }

    /**
     * Builds the login request from the fields set by initialiseVariables and encodePwd,
     * serialises it with code 1 and sends it on the thread pool; the handler's case 1 parses the
     * reply.
     */
    private void ClientLoginRequest() {
        try {
            StructClientLoginReq structClientLoginReq = new StructClientLoginReq();
            structClientLoginReq.clientCode.setValue(clCode.toUpperCase());
            // By the time this runs the field holds the SHA-1 hash, because ActionSubmit calls
            // encodePwd before connect.
            structClientLoginReq.password.setValue(password);
            structClientLoginReq.pan.setValue(pan);
            // Zero when the PAN option was used, because initialiseVariables sets it only for the
            // date-of-birth option.
            structClientLoginReq.dob.setValue(intDob);
            structClientLoginReq.ipAdd.setValue(MobileInfo.getIPAddress(true));
            structClientLoginReq.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));
            byte[] data = structClientLoginReq.data.getByteArr((short) 1);
            // Failures while building or sending are only printed, so the user sees no message if
            // this step throws.
            new SendDataToServer(GlobalClass.mainContext, this, 1, data, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common entry point used after permissions are confirmed or granted.
     */
    public void connect() {
        ClientLoginRequest();
    }

    /**
     * Requests an OTP under code 6080 with an empty OTP value; case 6080 stores the reply, and
     * validateOtp later compares user input against it.
     */
    private void sendOTPReqForAmba(){
        try {
            StructOTPReqResForAmba structLoginReq = new StructOTPReqResForAmba();
            structLoginReq.clientCode.setValue(clCode);
            structLoginReq.imei.setValue(MobileInfo.getDeviceID(OTPScreen.this));
            structLoginReq.otp.setValue("");
            byte[] data = structLoginReq.data.getByteArr((short) 6080);
            new SendDataToServer(GlobalClass.mainContext, this, 6080, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the handler, an inner class holding this activity, is not
        // kept after destruction.
        rcResponseHandler = null;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception from a button action is shown to the user instead of being thrown.
            switch (v.getId()) {
                case R.id.txtForgotpassword:
                    GlobalClass.showForgotPasswordScreen(this);
                    break;
                case R.id.btnsubmit:
                    ActionSubmit();
                    break;
                case R.id.btnlogin:
                    validateOtp();
                    break;
                case R.id.btncancel:
                    // Cancel closes the screen without sending anything.
                    finish();
                    break;

                case R.id.set_mpin_btn:
                    mpinReq();
                    break;

            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The field shares its name with the method below; the method call encodePwd() and the field
     * encodePwd are told apart only by the parentheses.
     */
    private AeSimpleSHA1 encodePwd;
    private void encodePwd(){
        try {
            // Replaces the plain password in place; a repeated submit does not hash twice, because
            // initialiseVariables reloads the plain text from the field first.
            password = encodePwd.SHA1(password);
        } catch (NoSuchAlgorithmException e) {
            // On either failure the error is reported and the password keeps its unhashed value.
            GlobalClass.onError("Error in encoding password algorithm in : " + className, e);
        } catch (UnsupportedEncodingException e) {
            GlobalClass.onError("Error in encoding password in : " + className, e);
        }
    }

    /**
     * Checks in order: MPIN present, MPIN exactly 4 characters, confirmation present, confirmation
     * equal ignoring case; the first failure sets an error on its field and stops. For example
     * "1234" and "1234" pass, while "123" stops at the length check.
     */
    private void mpinReq() {
        try {
            String mpin = new_mpin.getText().toString().trim();
            String confirm = confirm_mpin.getText().toString().trim();
            if (mpin.equalsIgnoreCase("")) {
                new_mpin.setError("Please enter new mpin");
            } else if (new_mpin.length() != 4) {
                new_mpin.setError("Please enter 4 digit new mpin");
            } else if (confirm.equalsIgnoreCase("")) {
                confirm_mpin.setError("Please enter confirm mpin");
            } else if (!confirm.equalsIgnoreCase(mpin)) {
                confirm_mpin.setError("new and confirm mpin must be same");
            } else {
                // The request carries the SHA-1 of the MPIN in its imei field, a fixed text in
                // mPin and an empty mobile number, and is sent under code 601.
                StructPINGeneration structPINGeneration = new StructPINGeneration();
                structPINGeneration.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                structPINGeneration.imei.setValue(encodePwd.SHA1(mpin));
                structPINGeneration.mobileNo.setValue("");
                structPINGeneration.mPin.setValue("in imei");
                byte[] data = structPINGeneration.data.getByteArr((short) 601);
                new SendDataToServer(GlobalClass.mainContext, this, 601, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The progress indicator started here is dismissed by the handler's case 601.
                StaticMethods.showProgress();
            }
        }catch(
                Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs after the server accepts the MPIN: it stores the client code, client type and OTP flag,
     * registers for push messages, marks the user logged in and sends the group request whose
     * reply opens the home screen.
     */
    private void settingUpMpin(){
        LoginHandler.clType = ClientType.CLIENT.name;
        ObjectHolder.applicationPreference.storeSharedPref("clientCode", clCode);
        ObjectHolder.applicationPreference.storeSharedPref("clientType", LoginHandler.clType);
        ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
        // Registration uses the raw client code text from the field, not the trimmed clCode.
        new FCMHandler().sendRegistrationToServer(txtClCode.getText().toString());
        ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
        sendGroupReq();
    }

    /**
     * Disables the submit button with the disabled background for GlobalClass.btnDisableDuration,
     * after which the filled background is used.
     */
    private void sendOtp(){
        ObjectHolder.btnClickHandler.disableButtonWithBackgrnd((Button) findViewById(R.id.btnsubmit), getResources().getDrawable(R.drawable.button_background_disable), getResources().getDrawable(R.drawable.button_background_with_fill), GlobalClass.btnDisableDuration);
    }

    /**
     * Both phone state and storage access must be granted; either one missing returns false.
     */
    private boolean checkPermission(){
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    };

    private void requestPermission(){
        // Uses REQUEST_PERMISSION so onRequestPermissionsResult can match the reply.
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION);
    }

    private final int REQUEST_PERMISSION = 101;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // The array order follows requestPermission, index 0 for phone state and index 1 for
            // storage; a shorter array means no decision and nothing happens.
            case REQUEST_PERMISSION:if (grantResults.length > 1){
                boolean READ_PHONE_STATE = grantResults[0]==PackageManager.PERMISSION_GRANTED;
                boolean WRITE_EXTERNAL_STORAGE = grantResults[1]==PackageManager.PERMISSION_GRANTED;

                if (READ_PHONE_STATE && WRITE_EXTERNAL_STORAGE){
                    connect();
                }else {
                    // When a denial can still be explained, OK asks again; after a permanent
                    // denial no dialog appears and the login request is never sent.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showMessageOKCancel("You need to allow access the permissions", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermission();
                            }
                        });
                    }
                }
            }
            break;
        }
    }

    /**
     * Cancel has no listener, so it just closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Reads all four inputs trimmed and turns the date text into a day count only when the
     * date-of-birth option is chosen.
     */
    private void initialiseVariables() {
        try {
            clCode = txtClCode.getText().toString().trim();
            password = txtPassword.getText().toString().trim();
            pan = txtPan.getText().toString().trim();
            dob = txtDob.getText().toString().trim();

            if (rbDOB.isChecked()) {
                intDob = DateUtil.getDaysSince1900(dob, "dd/MM/yyyy");
            } else {
                intDob = 0;
            }
        } catch (Exception e) {
            // If date parsing throws, the error is reported and intDob keeps its previous value.
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Runs after validation and empties the field and variable of the option not chosen, so at
     * most one of PAN and date of birth is sent.
     */
    private void checkForDobPan() {
        try {
            if (rbPan.isChecked()) {
                rbDOB.setChecked(false);
                txtDob.setText("");
                dob = "";
            }
            if (rbDOB.isChecked()) {
                rbPan.setChecked(false);
                txtPan.setText("");
                pan = "";
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Dismisses progress, saves the client code and password-requirement status, sends the group
     * request, hides the credentials panel and shows the MPIN panel for the BASAN client or the
     * OTP panel otherwise.
     */
    private void handleOTPResponse(StructClientOtpResponse structOtpResp)throws Exception{
            StaticMethods.dismissProgress();
            ObjectHolder.loginHandler.setClCode(clCode);
            ObjectHolder.loginHandler.setPwdReqStatus(structOtpResp.pwdReqStatus.getValue());
            sendGroupReq();
            loginLayout.setVisibility(View.GONE);
            if(AppSetting.getClient() == xClients.BASAN){
                mpin_layout.setVisibility(View.VISIBLE);
            }else{
                otpLayout.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Does the same saving and registration as settingUpMpin but opens the home screen directly
     * instead of waiting for the group reply.
     */
    private void OtpAction() {
        LoginHandler.clType = ClientType.CLIENT.name;
        ObjectHolder.applicationPreference.storeSharedPref("clientCode", clCode);
        ObjectHolder.applicationPreference.storeSharedPref("clientType", LoginHandler.clType);
        ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
        new FCMHandler().sendRegistrationToServer(txtClCode.getText().toString());
        ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
        loadNextScreen();
    }

    /**
     * Sets the client code and type first, then sends code 13 with no payload; the handler's case
     * 13 loads the home screen.
     */
    private void sendGroupReq(){
        ObjectHolder.loginHandler.setClCode(clCode);
        LoginHandler.clType = ClientType.CLIENT.name;
        new SendDataToServer(this, this, 13, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posted to the UI thread so it can be called from any reply path; finish() then removes this
     * screen from the back stack.
     */
    private void loadNextScreen() {
        runOnUiThread(() -> {
            Intent in = new Intent(this, HomeActivity.class);
            // CLEAR_TOP together with NEW_TASK keeps pressing back from the home screen from
            // returning here.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("pwdCheck", true);
            startActivity(in);
            finish();
        });
    }

    /**
     * Checks client code, password, then PAN or date of birth, setting an error on the first
     * failing field; status becomes true only when every check passes.
     */
    private boolean credentialsValid(String clCode, String password, String pan, String dob) {
        boolean status = false;
        try {
            if (clCode.equals("") || clCode.length() < 1) {
                txtClCode.setError(ErrorHandler.getError("Client code cannot be blank"));
            } else if (password.equals("")) {
                txtPassword.setError(ErrorHandler.getError("Password cannot be blank"));
                txtPassword.requestFocus();
            } else if (pan.equalsIgnoreCase("") && (rbPan.isChecked())) {
                txtPan.setError(ErrorHandler.getError("Pan number cannot be blank"));
                txtPan.requestFocus();
            } else if ((pan.length() >= 10 && pan.matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")) || !(rbPan.isChecked())) {
                if (dob.equalsIgnoreCase("") && (rbDOB.isChecked())) {
                    txtDob.setError(ErrorHandler.getError("Date of birth cannot be blank"));
                    txtDob.requestFocus();
                } else {
                    // If neither option is checked, no PAN or date check applies and the input is
                    // accepted.
                    status = true;
                }
            } else {
                txtPan.setError(ErrorHandler.getError("Please enter valid Pan number"));
                txtPan.requestFocus();
            }
            return status;
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return status;
    }

    /**
     * Order matters: validation sees plain text, clearing the unused option follows validation,
     * and hashing must precede the request, which reads the password field.
     */
    private void ActionSubmit() {
        initialiseVariables();
        if (credentialsValid(clCode, password, pan, dob)) {
            // Empties the unused option so the request carries only the chosen identifier.
            checkForDobPan();
            encodePwd();
            // Below Android M, permissions are granted at install time, so the request is sent
            // directly.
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
     * Created in onCreate, so messages run on the main thread; each case matches the code a
     * request was sent with.
     */
    class UIHandler_OTPResp extends Handler
    {
        /**
         * Case 1977 acts only when this holds a response; otherwise that message is ignored.
         */
        private StructClientOtpResponse structOtpResp;
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if(bundle != null) {
                    int otpResp = bundle.getInt("msgCode");
                    byte[] data =  bundle.getByteArray("orgData");
                    switch (otpResp) {
                        case 6080:
                            StaticMethods.dismissProgress();
                            // Keeps the OTP reply globally so validateOtp can compare the user's
                            // entry against it.
                            ObjectHolder.structOTPReqResForAmba = new StructOTPReqResForAmba(data);
                            break;
                        case 6010:
                            Toast.makeText(OTPScreen.this,"OTP_REQ",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            handleLoginResponse(data);
                            break;
                        case 1977:
                            if(structOtpResp != null){
                                handleOTPResponse(structOtpResp);
                            }
                            break;
                        case 13:
                            loadNextScreen();
                            break;
                        case 601:
                            StaticMethods.dismissProgress();
                            StructPINGeneration structPINGeneration = new StructPINGeneration(data);
                            GlobalClass.showCustomToast(structPINGeneration.imei.getValue());
                            // The imei field of the reply holds the text shown to the user, and
                            // the flow continues only when mobileNo equals "Y" ignoring case.
                            if (structPINGeneration.mobileNo.getValue().equalsIgnoreCase("Y")){
                                settingUpMpin();
                            }
                            break;
                        case 6652 :
                            StructForgotPwdResp structForgotPwdResp = new StructForgotPwdResp(data);
                            // Shown through runOnUiThread because showMsg builds and shows a
                            // dialog.
                            runOnUiThread(() -> showMsg(structForgotPwdResp.msg.getValue()));
                            break;
                    }
                }
                // Called after every message, whichever code it carried.
                super.handleMessage(msg);

            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * Inflates the screen's action bar menu from its resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_otpscreen, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Connection callback that resends the login request built from the current fields.
     */
    @Override
    public void connected() {
        ClientLoginRequest();
    }

    /**
     * Dismisses the progress indicator and tells the user the server is unreachable; no retry
     * happens here.
     */
    @Override
    public void serverNotAvailable() {
        StaticMethods.dismissIosProgress();
        StaticMethods.showMsgDialog("Server unavailable, please try after some time.");
    }

    /**
     * Kept after a login reply so validateOtp and saveAndConfirmLogin can use it later.
     */
    private StructMobClientLoginResp structLoginResp;

    /**
     * On success (value 1) it either shows the OTP panel and requests an OTP, or goes straight to
     * the password-age check; on failure it shows the server's message.
     */
    private void handleLoginResponse(byte[] data)
    {
        try
        {
            structLoginResp = new StructMobClientLoginResp(data);
            if(structLoginResp != null)
            {
                if(structLoginResp.success.getValue() == 1)
                {
                    // Panel changes are posted to the UI thread, while the OTP request is sent
                    // from the current thread.
                    if(AppSetting.isOtpVerificationNeeded())
                    {
                        runOnUiThread(() -> {
                            loginLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                        });
                        sendOTPReqForAmba();
                    }
                    else
                    {
                        HandleLogin(structLoginResp);
                    }
                }
                else
                {
                    GlobalClass.showCustomToast(GlobalClass.mainContext,structLoginResp.msg.getValue());
                }
            }
        }
        catch(Exception e)
        {
            AppException.Print(e);
        }
    }

    /**
     * Sends the user to change the password when this is a first login or the password is too old,
     * otherwise shows the MPIN panel.
     */
    private void HandleLogin(StructMobClientLoginResp structLoginResp){
        if(structLoginResp != null) {
            try {
                // With the 14-day limit below, a returned value of 10 leaves 4 days and continues
                // to the MPIN panel, while 14 or more leaves 0 or less and forces a change.
                long todayDate = DateUtil.compareDatesChgPwd(structLoginResp.lastPwdModify.getValue());
                int passwordExpireDays = 14;
                long daysleft = passwordExpireDays - todayDate;
                if (structLoginResp.lastLogin.getValue() == 0 || daysleft <= 0) {
                    ObjectHolder.applicationPreference.storeSharedPref("USERTYPE", "CLIENT");
                    Intent in = new Intent(this, PasswordChangeActivity.class);
                    // The password passed on is the SHA-1 hash, because encodePwd ran during
                    // submit.
                    in.putExtra("login_password", password);
                    in.putExtra("userid", txtClCode.getText().toString().trim());
                    // Request code 1 is what onActivityResult uses to return to the MPIN panel.
                    startActivityForResult(in, 1);
                } else {
                    VisibleMPIN();
                }
            } catch (Exception e) {
                AppException.Print(e);
            }
        }
    }

    /**
     * Panel switch and saving both run on the UI thread, so saveAndConfirmLogin runs after the
     * panels change.
     */
    private void VisibleMPIN(){
        runOnUiThread(() -> {
            otpLayout.setVisibility(View.GONE);
            mpin_layout.setVisibility(View.VISIBLE);
            saveAndConfirmLogin();
        });
    }

    /**
     * Public, but its body is empty, so calling it does nothing.
     */
    public void setOTP(String otp){

    }

    /**
     * Always sets the OCO flag and client code; the full save runs only when "otpVerified" is
     * still false, so on later logins the order, trade and holdings requests are not sent from
     * here.
     */
    private void saveAndConfirmLogin(){
        try {
            if(structLoginResp != null){

                ObjectHolder.is_oco_activated = structLoginResp.isOCO();
                ObjectHolder.loginHandler.setClCode(txtClCode.getText().toString().trim());

                if(!ObjectHolder.applicationPreference.getSharedPrefFromTag("otpVerified",false)){
                    ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
                    ObjectHolder.applicationPreference.storeSharedPref("today_nextday_checking",GlobalClass.getTodayDate());
                    ObjectHolder.loginHandler.setLoginResp(structLoginResp);
                    ObjectHolder.loginHandler.setUserFullyLoggedIn(true);

                    // Order book, trade book and CFD trade book requests go out once the login
                    // response is stored.
                    ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext,this,true);
                    ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext,this);
                    ObjectHolder.objTradeBook.sendCfdTradeBookReq(GlobalClass.mainContext,this);
                    ObjectHolder.applicationPreference.storeSharedPref("USERTYPE", "CLIENT");
                    ObjectHolder.applicationPreference.storeSharedPref("clientCode2",structLoginResp.clientCode.getValue());
                    GlobalClass.handleLoginResponse();
                    sendHoldingRequest();
                    // Stores the hashed password, the PAN and the date day count used for this
                    // login.
                    GlobalClass.StoreLoginCred(password, pan, intDob);
                }
            }
        }catch (Exception e){
            AppException.Print(e);
        }
    }

    /**
     * Compares the trimmed entry, ignoring case, with the OTP saved by case 6080; a match
     * continues to the password-age check, and any exception is shown to the user.
     */
    private void validateOtp() {
        try
        {
            String enteredOtp = txtOTP.getText().toString().trim();
            if(txtOTP.getText().toString().equalsIgnoreCase("")) {
                txtOTP.setError("Please enter OTP received on your mobile.");
                txtOTP.requestFocus();
            }else if(!enteredOtp.equalsIgnoreCase(ObjectHolder.structOTPReqResForAmba.otp.getValue()) ){
                txtOTP.setError("Incorrect OTP");
            }else{
                HandleLogin(structLoginResp);
            }
        }
        catch (Exception e)
        {
            StaticMethods.showException(e);
        }
    }

    /**
     * Request code 1 comes from the password change screen and leads to the MPIN panel whatever
     * its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            VisibleMPIN();
        }else{
            // Any other request code closes every activity in the task and ends the process.
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Sends the holdings request under code 9099 with a detail payload built from an empty string.
     */
    private void sendHoldingRequest() {
        ObjectHolder.fistHandler.sendHolReqFromLogin(true,9099, ObjectHolder.fistHandler.getTypeDetailsReqByte2(""));
    }

    /**
     * Shows a non-cancelable message from a forgot-password reply.
     */
    public void showMsg(String msg) {
        try {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
            alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Only a message saying the password was emailed also pops the home screen's
                    // back stack and moves back.
                    if (msg.trim().contains("and sent by EMail on registered E-mail ID")) {
                        HomeActivity.fragmentManager.popBackStack();
                        GlobalClass.backPresss();
                    }
                    dialog.dismiss();
                }
            });

            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty; the colours used by the screen are set in onCreate.
     */
    private void setColors(){
    }
}
