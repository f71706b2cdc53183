package com.bridafen.manubhai.sudip.fundTransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.enums.FTRespKey;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.FundTransferHandler;
import com.bridafen.manubhai.localstruct.FTReqToVendorData;
import com.bridafen.manubhai.respstructure.fundtransfer.ClientDetails;
import com.bridafen.manubhai.respstructure.fundtransfer.FundTransferInfo;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.Date;

/**
 * Pay-in (funds from the client's bank to the trading account). The gateway credentials (395)
 * and the client's bank accounts (396) come from the server through FundTransferHandler; the
 * user picks segment and account and enters the amount, and the payment gateway page opens in a
 * WebView. When the gateway returns to the app's return address, its result fields (FTRespKey)
 * are sent back to the server as FundTransferInfo (397), and the server's answer is shown.
 */
public class PayinFragment extends Fragment implements View.OnClickListener {

    /**
     * Fund transfer replies (395, 396, 397) while this screen exists; null otherwise.
     */
    public static Handler uiHandler;

    private OnFragmentInteractionListener mListener;

    private LinearLayout formLayout;
    private EditText amount;
    private Spinner segmentSpinner, accountSpinner;
    private Button btnPay;
    private TextView status;
    private WebView webView;

    private FTReqToVendorData pendingRequest;
    private ClientDetails pendingAccount;

    public PayinFragment() {
    }

