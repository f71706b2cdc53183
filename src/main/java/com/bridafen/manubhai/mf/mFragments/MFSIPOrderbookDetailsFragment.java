/*
 * Shows the fields of the order held in GlobalClass.sipOr, which the order-book row click sets
 * before opening this screen. Depending on the order's transCode and successFlag, the modify and
 * cancel buttons or the remarks panel are shown. Cancel opens a confirmation through
 * ObjectHolder.mfOrderHandler, with this fragment as the MFOkListener. When the user confirms,
 * onOk sends a cancellation request built from the same order's fields. Modify only shows a toast.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.helper.MFOkListener;
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.helper.mfTags;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderBook;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFSIPOrderbookDetailsFragment extends Fragment implements View.OnClickListener, MFOkListener {

    private static final String ARG_PARAM1 = "param1";
    /**
     * This is a snapshot of GlobalClass.sipOr taken in init. If that is null, the first
     * dereference throws, and onCreateView logs the error.
     */
    private StructSIPOrderBook or;
    private TextView schemeName;
    private LinearLayout mod_can_lin_layout;
    private LinearLayout remarks_layout;
    private TextView freqType;

    public static MFSIPOrderbookDetailsFragment newInstance(int param) {
        MFSIPOrderbookDetailsFragment f = new MFSIPOrderbookDetailsFragment();
        try {
            Bundle b = new Bundle();
            b.putInt(ARG_PARAM1, param);
            f.setArguments(b);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mf_sip_orderbook_details, container, false);
        try {
            // init must come before setColors and before any click, because sendCancelReq relies
            // on the or field that init assigns.
            init(v);
            setColors(v);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return v;
    }

    private void sendCancelReq() {
        // The order is resent with the MF_CANCELLATION tag. An empty string is passed in the slot
        // after the tag, and the other fields are copied from the stored order.
        ObjectHolder.mfOrderHandler.sendSIPOrderReq(or.schemeName.getValue(), or.installmentAmt.getValue(), or.schemeCode.getValue(), mfTags.MF_CANCELLATION, "", or.startDate.getValue(), or.freqType.getValue(), or.noOfInst.getValue(), or.sipRegId.getValue());
    }

    private void init(View v) {
        TitleHandler t = new TitleHandler();
        t.setTitle(v, "MF ORDER BOOK DETAILS");
        or = GlobalClass.sipOr;
        schemeName = v.findViewById(R.id.scheme_name);
        schemeName.setText(or.schemeName.getValue());

        TextView orNo = v.findViewById(R.id.amt);
        orNo.setText(or.installmentAmt.getValue());

        TextView orNo2 = v.findViewById(R.id.orderno);
        orNo2.setText(or.sipRegId.getValue());

        TextView uniqrefnoTV = v.findViewById(R.id.uniqrefno);
        uniqrefnoTV.setText(or.uniqueRefNo.getValue());

        TextView schemeCodeTv = v.findViewById(R.id.scheme_code);
        schemeCodeTv.setText(or.schemeCode.getValue());

        TextView trancodeTv = v.findViewById(R.id.transcode);
        trancodeTv.setText(or.transCode.getValue());

        TextView orderStatus = v.findViewById(R.id.order_status);
        orderStatus.setText(or.remarks.getValue());

        TextView noofinstTv = v.findViewById(R.id.no_of_installment);
        noofinstTv.setText(or.noOfInst.getValue());

        TextView startdateTv = v.findViewById(R.id.start_date);
        startdateTv.setText(MFUniversalClass.getFormattedDate2(or.startDate.getValue()));

        mod_can_lin_layout = v.findViewById(R.id.mod_can_lin_layout);

        remarks_layout = v.findViewById(R.id.remarks_layout) ;

        freqType = v.findViewById(R.id.freqType);
        freqType.setText(or.freqType.getValue());

        Button modify_btn = v.findViewById(R.id.modify_btn);
        modify_btn.setOnClickListener(this);

        Button cancel_btn = v.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);


        // This runs only after both layouts have been looked up, because it toggles their
        // visibility.
        visibleGoneButtons(or.transCode.getValue(),or.successFlag.getValue());

        modify_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        modify_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

        cancel_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        cancel_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
    }

    private void visibleGoneButtons(String transCode,String successFlag) {
        // If the order is cancelled (MF_SPN_CXL) or successFlag is "1", the buttons are hidden.
        // Remarks are shown only when successFlag is "1". For example, a cancelled order with flag
        // "0" hides both, and any other order shows the buttons and hides the remarks.
        if (transCode.equalsIgnoreCase(mfTags.MF_SPN_CXL) || successFlag.equalsIgnoreCase("1")) {

            mod_can_lin_layout.setVisibility(View.GONE);

            if (successFlag.equalsIgnoreCase("1")) {
                remarks_layout.setVisibility(View.VISIBLE);
            } else {
                remarks_layout.setVisibility(View.GONE);
            }

        } else {
            mod_can_lin_layout.setVisibility(View.VISIBLE);
            remarks_layout.setVisibility(View.GONE);
        }
    }

    private void setColors(View v) {
        View v2 = v.findViewById(R.id.data_lin);
        v2.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy2());
        View v3 = v.findViewById(R.id.remarks_layout);
        v3.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy2());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // The cancel request is not sent here. It waits for onOk, which the confirmation
                // dialog calls.
                ObjectHolder.mfOrderHandler.showConfAler(mfTags.MF_CANCEL_MSG, this);
                break;
            case R.id.modify_btn:
                Toast.makeText(getActivity(), "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOk() {
        sendCancelReq();
    }
}
