package com.bridafen.manubhai.bridafen;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.appColor.ErrorHandler;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructClientLoginReq;
import com.bridafen.manubhai.respstructure.StructForgotPwdResp;
import com.bridafen.manubhai.respstructure.StructMobClientLoginResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

/**
 * In-app login, opened (eMenu.LOGIN) by every screen that needs a fully logged-in client. The
 * client code is the one already stored; the user gives the password and PAN or date of birth.
 * The login request (1) goes over the app's TCP client; on a successful reply the client is marked
 * fully logged in, the order and trade books are requested, this screen is closed and
 * GlobalClass.handleLoginResponse opens what the user asked for (see LoginHandler.getSource).
 */
public class LoginFragment extends Fragment implements ReqSent, View.OnClickListener {

    private static final String ARG_MENU_ID = "menuId";
    private static final int LOGIN_REQ = 1;
    private static final int PWD_REQ = 6011;

    /**
     * Receives the login replies (1 and 6011 are used here) from TCPClient.notifyLoginResp while this
     * screen is shown; null otherwise.
     */
    public static Handler rcResponseHandler;

    private EditText txtClCode, txtPassword, txtPan, txtDob;
    private RadioButton rbPan, rbDob;
    private Button btnLogin;
    private String password = "", pan = "";
    private int intDob = 0;
    private final AeSimpleSHA1 encoder = new AeSimpleSHA1();

    public LoginFragment() {
    }

