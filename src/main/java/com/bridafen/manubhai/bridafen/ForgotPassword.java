/*
 * Shows a forgot-password form that collects a client code, date of birth and PAN, validates them
 * and sends a request to the server. onCreateView inflates the layout, installs a fresh static
 * response handler and wires the click listeners through init. Submit runs credentialsValid and
 * then connect, which converts the birth date to a day count, fills a request structure and sends
 * its bytes on a background AsyncTask. The reply reaches UIHandler_FgtPwdResp, which parses it and
 * shows the server's message in a dialog whose OK button leaves the screen.
 */
package com.bridafen.manubhai.bridafen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateDialog;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructForgotPwdReq;
import com.bridafen.manubhai.respstructure.StructForgotPwdResp;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ForgotPassword extends Fragment implements ReqSent,View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Public and static so a reply can be posted without a reference to the fragment; each
     * onCreateView replaces it, so only the most recently created view's handler receives replies.
     */
    public static Handler rcResponseHandler;

    private EditText txtUserName,txtDOB;
    private Button submit,cancel;
    private View view;
    private ImageView calendar_image;
    int day;
    int month;
    int year;
    private Date date;
    private EditText editPAN;
    private ProgressDialog mDialog;
    private int dobint;
    private boolean isValid=true;
    private String tag="";
    int width;
    private OnFragmentInteractionListener mListener;
    /**
     * Runtime class name, added to the error reports in onClick and connect.
     */
    private final String className = getClass().getName();
    /**
     * Stores param1 in the fragment arguments under "param1" before the fragment is attached.
     */
    public static ForgotPassword newInstance(int param1) {
        ForgotPassword fragment = new ForgotPassword();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }

    public ForgotPassword() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view must be inflated before init runs, because init finds every widget through this
        // field.
        view = inflater.inflate(R.layout.activity_forgot_password_new, container, false);
        rcResponseHandler = new UIHandler_FgtPwdResp();
        GlobalClass.showKeyboard(GlobalClass.mainContext);
        init();
        submit.setOnClickListener(ForgotPassword.this);
        cancel.setOnClickListener(this);
        return view;
    }
    private void init(){

        txtUserName = (EditText)view.findViewById(R.id.editUser);
        // Prefills the client code from the current login handler so the user usually only enters
        // the birth date and PAN.
        txtUserName.setText(ObjectHolder.loginHandler.getClCode());
        txtDOB = (EditText)view.findViewById(R.id.editDOB);
        editPAN = (EditText)view.findViewById(R.id.editPAN);
        submit = (Button)view.findViewById(R.id.submit);
        cancel=(Button)view.findViewById(R.id.cancel);
        editPAN.setFilters(GlobalClass.getPanValidation());
        TextView lblacknwlg = (TextView) view.findViewById(R.id.textView);
        calendar_image = (ImageView)view.findViewById(R.id.calendar_image);
        calendar_image.setOnClickListener(ForgotPassword.this);

        // Inserts the date separators while the user types dd/MM/yyyy
        txtDOB.addTextChangedListener(new TextWatcher() {

            // Text length before the edit, compared in afterTextChanged to tell typing from
            // deleting.
            int len=0;
            @Override
            public void beforeTextChanged(CharSequence s, int st, int c, int a) {
                String str = txtDOB.getText().toString();
                len= str.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int st, int b, int c){}

            @Override
            public void afterTextChanged(Editable s) {
                String str = txtDOB.getText().toString();
                int len2 = str.length();
                // A separator is appended only when the text grew to length 2 or 5. Typing "1"
                // then "5" gives "15/", and the append's own callback sees length 3 and does
                // nothing. Deleting from "15/" to "15" shrinks the text, so no slash is re-added.
                if(len2 == 2)
                {
                    if(len<len2)
                        txtDOB.append("/");
                }
                if(len2 == 5){
                    if(len<len2)
                        txtDOB.append("/");
                }}
        });
    }
    /**
     * Checks the fields in order and shows only the first failing message. Empty client code, date
     * or PAN each get their own message. The PAN must be five uppercase letters, four digits and
     * one uppercase letter, e.g. "ABCDE1234F", otherwise the invalid-PAN message is shown.
     */
    private boolean credentialsValid() {
        boolean isValid=false;
        if (txtUserName.getText().toString().equalsIgnoreCase("")) {
            showValidationMsg(getResources().getString(R.string.enterclcode));
        } else if (txtDOB.getText().toString().equalsIgnoreCase("")) {
            showValidationMsg(getResources().getString(R.string.selectdob));
        } else if (editPAN.getText().toString().equalsIgnoreCase("")) {
            showValidationMsg(getResources().getString(R.string.enterpan));
        }
        else if(editPAN.getText().length()>=10 && editPAN.getText().toString().trim().matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")){
            isValid = true;
        }else {
            String panno=editPAN.getText().toString();
            showValidationMsg(getResources().getString(R.string.entervalidpan));
        }
        return isValid;
    }
    /**
     * OK has no listener, so it only dismisses the dialog and the user stays on the form to
     * correct the input.
     */
    private void showValidationMsg(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
            builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Used for the server reply, so after reading the result the user is taken off this screen.
     */
    public void showMsg(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
            // Pressing OK pops the back stack and goes back for every message shown through this
            // method.
            builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    HomeActivity.fragmentManager.popBackStack();
                    GlobalClass.backPresss();

                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is reported as handled without any action; other items go to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        try {
            final Button btn;
            switch (view.getId()) {
                // The picker opens at the fixed date 15/05/1980, split into day 15, month 5 and
                // year 1980, and writes the chosen date into txtDOB.
                case R.id.calendar_image:
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String date="15/05/1980";
                    String[] tempstr = date.split("/");
                    day = Integer.parseInt(tempstr[0]);
                    month = Integer.parseInt(tempstr[1]);
                    year = Integer.parseInt(tempstr[2]);
                    DateDialog dd = new DateDialog(GlobalClass.mainContext, txtDOB, day, month, year);
                    dd.openDatePicker();
                    break;
                case R.id.submit:

                    // Nothing is sent and the button stays enabled when validation fails.
                    if (credentialsValid()) {
                        connect();
                        // The parameter hides the view field, so this.view is needed to find the
                        // pressed button in the fragment's layout.
                        btn = (Button) this.view.findViewById(view.getId());
                        // Swaps in the disabled background for GlobalClass.btnDisableDuration,
                        // which blocks repeated submits while the request is in flight.
                        ObjectHolder.btnClickHandler.disableButtonWithBackgrnd(btn,
                                getResources().getDrawable(R.drawable.button_background_disable),getResources().getDrawable(R.drawable.button_background_with_fill),GlobalClass.btnDisableDuration );
                    }

                    break;
                case R.id.cancel:
                    GlobalClass.backPresss();
                    break;
            }
        } catch (Exception e) {
            // Any failure in a click, including the date parsing in the picker branch, is reported
            // with the class name instead of crashing the screen.
            GlobalClass.onError("Error in : " + className, e);
        }
    }
    public void connect() {
        int dob = 0;
        try {
            // The typed dd/MM/yyyy text is turned into a day count since 1900, the date form the
            // request carries.
            dob = DateUtil.getDaysSince1900(txtDOB.getText().toString().trim(), "dd/MM/yyyy");
            StructForgotPwdReq objStructForgotPwdReq = new StructForgotPwdReq();
            objStructForgotPwdReq.clientCode.setValue(txtUserName.getText().toString().trim());
            objStructForgotPwdReq.pan.setValue(editPAN.getText().toString().trim());
            objStructForgotPwdReq.dob.setValue(dob);
            // The password type is always 1 for requests built here.
            objStructForgotPwdReq.pwdType.setValue(1);
            objStructForgotPwdReq.data.getByteArr((short)6652);
            byte[] orgData = objStructForgotPwdReq.data.getByteArr((short)6652);
            // The same code 6652 is used to serialise the request and passed as the request code
            // to the sender. This fragment is the ReqSent callback.
            SendDataToServer objSendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 6652,orgData);
            // Using the thread pool executor lets this request run alongside other AsyncTasks
            // instead of waiting in the default serial queue.
            objSendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (IOException e) {
            // I/O failures while building the request go to the client's error handler, and any
            // other exception goes to GlobalClass.onError.
            ObjectHolder.client.onError("Error in connect method: " + this.className, e);
        } catch (Exception e2) {
            GlobalClass.onError("Error in class : " + this.className, e2);
        }
    }
    private void handleFgtPwdResponse(StructForgotPwdResp objFgtPwdResp) {
        showMsg(objFgtPwdResp.msg.getValue());
    }
    /**
     * Callback from the sender once the request goes out; this screen takes no action then and
     * waits for the reply on rcResponseHandler.
     */
    @Override
    public void reqSent(int channelType) {

    }
    class UIHandler_FgtPwdResp extends Handler {
        UIHandler_FgtPwdResp() {
        }

        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    // The response structure is rebuilt from the raw bytes stored under "orgData"
                    // in the message bundle.
                    StructForgotPwdResp objFogotPwdResp = new StructForgotPwdResp(bundle.getByteArray("orgData"));
                    handleFgtPwdResponse(objFogotPwdResp);
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Parsing or dialog errors are only printed, so a malformed reply shows no dialog
                // and the user stays on the form.
                e.printStackTrace();
            }
        }
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
