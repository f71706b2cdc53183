/*
 * Shows the fundamentals of one instrument, either a security information block or a contract
 * description, on a screen whose colors come from a shared color handler. The token and exchange
 * travel in the fragment arguments. onCreateView looks up any cached description for them and
 * passes it to display, which chooses the visible block and fills it. Later results arrive as
 * messages on UIHandler, which is published through the static rcResponseHandler while the view
 * exists and withdrawn in onDestroyView. Both paths end in display, so the last non-null result to
 * arrive is what the screen shows.
 */
package com.bridafen.manubhai.sudip.market;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.StructContractDescription;
import com.bridafen.manubhai.respstructure.StructSecurityInfo;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class FundamentalFragment extends Fragment {


    /**
     * Argument keys: param1 is stored under ARG_PARAM1, while the token and exchange go under
     * their own keys and are the two values read back in onCreateView.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String TOKEN = "token";
    private static final String EXCH = "exch";
    private OnFragmentInteractionListener mListener;
    private View view;
    /**
     * Static, so code outside this fragment can post responses to the live screen. It holds this
     * instance's uiHandler from onCreateView onward, and onDestroyView sets it to null only if it
     * still refers to that handler.
     */
    public static Handler rcResponseHandler;
    private Handler uiHandler;
    private TextView symbolName, isin, faceValue, mktLot, tickSize, issueCapital, freezQty, exDate,
    bcDates, recordDate, purpose;
    private TextView noData;
    /**
     * Built in onCreateView on GlobalClass.mainContext rather than on the fragment's own context;
     * showDialog reuses this one instance for every message.
     */
    private ProgressDialog firstloginDialog;

    public FundamentalFragment() {
    }

    /**
     * Packs the three ints into the argument bundle so they stay with the fragment if the
     * framework recreates it. For example, newInstance(0, 1234, 2) later yields token 1234 and
     * exch 2 in onCreateView.
     */
    public static FundamentalFragment newInstance(int param1, int token,int exch) {
        FundamentalFragment fragment = new FundamentalFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putInt(TOKEN, token);
            args.putInt(EXCH, exch);

            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
        // The handler is created and published before the cached data is shown, so a response
        // posted during setup already has a target. init must follow inflate because it looks up
        // views in the freshly inflated layout.
        try {
            uiHandler = new UIHandler();
            rcResponseHandler = uiHandler;
            view = inflater.inflate(R.layout.activity_contract_desc, container, false);
            init();
            new TitleHandler().setTitle(view,getString( R.string.fundamental));

            // getArguments is null if the fragment was built with the bare constructor instead of
            // newInstance. The resulting exception is caught below and logged, leaving the screen
            // unfilled.
            Bundle bundle = getArguments();
            int token = bundle.getInt(TOKEN);
            int exch = bundle.getInt(EXCH);
            // noData must exist before display() fills in a contract description
            noData = (TextView) view.findViewById(R.id.noData);
            display(ObjectHolder.mktWatchDataHandler.getContractDescData(token,exch));
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        // Created outside the try so it exists even when setup failed. If inflation itself threw,
        // view is still null and null is what this method returns.
        firstloginDialog = new ProgressDialog(GlobalClass.mainContext);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The identity check stops this older view from clearing the static handler after a newer
        // instance has already replaced it.
        if (rcResponseHandler == uiHandler) {
            rcResponseHandler = null;
        }
        if (uiHandler != null) {
            // Dropping queued messages keeps a pending response from reaching display after this
            // view has been torn down.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroyView();
    }

    /**
     * Caches the value TextViews of the security block. setColors reads these fields, so it has to
     * run after them.
     */
    private void init() {
        symbolName = view.findViewById(R.id.symbolName);
        isin = view.findViewById(R.id.isin);
        faceValue = view.findViewById(R.id.faceValue);
        mktLot = view.findViewById(R.id.mktLot);
        tickSize = view.findViewById(R.id.tickSize);
        issueCapital = view.findViewById(R.id.issueCapital);
        freezQty = view.findViewById(R.id.freezQty);
        bcDates = view.findViewById(R.id.bcDates);
        exDate = view.findViewById(R.id.exDate);
        recordDate = view.findViewById(R.id.recordDate);
        purpose = view.findViewById(R.id.purpose);
        setColors();
    }



    /**
     * Applies the theme: the screen background, a bordered drawable for the two grouped rows, the
     * header color for the symbol, the normal text color for values and the light text color for
     * each value's caption.
     */
    private void setColors() {
        int colorn = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        int colorl = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);

        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

        view.findViewById(R.id.isin_main_lin).setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());
        view.findViewById(R.id.bcd_main_lin).setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());

        symbolName.setTextColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        isin.setTextColor(colorn);
        faceValue.setTextColor(colorn);
        mktLot.setTextColor(colorn);
        tickSize.setTextColor(colorn);
        issueCapital.setTextColor(colorn);
        freezQty.setTextColor(colorn);
        bcDates.setTextColor(colorn);
        exDate.setTextColor(colorn);
        recordDate.setTextColor(colorn);
        purpose.setTextColor(colorn);

        ((TextView) view.findViewById(R.id.symbolName_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.isin_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.faceValue_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.mktLot_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.tickSize_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.issueCapital_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.freezQty_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.bcDates_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.exDate_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.recordDate_tv)).setTextColor(colorl);
        ((TextView) view.findViewById(R.id.purpose_tv)).setTextColor(colorl);


    }

    /**
     * A null result changes nothing, so whatever was shown before stays. A contract description
     * hides the security block and shows the contract block; every other non-null result is cast
     * to StructSecurityInfo and shown in the security block.
     */
    private void display(StructBase result) {
        if (result != null) {
            if (result instanceof StructContractDescription) {
                enableDisable(View.GONE, View.VISIBLE,View.GONE);
                setContractDescription((StructContractDescription) result);
            } else {
                enableDisable(View.VISIBLE, View.GONE,View.GONE);
                setSecurityInfo((StructSecurityInfo) result);
            }
        }
    }

    /**
     * Sets the two top-level containers to the given View visibility constants, such as View.GONE
     * or View.VISIBLE.
     */
    private void enableDisable(int informationVisibility, int contractDescriptionVisibility, int generalVisibility) {
        view.findViewById(R.id.securityInfo).setVisibility(informationVisibility);
        view.findViewById(R.id.contract_desc).setVisibility(contractDescriptionVisibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true for the settings item marks it as handled here; every other item is
        // passed on to the base class.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Fills the security block in order. An exception in any field stops the remaining ones from
     * being set, so fields above the failing one get new text while those below keep their old
     * text. The error goes to GlobalClass.onError.
     */
    private void setSecurityInfo(StructSecurityInfo security) {
        if (security != null) {
            try {
                symbolName.setText(security.name.getValue());
                isin.setText(security.isin.getValue());
                // Appending "" turns the value into a String so it appears as its digits. If the
                // value is an int, setText(int) would instead treat it as a resource id.
                faceValue.setText(security.faceValue.getValue() + "");
                mktLot.setText(security.mktLot.getValue() + "");
                // The raw tick is divided by 100 as a float, so a stored 5 shows as "0.05" and a
                // stored 100 as "1.0".
                tickSize.setText(security.tickSize.getValue() / 100f + "");
                issueCapital.setText(security.issueCapital.getValue() + "");
                freezQty.setText(security.freezQty.getValue() + "");
                bcDates.setText(security.getBcDates());
                // Both dates go through DateUtil.dateFormatter with "ddMMMyyyy", the pattern used
                // for every date on this screen.
                exDate.setText(DateUtil.dateFormatter(security.exDate.getValue(), "ddMMMyyyy"));
                recordDate.setText(DateUtil.dateFormatter(security.recordDate.getValue(), "ddMMMyyyy"));
                purpose.setText(security.purpose.getValue());
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }

    /**
     * An inner class, so it can call display on the fragment that owns it. Its no-argument Handler
     * constructor binds it to the Looper of the thread running onCreateView, which is the UI
     * thread.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();

                if (bundle != null ) {
                    // Each message carries an int under "msgCode" and a serialized StructBase
                    // under "struct". Only codes 6608 and 6609 are displayed, and any other code
                    // is ignored. A missing "struct" yields null, which display ignores.
                    int msgCode = bundle.getInt("msgCode");
                    StructBase resultData = (StructBase) bundle.getSerializable("struct");

                    if (msgCode == 6608 || msgCode == 6609) {
                        display(resultData);
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }


    /**
     * Sets the text and shows the shared progress dialog. Touches outside the dialog do not
     * dismiss it.
     */
    private void showDialog(String msg) {
        try {
            firstloginDialog.setMessage(msg);
            firstloginDialog.show();
            firstloginDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    private void setContractDescription(StructContractDescription contract) {
        try {
            if (contract != null) {
                // noData is hidden as soon as a contract is present. Each field is then looked up
                // by id on every call rather than cached. The four margins share
                // getFinalInitialMargin, while max order size, max order value and spread benefit
                // all go through getFinalMaxOrderSizeValue. An exception partway through leaves
                // the later fields unchanged and is logged below.
                noData.setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.name)).setText(contract.name.getValue());
                ((TextView) view.findViewById(R.id.group)).setText(contract.commGrp.getValue());
                ((TextView) view.findViewById(R.id.information)).setText(contract.information.getValue());
                ((TextView) view.findViewById(R.id.ulAsset)).setText(contract.ulAsset.getValue());
                ((TextView) view.findViewById(R.id.startDate)).setText(DateUtil.dateFormatter(contract.contStartDt.getValue(), "ddMMMyyyy"));
                ((TextView) view.findViewById(R.id.endDate)).setText(DateUtil.dateFormatter(contract.contEndDt.getValue(), "ddMMMyyyy"));
                ((TextView) view.findViewById(R.id.deliveryUnit)).setText(contract.deliveryUnit.getValue());
                ((TextView) view.findViewById(R.id.deliverableQuantity)).setText(contract.deliverableQty.getValue() + "");
                ((TextView) view.findViewById(R.id.tradingCurrency)).setText(contract.tradingCurrency.getValue());
                ((TextView) view.findViewById(R.id.settingCurrency)).setText(contract.settingCurrency.getValue());
                ((TextView) view.findViewById(R.id.marketLot)).setText(contract.mktLot.getValue());
                ((TextView) view.findViewById(R.id.priceTick)).setText(contract.getPriceTick());
                ((TextView) view.findViewById(R.id.priceNumerator)).setText(contract.getPriceNumerator());
                ((TextView) view.findViewById(R.id.priceDenominator)).setText(contract.getPriceDenominator());
                ((TextView) view.findViewById(R.id.generalNumerator)).setText(contract.getGeneralNumerator());
                ((TextView) view.findViewById(R.id.generalDenominator)).setText(contract.getGeneralDenominator());
                ((TextView) view.findViewById(R.id.priceQuotation)).setText(contract.priceQuotation.getValue());
                ((TextView) view.findViewById(R.id.tftStatus)).setText(contract.getFinalTFTStatusValue());
                ((TextView) view.findViewById(R.id.initialBuyMargin)).setText(contract.getFinalInitialMargin(contract.initBuyMargin.getValue()));
                ((TextView) view.findViewById(R.id.initialSellMargin)).setText(contract.getFinalInitialMargin(contract.initSellMargin.getValue()));
                ((TextView) view.findViewById(R.id.otherBuyMargin)).setText(contract.getFinalInitialMargin(contract.otherBuyMargin.getValue()));
                ((TextView) view.findViewById(R.id.otherSellMargin)).setText(contract.getFinalInitialMargin(contract.otherSellMargin.getValue()));
                ((TextView) view.findViewById(R.id.maxOrderSize)).setText(contract.getFinalMaxOrderSizeValue(contract.maxOrderSize.getValue()));
                ((TextView) view.findViewById(R.id.maxOrderValue)).setText(contract.getFinalMaxOrderSizeValue(contract.maxOrderValue.getValue()));
                ((TextView) view.findViewById(R.id.dpr)).setText(contract.dpr.getValue());
                ((TextView) view.findViewById(R.id.imSpreadBenefit)).setText(contract.getFinalMaxOrderSizeValue(contract.imSpdBenefit.getValue()));
                ((TextView) view.findViewById(R.id.lifeTimePriceRange)).setText(contract.lifeTimePR.getValue());
                ((TextView) view.findViewById(R.id.tenderStartDate)).setText(DateUtil.dateFormatter(contract.tenderStartDate.getValue(), "ddMMMyyyy"));
                ((TextView) view.findViewById(R.id.tenderEndDate)).setText(DateUtil.dateFormatter(contract.tenderEndDate.getValue(), "ddMMMyyyy"));
                ((TextView) view.findViewById(R.id.dpStartDate)).setText(DateUtil.dateFormatter(contract.deliveryStartDate.getValue(), "ddMMMyyyy"));
                ((TextView) view.findViewById(R.id.dpEndDate)).setText(DateUtil.dateFormatter(contract.deliveryEndDate.getValue(), "ddMMMyyyy"));
                ((TextView) view.findViewById(R.id.specification)).setText(contract.specification.getValue());
            } else {
                noData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Callback type of the mListener field; its single method receives a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
