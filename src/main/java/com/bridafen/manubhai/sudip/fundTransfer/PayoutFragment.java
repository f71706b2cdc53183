/*
 * Screen for withdrawing funds. On creation it asks the server (code 8020) for the client's ledger
 * balance and bank account and shows them. On button press it checks the typed amount and sends a
 * payout request (code 8021). Replies arrive through the static uiHandler, which decodes 8020 into
 * the shared ObjectHolder.fundTransferPayoutInfo and 8021 into a message dialog. The payout
 * request copies its bank and ledger fields from that shared info, so an 8020 reply must be
 * handled before a payout can be sent; closing the message dialog requests 8020 again to refresh
 * the balance.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

/**
 * Use the {@link PayoutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PayoutFragment extends Fragment implements View.OnClickListener, ReqSent {
    private ProgressDialog dialog;
    /**
     * Static so server replies can reach this screen. It is set in onCreateView and onResume and
     * nulled in onPause and onDestroy, so anything posting to it must check for null.
     */
    public static Handler uiHandler;

    private TextView bankName, accNo, ledgerBalance;
    private EditText amount;
    private Button btn_payout;

    private PayinFragment.OnFragmentInteractionListener mListener;

    public PayoutFragment() {
        // Required empty public constructor
    }

    public static PayoutFragment newInstance() {
        return new PayoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before setColors and sendReqInfo because setColors styles them.
        View view = inflater.inflate(R.layout.payout_fragment, container, false);
        try {
            new TitleHandler().setTitle(view, getString(R.string.payout));
            ledgerBalance = (TextView) view.findViewById(R.id.ledger_bal);
            bankName = (TextView) view.findViewById(R.id.bankname);
            accNo = (TextView) view.findViewById(R.id.accno);
            amount = (EditText) view.findViewById(R.id.payout_amt);

            btn_payout = (Button) view.findViewById(R.id.btn_payout);
            btn_payout.setOnClickListener(this);

            // Assigned before sendReqInfo runs, so uiHandler is already set when the 8020 request
            // goes out.
            uiHandler = new UIHandler();

            setColors(view);
            sendReqInfo();
        } catch (Exception e) {
            // A failure here is shown, and the inflated view is still returned.
            StaticMethods.showException(e);
        }
        return view;
    }

    private void setColors(View view){
        // sh is the lighter colour for labels and hints; dk is the normal colour for values, typed
        // input and button text.
        int sh = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
        int dk = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);

        ((TextView) view.findViewById(R.id.ledger_bal_tv)).setTextColor(sh);
        ((TextView) view.findViewById(R.id.bank_tv)).setTextColor(sh);
        ((TextView) view.findViewById(R.id.ac_no_tv)).setTextColor(sh);
        ((TextView) view.findViewById(R.id.amt_tv)).setTextColor(sh);

        ledgerBalance.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        bankName.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        accNo.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        amount.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());

        ledgerBalance.setTextColor(dk);
        bankName.setTextColor(dk);
        accNo.setTextColor(dk);
        amount.setTextColor(dk);
        amount.setHintTextColor(sh);
        btn_payout.setTextColor(dk);
        btn_payout.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
    }

    /**
     * Builds a ClientAccountInfoReq with the logged-in client code, serializes it with code 8020
     * and sends it on the thread pool; UIHandler's case 8020 reads the reply. It is also called
     * from onClick when no info is cached and after the payout message dialog is closed.
     */
    private void sendReqInfo() {
        try {
            StaticMethods.showProgress();

            ClientAccountInfoReq req = new ClientAccountInfoReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // The same code 8020 goes to getByteArr and to SendDataToServer, and it is the code
            // UIHandler switches on.
            byte[] out = req.data.getByteArr((short) 8020);
            new SendDataToServer(GlobalClass.mainContext, this, 8020, out, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * To send request to server for the fund Transfer
     */
    private void sendOutReq() {
        // Reached only from onClick once the amount is positive, the account info is cached and
        // the amount does not exceed the ledger balance.
        try {
            StaticMethods.showProgress();
            FundTransferPayoutOutReq req = new FundTransferPayoutOutReq();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            req.loginId.setValue("");
            // Bank name, bank id, account number and ledger amount are copied from the last 8020
            // reply rather than read from the screen; only the amount comes from user input.
            req.accNo.setValue(ObjectHolder.fundTransferPayoutInfo.accNo.getValue());
            req.bankName.setValue(ObjectHolder.fundTransferPayoutInfo.bankName.getValue());
            req.bankId.setValue(ObjectHolder.fundTransferPayoutInfo.bankId.getValue());
            req.ledgerAmt.setValue(ObjectHolder.fundTransferPayoutInfo.ledgerAmt.getValue());
            // The amount is sent as the raw typed text, e.g. "1500.50", not as the parsed double.
            req.amt.setValue(amount.getText().toString());
            req.source.setValue("Android");

            byte[] out = req.data.getByteArr((short) 8021);
            new SendDataToServer(GlobalClass.mainContext, this, 8021, out, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause clears the handler, so resuming must set it again for later replies.
        uiHandler = new UIHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler = null;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_payout){
            // Empty, non-numeric, zero and negative amounts are caught here.
            if(!isPositiveAmount(amount.getText().toString())){
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter a valid amount");
            }else if(ObjectHolder.fundTransferPayoutInfo == null){
                // With no cached info, the click only re-requests it; the user must press again
                // after the 8020 reply arrives.
                sendReqInfo();
            }else{
                // The comparison is strictly greater: with a ledger of 4200.75, an amount of 5000
                // is refused while 4200.75 itself goes through.
                if(Double.parseDouble(amount.getText().toString()) > Double.parseDouble(ObjectHolder.fundTransferPayoutInfo.ledgerAmt.getValue())){
                    GlobalClass.showCustomToast(GlobalClass.mainContext, "Amount cannot be larger than your Ledger Balance");
                }else{
                    sendOutReq();
                }
            }
        }
    }

    /**
     * Returns true only for text that Double.parseDouble accepts and that is above zero: "250"
     * passes, while "0", "-5", "" and "abc" fail.
     */
    private boolean isPositiveAmount(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void reqSent(int msgCode) {

    }

    /**
     * To receive data sent by the server
     */
    class UIHandler extends Handler {

        /**
         * Reads the message code and reply bytes from the Bundle keys msgCode and orgData, and
         * codes other than 8020 and 8021 are ignored. It runs on the thread whose Looper the
         * no-argument Handler was created with, here the thread that ran onCreateView or onResume.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    // getInt returns 0 when the key is missing, and 0 matches no case.
                    int msgCode = b.getInt("msgCode");
                    byte[] data = b.getByteArray("orgData");

                    switch (msgCode) {
                        case 8020:
                            StaticMethods.dismissProgress();
                            // The decoded info replaces the shared cached copy that onClick and
                            // sendOutReq read.
                            ObjectHolder.fundTransferPayoutInfo = new FundTransferPayoutInfo(data);
                            refreshData();
                            break;

                        case 8021:
                            StaticMethods.dismissProgress();
                            FundTransferPayoutReqResp frp = new FundTransferPayoutReqResp(data);
                            // The dialog shows the server's msg text whatever result holds.
                            showMsg(frp.msg.getValue());
                            break;

                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * To Show message on sending Fund Transfer Payout request to the Server
     *
     * @param msg message to show
     */
    public void showMsg(String msg) {
        try {
            // The dialog is built on GlobalClass.mainContext, not on the fragment's own context.
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Pressing OK re-requests account info, so the shown ledger
                                    // balance is refreshed after the payout.
                                    sendReqInfo();
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
            // The positive button is looked up only after show(), because AlertDialog creates its
            // buttons when first shown.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.orange));

        } catch (Exception e) {
            GlobalClass.onError("Error in : " + PayoutFragment.class.getSimpleName(), e);
        }
    }

    private void refreshData(){
        // The ledger amount is parsed as a double and formatted with the shared Formatter; the
        // bank name and account number are shown as received.
        ledgerBalance.setText(Formatter.formatter.format(Double.parseDouble(ObjectHolder.fundTransferPayoutInfo.ledgerAmt.getValue())));
        bankName.setText(ObjectHolder.fundTransferPayoutInfo.bankName.getValue());
        accNo.setText(ObjectHolder.fundTransferPayoutInfo.accNo.getValue());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