    public static LoginFragment newInstance(int menuId) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        try {
            int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            int hintColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
            int pad = dp(16);

            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            scrollView.addView(root);

            TextView title = new TextView(getActivity());
            title.setText("Login");
            title.setTextSize(20);
            title.setTextColor(textColor);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setPadding(0, 0, 0, pad);
            root.addView(title, matchWrap());

            txtClCode = addField(root, "Client Code", InputType.TYPE_CLASS_TEXT, textColor, hintColor);
            txtClCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            String clCode = ObjectHolder.loginHandler.getClCode();
            if (clCode != null && clCode.length() > 0) {
                txtClCode.setText(clCode);
                txtClCode.setEnabled(false);
            }
            txtPassword = addField(root, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, textColor, hintColor);

            RadioGroup rgPanOrDob = new RadioGroup(getActivity());
            rgPanOrDob.setOrientation(RadioGroup.HORIZONTAL);
            rbPan = new RadioButton(getActivity());
            rbPan.setId(1);
            rbPan.setText("PAN");
            rbPan.setTextColor(textColor);
            rbDob = new RadioButton(getActivity());
            rbDob.setId(2);
            rbDob.setText("Date of Birth");
            rbDob.setTextColor(textColor);
            rgPanOrDob.addView(rbPan);
            rgPanOrDob.addView(rbDob);
            root.addView(rgPanOrDob, matchWrap());

            txtPan = addField(root, "PAN", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, textColor, hintColor);
            txtPan.setFilters(GlobalClass.getPanValidation());
            txtDob = addField(root, "DD/MM/YYYY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, textColor, hintColor);
            txtDob.addTextChangedListener(new DobWatcher());

            rgPanOrDob.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    boolean isPan = checkedId == rbPan.getId();
                    txtPan.setVisibility(isPan ? View.VISIBLE : View.GONE);
                    txtDob.setVisibility(isPan ? View.GONE : View.VISIBLE);
                    if (isPan) {
                        txtDob.setText("");
                        txtPan.requestFocus();
                    } else {
                        txtPan.setText("");
                        txtDob.requestFocus();
                    }
                }
            });
            rbPan.setChecked(true);

            btnLogin = new Button(getActivity());
            btnLogin.setText("Login");
            btnLogin.setTextColor(textColor);
            btnLogin.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
            btnLogin.setOnClickListener(this);
            LinearLayout.LayoutParams btnParams = matchWrap();
            btnParams.topMargin = pad;
            root.addView(btnLogin, btnParams);

            TextView forgot = new TextView(getActivity());
            forgot.setText("Forgot password?");
            forgot.setTextColor(hintColor);
            forgot.setGravity(Gravity.CENTER_HORIZONTAL);
            forgot.setPadding(0, pad, 0, 0);
            forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPassword();
                }
            });
            root.addView(forgot, matchWrap());
        } catch (Exception e) {
            AppException.Print(e);
        }
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        rcResponseHandler = new UIHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        rcResponseHandler = null;
    }

    private EditText addField(LinearLayout root, String hint, int inputType, int textColor, int hintColor) {
        EditText editText = new EditText(getActivity());
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        root.addView(editText, matchWrap());
        return editText;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            login();
        }
    }

    /**
     * Checks the form as OTPScreen does, then sends the login request with the SHA-1 of the
     * password and either the PAN or the date of birth (days since 1900).
     */
    private void login() {
        try {
            String clCode = txtClCode.getText().toString().trim().toUpperCase();
            String pwd = txtPassword.getText().toString().trim();
            pan = rbPan.isChecked() ? txtPan.getText().toString().trim() : "";
            String dob = rbDob.isChecked() ? txtDob.getText().toString().trim() : "";

            if (clCode.length() == 0) {
                txtClCode.setError(ErrorHandler.getError("Client code cannot be blank"));
                return;
            }
            if (pwd.length() == 0) {
                txtPassword.setError(ErrorHandler.getError("Password cannot be blank"));
                txtPassword.requestFocus();
                return;
            }
            if (rbPan.isChecked() && !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")) {
                txtPan.setError(ErrorHandler.getError(pan.length() == 0 ? "Pan number cannot be blank" : "Please enter valid Pan number"));
                txtPan.requestFocus();
                return;
            }
            if (rbDob.isChecked() && dob.length() == 0) {
                txtDob.setError(ErrorHandler.getError("Date of birth cannot be blank"));
                txtDob.requestFocus();
                return;
            }
            intDob = rbDob.isChecked() ? DateUtil.getDaysSince1900(dob, "dd/MM/yyyy") : 0;
            password = encoder.SHA1(pwd);

            GlobalClass.hideKeyboard(txtPassword, GlobalClass.mainContext);
            ObjectHolder.loginHandler.setClCode(clCode);

            StructClientLoginReq loginReq = new StructClientLoginReq();
            loginReq.clientCode.setValue(clCode);
            loginReq.password.setValue(password);
            loginReq.pan.setValue(pan);
            loginReq.dob.setValue(intDob);
            loginReq.ipAdd.setValue(MobileInfo.getIPAddress(true));
            loginReq.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));
            byte[] data = loginReq.data.getByteArr((short) LOGIN_REQ);
            // Dismissed when the login reply arrives.
            StaticMethods.showProgress();
            new SendDataToServer(GlobalClass.mainContext, this, LOGIN_REQ, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Asks the server to send the password to the client's registered contact (6011).
     */
    private void requestPassword() {
        String clCode = txtClCode.getText().toString().trim().toUpperCase();
        if (clCode.length() == 0) {
            txtClCode.setError(ErrorHandler.getError("Client code cannot be blank"));
            return;
        }
        ObjectHolder.loginHandler.setClCode(clCode);
        ObjectHolder.loginHandler.sendPwdReq();
    }

    private void handleLoginResponse(byte[] data) {
        StaticMethods.dismissProgress();
        StructMobClientLoginResp loginResp = new StructMobClientLoginResp(data);
        if (loginResp.success.getValue() != 1) {
            GlobalClass.showCustomToast(GlobalClass.mainContext, loginResp.msg.getValue());
            return;
        }
        ObjectHolder.is_oco_activated = loginResp.isOCO();
        ObjectHolder.loginHandler.setLoginResp(loginResp);
        ObjectHolder.loginHandler.setPassword(password);
        ObjectHolder.loginHandler.setPan(pan);
        ObjectHolder.loginHandler.setDob(intDob);
        ObjectHolder.loginHandler.setUserFullyLoggedIn(true);
        GlobalClass.StoreLoginCred(password, pan, intDob);

        ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, this, true);
        ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, this);
        ObjectHolder.objTradeBook.sendCfdTradeBookReq(GlobalClass.mainContext, this);

        // Leave the login screen as a back press does (which also lets the screen the user asked
        // for open again), then open that screen.
        GlobalClass.backPresss();
        GlobalClass.handleLoginResponse();
    }

    @Override
    public void reqSent(int reqCode) {

    }

    /**
     * Inserts the slashes of DD/MM/YYYY while the date is typed.
     */
    private class DobWatcher implements TextWatcher {
        private int before = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            if ((len == 2 || len == 5) && before < len) {
                s.append("/");
            }
        }
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    byte[] data = bundle.getByteArray("orgData");
                    switch (msgCode) {
                        case LOGIN_REQ:
                            handleLoginResponse(data);
                            break;
                        case PWD_REQ:
                            StaticMethods.dismissProgress();
                            StructForgotPwdResp pwdResp = new StructForgotPwdResp(data);
                            StaticMethods.showMsgDialog(pwdResp.msg.getValue());
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }
}
