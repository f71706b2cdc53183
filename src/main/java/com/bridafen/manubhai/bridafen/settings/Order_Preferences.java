/*
 * Shows and edits the user's order defaults. These cover order type, limit price source, quantity
 * mode with a default quantity, confirmation and rejection notices, product type, and an MCX
 * market-lot switch. onCreateView calls init to look up the views and attach listeners, then calls
 * getSettings to check the radio buttons from the static OrderPref fields, so the listeners are
 * already attached while the saved state loads. Confirmation, rejection, product type and the MCX
 * box take effect as soon as they change. Order type, limit price and quantity are written to
 * OrderPref and shared preferences only when the save button runs onClick.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderLimit;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.OrderPref;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class Order_Preferences extends Fragment  implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String className = getClass().getName();
    private View view;
    private RadioGroup rgOrderType,rgOrderQty,rgLimitPrice,rgOrderConfirm,rgOrderReject,rgProductType;
    private RadioButton rbLimit,rbMarket,rbBestBidOff,rbMktPrc ,rbTouchLine,rbMktLot ,rbConfYes,rbConfNo,rbRejectYes,rbRejectNo,rbIntraday,rbDelivery;
    private Button saveBtn;
    private EditText defaultQty;
    private CheckBox chk_mcx;
    /**
     * Last quantity text that passed the limit check. It starts empty, and getSettings seeds it
     * from OrderPref.defaultQty when market-lot quantity is the saved mode.
     */
    private String prevQtyVal="";



    /**
     * Builds the fragment with param1 stored in its arguments bundle. A failure while filling the
     * bundle is printed, and the fragment is still returned.
     */
    public static Order_Preferences newInstance(int param1) {
        Order_Preferences fragment = new Order_Preferences();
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.order_preferences_screen, container, false);
        // init must run first, because getSettings checks the radio buttons and fills defaultQty,
        // and those fields stay null until init has looked them up.
        init();
        getSettings();
        return view;
    }

    private void init(){

        new TitleHandler().setTitle(view,"ORDER PREFERENCE");

        defaultQty = (EditText) view.findViewById(R.id.defaultQty);
        chk_mcx = (CheckBox) view.findViewById(R.id.chk_mcx);
        // Boolean.TRUE.equals treats a missing MCX entry (null) as unchecked instead of failing on
        // unboxing.
        chk_mcx.setChecked(Boolean.TRUE.equals(ObjectHolder.lotSwitcherModel.marketLotSwitcher.get(Exch.MCX.value)));
        chk_mcx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the choice straight into the shared in-memory switcher map; this listener
                // does not save it to shared preferences.
                ObjectHolder.lotSwitcherModel.marketLotSwitcher.put(Exch.MCX.value,isChecked);
            }
        });
        defaultQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text is left alone and prevQtyVal is kept, so after the field is cleared,
                // an over-limit entry still reverts to the last accepted value.
                if(defaultQty.getText().toString().trim()!=null && !defaultQty.getText().toString().trim().equalsIgnoreCase("")) {
                    if(Integer.parseInt(defaultQty.getText().toString().trim())>OrderLimit.MAXQTY.value) {
                        GlobalClass.showCustomToastLong(GlobalClass.mainContext,"Max Order Quantity allowed is "+OrderLimit.MAXQTY.value);
                        // Example: prevQtyVal is "50" and the user appends a 0. If 500 exceeds
                        // OrderLimit.MAXQTY.value, the toast shows and the field goes back to
                        // "50". setText runs this watcher again with the restored text.
                        defaultQty.setText(prevQtyVal);
                        // Puts the cursor after the restored text, for example at index 2 for
                        // "50".
                        defaultQty.setSelection(prevQtyVal.length());
                    }
                    else {
                        prevQtyVal = defaultQty.getText().toString().trim();
                    }
                }
            }
        });

        rgOrderType = (RadioGroup) view.findViewById(R.id.rgOrderType);
        rgLimitPrice = (RadioGroup) view.findViewById(R.id.rgLimitPrice);
        rgOrderQty = (RadioGroup) view.findViewById(R.id.rgOrderQty);
        rgOrderConfirm = (RadioGroup) view.findViewById(R.id.rgOrderConfirm);
        rgOrderReject = (RadioGroup) view.findViewById(R.id.rgOrderReject);
        rgProductType = (RadioGroup) view.findViewById(R.id.rgProductType);
        // This fragment is the single listener for all six groups; onCheckedChanged tells them
        // apart by group id.
        rgOrderType.setOnCheckedChangeListener(this);
        rgLimitPrice.setOnCheckedChangeListener(this);
        rgOrderQty.setOnCheckedChangeListener(this);
        rgOrderConfirm.setOnCheckedChangeListener(this);
        rgOrderReject.setOnCheckedChangeListener(this);
        rgProductType.setOnCheckedChangeListener(this);
        rbLimit = (RadioButton) view.findViewById(R.id.rbLimit);
        rbMarket  = (RadioButton) view.findViewById(R.id.rbMarket);
        rbBestBidOff  = (RadioButton) view.findViewById(R.id.rbBestBidOff);
        rbMktPrc  = (RadioButton) view.findViewById(R.id.rbMktPrc);
        rbTouchLine  = (RadioButton) view.findViewById(R.id.rbTouchLine);
        rbMktLot  = (RadioButton) view.findViewById(R.id.rbMktLot);
        rbConfYes  = (RadioButton) view.findViewById(R.id.rbConfYes);
        rbConfNo  = (RadioButton) view.findViewById(R.id.rbConfNo);
        rbRejectYes = (RadioButton) view.findViewById(R.id.rbRejectYes);
        rbRejectNo  = (RadioButton) view.findViewById(R.id.rbRejectNo);
        rbIntraday = (RadioButton) view.findViewById(R.id.rbIntraday);
        rbDelivery = (RadioButton) view.findViewById(R.id.rbDelivery);
        saveBtn = (Button) view.findViewById(R.id.saveBtn);
        // The save button is the only view that sends clicks to onClick, which is why onClick does
        // not check which view was clicked.
        saveBtn.setOnClickListener(this);
        setColors();
    }

    private void setColors() {
        int NORMAL_TEXT_COLOR = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);

        (view.findViewById(R.id.main_lin)).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        ((TextView)view.findViewById(R.id.default_order_type)).setTextColor(NORMAL_TEXT_COLOR);
        ((TextView)view.findViewById(R.id.default_limit_price_tv)).setTextColor(NORMAL_TEXT_COLOR);
        ((TextView)view.findViewById(R.id.default_order_qty_tv)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbLimit)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbMarket)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbBestBidOff)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbMktPrc)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbTouchLine)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbMktLot)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbIntraday)).setTextColor(NORMAL_TEXT_COLOR);
        ((RadioButton)view.findViewById(R.id.rbDelivery)).setTextColor(NORMAL_TEXT_COLOR);
        ((Button)view.findViewById(R.id.saveBtn)).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button)view.findViewById(R.id.saveBtn)).setTextColor(NORMAL_TEXT_COLOR);

    }

    private void getSettings(){
        // Each pair below maps a stored flag to one of two buttons. Order_Type 0 selects Limit,
        // and any other value selects Market.
        if(OrderPref.Order_Type==0){
            setCheckUncheck(rbLimit,rbMarket);
        }
        else{
            setCheckUncheck(rbMarket,rbLimit);
        }

        // Limit_Price 0 selects market price and any other value selects best bid/offer, matching
        // the 0 and 1 that onClick stores.
        if(OrderPref.Limit_Price==0){
            setCheckUncheck(rbMktPrc ,rbBestBidOff);
        }
        else{
            setCheckUncheck(rbBestBidOff,rbMktPrc);
        }

        if(OrderPref.Order_Qty==0){
            setCheckUncheck(rbTouchLine,rbMktLot);
        }
        else{
            setCheckUncheck(rbMktLot,rbTouchLine);
            // The quantity text is restored only in market-lot mode; in touch-line mode the field
            // keeps its inflated content.
            defaultQty.setText(OrderPref.defaultQty);
            prevQtyVal=OrderPref.defaultQty;
        }

        if(OrderPref.showOrderConfirmation==true){
            setCheckUncheck(rbConfYes,rbConfNo);
        }
        else{
            setCheckUncheck(rbConfNo,rbConfYes);
        }

        if(OrderPref.showOrderRejection==true){
            setCheckUncheck(rbRejectYes,rbRejectNo);
        }
        else{
            setCheckUncheck(rbRejectNo,rbRejectYes);
        }

        if(OrderPref.showIntraday==true){
            setCheckUncheck(rbIntraday,rbDelivery);
        }
        else{
            setCheckUncheck(rbDelivery,rbIntraday);
        }

    }

    /**
     * Checks one button and clears the other. The groups' listeners are already attached, so this
     * can also run onCheckedChanged during loading, for example re-storing the confirmation flag
     * it has just read.
     */
    private void setCheckUncheck(RadioButton checkObj,RadioButton uncheckObj){
        checkObj.setChecked(true);
        uncheckObj.setChecked(false);
    }

    /**
     * Confirmation, rejection and product type are stored here immediately, in both shared
     * preferences and OrderPref. The other three groups only adjust the keyboard and the quantity
     * field until save.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rgOrderType:
                GlobalClass.hideKeyboard(defaultQty,GlobalClass.mainContext);
                break;
            case R.id.rgLimitPrice:
                GlobalClass.hideKeyboard(defaultQty,GlobalClass.mainContext);
                break;
            case R.id.rgOrderQty:
                // Touch-line quantity needs no typed value, so the field is hidden and the
                // keyboard is closed.
                if(checkedId==R.id.rbTouchLine){
                    defaultQty.setVisibility(View.GONE);
                    GlobalClass.hideKeyboard(defaultQty,GlobalClass.mainContext);
                }
                else if(checkedId==R.id.rbMktLot){
                    defaultQty.setVisibility(View.VISIBLE);
                    defaultQty.requestFocus();
                    // An empty saved quantity leaves the field's current text alone; otherwise the
                    // saved value replaces it.
                    if(!OrderPref.defaultQty.equalsIgnoreCase("")) {
                        defaultQty.setText(OrderPref.defaultQty);
                    }
                    InputMethodManager imm = (InputMethodManager) GlobalClass.mainContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the soft keyboard for the quantity field that has just
                    // taken focus.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
            case R.id.rgOrderConfirm:
                if(checkedId==R.id.rbConfYes){
                    ObjectHolder.applicationPreference.storeSharedPref("OrderConfirm",true);
                    OrderPref.showOrderConfirmation=true;
                }
                else if(checkedId==R.id.rbConfNo){
                    ObjectHolder.applicationPreference.storeSharedPref("OrderConfirm",false);
                    OrderPref.showOrderConfirmation=false;
                }
                break;
            case R.id.rgOrderReject:
                if(checkedId==R.id.rbRejectYes){
                    ObjectHolder.applicationPreference.storeSharedPref("OrderReject",true);
                    OrderPref.showOrderRejection=true;
                }
                else if(checkedId==R.id.rbRejectNo){
                    ObjectHolder.applicationPreference.storeSharedPref("OrderReject",false);
                    OrderPref.showOrderRejection=false;
                }
                break;
            case R.id.rgProductType:
                if(checkedId==R.id.rbIntraday){
                    // Product type is stored as an int, 0 for intraday and 1 for delivery, while
                    // OrderPref keeps it as the boolean showIntraday.
                    ObjectHolder.applicationPreference.storeSharedPref("product_type_setting", 0);
                    OrderPref.showIntraday=true;
                }
                else if(checkedId==R.id.rbDelivery){
                    ObjectHolder.applicationPreference.storeSharedPref("product_type_setting", 1);
                    OrderPref.showIntraday=false;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Reads the radio buttons rather than OrderPref, so whatever is checked at the moment of
        // saving wins. If neither button of a pair is checked, that setting is left unchanged.
        if(rbLimit.isChecked()) {
            OrderPref.Order_Type = 0;
            ObjectHolder.applicationPreference.storeSharedPref("OrderType","Limit");
        }
        else if(rbMarket.isChecked()){
            OrderPref.Order_Type = 1;
            ObjectHolder.applicationPreference.storeSharedPref("OrderType","Market");
            GlobalClass.hideKeyboard(defaultQty,GlobalClass.mainContext);
        }
        if(rbBestBidOff.isChecked()) {
            OrderPref.Limit_Price = 1;
            ObjectHolder.applicationPreference.storeSharedPref("LimitPrice","BestBidOff");
            GlobalClass.hideKeyboard(defaultQty,GlobalClass.mainContext);
        }
        else if(rbMktPrc.isChecked()){
            OrderPref.Limit_Price = 0;
            ObjectHolder.applicationPreference.storeSharedPref("LimitPrice","MarketPrice");
            GlobalClass.hideKeyboard(defaultQty,GlobalClass.mainContext);
        }
        if(rbTouchLine.isChecked()) {
            OrderPref.Order_Qty = 0;
            ObjectHolder.applicationPreference.storeSharedPref("OrderQty", "TouchLineQty");
        }
        else if(rbMktLot.isChecked()){
            OrderPref.Order_Qty = 1;
            // The quantity text is saved only in market-lot mode, trimmed and possibly empty.
            OrderPref.defaultQty = defaultQty.getText().toString().trim();
            ObjectHolder.applicationPreference.storeSharedPref("OrderQty","MarketLotQty");
            ObjectHolder.applicationPreference.storeSharedPref("DefaultQty",defaultQty.getText().toString().trim());
        }
        // The toast shows on every click, whichever branches ran.
        GlobalClass.showCustomToast(GlobalClass.mainContext,"Your settings have been saved.");
    }
}
