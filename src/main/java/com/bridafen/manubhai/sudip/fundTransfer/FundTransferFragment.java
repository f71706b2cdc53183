/*
 * Fund transfer screen that shows the client's ledger balance and offers pay-in and payout
 * actions. onCreateView sends request 8020 with a progress indicator. The reply reaches UIHandler
 * through the static uiHandler, and the ledger amount is split into whole and fractional text
 * views. The two tappable areas act according to AppSetting.getClient(): they open the client's
 * pay-in or payout web link, show a banking-choice dialog, or send a 1200 request. The reply to
 * that request decides whether to show a server message or move to the PAYOUT screen.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import org.json.JSONObject;

public class FundTransferFragment extends Fragment implements View.OnClickListener, ReqSent {

    /**
     * Set in onCreateView and onResume, and cleared in onPause. Responses arriving while paused
     * find it null.
     */
    public static Handler uiHandler;
    /**
     * Taken from GlobalClass.mainContext when the fragment object is created; used to build the
     * banking-choice dialog and the inflater.
     */
    private Context context = GlobalClass.mainContext;
    private TextView balanceLeft, balanceRight;
    /**
     * Kept as a field so that the option click listeners, created before the dialog exists, can
     * dismiss it later.
     */
    private AlertDialog bankingSelectionDialog;

    public static FundTransferFragment newInstance() {
        return new FundTransferFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fundtransfer_screen, container, false);
        new TitleHandler().setTitle(view, getString(R.string.fund_transfer));
        // Created before the balance request goes out, so a reply arriving before onResume still
        // finds a handler.
        uiHandler = new UIHandler();
        balanceLeft = view.findViewById(R.id.balanceLeft);
        balanceRight = view.findViewById(R.id.balanceRight);
        view.findViewById(R.id.payinLinear).setOnClickListener(this);
        view.findViewById(R.id.payin_lin).setOnClickListener(this);
        // Each creation of the view asks for fresh payout information. The progress shown here is
        // dismissed in the 8020 case of UIHandler.
        sendReqInfo();
        setColors(view);
        return view;
    }

    private void setColors(View view) {
        //main lin
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        //Amount lin
        int colorText = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        balanceLeft.setTextColor(colorText);
        ((TextView) view.findViewById(R.id.dot_tv)).setTextColor(colorText);
        balanceRight.setTextColor(colorText);
        ((TextView) view.findViewById(R.id.current_bal)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.TICK_UP_COLOR.name));
        //text
        ((TextView) view.findViewById(R.id.pay_in_tv)).setTextColor(colorText);
        ((TextView) view.findViewById(R.id.pay_out_tv)).setTextColor(colorText);
        //background
        view.findViewById(R.id.payin_lin).setBackground(ObjectHolder.custDrawable.setRoundBackgroundWithStroke());
        view.findViewById(R.id.payinLinear).setBackground(ObjectHolder.custDrawable.setRoundBackgroundWithStroke());
    }

    private void sendReqInfo() {

        try
        {
            StaticMethods.showProgress();
            ClientAccountInfoReq request = new ClientAccountInfoReq();
            request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            // message code 8020: payout information
            byte[] buf = request.data.getByteArr((short) 8020);
            // Passes this fragment as the ReqSent callback, which is a no-op here; the reply
            // itself is handled by UIHandler under code 8020.
            SendDataToServer payout = new SendDataToServer(GlobalClass.mainContext, this, 8020, buf, false);
            payout.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception e)
        {
            StaticMethods.showException(e);
        }
    }

    private void sendMarginReq(Context context, boolean isProgressVisibleFlag) {
        try {
            MarginInfoRequest marginReq = new MarginInfoRequest();
            marginReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            SendDataToServer rObject = new SendDataToServer(context, null, 40, marginReq.data.getByteArr((short) 40), isProgressVisibleFlag);
            rObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    // message code 1200: server time request
    private void sendDateTimeReq() {
        try {
            ClientAccountInfoReq request = new ClientAccountInfoReq();
            SendDataToServer server = new SendDataToServer(GlobalClass.mainContext, null, 1200, request.data.getByteArr((short) 1200), false);
            server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMArgin(String balance) {

        try {
            // The balance text is parsed as a double and reformatted. The result is split at its
            // first '.', so a formatted "1234.50" puts "1234" on the left and "50" on the right.
            // If the formatted text has no '.', neither view changes; unparseable text raises an
            // exception that is shown to the user.
            String ledgerAmt = Formatter.formatter.format(Double.parseDouble(balance));
            if (ledgerAmt.contains(".")) {
                balanceLeft.setText(ledgerAmt.substring(0, ledgerAmt.indexOf(".")));
                balanceRight.setText(ledgerAmt.substring(ledgerAmt.indexOf(".") + 1, ledgerAmt.length()));
            }

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler = new UIHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler = null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Pay-in area: BASAN resets the banking selection code to 0 and opens its pay-in link,
            // GILL opens the link directly, and AMBALAM shows the banking-choice dialog. Any other
            // client does nothing.
            case R.id.payinLinear:
                switch (AppSetting.getClient()) {
                    case BASAN:
                        GlobalClass.bankingSelectionCode = 0;
                        openPayinLink();
                        break;
                    case GILL:
                        openPayinLink();
                        break;
                    case AMBALAM:
                        openMsgWindow();
                        break;
                }
                break;

            // This area drives the payout paths: BASAN first asks the server time check (1200),
            // GILL opens its payout link, and AMBALAM shows the banking-choice dialog.
            case R.id.payin_lin:
                switch (AppSetting.getClient()) {
                    case BASAN:
                        sendDateTimeReq();
                        break;
                    case GILL:
                        openPayOutLink();
                        break;
                    case AMBALAM:
                        openMsgWindow();
                        break;
                }
                break;
        }
    }

    private void openPayinLink() {
        try {
            String date = ObjectHolder.loginHandler.getClCode();
            // The URL is the client's configured pay-in link with the login client code appended.
            // It is opened through a browsable VIEW intent, so a browser handles it.
            String crm = AppSetting.getClient().payinLink + date;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(crm));
            // If no activity can handle the intent, startActivity throws. The exception is caught
            // and only its stack trace is printed.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPayOutLink() {

        try {
            String date = ObjectHolder.loginHandler.getClCode();
            // Built the same way as the pay-in URL, but from the client's payout link.
            String link = AppSetting.getClient().payoutLink + date;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMsg(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_DeviceDefault_Dialog_Alert));
        builder1.setMessage(msg);
        // Not cancelable, so the message can only be closed with the OK button.
        builder1.setCancelable(false);

        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    public void openMsgWindow() {
        try {
            View _alertLayout = getViewLayout(R.layout.fundtransfer_selection_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setView(_alertLayout);
            _alertLayout.findViewById(R.id.net_banking_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Net banking stores selection code 0 and UPI (below) stores 1, before the
                    // PAYIN screen is shown.
                    GlobalClass.bankingSelectionCode = 0;
                    GlobalClass.displayView(eMenu.PAYIN);
                    bankingSelectionDialog.dismiss();
                }
            });

            _alertLayout.findViewById(R.id.upi_banking_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalClass.bankingSelectionCode = 1;
                    GlobalClass.displayView(eMenu.PAYIN);
                    bankingSelectionDialog.dismiss();
                }
            });
            bankingSelectionDialog = builder.create();
            bankingSelectionDialog.show();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + "", e);
        }
    }

    private View getViewLayout(int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the AlertDialog attaches it through setView.
        return inflater.inflate(layout, null);
    }

    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    byte[] responseData = bundle.getByteArray("orgData");
                    switch (msgCode) {

                        // server time response
                        case 1200:
                            String data1 = new String(responseData);
                            JSONObject scripObj_ = new JSONObject(data1);
                            Log.i("SERVER_TIME_REQ: ", scripObj_.toString());
                            // A tag of 0 or 2 shows the server's msg text and keeps the user here.
                            // Any other tag moves to the PAYOUT screen. A reply without a tag or
                            // msg key throws, and the exception is shown.
                            if (scripObj_.getInt("tag") == 0 || scripObj_.getInt("tag") == 2)
                                showMsg(scripObj_.getString("msg"));
                            else {
                                GlobalClass.displayView(eMenu.PAYOUT);
                            }
                            break;

                        // payout information response
                        case 8020:
                            StaticMethods.dismissProgress();
                            // The raw reply bytes are mapped onto the fixed-width payout fields.
                            // Only the ledger amount is shown.
                            FundTransferPayoutInfo payoutInfo = new FundTransferPayoutInfo(responseData);
                            setMArgin(payoutInfo.ledgerAmt.getValue());
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    @Override
    public void reqSent(int msgCode) {
    }
}
