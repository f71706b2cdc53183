/*
 * Shows one order book entry taken from GlobalClass.sipOr and lets the user ask to cancel it. init
 * copies the order's fields into text views and wires the modify and cancel buttons to this
 * fragment. It also uses transCode and successFlag to decide whether the buttons or the remarks
 * box are shown. Cancel goes through a confirmation dialog from mfOrderHandler with this fragment
 * as the MFOkListener, and onOk then sends the cancellation. GlobalClass.sipOr has to be set
 * before the view is created, as the order book list's row click does, because init reads it
 * without a check.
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
import com.bridafen.manubhai.mf.helper.mfTags;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderBook;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFOrderBookDetailsFragment extends Fragment implements View.OnClickListener, MFOkListener{
    private static final String ARG_PARAM1;
    /**
     * The order on screen, kept so sendCancelReq can read its qty, amount, scheme code and order
     * number after init.
     */
    private StructSIPOrderBook or;
    private TextView schemeName, buysell;
    private LinearLayout mod_can_lin_layout, remarks_layout;
    static {
        ARG_PARAM1 = "param1";
    }
    
    public MFOrderBookDetailsFragment() {
    }
    
    public static MFOrderBookDetailsFragment newInstance(int param1) {
        MFOrderBookDetailsFragment fragment = new MFOrderBookDetailsFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mf_orderbook_details_screen, container, false);
        try {
            init(v);
            setColors(v);
        } catch (Exception e) {
            GlobalClass.onError("Error in "+getClass().getName(), e);
        }
        return v;
    }
    
    /**
     * Takes the scheme name and buy/sell from the text views init filled and the other values from
     * the stored order, with mfTags.MF_CANCELLATION as the request type; it relies on init having
     * run.
     */
    private void sendCancelReq() {
        ObjectHolder.mfOrderHandler.sendOrderReq(schemeName.getText().toString(), or.qty.getValue(), or.installmentAmt.getValue(), 
                or.schemeCode.getValue(), mfTags.MF_CANCELLATION, buysell.getText().toString(), or.orderNo.getValue());
    }
    
    private void init(View v) {
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(v, "MF ORDER BOOK DETAILS");
        or = GlobalClass.sipOr;
        TextView status;
        schemeName=(TextView)v.findViewById(R.id.scheme_name);
        schemeName.setText(or.schemeName.getValue());
        // One TextView variable is reused for each field in turn; the order_status view shows the
        // remarks value.
        status=(TextView)v.findViewById(R.id.amt);
        status.setText(or.installmentAmt.getValue());
        status=(TextView)v.findViewById(R.id.orderno);
        status.setText(or.orderNo.getValue());
        status=(TextView)v.findViewById(R.id.qty);
        status.setText(or.qty.getValue());
        status=(TextView)v.findViewById(R.id.uniqrefno);
        status.setText(or.uniqueRefNo.getValue());
        status=(TextView)v.findViewById(R.id.scheme_code);
        status.setText(or.schemeCode.getValue());
        status=(TextView)v.findViewById(R.id.transcode);
        status.setText(or.transCode.getValue());
        status=(TextView)v.findViewById(R.id.order_status);
        status.setText(or.remarks.getValue());
        mod_can_lin_layout = (LinearLayout)v.findViewById(R.id.mod_can_lin_layout);
        remarks_layout = (LinearLayout)v.findViewById(R.id.remarks_layout);
        buysell=(TextView)v.findViewById(R.id.buysell);
        buysell.setText(or.buySell.getValue());
        
        Button mod_btn=(Button)v.findViewById(R.id.modify_btn);
        mod_btn.setOnClickListener(this);
        Button can_btn=(Button)v.findViewById(R.id.cancel_btn);
        can_btn.setOnClickListener(this);
        // Runs after mod_can_lin_layout and remarks_layout are found, since it sets their
        // visibility.
        visibleGoneButtons(or.transCode.getValue(), or.successFlag.getValue());
        
        mod_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        mod_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        can_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        can_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        
    }
    
    /**
     * Both tests ignore case: a transCode equal to mfTags.MF_SPN_CXL or a successFlag of "1" hides
     * modify and cancel. Remarks show only for successFlag "1". So a MF_SPN_CXL order with flag
     * "0" shows neither box, while any other transCode with flag "0" shows the buttons without
     * remarks.
     */
    private void visibleGoneButtons(String transCode, String successFlag) {
        if(transCode.equalsIgnoreCase(mfTags.MF_SPN_CXL) || successFlag.equalsIgnoreCase("1")) {
            mod_can_lin_layout.setVisibility(View.GONE);
            if(successFlag.equalsIgnoreCase("1"))
                remarks_layout.setVisibility(View.VISIBLE);
            else
                remarks_layout.setVisibility(View.GONE);
        }
        else {
            mod_can_lin_layout.setVisibility(View.VISIBLE);
            remarks_layout.setVisibility(View.GONE);
        }
            
    }

    
    private void setColors(View v) {
        v.findViewById(R.id.data_lin).setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy2());
        v.findViewById(R.id.remarks_layout).setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy2());
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.modify_btn:
                Toast.makeText(getActivity(), "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.cancel_btn:
                // No request is sent here; the handler's dialog calls onOk on confirmation.
                ObjectHolder.mfOrderHandler.showConfAler(mfTags.MF_CANCEL_MSG, this);
                break;
        }
    }

    /**
     * Invoked through MFOkListener by the confirmation shown from onClick.
     */
    @Override
    public void onOk() {
        sendCancelReq();
    }

}
