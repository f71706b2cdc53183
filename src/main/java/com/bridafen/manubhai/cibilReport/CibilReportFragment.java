/*
 * Lets a logged-in client request a CIBIL credit report over a binary command protocol. When the
 * view is created it asks the server for client details (3930) and fills the form. The request
 * button first checks eligibility (3931); depending on the returned status it either confirms and
 * sends a score request (3929) built from the form, or offers to fetch earlier data (3932).
 * Replies arrive as Messages on the static CibilReportHandler, which dispatches on the command
 * code. Report replies are stored as text in GlobalClass.cibilData, and the pager screen is then
 * opened to show them. Each send shows a progress indicator that the matching reply dismisses.
 */
package com.bridafen.manubhai.cibilReport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.lib.NetProcess;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

/**
 * Passed as `this` to every SendDataToServer call.
 */
public class CibilReportFragment extends Fragment implements View.OnClickListener,NetProcess,ReqSent{
    @BindView(R.id.clCode)
    TextView clCode;

    @BindView(R.id.clname)
    TextView clname;

    @BindView(R.id.mobile)
    TextView mobile;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.pan)
    TextView pan;

    @BindView(R.id.gender)
    TextView gender;

    @BindView(R.id.postal)
    TextView postal;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.fulladdress)
    TextView fulladdress;

    @BindView(R.id.dob)
    TextView dob;

    @BindView(R.id.city)
    TextView city;

    @BindView(R.id.stateTV)
    TextView stateTV;

    @BindView(R.id.state)
    Spinner stateSpinner;

    @BindView(R.id.info)
    ImageView infoImage;

    @BindView(R.id.req_btn)
    Button reqBtn;

    @BindView(R.id.lastDate)
    TextView lastDateTV;

    /**
     * Filled by setNames from the 3930 reply and sent in the 3929 request, so client details must
     * arrive before a score request.
     */
    private String fname,mname,lname;

    /**
     * Set in onAttach; the host context must be a HomeActivity or the cast throws. Used as the
     * dialog context in showStatusMsg.
     */
    private HomeActivity homeActivity;

    /**
     * Static so replies can reach this fragment. It is set in initViews and onResume, and cleared in onPause.
     */
    public static CibilReportHandler cibilReportHandlerHandler;

    public static CibilReportFragment newInstance(){
        return new CibilReportFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cibil_report_screen,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        initViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A new handler is created again in onResume.
        cibilReportHandlerHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cibilReportHandlerHandler == null) {
            cibilReportHandlerHandler = new CibilReportHandler();
        }
    }

    private void initViews(View view){
        try{
            // Created here, before onResume runs, so on first display the null check in onResume
            // keeps this instance.
            cibilReportHandlerHandler= new CibilReportHandler();
            new TitleHandler().setTitle(view,"CIBIL RECORD");
            view.findViewById(R.id.info).setOnClickListener(this);
            view.findViewById(R.id.req_btn).setOnClickListener(this);

            clientInfoReq();

            // Shows the date stored by processNextReqStatus; "No Request" appears until one is
            // stored.
            String lastDate = ObjectHolder.applicationPreference.getSharedPrefFromTag("cibil_last_date","No Request");
            lastDateTV.setText("Last date of request: "+lastDate);
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getSimpleName(),e);
        }
    }

    // Command 3930: client details
    private void clientInfoReq(){
        try{
            StaticMethods.showProgress();
            ClientAccountInfoReq req = new ClientAccountInfoReq();
            // Only the client code is sent; the reply is handled as case 3930.
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            byte[] b = req.data.getByteArr((short) 3930);
            new SendDataToServer(GlobalClass.mainContext,this, 3930,b,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    // Command 3929: CIBIL score request
    private void sendScoreReq(){
        try{
            StaticMethods.showProgress();
            // Name parts come from setNames, and the other fields are read back from the TextViews
            // that processData filled. The state code sent is therefore the displayed stateTV
            // text, not the spinner.
            StructCibilReportReq req = new StructCibilReportReq();

            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.fname.setValue(fname);
            req.mname.setValue(mname);
            req.lname.setValue(lname);
            req.pan.setValue(pan.getText().toString());
            req.dob.setValue(dob.getText().toString());
            req.stateCode.setValue(stateTV.getText().toString());
            req.postalCode.setValue(postal.getText().toString());
            req.phone.setValue(mobile.getText().toString());
            req.addressLine1.setValue(address.getText().toString());

            byte[] b = req.data.getByteArr((short) 3929);
            new SendDataToServer(GlobalClass.mainContext,this, 3929,b,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Disabled once the request is dispatched, so a second tap cannot send it again.
            reqBtn.setEnabled(false);
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.info:
                GlobalClass.showCustomToast(GlobalClass.mainContext,"Instruction and warning will be added");
                break;
            case R.id.req_btn:
                // Eligibility is checked first; the confirm dialog and sendScoreReq are reached
                // only through processNextReqStatus.
                sendReqForNextReqStatus();
                break;
        }
    }

    // Command 3931: status of the next allowed request
    private void sendReqForNextReqStatus(){
        try{
            StaticMethods.showProgress();
            StructCibilNextReq req = new StructCibilNextReq();

            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // Only the client code and PAN are sent for the eligibility check.
            req.pan.setValue(pan.getText().toString());

            byte[] b = req.data.getByteArr((short) 3931);
            new SendDataToServer(GlobalClass.mainContext,this, 3931,b,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    private void processNextReqStatus(StructCibilNextResp structCibilNextResp){
        // msg is pipe-separated. Its first part holds the last request date, and for status 2 the
        // second part holds the date of the next allowed request.
        int status = structCibilNextResp.status.getValue();
        String msg = structCibilNextResp.msg.getValue();
        // For any status except 3, the last date is saved under cibil_last_date, which initViews
        // shows next time, and it is also shown now. Status 3 leaves the stored date as it was. A
        // status other than 1, 2 or 3 only updates the date.
        if(status!=3) {
            ObjectHolder.applicationPreference.storeSharedPref("cibil_last_date", getLastFormattedDate(msg.split("\\|")[0]));
            lastDateTV.setText("Last date of request: " + getLastFormattedDate(msg.split("\\|")[0]));
        }
        if(status == 1){
            showMsg();
        }else if(status == 2) {
            // msg needs at least two pipe parts here, or the indexing throws into the handler's
            // catch.
            showStatusMsg("Your last date of request is " + msg.split("\\|")[0] +
                    ". You are not approved for a new request until the date " + msg.split("\\|")[1] +
                    ". For any query or complain please call 00000000000.\n" +
                    "You want to fetch previous requested data?");
        }else if (status == 3){
            showMsg();
        }
    }
    private String getLastFormattedDate(String date){
        // Keeps the first three space-separated tokens, e.g. "a b c d" gives "a b c". Fewer than
        // three tokens throws ArrayIndexOutOfBoundsException.
        return date.split(" ")[0]+" "+date.split(" ")[1]+" "+date.split(" ")[2];
    }

    private void showStatusMsg(String msg) {
        try {
            AlertDialog.Builder altDialog = new AlertDialog.Builder(homeActivity, R.style.AlertDialogStyle);
            altDialog.setMessage(msg);
            // YES fetches the earlier report with command 3932; NO and dismiss do nothing more.
            altDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    fetchPreviousRequestedDataReq();
                }
            });
            altDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            altDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            AlertDialog blockAlert = altDialog.create();
            blockAlert.show();
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    // Command 3932: previously requested CIBIL data
    private void fetchPreviousRequestedDataReq(){
        try{
            StaticMethods.showProgress();
            // Reuses the 3931 request layout with the same client code and PAN; only the command
            // code differs.
            StructCibilNextReq req = new StructCibilNextReq();

            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.pan.setValue(pan.getText().toString());

            byte[] b = req.data.getByteArr((short) 3932);
            new SendDataToServer(GlobalClass.mainContext,this, 3932,b,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    /**
     * Both callbacks are empty; this fragment acts on replies only through
     * CibilReportHandler.handleMessage.
     */
    @Override
    public void process(String data, int cmd) {

    }

    @Override
    public void reqSent(int cmd) {

    }

    public void showMsg(){
        // Posts to the UI thread of the shared main context, which must be an Activity, so the
        // dialog can be built from any thread.
        try {
            ((Activity)GlobalClass.mainContext).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    final AlertDialog.Builder altBx = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
                    // Not cancellable by back or outside taps, so only OK sends the score request.
                    altBx.setMessage("Are you sure want to REQUEST?")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog,
                                                            final int id) {
                                            dialog.dismiss();
                                            sendScoreReq();
                                        }
                                    });
                    altBx.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    altBx.create().show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the command code from "msgCode" and the raw reply bytes from "orgData" in the message
     * data. Codes other than the four listed are passed only to super. Exceptions, including parse
     * errors, are reported through GlobalClass.onError.
     */
    public class CibilReportHandler extends Handler {
        CibilReportHandler() {}

        @Override
        public void handleMessage(Message msg) {
            try{
                Bundle b = msg.getData();
                if(b!=null){
                    int askedCmd = b.getInt("msgCode");
                    byte[] recdData = b.getByteArray("orgData");
                    switch (askedCmd){
                        case 3930:
                            StaticMethods.dismissProgress();
                            processData(recdData);
                            break;
                        case 3929:
                            StaticMethods.dismissProgress();
                            // The bytes are decoded with the platform default charset and kept as
                            // the JSON text that CibilOtherDetails parses.
                            GlobalClass.cibilData = new String(recdData);
                            OpenCibilPager();
                            break;
                        case 3931:
                            StaticMethods.dismissProgress();
                            StructCibilNextResp structCibilNextResp = new StructCibilNextResp(recdData);
                            processNextReqStatus(structCibilNextResp);
                            break;
                        case 3932:
                            StaticMethods.dismissProgress();
                            GlobalClass.cibilData = new String(recdData);
                            OpenCibilPager();
                            break;
                    }
                }
                super.handleMessage(msg);
            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }
    private void processData(byte[] recdData) {
        // permAddress is pipe-separated with at least six parts: 0 to 2 are address lines, 3 is
        // city, 4 is postal code and 5 is state. Fewer parts throw, and the handler's catch then
        // stops the rest of the form from filling.
        StructClientInfo structClientInfo = new StructClientInfo(recdData);
        String add = structClientInfo.permAddress.getValue().split("\\|")[0] + ", " + structClientInfo.permAddress.getValue().split("\\|")[1] + ", " + structClientInfo.permAddress.getValue().split("\\|")[2];
        String postal = structClientInfo.permAddress.getValue().split("\\|")[4];
        String city = structClientInfo.permAddress.getValue().split("\\|")[3];
        String state = structClientInfo.permAddress.getValue().split("\\|")[5];
        String fulladd = structClientInfo.permAddress.getValue().split("\\|")[0] + ", " + structClientInfo.permAddress.getValue().split("\\|")[1] + ", " + structClientInfo.permAddress.getValue().split("\\|")[2] + ", " +
                postal + ", " + city + ", " + state;
        setNames(structClientInfo.clienName.getValue());
        clCode.setText(structClientInfo.clientCode.getValue());
        clname.setText(structClientInfo.clienName.getValue());
        mobile.setText(structClientInfo.mobile.getValue());
        email.setText(structClientInfo.email.getValue());
        pan.setText(structClientInfo.pan.getValue());
        // Keeps only the first space-separated token of the date of birth.
        dob.setText(structClientInfo.dob.getValue().split(" ")[0]);
        // Gender arrives as a numeric string; a non-numeric value throws NumberFormatException.
        int genderVal = Integer.parseInt(structClientInfo.gender.getValue());
        gender.setText(getGender(genderVal));
        this.postal.setText(postal);
        address.setText(add);
        fulladdress.setText(fulladd);
        this.city.setText(city);
        stateTV.setText(state);
    }

    // Splits the full name into first, middle and last name
    private void setNames(String clname){
        // E.g. "A B C D" gives first "A", middle "B C" and last "D". In "A B" the first and last
        // spaces coincide, so the middle is empty and the last is "B". A name without spaces
        // becomes the first name only.
        int fn = clname.indexOf(" ");
        if (fn < 0) {
            fname = clname;
            mname = "";
            lname = "";
            return;
        }
        fname = clname.substring(0,fn);
        int ln = clname.lastIndexOf(" ");
        mname = fn < ln ? clname.substring(fn+1,ln) : "";
        lname = clname.substring(ln+1,clname.length());
    }

    /**
     * The pager screen reads GlobalClass.cibilData, so the data must be stored before this call,
     * as both handler cases do.
     */
    private void OpenCibilPager(){
        ((HomeActivity)GlobalClass.mainContext).displayView(eMenu.CIBIL_PAGER_FRAGMENT);
    }

    private String getGender(int val){
        String gen = "";
        // 1 maps to Male and 2 to Female; any other value, including 0 or a negative number, gives
        // "Other".
        switch (val){
            case 1:
                gen = "Male";
                break;
            case 2:
                gen = "Female";
                break;
            default:
                gen = "Other";
                break;
        }
        return gen;
    }
}