    public static PayinFragment newInstance() {
        return new PayinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        try {
            int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            int lightColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);

            formLayout = new LinearLayout(context);
            formLayout.setOrientation(LinearLayout.VERTICAL);
            formLayout.setPadding(pad, pad, pad, pad);
            root.addView(formLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            addLabel(context, "Segment", lightColor);
            segmentSpinner = new Spinner(context);
            formLayout.addView(segmentSpinner);
            addLabel(context, "Bank account", lightColor);
            accountSpinner = new Spinner(context);
            formLayout.addView(accountSpinner);
            addLabel(context, "Amount", lightColor);
            amount = new EditText(context);
            amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            amount.setTextColor(textColor);
            amount.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
            formLayout.addView(amount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            btnPay = new Button(context);
            btnPay.setText("Pay In");
            btnPay.setTextColor(textColor);
            btnPay.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
            btnPay.setOnClickListener(this);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.topMargin = pad;
            formLayout.addView(btnPay, btnParams);

            status = new TextView(context);
            status.setTextColor(lightColor);
            status.setPadding(0, pad, 0, 0);
            formLayout.addView(status);

            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new GatewayClient());
            webView.setVisibility(View.GONE);
            root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            uiHandler = new UIHandler();
            if (ObjectHolder.fundTransferHandler == null) {
                ObjectHolder.fundTransferHandler = new FundTransferHandler();
            }
            segmentSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                    ObjectHolder.fundTransferHandler.getSegmentList()));
            refreshAccounts();
            status.setText("Loading bank accounts...");
            ObjectHolder.fundTransferHandler.sendClientAccountInfoAndCredentialsReq(true);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return root;
    }

    private void addLabel(Context context, String text, int color) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(color);
        label.setPadding(0, (int) (8 * getResources().getDisplayMetrics().density), 0, 0);
        formLayout.addView(label);
    }

    private void refreshAccounts() {
        ArrayList<ClientDetails> accounts = ObjectHolder.fundTransferHandler.getAccInfoList();
        ArrayList<String> names = new ArrayList<>();
        for (ClientDetails account : accounts) {
            names.add(account.getBankName() + " - " + account.accNo.getValue());
        }
        accountSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
        status.setText(accounts.isEmpty() ? "No bank account registered" : "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != btnPay) {
            return;
        }
        String amt = amount.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amt);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter a valid amount");
            return;
        }
        ArrayList<ClientDetails> accounts = ObjectHolder.fundTransferHandler.getAccInfoList();
        int pos = accountSpinner.getSelectedItemPosition();
        if (accounts.isEmpty() || pos < 0 || pos >= accounts.size()) {
            GlobalClass.showCustomToast(GlobalClass.mainContext, "Select a bank account");
            return;
        }
        pendingAccount = accounts.get(pos);
        String segment = String.valueOf(segmentSpinner.getSelectedItem());
        pendingRequest = ObjectHolder.fundTransferHandler.getFTReqToVendorData(amt, segment, pendingAccount);
        if (pendingRequest == null || pendingRequest.getUrl() == null || pendingRequest.getUrl().trim().length() == 0) {
            return;
        }
        openGateway(pendingRequest);
    }

    /**
     * Opens the gateway page by posting the transfer details as a form, so the login and password
     * stay out of the page address; "ru" is the app's return address (appIdentifier) that
     * GatewayClient watches for.
     */
    private void openGateway(FTReqToVendorData req) {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("login", req.getLoginId())
                .appendQueryParameter("pass", req.getPwd())
                .appendQueryParameter("ttype", "NBFundTransfer")
                .appendQueryParameter("prodid", req.getProductId())
                .appendQueryParameter("amt", req.getAmt())
                .appendQueryParameter("txncurr", req.getTxnCurr())
                .appendQueryParameter("txnscamt", req.getTxnscAmt())
                .appendQueryParameter("clientcode", Base64.encodeToString(req.getClientCode().getBytes(), Base64.NO_WRAP))
                .appendQueryParameter("txnid", req.getTxnId())
                .appendQueryParameter("date", req.getDate())
                .appendQueryParameter("custacc", req.getClientDetails().accNo.getValue())
                .appendQueryParameter("bankid", String.valueOf(req.getClientDetails().bankCode.getValue()))
                .appendQueryParameter("mdd", GlobalClass.bankingSelectionCode == 1 ? "UP" : "NB")
                .appendQueryParameter("ru", req.getAppIdentifier());
        formLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.postUrl(req.getUrl().trim(), builder.build().getEncodedQuery().getBytes());
    }

    /**
     * True for the gateway's return to the app: the return address, or any page carrying the
     * gateway's result fields.
     */
    private boolean isGatewayResult(Uri uri) {
        if (pendingRequest == null || uri == null || uri.isOpaque()) {
            return false;
        }
        String ru = pendingRequest.getAppIdentifier();
        if (ru != null && ru.length() > 0 && uri.toString().startsWith(ru)) {
            return true;
        }
        return uri.getQueryParameter(FTRespKey.MMPTXN.name) != null && uri.getQueryParameter(FTRespKey.FCODE.name) != null;
    }

    /**
     * Reports the gateway result to the server (397) and goes back to the form.
     */
    private void sendGatewayResult(Uri uri) {
        try {
            FundTransferInfo info = new FundTransferInfo();
            info.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            info.bank_Txn.setValue(param(uri, FTRespKey.BANKTXN));
            info.mmp_Txn.setValue(param(uri, FTRespKey.MMPTXN));
            info.f_Code.setValue(param(uri, FTRespKey.FCODE));
            info.merchantId.setValue(param(uri, FTRespKey.MERCHANTID));
            info.mer_Txn.setValue(param(uri, FTRespKey.MERTXN).length() > 0 ? param(uri, FTRespKey.MERTXN) : pendingRequest.getTxnId());
            info.amt.setValue(toDouble(param(uri, FTRespKey.AMT).length() > 0 ? param(uri, FTRespKey.AMT) : pendingRequest.getAmt()));
            info.surCharge.setValue((float) toDouble(param(uri, FTRespKey.SURCHARGE)));
            info.prodId.setValue(param(uri, FTRespKey.PROD).length() > 0 ? param(uri, FTRespKey.PROD) : pendingRequest.getProductId());
            String bankName = param(uri, FTRespKey.BANKNAME);
            int bankCode = bankName.length() > 0 ? ObjectHolder.fundTransferHandler.getBankCode(bankName) : 0;
            info.bankCode.setValue(bankCode != 0 ? bankCode : pendingAccount.bankCode.getValue());
            info.txnStatus.setValue(param(uri, FTRespKey.FCODE));
            info.txnDate.setValue(new Date());
            info.accNO.setValue(pendingAccount.accNo.getValue());
            ObjectHolder.fundTransferHandler.sendFundTransferResp(true, info);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        pendingRequest = null;
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        status.setText("Waiting for confirmation...");
    }

    private static String param(Uri uri, FTRespKey key) {
        String value = uri.getQueryParameter(key.name);
        return value == null ? "" : value.trim();
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The 397 reply: the stored transfer record (its status is shown) or a plain text message.
     */
    private String replyText(byte[] data) {
        if (data == null || data.length == 0) {
            return "Fund transfer request submitted";
        }
        FundTransferInfo template = new FundTransferInfo();
        if (data.length == template.data.sizeOf()) {
            FundTransferInfo reply = new FundTransferInfo(data);
            return "Transaction " + reply.mer_Txn.getValue() + ": " + reply.txnStatus.getValue();
        }
        return new String(data).trim();
    }

    private void showMsg(String msg) {
        new AlertDialog.Builder(GlobalClass.mainContext)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    private class GatewayClient extends WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (isGatewayResult(uri)) {
                sendGatewayResult(uri);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Uri uri = Uri.parse(url);
            if (isGatewayResult(uri)) {
                sendGatewayResult(uri);
            }
        }
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    switch (b.getInt("msgCode")) {
                        case 395:
                        case 396:
                            StaticMethods.dismissProgress();
                            refreshAccounts();
                            break;
                        case 397:
                            StaticMethods.dismissProgress();
                            status.setText("");
                            showMsg(replyText(b.getByteArray("orgData")));
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
