/*
 * Shows an order-entry panel for buying, selling, modifying or converting the product type of an
 * order on one scrip, built from the StructBuySell the caller passes in. The constructor looks up
 * the scrip details, wires every view in init, loads the bracket/cover margin limits and applies
 * the saved order preferences. After that, spinner and checkbox listeners keep the visible fields
 * in step through orderTypeSelection. Pressing place order runs placeOrder, which checks the
 * inputs in a fixed chain and opens a confirmation AlertBox. onOk then sends the values placeOrder
 * left in fields through sendOrderReq, sendOrderPCReq or placeBracketAndCoverOrder, each of which
 * serialises a request for SendDataToServer. reqSent closes the panel when a plain, modify or
 * conversion send completes.
 */
package com.bridafen.manubhai.customview;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.AppId;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderLimit;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.Status;
import com.bridafen.manubhai.enums.TimeInForce;
import com.bridafen.manubhai.enums.eAbsTicks;
import com.bridafen.manubhai.enums.eETS;
import com.bridafen.manubhai.enums.eRequestType;
import com.bridafen.manubhai.exception.NotFoundException;
import com.bridafen.manubhai.handler.OrderPref;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.listener.OnBuySellWindowListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructBuySell;
import com.bridafen.manubhai.respstructure.StructMktDepth;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.structrorder.StructOrderBookProductConversion;
import com.bridafen.manubhai.sudip.OCO.OCOMargin.StructBktOrdMgnDef;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBookDataHandler;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOCloseDet;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrdBkDet;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrder;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One object acts as the click, checkbox, radio-group, alert and request-sent listener, so every
 * callback shares the parsed order fields below. The order of callbacks matters: placeOrder fills
 * those fields before any AlertBox callback reads them in onOk.
 */
public class BuySellWindow extends LinearLayout implements ReqSent, OnAlertListener,View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The same adapter instance backs both intraDeliverySpinner and spn_intr_del_mcx, so both
     * spinners list the same product-type entries and their positions mean the same thing.
     */
    private ArrayAdapter<CharSequence> intraDeliveryAdapter;
    private boolean m_bAllowNeg;
    private Spinner intraDeliverySpinner, limitMktSpinner,spn_intr_del_mcx;
    private RelativeLayout intra_del_for_mcx;
    private Spinner timeInForceSpinner;
    /**
     * Flags holding 0 or 1. placeOrder resets and sets them, and onOk passes them unchanged to the
     * send methods once the user confirms.
     */
    private byte withSL, isAtMkt, isIOC;
    private EditText txtLimitPrice, txtQty, txtDiscloseQty, txtTriggerPrice, txtValidityDate;
    private CustomNumberPicker2 editQty, editLimitPrice, editTriggerPrice, editDiscQty;
    private CheckBox chkStopLoss, chkIOC;
    /**
     * Parsed order values kept between placeOrder and the confirmation callback. qty is in entered
     * units during validation and is divided down to market lots just before the dialog opens.
     */
    private double limitPrice, trgrPrice;
    /**
     * buySellType stays -1 until isPriceOk copies the order type into it. The circuit checks for
     * bracket and cover orders read it to choose the buy or sell rule, so they depend on isPriceOk
     * running first.
     */
    private int qty, discQty, validityDate, buySellType = -1;
    private Button btnClose, btnPlaceOrder;
    private TextView buySellTitle;
    /**
     * Default product-type position read from shared preferences. It is used as the starting
     * selection of both product spinners.
     */
    private int defProdType;

    private final String className = getClass().getName();
    private NumberFormat formatter;
    /**
     * strContain is matched as a substring of OrderType names to decide buy-side colours, labels
     * and prefilled prices. confMsg collects the confirmation text that placeOrder builds and that
     * onOk reuses after the trade-to-trade or ban warnings.
     */
    private String strContain, confMsg;
    private boolean isPConversion = false;
    private Context context;
    private OnBuySellWindowListener listener;



    private RadioGroup abs_ticks_rd_grps;
    private LinearLayout bracket_cover_layout;
    private TextView bc_squareOff_tv, bc_stopLoss_tv;
    private TextView bc_squareOff_rs_tv;
    private EditText squareOffSell_et, stopLossSell_et;
    private LinearLayout bc_squareOff_layout, bc_stoploss_layout;
    /**
     * Records whether the bracket/cover offsets are typed as absolute amounts or as tick counts.
     * It starts at 1, and the radio-group callback replaces it with eAbsTicks values.
     */
    private int selectedAbsTicks;
    private RadioButton oco_abs_rd, oco_ticks_rd;
    private TimeInForce timeInForce;
    private StructScripDetails ssd;
    private LinearLayout main;


    /**
     * Fallback spread, circuit buffer and maximum bracket quantity. initOCOVars replaces them when
     * a margin definition is found. They are fractions of price, so 0.0005 moves a 100.00 price by
     * 0.05.
     */
    private double m_Buff2Circuit = 0.0005;
    private double m_MinSpread = 0.0005;
    private double m_MinTotSpread = 0.001;
    private int maxOCOQty = 5;

    /**
     * Generic text shown when a bracket/cover circuit check throws.
     */
    private String someThingWentMsg = "Something went wrong. Please try again later";


    private StructBuySell structBuySell;

    /**
     * The call order matters. setScripDet must fill scripDetails before init reads tick size and
     * market lot from it. orderPref runs after init because it writes into views that init looks
     * up. Any exception is only printed, which can leave the panel partly set up.
     */
    public BuySellWindow(Context context, OnBuySellWindowListener listener, StructBuySell structBuySell,boolean isPConversion,StructScripDetails ssd) {
        super(context);
        try {
            this.context = context;
            this.listener = listener;
            this.isPConversion = isPConversion;
            this.ssd = ssd;
            strContain = "Buy";

            // Starts from the shared default formatter and switches to a segment-specific one when
            // a StructBuySell is supplied, so prices show with the right number of decimals.
            formatter = Formatter.formatter;
            if(structBuySell!=null) {
                formatter = new Formatter().getFormatter(structBuySell.mktWatch.segment.getValue());
            }


            // The layout is inflated with attachToRoot false and then added by hand. This keeps
            // the inflated root as the single child of this LinearLayout.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.buysellwindow_new, this, false);
            addView(view);
            main = (LinearLayout) findViewById(R.id.main);
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            this.structBuySell = structBuySell;
            setScripDet();
            init();
            initOCOVars();
            orderPref();

            // A prefilled price of exactly 0.00 means no usable price, so the order-type spinner
            // is moved to its second entry. That entry is the Market choice, which placeOrder
            // recognises by its text.
            if (txtLimitPrice.getText().toString().equalsIgnoreCase("0.00")) {
                limitMktSpinner.setSelection(1);
            }

            listener.onOpen();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the scripDetails in the StructBuySell with the latest record held by the
     * market-watch handler for the same token. The panel then uses current lot size, tick size and
     * limits.
     */
    private void setScripDet(){
        structBuySell.scripDetails = ObjectHolder.mktWatchDataHandler.getMkt702Data(structBuySell.mktWatch.token.getValue());

    }


    /**
     * Handles the two buttons. Any exception goes to StaticMethods.showException rather than up
     * the call stack.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnClose:
                    listener.onClose();
                    break;
                case R.id.btnPlaceOrder:
                    // The button is disabled before validation so a second tap cannot start a
                    // second order. Validation failures, a cancelled dialog, the ban-error dialog
                    // and the conversion path switch it back on.
                    enableDisablePlaceOrderBtn(false);
                    placeOrder();
                    break;
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void enableDisablePlaceOrderBtn(boolean isEnable) {
        btnPlaceOrder.setEnabled(isEnable);
    }

    /**
     * Reacts to the IOC and stop-loss checkboxes by recomputing field visibility for the current
     * limit/market choice. Only the checkbox that fired contributes its state; the other flag is
     * passed as false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (limitMktSpinner.getSelectedItem() != null) {
            String selectedItem = limitMktSpinner.getSelectedItem().toString();
            boolean isIocChecked = false;
            boolean isSlChecked = false;
            switch (buttonView.getId()) {
                case R.id.checkboxIOC:
                    isIocChecked = isChecked;
                    // IOC and stop-loss are kept apart. Ticking IOC clears stop-loss, and that
                    // re-enters this method through the stop-loss listener with stop-loss off.
                    chkStopLoss.setChecked(false);
                    orderTypeSelection(selectedItem, isIocChecked, isSlChecked);
                    break;
                case R.id.chkStopLoss:
                    isSlChecked = isChecked;
                    orderTypeSelection(selectedItem, isIocChecked, isSlChecked);
                    break;
            }
        }
    }

    /**
     * Closes the panel once a send completes with one of the codes used here. sendOrderReq uses
     * 100 for a new order and 110 for a modify, and sendOrderPCReq uses 161. Bracket/cover sends
     * use other codes and close the panel themselves.
     */
    @Override
    public void reqSent(int reqCode) {
        if(reqCode == 110|| reqCode == 100 || reqCode == 161){
            listener.onClose();
        }
    }

    /**
     * Dispatches the confirmation answer by the tag given to each AlertBox. A placeOrder tag sends
     * a new or modified order and positionConversion sends a conversion. The trade-to-trade and
     * ban warnings lead on to the normal confirmation under the placeOrder tag. The ban-refused
     * notice only re-enables the button.
     */
    @Override
    public void onOk(String retId) {
        if (retId.equalsIgnoreCase("placeOrder")) {
            sendOrderReq(qty, discQty, (float) limitPrice, (float) trgrPrice, isAtMkt, withSL, isIOC, validityDate);
        }else if (retId.equalsIgnoreCase("positionConversion")) {
            sendOrderPCReq(qty, discQty, (float) limitPrice, (float) trgrPrice, isAtMkt, withSL, isIOC, validityDate);
        } else if ((retId.equalsIgnoreCase("T2T")) || (retId.equalsIgnoreCase("mwplhit"))) {
            // After the user accepts a warning, the order summary that placeOrder already built is
            // shown for final confirmation. A Yes there comes back here as placeOrder.
            new AlertBox(GlobalClass.mainContext, "Yes", "No", confMsg, this, "placeOrder");
        }else if(retId.equalsIgnoreCase("mwplhiterr")){
            enableDisablePlaceOrderBtn(true);
        }
    }

    /**
     * A No on the order, trade-to-trade or ban dialogs gives the button back so the user can edit
     * and retry.
     */
    @Override
    public void onCancel(String retId) {
        if (retId.equalsIgnoreCase("placeOrder") ||retId.equalsIgnoreCase("T2T") ||retId.equalsIgnoreCase("mwplhit")) {
            enableDisablePlaceOrderBtn(true);
        }
    }

    /**
     * Looks up and wires every view, fills the spinners, colours the panel for the buy or sell
     * side and sets the number pickers for the scrip's exchange. It then prefills values for
     * modify, holding or square-off cases. It reads structBuySell.scripDetails throughout, so
     * setScripDet must run first. Any exception is logged through GlobalClass.onError.
     */
    private void init() {
        try {
            // The stored preference is used directly as a spinner position, so it must be a valid
            // index into the product-type array.
            defProdType = ObjectHolder.applicationPreference.getSharedPrefFromTag("product_type_setting", 0);

            intra_del_for_mcx = (RelativeLayout) findViewById(R.id.intra_del_for_mcx);
            spn_intr_del_mcx = (Spinner) findViewById(R.id.spn_intr_del_mcx);

            btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
            btnPlaceOrder.setOnClickListener(this);
            txtValidityDate = (EditText)findViewById(R.id.txtValidityDate);
            txtValidityDate.addTextChangedListener(new TextWatcher() {
                int len = 0;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    // Remembers the length before the edit so afterTextChanged can tell typing
                    // (growing) from deleting (shrinking).
                    len = txtValidityDate.getText().toString().length();

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // insert the date separators while typing dd/MM/yyyy
                    int len1 = txtValidityDate.getText().toString().length();
                    // For example, typing the second digit of "12" grows the text from 1 to 2
                    // characters and appends "/", giving "12/"; the same happens at 5 characters,
                    // giving "12/05/". Deleting back to 2 characters does not re-add a slash. The
                    // append triggers this watcher again, but the new length is 3 or 6, so it does
                    // not loop.
                    if ((len1 == 2 || len1 == 5) && len < len1) {
                        txtValidityDate.append("/");
                    }

                }
            });
            btnPlaceOrder.setBackground(getResources().getDrawable(R.drawable.btn_sell_background));
            buySellTitle = (TextView) findViewById(R.id.buySellTitle);

            btnClose = (Button) findViewById(R.id.btnClose);
            btnClose.setOnClickListener(this);


            intraDeliverySpinner = (Spinner) findViewById(R.id.intraDeliverySpinner);
            // When bracket/cover trading is switched on, the product array with those extra
            // entries is used. isOCO later recognises them by their "bracket" and "cover" text.
            if((ObjectHolder.is_oco_activated)){
                intraDeliveryAdapter = ArrayAdapter.createFromResource(GlobalClass.mainContext,R.array.intra_delivery_array_equity_with_oco, R.layout.custom_spinner_item);

            }else{
                intraDeliveryAdapter = ArrayAdapter.createFromResource(GlobalClass.mainContext,R.array.intra_delivery_array_equity, R.layout.custom_spinner_item);

            }

            intraDeliverySpinner.setAdapter(intraDeliveryAdapter);
            // The preferred product type is applied first, and a holding order then overrides it
            // with position 1.
            intraDeliverySpinner.setSelection(defProdType);
            if (structBuySell.isHolding.getValue()) {
                intraDeliverySpinner.setSelection(1);
            }
            limitMktSpinner = (Spinner) findViewById(R.id.limitMktSpinner);

            final ArrayAdapter<CharSequence> limitAdapter = ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.bs_option_array,R.layout.custom_spinner_item);
            limitMktSpinner.setAdapter(limitAdapter);

            spn_intr_del_mcx.setAdapter(intraDeliveryAdapter);
            spn_intr_del_mcx.setSelection(defProdType);

            // Each change between limit and market recomputes which price, quantity and stop-loss
            // fields are shown, keeping the current IOC and stop-loss ticks.
            limitMktSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
                    String selectedItem = limitAdapter.getItem(pos).toString();
                    orderTypeSelection(selectedItem, chkIOC.isChecked(), chkStopLoss.isChecked());
                }

                @Override
                public void onNothingSelected(AdapterView<?> argO) {
                }
            });

            // The spinner lists each TimeInForce by its name field. placeOrder turns the selected
            // text back into a constant with TimeInForce.valueOf, so each displayed name has to
            // match its constant's identifier.
            ArrayList<String> dd = new ArrayList<>();
            TimeInForce[] arrAppPref = TimeInForce.values();
            for (TimeInForce item : arrAppPref) {
                dd.add(item.name);
            }

            timeInForceSpinner = (Spinner) findViewById(R.id.timeInForceSpinner);
            ArrayAdapter<String> timeInForceAdapter = new ArrayAdapter<>(GlobalClass.mainContext, R.layout.custom_spinner_item);
            timeInForceAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            timeInForceAdapter.addAll(dd);
            timeInForceSpinner.setAdapter(timeInForceAdapter);
            // The validity date starts hidden. The time-in-force listener shows it only when the
            // GTD entry is chosen.
            enableDisableValidityDate(View.INVISIBLE);
            timeInForceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View arg1, int position, long arg3) {
                    try {
                        String selectedItem = parent.getItemAtPosition(position).toString();
                        // Choosing IOC redraws the fields as an IOC order. Any other choice
                        // redraws them with stop-loss treated as ticked. GTD also reveals the
                        // validity date, and in both non-IOC branches the trigger price picker is
                        // hidden again afterwards.
                        if (selectedItem.equalsIgnoreCase(TimeInForce.IOC.name)) {
                            orderTypeSelection(limitMktSpinner.getSelectedItem().toString(), true, false);


                            enableDisableValidityDate(View.INVISIBLE);
                        } else {
                            orderTypeSelection(limitMktSpinner.getSelectedItem().toString(), false, true);

                            if (selectedItem.equalsIgnoreCase(TimeInForce.GTD.name)) {
                                enableDisableValidityDate(View.VISIBLE);
                                editTriggerPrice.setVisibility(View.INVISIBLE);
                            } else {
                                enableDisableValidityDate(View.INVISIBLE);
                                editTriggerPrice.setVisibility(View.INVISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        GlobalClass.onError("Error in " + getClass().getName(), e);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            // Offsets start in the absolute-amount mode until the radio group reports a change.
            selectedAbsTicks = 1;

            bracket_cover_layout = (LinearLayout) findViewById(R.id.bracket_cover_layout);
            bc_squareOff_tv = (TextView) findViewById(R.id.bc_squareOff_tv);
            bc_stopLoss_tv = (TextView) findViewById(R.id.bc_stopLoss_tv);
            abs_ticks_rd_grps = (RadioGroup) findViewById(R.id.abs_ticks_rd_grps);
            abs_ticks_rd_grps.setOnCheckedChangeListener(this);
            bc_squareOff_rs_tv = (TextView) findViewById(R.id.bc_squareOff_rs_tv);
            squareOffSell_et = (EditText) findViewById(R.id.squareOffSell_et);
            stopLossSell_et = (EditText) findViewById(R.id.stopLossSell_et);
            bc_stoploss_layout = (LinearLayout) findViewById(R.id.bc_stoploss_layout);
            bc_squareOff_layout = (LinearLayout) findViewById(R.id.bc_squareOff_layout);
            oco_abs_rd = (RadioButton) findViewById(R.id.bc_abs_rb);
            oco_ticks_rd = (RadioButton) findViewById(R.id.bc_tick_rb);



            // Every product change shows or hides the bracket/cover panel. Positions above 1 are
            // pushed back to position 0 with a toast, so this spinner only keeps the first two
            // products.
            intraDeliverySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onProductTypeSelection(position);
                    if(position >1){
                        intraDeliverySpinner.setSelection(0);
                        GlobalClass.showCustomToast("OCO order is not available for this segment.");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The product spinner used on MCX-style layouts shares the adapter and the same panel
            // logic, but it has no reset, so bracket and cover stay selectable here.
            spn_intr_del_mcx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    onProductTypeSelection(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Keeps the rupee hint next to the square-off field in step with its contents. The
            // label is hidden while the field is empty.
            squareOffSell_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() == 0 ) {
                        bc_squareOff_rs_tv.setVisibility(View.GONE);
                    } else {
                        bc_squareOff_rs_tv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() != 0 ) {
                        // Treats the typed value as a tick count and shows its price equivalent.
                        // For example, 4 ticks at a tick size of 0.05 shows "Rs. 0.20".
                        double tp_ticks = Double.parseDouble(squareOffSell_et.getText().toString()) * structBuySell.scripDetails.tickSize.getValue();
                        bc_squareOff_rs_tv.setText("Rs. " + GlobalClass.stringToDoubleStringNoConversion(String.valueOf(tp_ticks)));
                    }
                }
            });



            Resources res = getResources();
            // Buy orders (order name containing "Buy") get the up colour on the spinners. The
            // exit-leg labels get the opposite colour because they describe the closing side. Sell
            // orders get the mirror image, and "Sell" is replaced by "Buy" in the exit labels.
            if (structBuySell.orderType.name.contains(strContain)) {
                int drawableId = res.getColor(R.color.tick_up_color);
                intraDeliverySpinner.setBackgroundColor(drawableId);
                timeInForceSpinner.setBackgroundColor(drawableId);
                spn_intr_del_mcx.setBackgroundColor(drawableId);
                limitMktSpinner.setBackgroundColor(drawableId);
                limitAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
                intraDeliveryAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
                int textColor = res.getColor(R.color.tick_down_color);
                bc_squareOff_tv.setTextColor(textColor);
                bc_stopLoss_tv.setTextColor(textColor);
                bc_squareOff_tv.setText(R.string.oco_sq_off_bs);
                bc_stopLoss_tv.setText(R.string.oco_stop_loss_bs);

            } else {
                int drawableId = res.getColor(R.color.tick_down_color);
                intraDeliverySpinner.setBackgroundColor(drawableId);
                timeInForceSpinner.setBackgroundColor(drawableId);
                spn_intr_del_mcx.setBackgroundColor(drawableId);
                limitMktSpinner.setBackgroundColor(drawableId);
                limitAdapter.setDropDownViewResource(R.layout.custom_sell_spinner);
                intraDeliveryAdapter.setDropDownViewResource(R.layout.custom_sell_spinner);
                int textColor = res.getColor(R.color.tick_up_color);
                bc_squareOff_tv.setTextColor(textColor);
                bc_stopLoss_tv.setTextColor(textColor);
                bc_squareOff_tv.setText(getResources().getString(R.string.oco_sq_off_bs).replace("Sell", "Buy"));
                bc_stopLoss_tv.setText(getResources().getString(R.string.oco_stop_loss_bs).replace("Sell", "Buy"));

            }

            chkIOC = (CheckBox) findViewById(R.id.checkboxIOC);
            chkIOC.setOnCheckedChangeListener(this);


            editQty = (CustomNumberPicker2) findViewById(R.id.editQty);
            editLimitPrice = (CustomNumberPicker2) findViewById(R.id.editLimitPrc);
            editDiscQty = (CustomNumberPicker2) findViewById(R.id.editDiscQty);
            chkStopLoss = (CheckBox) findViewById(R.id.chkStopLoss);
            chkStopLoss.setOnCheckedChangeListener(this);
            editTriggerPrice = (CustomNumberPicker2) findViewById(R.id.editTriggerPrice);

            // Each CustomNumberPicker2 holds an EditText with id textView. These references are
            // the fields that placeOrder reads and that the prefill code writes.
            txtLimitPrice = (EditText)editLimitPrice.findViewById(R.id.textView);

            txtQty = (EditText)editQty.findViewById(R.id.textView);

            txtDiscloseQty = (EditText)editDiscQty.findViewById(R.id.textView);

            txtTriggerPrice = (EditText)editTriggerPrice.findViewById(R.id.textView);


            txtTriggerPrice.setHint("Trigger Price");
            txtLimitPrice.setHint("Price");
            txtDiscloseQty.setHint("Disc Qty");
            setDecimalInpuType();
            ((TextView)editQty.findViewById(R.id.title)).setText("Q  : ");
            ((TextView)editDiscQty.findViewById(R.id.title)).setText("DQ : ");
            ((TextView)editLimitPrice.findViewById(R.id.title)).setText("P  :  ");
            ((TextView)editTriggerPrice.findViewById(R.id.title)).setText("TP :  ");

            // The exchange code comes from the passed StructScripDetails when there is one,
            // otherwise from the scrip name. A failed lookup leaves 0, which falls through to the
            // last branch below and hides the stepper buttons.
            int exchange = 0 ;
            try {
                if(ssd!=null){
                    exchange = ssd.exchange.getValue();

                }else{
                    exchange = Exchange.getExchCodeFromScripName(structBuySell.scripName.getValue());
                }
            } catch (NotFoundException e) {
                GlobalClass.onError("Error in init method of " + className, e);
            }
            // Exch.NSECUR prices use four decimals in the price and trigger pickers. Every other
            // segment uses two.
            if(exchange == Exch.NSECUR.value){
                editLimitPrice.setMoneyFormat_twoDecimal(4);
                editLimitPrice.setDecimalUpto(4);
                editTriggerPrice.setMoneyFormat_twoDecimal(4);
                editTriggerPrice.setDecimalUpto(4);
            }else{
                editLimitPrice.setMoneyFormat_twoDecimal(2);
                editLimitPrice.setDecimalUpto(2);
                editTriggerPrice.setMoneyFormat_twoDecimal(2);
                editTriggerPrice.setDecimalUpto(2);
            }



            // Exch.FNO and Exch.NSECUR scrips step quantity by market lot and price by tick size.
            // They show IOC and the main product spinner and hide the MCX controls. NSECUR steps
            // the limit price by a hundredth of the tick size and also tells the picker its
            // segment.
            if ((exchange == Exch.FNO.value) || (exchange == Exch.NSECUR.value)) {
                findViewById(R.id.mcx_linear).setVisibility(View.GONE);

                enableDisableIntraDelivery(View.VISIBLE);
                enableDisableNumberPicker(View.VISIBLE);
                editQty.setChangeVal(structBuySell.scripDetails.getMarketLot());
                editDiscQty.setChangeVal(structBuySell.scripDetails.getMarketLot());
                if(exchange == Exch.NSECUR.value){
                    editLimitPrice.setChangeVal(structBuySell.scripDetails.tickSize.getValue() / 100.0F);
                    editLimitPrice.setSegment(exchange);

                }else{
                    editLimitPrice.setChangeVal(structBuySell.scripDetails.tickSize.getValue());
                }
                editTriggerPrice.setChangeVal(structBuySell.scripDetails.tickSize.getValue());
                findViewById(R.id.checkboxIOC).setVisibility(View.VISIBLE);
                intra_del_for_mcx.setVisibility(View.GONE);
            } else if (exchange == Exch.MCX.value) {
                findViewById(R.id.mcx_linear).setVisibility(View.VISIBLE);

                enableDisableIntraDelivery(View.GONE);
                enableDisableNumberPicker(View.VISIBLE);
                editQty.setChangeVal(structBuySell.scripDetails.getMarketLot());
                editDiscQty.setChangeVal(structBuySell.scripDetails.getMarketLot());
                editLimitPrice.setChangeVal(structBuySell.scripDetails.tickSize.getValue());
                editTriggerPrice.setChangeVal(structBuySell.scripDetails.tickSize.getValue());

                findViewById(R.id.checkboxIOC).setVisibility(View.GONE);
                intra_del_for_mcx.setVisibility(View.VISIBLE);
            } else {
                enableDisableNumberPicker(View.GONE);
                findViewById(R.id.mcx_linear).setVisibility(View.GONE);
                findViewById(R.id.checkboxIOC).setVisibility(View.VISIBLE);
                intra_del_for_mcx.setVisibility(View.GONE);
            }

            setBtnPlaceOrderTxt(structBuySell.orderType);
            // Opens the soft keyboard right away so the user can start typing.
            GlobalClass.showKeyboard(context);

            // Modify mode prefills from the existing order. Quantities are stored in lots, so they
            // are multiplied by the market lot for display. Disclosed quantity is shown only when
            // it differs from the full order quantity, and the IOC and stop-loss boxes are set
            // only when the order is not a square-off.
            if (structBuySell.isModify.getValue() == true) {
                float triggerPrice = structBuySell.order.getTriggerPrice();
                int discQty = structBuySell.order.discQty.getValue();
                // Only the untraded remainder is offered for change. For example, an order of 5
                // lots with 2 traded and a lot size of 50 shows 150.
                int qty = structBuySell.order.qty.getValue() - structBuySell.order.trdQty.getValue();
                txtLimitPrice.setText(formatter.format(structBuySell.order.getLimitPrice()));
                txtQty.setText("" + qty* structBuySell.scripDetails.mktLot.getValue());

                // Stored product types start at 1 while spinner positions start at 0, hence the
                // minus one.
                if (structBuySell.order.prodType.getValue() > 0) {
                    intraDeliverySpinner.setSelection(structBuySell.order.prodType.getValue() - 1);
                }

                if (triggerPrice > 0) {
                    txtTriggerPrice.setText(formatter.format(triggerPrice));
                }
                if (discQty != structBuySell.order.qty.getValue()) {
                    txtDiscloseQty.setText("" + discQty * structBuySell.scripDetails.mktLot.getValue());
                }
                if (!structBuySell.isSquareOff.getValue()) {
                    enableDisableIOCAndSl(triggerPrice, structBuySell.order.ioc.getValue());
                }

                // The product type cannot change on a plain modify. It stays editable only when
                // the panel was opened for product conversion.
                intraDeliverySpinner.setEnabled(false);
                if(isPConversion){
                    intraDeliverySpinner.setEnabled(true);
                }
                // Product types above 3 are bracket/cover orders. They map to spinner position
                // prodType - 2, are locked, and load their take-profit and stop-loss from the
                // bracket order book. Which spinner is used depends on whether the constructor's
                // ssd is an Exch.MCX scrip.
                if (structBuySell.order.prodType.getValue() > 3) {

                    if ((ssd.exchange.getValue() == Exch.MCX.value))
                    {
                        spn_intr_del_mcx.setEnabled(false);
                        spn_intr_del_mcx.setSelection(structBuySell.order.prodType.getValue()-2);
                    }else{

                        intraDeliverySpinner.setEnabled(false);
                        intraDeliverySpinner.setSelection(structBuySell.order.prodType.getValue() - 2);

                    }


                    updateBracketModifyUI();
                } else {
                    intraDeliverySpinner.setSelection(structBuySell.order.prodType.getValue() - 1);
                }


            } else if (structBuySell.isHolding.getValue()) {
                intraDeliverySpinner.setSelection(1);
            } else {
                txtLimitPrice.setText(formatter.format(structBuySell.getLimitPrice()));
            }

            // Square-off prefills the net position's product, size and price and locks the product
            // type. The quantity is entered as a positive number.
            if (structBuySell.isSquareOff.getValue()) {
                setIntraDeliverySpinner(structBuySell.netPosn.prodType.getValue());
                int qty = structBuySell.netPosn.getNetQty();
                txtQty.setText("" + qty);
                // A short position has a negative net quantity. For example, -200 is shown as 200.
                // Zero also passes through this branch and stays 0.
                if (qty <= 0) {
                    txtQty.setText("" + qty * -1);
                }
                txtLimitPrice.setText(formatter.format(structBuySell.limitPrice.getValue()));
                intraDeliverySpinner.setEnabled(false);
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + BuySellWindow.this.getClass().getName(), e);
        }

    }

    /**
     * Loads the bracket/cover limits for this scrip's margin category. A missing definition keeps
     * the field defaults, and any exception is only printed, which also leaves the defaults in
     * place.
     */
    private void initOCOVars() {
        try
        {
            String mgnCat = ObjectHolder.clsBktOrdMgn.getCategory(structBuySell.scripDetails.exchange.getValue(), structBuySell.scripDetails.symbol.getValue(),"", structBuySell.scripDetails.getInstrument(), structBuySell.scripDetails.underlyingType.getValue(), structBuySell.orderType.value);
            // An empty category falls back to a fixed default category name so a margin definition
            // can still be looked up.
            if (mgnCat.equalsIgnoreCase("")) {
                mgnCat = "HiMrSampleD";
            }
            // Category names are looked up in upper case.
            StructBktOrdMgnDef BktOrdMgn = ObjectHolder.clsBktOrdMgn.getMgnDef(mgnCat.toUpperCase());
            if (BktOrdMgn != null) {
                m_Buff2Circuit = BktOrdMgn.minSpread.getValue();
                m_MinSpread = BktOrdMgn.minSpread.getValue();
                m_MinTotSpread = BktOrdMgn.minTotalSpread.getValue();
                maxOCOQty = BktOrdMgn.maxOrderQty.getValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the take-profit/stop-loss panel only for bracket or cover products. Position 3 hides
     * the square-off (take-profit) row but keeps the stop-loss row. isBrackAndCoverOrder is called
     * for its result but also changes the order controls.
     */
    private void onProductTypeSelection(int position )
    {

        if(isBrackAndCoverOrder()){
            bracket_cover_layout.setVisibility(View.VISIBLE);
            if(position == 3){
                bc_squareOff_layout.setVisibility(View.INVISIBLE);
            }else{
                bc_squareOff_layout.setVisibility(View.VISIBLE);
            }
        }else{
            bracket_cover_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Tests whether the MCX product spinner holds bracket or cover, and changes the form to match.
     * For those products it forces market, fixes time in force at the fourth entry, ticks and
     * locks IOC, and disables the spinners. Otherwise it unlocks them and redraws for the current
     * limit or market choice. sendOrderReq calls this too, so the controls are re-applied during a
     * send.
     */
    private boolean isBrackAndCoverOrder(){
        try {

            if(isOCO()){
                limitMktSpinner.setSelection(1);
                limitMktSpinner.setEnabled(false);
                // Ticking IOC here also clears stop-loss through the checkbox listener.
                timeInForceSpinner.setSelection(3);
                chkIOC.setChecked(true);
                chkIOC.setEnabled(false);
                timeInForceSpinner.setEnabled(false);
                orderTypeSelection(OrderType.MARKET.name, true, chkStopLoss.isChecked());
                return true;

           }else{
                limitMktSpinner.setEnabled(true);
                timeInForceSpinner.setEnabled(true);
                chkIOC.setEnabled(true);
                if(limitMktSpinner.getSelectedItem().toString().equalsIgnoreCase("Limit")){
                    orderTypeSelection(OrderType.LIMIT.name, chkIOC.isChecked(), chkStopLoss.isChecked());
                }else{
                    orderTypeSelection(OrderType.MARKET.name, chkIOC.isChecked(), chkStopLoss.isChecked());
                }

                return false;

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Switches the offset mode. Absolute mode hides the rupee hint beside the square-off field,
     * and tick mode shows it because the hint converts ticks to rupees.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.bc_abs_rb:
                selectedAbsTicks = eAbsTicks.ABS.value;
                bc_squareOff_rs_tv.setVisibility(View.GONE);
                break;
            case R.id.bc_tick_rb:
                selectedAbsTicks = eAbsTicks.TICKS.value;
                bc_squareOff_rs_tv.setVisibility(View.VISIBLE);
                break;
        }
    }




    private void enableDisableValidityDate(int visibility) {
        findViewById(R.id.validatityDate).setVisibility(visibility);
    }

    /**
     * Stored product types are 1-based, so for example type 2 selects position 1. Zero or negative
     * values leave the selection unchanged.
     */
    private void setIntraDeliverySpinner(int ordProdType) {
        if (ordProdType > 0) {
            intraDeliverySpinner.setSelection(ordProdType - 1);
        }
    }

    /**
     * Prefills a new order from an open position or from the saved order preferences. Modify mode
     * returns at once so the existing order's values are not overwritten. Errors are shown through
     * StaticMethods.showException.
     */
    private void orderPref() {
        try {

            if (structBuySell.isModify.getValue()) {
                return;
            }

            // When a position is supplied, its absolute net quantity and the last traded rate are
            // used. Its visibility flag picks limit (0) or market (anything else), and the
            // preference handling below is skipped.
            if (structBuySell.scripPosition != null) {
                txtQty.setText("" + structBuySell.scripPosition.getAbsNetQty());
                txtLimitPrice.setText("" + structBuySell.mktWatch.getLastRate());
                if (structBuySell.scripPosition.getiVisibility() == 0) {
                    limitMktSpinner.setSelection(0);
                } else {
                    limitMktSpinner.setSelection(1);
                }
                return;
            }

            int exchSegment = Exchange.getExchCodeFromScripName(structBuySell.scripName.getValue());
            // The default quantity preference is not applied to Exch.FNO scrips, whose quantities
            // must be lot multiples.
            if ((OrderPref.Order_Qty == 1) && (exchSegment != Exch.FNO.value)) {
                txtQty.setText(OrderPref.defaultQty);
            }


            if (OrderPref.Limit_Price == 1) {
                StructMktDepth mktDepth = ObjectHolder.mktWatchDataHandler.getMktDepthData(structBuySell.mktWatch.token.getValue(),false);
                // Market-depth prices for Exch.NSECUR are held scaled by 100000 and are divided
                // back here. For example, a stored 8312500 becomes 83.125.
                int decimalValue = structBuySell.scripDetails.exchange.getValue() == Exch.NSECUR.value ? 100000 : 1;
                if (mktDepth != null) {
                    float buyPrice = mktDepth.structMD[0].price.getValue() / (float) decimalValue;
                    float sellPrice = mktDepth.structMD[5].price.getValue() / (float) decimalValue;

                    // A buy order is prefilled with the price read from depth row 5 (sellPrice)
                    // and a sell order with depth row 0 (buyPrice).
                    if (structBuySell.orderType.name.contains(strContain)) {
                        txtLimitPrice.setText(formatter.format(sellPrice));
                    } else {
                        txtLimitPrice.setText(formatter.format(buyPrice));
                    }

                }
            }

            // Order_Type 0 selects limit and any other value selects market.
            if (OrderPref.Order_Type == 0) {
                limitMktSpinner.setSelection(0);
            } else {
                limitMktSpinner.setSelection(1);
            }

        } catch (Exception e) {
            StaticMethods.showException(e);
        }

    }

    /**
     * Copies the bracket order-book entry of the order being modified into the form and locks the
     * quantity. Whether absolute or tick values are loaded depends on the book's absTicksTP flag,
     * and checking the radio button also updates selectedAbsTicks through the radio listener.
     */
    private void updateBracketModifyUI() {
        StructOCOOrdBkDet ocoBracketOrderBook = BracketOrderBookDataHandler.getOCOOrderBookDetails(BracketOrderBookDataHandler.selectedOrdReqForModify.PosnID.getValue());
        txtQty.setText("" + ocoBracketOrderBook.qty.getValue());
        txtQty.setEnabled(false);

        if (ocoBracketOrderBook.absTicksTP.getValue() == 1)
        {
            oco_abs_rd.setChecked(true);
            squareOffSell_et.setText("" + ocoBracketOrderBook.absValTP.getValue());
            stopLossSell_et.setText("" + ocoBracketOrderBook.absValSL.getValue());
        } else {
            oco_ticks_rd.setChecked(true);
            squareOffSell_et.setText("" + ocoBracketOrderBook.ticksTP.getValue());
            stopLossSell_et.setText("" + ocoBracketOrderBook.ticksSL.getValue());
        }
    }

    /**
     * Shows or hides the main product spinner together with the title view.
     */
    private void enableDisableIntraDelivery(int is) {
        findViewById(R.id.intraDeliverySpinnerLayout).setVisibility(is);
        findViewById(R.id.buySellTitle).setVisibility(is);
    }

    /**
     * Turns the stepper buttons and separators of all four pickers on or off, leaving their text
     * fields as plain inputs.
     */
    private void enableDisableNumberPicker(int isVisible) {
        editQty.findViewById(R.id.up).setVisibility(isVisible);
        editQty.findViewById(R.id.down).setVisibility(isVisible);
        editDiscQty.findViewById(R.id.up).setVisibility(isVisible);
        editDiscQty.findViewById(R.id.down).setVisibility(isVisible);
        editLimitPrice.findViewById(R.id.up).setVisibility(isVisible);
        editLimitPrice.findViewById(R.id.down).setVisibility(isVisible);
        editTriggerPrice.findViewById(R.id.up).setVisibility(isVisible);
        editTriggerPrice.findViewById(R.id.down).setVisibility(isVisible);

        editTriggerPrice.findViewById(R.id.leftSep).setVisibility(isVisible);
        editTriggerPrice.findViewById(R.id.rightSep).setVisibility(isVisible);

        editQty.findViewById(R.id.leftSep).setVisibility(isVisible);
        editQty.findViewById(R.id.rightSep).setVisibility(isVisible);

        editLimitPrice.findViewById(R.id.leftSep).setVisibility(isVisible);
        editLimitPrice.findViewById(R.id.rightSep).setVisibility(isVisible);

        editDiscQty.findViewById(R.id.leftSep).setVisibility(isVisible);
        editDiscQty.findViewById(R.id.rightSep).setVisibility(isVisible);

    }

    /**
     * Mirrors an existing order into the checkboxes. A positive trigger price means stop-loss, and
     * an ioc value of 1 means IOC. Each setChecked fires onCheckedChanged, which redraws the
     * fields.
     */
    private void enableDisableIOCAndSl(float triggerPrice, byte ioc) {
        if (triggerPrice > 0) {
            chkStopLoss.setChecked(true);
        } else {
            chkStopLoss.setChecked(false);
        }
        if (ioc == 1) {
            chkIOC.setChecked(true);
        } else {
            chkIOC.setChecked(false);
        }
    }

    /**
     * Limits both price fields to decimal numbers for the keyboard and for input.
     */
    private void setDecimalInpuType() {
        txtLimitPrice.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtLimitPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtTriggerPrice.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtTriggerPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * For product conversion the button shows only the first and third words of the order name.
     * For example, "A B C" becomes "A C", and a name of fewer than three words throws and is
     * logged. The background follows buy or sell.
     */
    private void setBtnPlaceOrderTxt(OrderType orderType) {

        try {
            if(isPConversion){
                btnPlaceOrder.setText(orderType.name.split(" ")[0] + " "+ orderType.name.split(" ")[2]);
            }else{
                btnPlaceOrder.setText(orderType.name);
            }
            if (orderType.name.contains(strContain)) {
                btnPlaceOrder.setBackground(getResources().getDrawable(R.drawable.btn_buy_background));
            } else {
                btnPlaceOrder.setBackground(getResources().getDrawable(R.drawable.btn_sell_background));
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    private void setBuySellTitle(String title) {
        buySellTitle.setText(title);
    }

    /**
     * Sets which inputs are visible for a limit or market order with IOC or stop-loss. Exch.FNO
     * and Exch.NSECUR keep disclosed quantity visible under IOC, while other segments hide it.
     * Only a limit order without IOC shows the stop-loss row, and only one with stop-loss ticked
     * also shows the trigger price. Market orders hide the limit price.
     */
    private void orderTypeSelection(String limitMktSpinItem, boolean isIocChecked, boolean isSlChecked) {

        try {
            int exchCode = Exchange.getExchCodeFromScripName(structBuySell.scripName.getValue());
            if ((exchCode == Exch.FNO.value) || (exchCode == Exch.NSECUR.value)) {
                if (limitMktSpinItem.equalsIgnoreCase(OrderType.LIMIT.name)) {
                    if (isIocChecked) {
                        visibleInvisibleOption(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE);
                    } else if (isSlChecked) {
                        visibleInvisibleOption(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                    } else {
                        visibleInvisibleOption(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
                    }
                } else {
                    if (isIocChecked) {
                        visibleInvisibleOption(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE);
                    } else {
                        visibleInvisibleOption(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE);
                    }
                }
            } else {
                if (limitMktSpinItem.equalsIgnoreCase(OrderType.LIMIT.name)) {
                    if (isIocChecked) {
                        visibleInvisibleOption(View.VISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE, View.GONE);
                    } else if (isSlChecked) {
                        visibleInvisibleOption(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                    } else {
                        visibleInvisibleOption(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
                    }
                } else {
                    if (isIocChecked) {
                        visibleInvisibleOption(View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE);
                    } else {
                        visibleInvisibleOption(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * Arguments are View visibility constants for quantity, limit price, disclosed-quantity row,
     * trigger price and stop-loss row, in that order.
     */
    private void visibleInvisibleOption(int qty, int limitPrice, int discQty, int trigPrice, int stopLoss) {
        editQty.setVisibility(qty);
        editLimitPrice.setVisibility(limitPrice);
        findViewById(R.id.dqLayout).setVisibility(discQty);
        editTriggerPrice.setVisibility(trigPrice);
        findViewById(R.id.stopLossLayout).setVisibility(stopLoss);
        // A hidden stop-loss row must not leave stop-loss ticked, since placeOrder reads the
        // checkbox and not the row's visibility. Clearing it fires the checkbox listener, which
        // redraws once more with stop-loss off.
        if(stopLoss != View.VISIBLE){
            chkStopLoss.setChecked(false);
        }
    }

    /**
     * An empty field counts as 0. Commas are stripped before parsing so a grouped value such as
     * "1,500" reads as 1500. Any other non-numeric text throws to the caller.
     */
    private int getStringToInt(String qty) {
        if (qty.equalsIgnoreCase("")) {
            return 0;
        } else {
            qty = qty.replace(",", "");
            return Integer.parseInt(qty);
        }
    }

    /**
     * Same rules as getStringToInt for decimals, for example "1,234.50" gives 1234.5. This matters
     * because prices are round-tripped through a NumberFormat that may add grouping separators.
     */
    private double getStringToDouble(String price) {
        if (price.equalsIgnoreCase("")) {
            return 0;
        } else {
            price = price.replace(",", "");
            return Double.parseDouble(price);
        }
    }

    /**
     * Reads and checks the form, builds the confirmation text and opens the matching dialog. The
     * parsed values are stored in fields because the send happens later, in onOk. Each failed
     * check shows its own toast and re-enables the button.
     */
    private void placeOrder() {
        try {
            String quantity = txtQty.getText().toString().trim();
            String discQ = txtDiscloseQty.getText().toString().trim();
            String price = txtLimitPrice.getText().toString().trim();
            String trgrPrc = txtTriggerPrice.getText().toString().trim();
            confMsg = "";

            qty = getStringToInt(quantity);
            discQty = getStringToInt(discQ);
            int exchCode = Exchange.getExchCodeFromScripName(structBuySell.scripName.getValue());
            // Each price is formatted with the exchange's NumberFormat and parsed back. This
            // rounds it to the decimals that exchange shows, so the value checked and sent matches
            // what the user sees.
            NumberFormat priceFormat = new Formatter().getFormatter(exchCode);
            price = priceFormat.format(getStringToDouble(price));
            limitPrice = getStringToDouble(price);
            trgrPrc = priceFormat.format(getStringToDouble(trgrPrc));
            trgrPrice = getStringToDouble(trgrPrc);
            withSL = 0;
            isAtMkt = 0;
            isIOC = 0;

            short iExch = structBuySell.scripDetails.exchange.getValue();
            // The selected spinner text is mapped back to its TimeInForce constant. Both the IOC
            // rule and the validity-date check use it.
            timeInForce = TimeInForce.valueOf(timeInForceSpinner.getSelectedItem().toString().trim());

            // The text starts with the side, or a modify or conversion prefix. For example, a buy
            // of 100 at 101.25 with 20 disclosed reads "Buy 100 <scrip> @ 101.25 with Disc. Qty
            // 20 ? ".
            switch (structBuySell.orderType) {
                case BUY:
                    confMsg = confMsg + "Buy";
                    break;
                case SELL:
                    confMsg = confMsg + "Sell";
                    break;
                case MODIFYBUY:
                    confMsg = "MODIFY To : " + "Buy";
                    break;
                case MODIFYSELL:
                    confMsg = "MODIFY To : " + "Sell";
                    break;
                case PRODUCT_TYPE_CHANGE_BUY:
                case PRODUCT_TYPE_CHANGE_SELL:
                    confMsg = "Product Converted to: ";
                    break;
            }
            confMsg = confMsg + " " + qty + " " + structBuySell.scripName.getValue();

            // A market order sends zero limit and trigger prices regardless of what the fields
            // hold.
            if (limitMktSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(OrderType.MARKET.name)) {
                isAtMkt = 1;
                limitPrice = 0;
                trgrPrice = 0;
                confMsg = confMsg + " @  Market rate";
            } else {
                confMsg = confMsg + " @ " + price;
            }

            // Without stop-loss the trigger price is forced to 0 so a leftover value is not sent.
            if (chkStopLoss.isChecked()) {
                withSL = 1;
                confMsg = confMsg + " with SL @ " + trgrPrice;
            } else {
                withSL = 0;
                trgrPrice = 0;
            }

            // IOC runs after the stop-loss step so it can override it. It clears stop-loss,
            // trigger price and disclosed quantity, whether it came from the checkbox or the
            // time-in-force spinner.
            if (chkIOC.isChecked() || (timeInForce == TimeInForce.IOC)) {
                isIOC = 1;
                discQty = 0;
                trgrPrice = 0;
                withSL = 0;
                confMsg = confMsg + " with IOC";
            }

            if (discQty > 0) {
                confMsg = confMsg + " with Disc. Qty  " + discQty;
            }
            // Product conversion replaces the whole summary with a fixed question.
            if (isPConversion ) {
                confMsg = "Are you sure want to Change Product?";
            }else{
                confMsg = confMsg + " ? ";
            }



            // The checks run left to right and stop at the first failure: quantity, limit price,
            // trigger price, a real change when modifying, then validity date. isPriceOk must run
            // before the later bracket/cover checks because it sets buySellType.
            if (isQtyOk(qty, iExch, discQty) && isPriceOk(limitPrice, isAtMkt,"Price")
                    && isTriggerPriceOk(limitPrice, trgrPrice, isAtMkt, withSL) && isModify(limitPrice, trgrPrice, qty, discQty, isAtMkt, withSL, isIOC) && isValidityDateOk(iExch, timeInForce)) {

                // From here qty is in market lots, which is the unit the send methods and onOk
                // use. For example, 150 with a lot of 50 becomes 3.
                qty = qty / structBuySell.scripDetails.getMarketLot();
                // A trade-to-trade scrip is warned about first and takes precedence over the ban
                // check and the conversion path. Accepting leads on to the normal confirmation.
                if (structBuySell.scripDetails.tradeForTrade.getValue()) {
                    new AlertBox(GlobalClass.mainContext, "Yes", "No", "This is a Trade to Trade scrip. Any transaction will be considered as delivery transaction.", this, "T2T");
                } else if ((iExch == Exch.FNO.value) && (structBuySell.scripDetails.mwplHit.getValue())) {
                    if (ObjectHolder.loginHandler.getBrokerRights().mwplhit.getValue() == true) {
                        new AlertBox(GlobalClass.mainContext, "Yes", "No", "This security/contract is in ban period. Do you want to continue?", this, "mwplhit");
                    } else {

                        new AlertBox(GlobalClass.mainContext, "Ok", "You are not allowed to place this order.", this, "mwplhiterr");
                    }
                } else if (isPConversion) {
                    enableDisablePlaceOrderBtn(true);
                    if(intraDeliverySpinner.getSelectedItem().toString().equalsIgnoreCase(currentIntraDel(structBuySell.order.prodType.getValue()))){
                        GlobalClass.showCustomToast(GlobalClass.mainContext, "Please change Product Type");
                    }else{
                        new AlertBox(GlobalClass.mainContext, "Yes", "No", confMsg, this, "positionConversion");
                    }

                } else {
                    new AlertBox(GlobalClass.mainContext, "Yes", "No", confMsg, this, "placeOrder");
                }

            } else {
                enableDisablePlaceOrderBtn(true);
                return;
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * Maps a stored product type to the display name used in the spinner. Any value other than
     * INTRADAY counts as DELIVERY.
     */
    private String currentIntraDel(int prodType){
        if(prodType == IntradayDelivery.INTRADAY.value){
            return IntradayDelivery.INTRADAY.name;
        }else{
            return IntradayDelivery.DELIVERY.name;

        }
    }

    /**
     * Checked only for Exch.MCX or Exch.NCDEX orders with GTD time in force; all others pass. The
     * date must be typed as dd/MM/yyyy (10 characters), must not fall after the scrip's expiry,
     * and must be between 0 and 7 days from today. On success it stores the date number in
     * validityDate for the send.
     */
    private boolean isValidityDateOk(int exchCode, TimeInForce timeInForce) {
        String errorMsg;
        try {
            if (((exchCode != Exch.MCX.value) && (exchCode != Exch.NCDEX.value)) || timeInForce != TimeInForce.GTD) {
                return true;
            }

            String inputValidityDate = ((EditText) findViewById(R.id.txtValidityDate)).getText().toString().trim();
            if (inputValidityDate.equalsIgnoreCase("")) {
                errorMsg = "Please enter correct validitydate ";
            } else if (inputValidityDate.length() != 10) {
                errorMsg = "Please enter correct validitydate ";
            } else {
                // The typed date is converted to the same day count DateUtil uses for expiry and
                // for the current time, so the two can be subtracted.
                int iValidityDate = (int) DateUtil.DToN(inputValidityDate, "dd/MM/yyyy");
                if (DateUtil.getDiffInDays(iValidityDate, structBuySell.scripDetails.expiry.getValue()) > 0) {
                    errorMsg = "Validitydate should be less than expiry date.";
                } else {
                    // For example, a date 5 days ahead gives 5 and passes, yesterday gives a
                    // negative value, and 8 days ahead is too far.
                    int diffDay = DateUtil.getDiffInDays(iValidityDate, DateUtil.getcurrentLongTimeFrom1980(0));
                    if (diffDay < 0) {
                        errorMsg = "Please enter correct validitydate ";
                    } else if (diffDay > 7) {
                        errorMsg = "Validitydate shold be less than 7 days.";
                    } else {
                        this.validityDate = iValidityDate;
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // a date that cannot be evaluated does not block the order
            GlobalClass.onError("Error in " + className, e);
            return true;
        }
        try {
            GlobalClass.showCustomToast(context, errorMsg);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return false;
    }

    /**
     * Returns false only in modify mode when every entered value matches the existing order, so an
     * unchanged modify is not sent. A new order always passes.
     */
    private boolean isModify(double limitPrice, double trgrPrice, int qty_f, int discQty, byte isAtMkt, byte withSL, byte isIOC) {
        byte result = 1;
        if ((structBuySell.isModify.getValue()) && (structBuySell.order.getPendMktLotQty() == qty_f)
                && (structBuySell.order.limitPrice.getValue() == limitPrice)
                && (structBuySell.order.atMarket.getValue() == isAtMkt)
                && (structBuySell.order.stopLoss.getValue() == withSL)
                && (structBuySell.order.triggerPrice.getValue() == trgrPrice)
                && (structBuySell.order.getMktLotDiscQty() == discQty) && (structBuySell.order.ioc.getValue() == isIOC)) {

            GlobalClass.showCustomToast(context, "No change in previous order and modified order");
            result = 0;
        }
        return result > 0;
    }

    /**
     * Validates the entered quantity in shares or units, before it is converted to lots.
     * Bracket/cover orders must be between 1 and maxOCOQty. Every order must be positive and a
     * multiple of the market lot. The lot count must not exceed the segment limit, and a
     * square-off may not exceed the open net quantity. Outside Exch.FNO, disclosed quantity must
     * be at most the quantity and at least 10% of it.
     */
    private boolean isQtyOk(int qty, int exchSegment, int discQty) {
        boolean result = false;
        int maxQty = OrderLimit.MAXQTY.value;

        if(isOCO()){
            if(qty > maxOCOQty){
                GlobalClass.showCustomToastLong(GlobalClass.mainContext,"Order Quantity cannot be more than " + maxOCOQty);
                return false;
            }
            if(qty <= 0){
                GlobalClass.showCustomToastLong(GlobalClass.mainContext, "Order Quantity cannot be less than 1");
                return false;
            }

        }

        try {



            int netQty = 0;

            // The square-off limit is compared against the absolute size of the net position.
            if (structBuySell.isSquareOff.getValue()) {
                netQty = structBuySell.netPosn.getNetQty();
                if (netQty < 0) {
                    netQty = netQty * -1;
                }
            }

            if (qty > 0) {
                // A zero remainder means a whole number of lots. For example, with a lot of 50,
                // 150 passes and 120 is rejected.
                if (Formatter.getModValue(qty, structBuySell.scripDetails.getMarketLot()) == 0) {
                    if (exchSegment == Exch.FNO.value) {
                        // Exch.FNO compares the lot count, not the raw quantity, with the fixed
                        // OrderLimit.MAXQTY.
                        if ((qty / structBuySell.scripDetails.mktLot.getValue()) > maxQty) {
                            GlobalClass.showCustomToastLong(GlobalClass.mainContext,"Max Order Quantity allowed is " + maxQty);
                            return false;
                        } else {
                            if (structBuySell.isSquareOff.getValue() && (qty > netQty)) {
                                GlobalClass.showCustomToastLong(GlobalClass.mainContext,"In square off, qty cannot be more than net qty");
                                return false;
                            }
                        }
                    } else {
                        int limitQty = structBuySell.scripDetails.limitQty.getValue();
                        // Other segments use the scrip's own lot limit, and a limitQty of 0 means
                        // no limit is enforced.
                        if ((limitQty > 0) && ((qty / structBuySell.scripDetails.mktLot.getValue()) > limitQty)) {
                            GlobalClass.showCustomToast(GlobalClass.mainContext,"Max Order Quantity allowed is " + limitQty);
                            return false;
                        } else {
                            if (structBuySell.isSquareOff.getValue() && (qty > netQty)){
                                GlobalClass.showCustomToastLong(GlobalClass.mainContext,"In square off, qty cannot be more than net qty");
                                return false;
                            }
                        }

                        if (discQty > qty) {
                            GlobalClass.showCustomToast(GlobalClass.mainContext,"Disclosed qty should be less than Quantity");
                            return false;
                        } else if ((discQty > 0) && (discQty < (qty * 10 / 100.0F))) {
                            GlobalClass.showCustomToast(GlobalClass.mainContext,"Disclosed qty  should be at least 10% of Quantity");
                            return false;
                        }
                    }

                    result = true;
                } else {
                    GlobalClass.showCustomToast(GlobalClass.mainContext,"Order Quantity should be multiple of market lot");
                    return false;
                }
            } else {
                GlobalClass.showCustomToast(GlobalClass.mainContext,"Order Quantity cannot be less than 1");
                return false;
            }


        } catch (Exception e) {
            GlobalClass.onError("Error in : " + className, e);
        }

        return result;
    }

    /**
     * Passes when either circuit is not positive, meaning no limits are known. Otherwise the price
     * must lie within them, bounds included. With limits 90 and 110, a price of 110 passes and
     * 110.05 fails.
     */
    private boolean priceCuicuitChecker(String label, float price2) {
        float upperCircuit = structBuySell.mktWatch.getUpperCkt();
        float lowerCircuit = structBuySell.mktWatch.getLowerCkt();
        if ((upperCircuit > 0.0F) && (lowerCircuit > 0.0F)) {
            if (!(price2 >= lowerCircuit) || !(price2 <= upperCircuit)) {
                GlobalClass.showCustomToast(GlobalClass.mainContext,label + " not within reasonable limits.");
                return false;
            }

        }
        return true;
    }

    /**
     * Ordinary orders pass market orders and check a limit price against the circuit range and the
     * tick size. Bracket and cover orders instead check the entry against the buffered circuits,
     * then the take-profit (bracket only) and stop-loss offsets. Exceptions return false.
     */
    private boolean isPriceOk(double price, byte mktOrder, String label){
        try
        {
            // Stores the side for IsEntryPrTooClose, IsTPWithinCir and IsSLWithinCir, which run
            // later in this method.
            buySellType = structBuySell.orderType.value;
            boolean isRetVal = false;
            if (!isOCO()) {
                short iExch = structBuySell.scripDetails.exchange.getValue();
                float lotValue = 0.0f;
                // Exch.NSECUR tick sizes are kept a hundred times larger than the price step, so
                // they are divided down. For example, a stored 0.25 is a price step of 0.0025.
                if (iExch == Exch.NSECUR.value) {
                    lotValue = structBuySell.scripDetails.tickSize.getValue() / 100.0F;
                } else {
                    lotValue = structBuySell.scripDetails.tickSize.getValue();
                }

                if (mktOrder == 1) {
                    isRetVal = true;
                } else {
                    if (price >= 0.0D) {
                        isRetVal = priceCuicuitChecker(label, (float) price);
                    } else {
                        GlobalClass.showCustomToast(GlobalClass.mainContext, label + " cannot be less than 1");
                        return false;
                    }
                }
                if (isRetVal) {
                    // A non-zero remainder means the price is not a whole number of ticks. The
                    // message gives the step in rupees when it is above 1; otherwise it gives
                    // paise, so a 0.05 tick reads "5 Paise". NSECUR shows the raw step value.
                    int modValue = Formatter.getModValue(price, lotValue, iExch);
                    if (modValue != 0) {
                        if (lotValue > 1.0F) {
                            GlobalClass.showCustomToast(GlobalClass.mainContext,label + " should be in multiples of  Rs." + formatter.format(lotValue));
                        } else {
                            if (iExch == Exch.NSECUR.value) {
                                GlobalClass.showCustomToast(GlobalClass.mainContext,label + " should be in multiples of " + lotValue + " Paise.");
                            } else {
                                GlobalClass.showCustomToast(GlobalClass.mainContext,label + " should be in multiples of " + (int) (lotValue * 100.0f) + " Paise.");
                            }
                        }
                        return false;
                    } else {
                        isRetVal = true;
                    }
                }
                return isRetVal;
            }
            // Bracket/cover path. The entry price is the price of the order being modified or, for
            // a new order, the last traded rate from the market-watch feed.
            double lastRate = 0.0D;
            double entryPr = 0.0D;
            double upperCircuit = 0.0D;
            double lowerCircuit = 0.0D;

            if (BracketOrderBookDataHandler.isOCOModify) {
                entryPr = BracketOrderBookDataHandler.selectedOrdReqForModify.limitPrice.getValue();
            }
            StructMktWatch mkt = ObjectHolder.mktWatchDataHandler.getMkt5001Data(structBuySell.scripDetails.scripCode.getValue(),false);
            double tickSize = structBuySell.scripDetails.tickSize.getValue();
            double tickSizeUnit = structBuySell.scripDetails.tickSize.getValue();
            // A zero tick size is treated as 1 so the rounding below never divides by zero.
            if (tickSize == 0.0D) {
                tickSize = 1.0D;
            }
            upperCircuit = mkt.upperCircuit.getValue();

            // circuit limits pulled inwards by the buffer and rounded to the tick size
            double bUpperCircuit = Math.floor(upperCircuit * (1.0D - m_Buff2Circuit) / tickSize) * tickSize;
            lastRate = mkt.lastRate.getValue();
            lowerCircuit = mkt.lowerCircuit.getValue();
            // Both circuits are pulled inward by m_Buff2Circuit and snapped to whole ticks. With
            // circuits 110 and 90, buffer 0.0005 and tick 0.05: 110 × 0.9995 = 109.945, floored to
            // 109.90; 90 × 1.0005 = 90.045, raised to 90.05.
            double bLowerCircuit = Math.ceil(lowerCircuit * (m_Buff2Circuit + 1.0D) / tickSize) * tickSize;
            if (entryPr == 0.0D) {
                entryPr = lastRate;
            }
            // The entry must keep some distance from the buffered circuit on the side it trades
            // toward before the offsets are looked at.
            if (!IsEntryPrTooClose(entryPr, bUpperCircuit, bLowerCircuit)) {
                return false;
            }

            String passVal = "0";

            // Only bracket orders have a take-profit leg; cover orders skip this check.
            if (spn_intr_del_mcx.getSelectedItem().toString().equalsIgnoreCase("bracket")) {
                if (oco_abs_rd.isChecked()) {
                    // Absolute mode passes the typed amount. When selectedAbsTicks is 2 the amount
                    // is taken as 0, and an empty field counts as 0.
                    double tpppp = selectedAbsTicks == 2 ? 0.0f : Float.parseFloat(squareOffSell_et.getText().toString().isEmpty() ? passVal : squareOffSell_et.getText().toString());
                    if (!(IsTPWithinCir(entryPr, lastRate, tpppp, bUpperCircuit, bLowerCircuit, false))) {
                        return false;
                    }
                } else {
                    int txtValue_f = 0;
                    if( selectedAbsTicks != 1){
                        txtValue_f = Integer.parseInt(squareOffSell_et.getText().toString().isEmpty() ? passVal : squareOffSell_et.getText().toString());

                    }
                    // Tick mode multiplies the tick count by the raw tick size. For example, 4
                    // ticks at 0.05 is checked as 0.20. When selectedAbsTicks is 1 the count is
                    // taken as 0.
                    if (!(IsTPWithinCir(entryPr, lastRate, txtValue_f * tickSizeUnit, bUpperCircuit, bLowerCircuit, true))) {
                        return false;
                    }
                }

            }


            // The stop-loss leg follows the same absolute-or-ticks handling as the take-profit leg
            // and applies to both bracket and cover orders.
            if (oco_abs_rd.isChecked()) {
                float sllll = selectedAbsTicks == 2 ? 0.0f : Float.parseFloat(stopLossSell_et.getText().toString().isEmpty() ? passVal : stopLossSell_et.getText().toString());
                if (!(IsSLWithinCir(entryPr, lastRate, sllll, bUpperCircuit, bLowerCircuit, false))) {
                    return false;
                }

            } else {

                double txtValue_f = 0;
                if( selectedAbsTicks != 1){
                    txtValue_f = Integer.parseInt(stopLossSell_et.getText().toString().isEmpty() ? passVal : stopLossSell_et.getText().toString());

                }
                if (!(IsSLWithinCir(entryPr, lastRate, txtValue_f * tickSizeUnit, bUpperCircuit, bLowerCircuit, true))) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            AppException.Print(ex);
            return false;
        }
    }

    /**
     * Runs only when stop-loss is on. It reuses isPriceOk for the circuit and tick rules under the
     * "Trigger price" label, then checks the trigger against the limit for the order side. For
     * example, a buy limited at 100 with trigger 101 is rejected, and trigger 99.5 passes.
     */
    private boolean isTriggerPriceOk(double limitPrice, double triggerPrice, byte isAtMkt, byte withSL) {
        boolean isPriceOk = true;

        if (withSL == 1) {
            isPriceOk = false;
            try {
                isPriceOk = isPriceOk(triggerPrice, isAtMkt, "Trigger price");

                if (!isPriceOk) {
                    return isPriceOk;
                }
                switch (structBuySell.orderType.ordinal())
                {
                    // buy-side order types
                    case 3:
                    case 8:
                        if (triggerPrice > limitPrice) {
                            isPriceOk = false;
                            GlobalClass.showCustomToast(GlobalClass.mainContext,"For buy order trigger price should be less than or equal to limit price");
                            return false;
                        }
                        break;
                    // sell-side order types
                    case 4:
                    case 9:
                        if (triggerPrice < limitPrice) {
                            isPriceOk = false;
                            GlobalClass.showCustomToast(GlobalClass.mainContext,"For sell order trigger price should be greater than or equal to limit price");
                            return false;
                        }
                        break;
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in : " + className, e);
            }
        }

        return isPriceOk;
    }

    /**
     * Builds and sends a product-conversion request under message code 161. Fields are filled the
     * same way as in sendOrderReq, but productType carries the opposite of the order's current
     * product. It also records the scrip, quantity and exchange in GlobalClass statics before
     * sending.
     */
    private void sendOrderPCReq(int qty, int discQty, float buyPrice,
                                float triggerPrice, byte isAtMkt, byte withSL, byte isIOC, int validityDate2) {
        try {
            String clCode = ObjectHolder.loginHandler.getClCode().toUpperCase();
            StructScripDetails ssd = structBuySell.scripDetails;
            short exchSegment = ssd.exchange.getValue();
            String symbol = structBuySell.scripDetails.symbol.getValue();
            StructOrderBookProductConversion sOrderReq = new StructOrderBookProductConversion();
            int token = structBuySell.mktWatch.token.getValue();

            // When the panel was opened on an existing order, its identifiers, times and book
            // fields are copied. The total quantity is traded plus new pending: with 2 lots traded
            // and 3 entered, qty is 5 and pendQty 3.
            if (structBuySell.isModify.getValue()) {
                sOrderReq.oldQty.setValue(structBuySell.order.qty.getValue());
                sOrderReq.pendQty.setValue(qty); // mkt lot
                sOrderReq.oldBrokerOrderID.setValue(structBuySell.order.brokerOrderID.getValue());
                sOrderReq.exchOrderID.setValue(structBuySell.order.exchOrderID.getValue());
                sOrderReq.trdQty.setValue(structBuySell.order.trdQty.getValue()); // mkt lot
                sOrderReq.exchOrderTime.setValue(structBuySell.order.exchOrderTime.getValue());
                sOrderReq.lastModifiedTime.setValue(structBuySell.order.getLastTime());
                sOrderReq.lastActivityReference.setValue(structBuySell.order.lastActivityReference.getValue());
                sOrderReq.marketLot.setValue(structBuySell.order.marketLot.getValue());
                sOrderReq.preOpen.setValue(structBuySell.order.preOpen.getValue());
                sOrderReq.qty.setValue(structBuySell.order.trdQty.getValue() + qty);
                sOrderReq.scripName.setValue(structBuySell.order.scripName.getValue());
                sOrderReq.preMkt.setValue(structBuySell.order.preMkt.getValue());
                sOrderReq.bookType.setValue(structBuySell.order.bookType.getValue());
                sOrderReq.nnfField.setValue(structBuySell.order.nnfField.getValue());


                if (discQty == 0) {
                    discQty = qty;
                }
                sOrderReq.reqType.setValue((byte) eRequestType.CHANGE_PROD_TYPE.value);
                sOrderReq.orderPlaceReqCode.setValue(structBuySell.order.orderPlaceReqCode.getValue());
                sOrderReq.status.setValue(Status.MODIFIEDREQ.name);
            } else {
                // A new request takes pre-open and market status from the market-status handler.
                // The book type is set only when that security's status value is 1.
                sOrderReq.underlyingType.setValue(ssd.underlyingType.getValue());
                sOrderReq.preOpen.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getPreOpen(exchSegment));
                sOrderReq.pendQty.setValue(qty); // mkt lot
                sOrderReq.qty.setValue(qty);
                sOrderReq.scripName.setValue(ssd.symbol.getValue());
                sOrderReq.preMkt.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getNoMktStatus(exchSegment));
                if (ObjectHolder.mktStatusHandler.getSecMktStatust(token).mktStatus.getValue()== 1) {
                    sOrderReq.bookType.setValue((byte) 12);
                }
                sOrderReq.orderPlaceReqCode.setValue(clCode);

            }
            sOrderReq.exchSegment.setValue(exchSegment);
            sOrderReq.orderType.setValue(structBuySell.orderType.value);
            sOrderReq.token.setValue(token);
            sOrderReq.strikePrice.setValue(ssd.strikeRate.getValue());
            sOrderReq.underlyingType.setValue(structBuySell.scripDetails.underlyingType.getValue());
            sOrderReq.orderRequisterCode.setValue(clCode);

            // getInvertedProductType swaps INTRADAY and DELIVERY, so this field always differs
            // from the order's stored product type.
            sOrderReq.productType.setValue(getInvertedProductType(structBuySell.order.prodType.getValue()));
            sOrderReq.symbol.setValue(symbol);

            String scripName = "";

            // Exch.MCX uses its own product spinner, names the scrip as symbol plus expiry in
            // ddMMMyy form, and sends a validity date only for GTD. A zero disclosed quantity is
            // sent as the full quantity.
            if (exchSegment == Exch.MCX.value) {
                scripName = symbol + " " + DateUtil.dateFormatter(structBuySell.scripDetails.expiry.getValue(), "ddMMMyy");
                sOrderReq.prodType.setValue((byte) (spn_intr_del_mcx.getSelectedItemPosition() + 1));
                sOrderReq.instType.setValue((short) 0);
                sOrderReq.scripName.setValue(scripName);
                if (timeInForce == TimeInForce.GTD) {
                    sOrderReq.validityDate.setValue(validityDate2);
                } else {
                    sOrderReq.validityDate.setValue(0);
                }
                sOrderReq.securityID.setValue(scripName);
                if (discQty == 0) {
                    discQty = qty;
                }
                sOrderReq.discQty.setValue(discQty);
            } else if ((exchSegment == Exch.FNO.value) || (exchSegment == Exch.NSECUR.value)) {
                // Exch.FNO and Exch.NSECUR scrip names add the option type and strike to the
                // symbol and expiry. Disclosed quantity is cleared, and an instrument type of 0
                // gets a fixed strike value.
                scripName = symbol + " "
                        + DateUtil.dateFormatter(
                        structBuySell.scripDetails.expiry.getValue(),
                        "ddMMMyy") + " " + structBuySell.scripDetails.cpType.getValue()
                        + " " + structBuySell.scripDetails.strikeRate.getValue();
                sOrderReq.scripName.setValue(scripName);
                sOrderReq.prodType.setValue((byte) (intraDeliverySpinner.getSelectedItemPosition() + 1));
                short instType = structBuySell.scripDetails.getInstrument();
                sOrderReq.instType.setValue(instType);
                if (instType == 0) {
                    sOrderReq.strikePrice.setValue(-0.01f);
                }

                discQty = 0;
            } else {
                sOrderReq.prodType.setValue((byte) (intraDeliverySpinner.getSelectedItemPosition() + 1));
                sOrderReq.instType.setValue((short) 0);
            }
            sOrderReq.discQty.setValue(discQty);
            sOrderReq.series.setValue(ssd.series.getValue());
            sOrderReq.expiryDate.setValue(ssd.expiry.getValue());
            sOrderReq.qtyType.setValue((byte) 0);

            // Exch.NSECUR prices are sent scaled by 100000, the same scale that orderPref divides
            // out of market depth. For example, 83.125 is sent as 8312500.
            if (exchSegment == Exch.NSECUR.value) {
                sOrderReq.limitPrice.setValue(buyPrice * 100000);
                sOrderReq.triggerPrice.setValue(triggerPrice * 100000);
            } else {
                sOrderReq.limitPrice.setValue(buyPrice);
                sOrderReq.triggerPrice.setValue(triggerPrice);
            }
            sOrderReq.atMarket.setValue(isAtMkt);
            sOrderReq.stopLoss.setValue(withSL);
            sOrderReq.ioc.setValue(isIOC);
            sOrderReq.afterHours.setValue((byte) 78);
            sOrderReq.clientCode.setValue(clCode);
            sOrderReq.orderRequestCode.setValue(clCode);
            sOrderReq.proClient.setValue((byte) 1);
            sOrderReq.localOrderID.setValue(DateUtil.getTimeDiffInSeconds() / 10);
            sOrderReq.localOrderTime.setValue(new Date());
            sOrderReq.expl.setValue((byte) 78);
            sOrderReq.exerciseOrder.setValue((byte) 78);
            sOrderReq.securityID.setValue(symbol);

            sOrderReq.timeInForce.setValue(timeInForce.value);
            // IOC orders send time in force 3 whatever the spinner shows.
            if (isIOC == 1)
            {
                sOrderReq.timeInForce.setValue(3);
            }
            sOrderReq.marketLot.setValue(ssd.mktLot.getValue());
            sOrderReq.appID.setValue(AppId.APPID.value);
            sOrderReq.clientType.setValue((byte) 1);
            sOrderReq.status.setValue("Sent to Broker");
            GlobalClass.ORPCScripName = structBuySell.order.scripName.getValue();
            GlobalClass.ORPCQty = (qty + structBuySell.order.trdQty.getValue());
            GlobalClass.ORPCExch = structBuySell.order.exchSegment.getValue();
            // The request is serialised for code 161 and sent on the thread-pool executor so the
            // UI thread is not blocked. reqSent closes the panel afterwards.
            new SendDataToServer(GlobalClass.mainContext, this, 161, sOrderReq.data.getByteArr((short) 161)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * Any value other than INTRADAY counts as DELIVERY, so it maps to INTRADAY.
     */
    private int getInvertedProductType(int pType) {
        if (pType == IntradayDelivery.INTRADAY.value) {
            return IntradayDelivery.DELIVERY.value;
        } else {
            return IntradayDelivery.INTRADAY.value;
        }
    }

    /**
     * Builds a new-order (code 100) or modify (code 110) request from the confirmed values and
     * scrip details, then sends it. Bracket and cover orders go to placeBracketAndCoverOrder
     * instead. qty_f is in market lots at this point.
     */
    private void sendOrderReq(int qty_f, int discQty, float buyPrice,
                              float triggerPrice, byte isAtMkt, byte withSL, byte isIOC, int validityDate2) {
        try {
            String clCode = ObjectHolder.loginHandler.getClCode().toUpperCase();
            StructScripDetails ssd = structBuySell.scripDetails;
            short exchSegment = ssd.exchange.getValue();
            String symbol = structBuySell.scripDetails.symbol.getValue();
            StructOrderRequest sOrderReq = new StructOrderRequest();
            int msgCode = 100;
            int token = structBuySell.mktWatch.token.getValue();

            if (structBuySell.isModify.getValue()) {
                sOrderReq.oldQty.setValue(structBuySell.order.qty.getValue());
                sOrderReq.pendQty.setValue(qty_f); // mkt lot
                sOrderReq.oldBrokerOrderID.setValue(structBuySell.order.brokerOrderID.getValue());
                sOrderReq.exchOrderID.setValue(structBuySell.order.exchOrderID.getValue());
                sOrderReq.trdQty.setValue(structBuySell.order.trdQty.getValue()); // mkt lot
                sOrderReq.exchOrderTime.setValue(structBuySell.order.exchOrderTime.getValue());
                sOrderReq.lastModifiedTime.setValue(structBuySell.order.getLastTime());
                sOrderReq.lastActivityReference.setValue(structBuySell.order.lastActivityReference.getValue());
                sOrderReq.marketLot.setValue(structBuySell.order.marketLot.getValue());
                sOrderReq.preOpen.setValue(structBuySell.order.preOpen.getValue());
                sOrderReq.qty.setValue(structBuySell.order.trdQty.getValue() + qty_f);
                sOrderReq.scripName.setValue(structBuySell.order.scripName.getValue());
                sOrderReq.preMkt.setValue(structBuySell.order.preMkt.getValue());
                sOrderReq.bookType.setValue(structBuySell.order.bookType.getValue());
                sOrderReq.nnfField.setValue(structBuySell.order.nnfField.getValue());
                // Modify requests use message code 110 and send a zero disclosed quantity as the
                // full pending quantity.
                msgCode = 110;
                if (discQty == 0) {
                    discQty = qty_f;
                }
                sOrderReq.reqType.setValue(OrderType.MODIFY.value);
                sOrderReq.orderPlaceReqCode.setValue(structBuySell.order.orderPlaceReqCode.getValue());
                sOrderReq.status.setValue(Status.MODIFIEDREQ.name);
            } else {
                sOrderReq.underlyingType.setValue(ssd.underlyingType.getValue());
                sOrderReq.preOpen.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getPreOpen(exchSegment));
                sOrderReq.pendQty.setValue(qty_f); // mkt lot
                sOrderReq.qty.setValue(qty_f);
                sOrderReq.scripName.setValue(ssd.symbol.getValue());
                sOrderReq.preMkt.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getNoMktStatus(exchSegment));
                if (ObjectHolder.mktStatusHandler.getSecMktStatust(token).mktStatus.getValue() == 1) {
                    sOrderReq.bookType.setValue((byte) 12);
                }
                sOrderReq.orderPlaceReqCode.setValue(clCode);

            }
            sOrderReq.exchSegment.setValue(exchSegment);
            sOrderReq.orderType.setValue(structBuySell.orderType.value);
            sOrderReq.token.setValue(token);
            sOrderReq.strikePrice.setValue(ssd.strikeRate.getValue());
            sOrderReq.underlyingType.setValue(structBuySell.scripDetails.underlyingType.getValue());
            sOrderReq.symbol.setValue(symbol);

            String scripName = "";

            if (exchSegment == Exch.MCX.value) {
                scripName = symbol + " " + DateUtil.dateFormatter(structBuySell.scripDetails.expiry.getValue(), "ddMMMyy");
                sOrderReq.prodType.setValue((byte) (spn_intr_del_mcx.getSelectedItemPosition() + 1));
                sOrderReq.instType.setValue((short) 0);
                sOrderReq.scripName.setValue(scripName);
                if (timeInForce == TimeInForce.GTD) {
                    sOrderReq.validityDate.setValue(validityDate2);
                } else {
                    sOrderReq.validityDate.setValue(0);
                }
                sOrderReq.securityID.setValue(scripName);
                if (discQty == 0) {
                    discQty = qty_f;
                }
                sOrderReq.discQty.setValue(discQty);
            } else if ((exchSegment == Exch.FNO.value) || (exchSegment == Exch.NSECUR.value)) {
                scripName = symbol + " "
                        + DateUtil.dateFormatter(
                        structBuySell.scripDetails.expiry.getValue(),
                        "ddMMMyy") + " " + structBuySell.scripDetails.cpType.getValue()
                        + " " + structBuySell.scripDetails.strikeRate.getValue();
                sOrderReq.scripName.setValue(scripName);
                sOrderReq.prodType.setValue((byte) (intraDeliverySpinner.getSelectedItemPosition() + 1));
                short instType = structBuySell.scripDetails.getInstrument();
                sOrderReq.instType.setValue(instType);
                if (instType == 0) {
                    sOrderReq.strikePrice.setValue(-0.01f);
                }

                // Disclosed quantity is never sent for Exch.FNO or Exch.NSECUR orders, whatever
                // was typed.
                discQty = 0;
            } else {
                sOrderReq.prodType.setValue((byte) (intraDeliverySpinner.getSelectedItemPosition() + 1));
                sOrderReq.instType.setValue((short) 0);
            }
            sOrderReq.discQty.setValue(discQty);
            sOrderReq.series.setValue(ssd.series.getValue());
            sOrderReq.expiryDate.setValue(ssd.expiry.getValue());
            sOrderReq.qtyType.setValue((byte) 0);

            if (exchSegment == Exch.NSECUR.value) {
                sOrderReq.limitPrice.setValue(buyPrice * 100000);
                sOrderReq.triggerPrice.setValue(triggerPrice * 100000);
            } else {
                sOrderReq.limitPrice.setValue(buyPrice);
                sOrderReq.triggerPrice.setValue(triggerPrice);
            }
            sOrderReq.atMarket.setValue(isAtMkt);
            sOrderReq.stopLoss.setValue(withSL);
            sOrderReq.ioc.setValue(isIOC);

            // The product type set in the segment branch above is overwritten here. Bracket/cover
            // orders send spinner position + 2 and others position + 1. The spinner is chosen by
            // the ssd given to the constructor. Calling isBrackAndCoverOrder also re-applies its
            // forced market and IOC settings to the form.
            if (isBrackAndCoverOrder()) {
                if (this.ssd.exchange.getValue() == Exch.MCX.value) {
                    sOrderReq.prodType.setValue((byte) (spn_intr_del_mcx.getSelectedItemPosition() + 2));
                } else {
                    sOrderReq.prodType.setValue((byte) (intraDeliverySpinner.getSelectedItemPosition() + 2));
                }
            } else {
                if (this.ssd.exchange.getValue() == Exch.MCX.value) {
                    int productTypePos = spn_intr_del_mcx.getSelectedItemPosition();
                    sOrderReq.prodType.setValue((byte) (productTypePos + 1));
                } else {
                    sOrderReq.prodType.setValue((byte) (intraDeliverySpinner.getSelectedItemPosition() + 1));
                }


            }

            sOrderReq.afterHours.setValue((byte) 78);
            sOrderReq.clientCode.setValue(clCode);
            sOrderReq.orderRequestCode.setValue(clCode);
            sOrderReq.proClient.setValue((byte) 1);
            sOrderReq.localOrderID.setValue(DateUtil.getTimeDiffInSeconds() / 10);
            sOrderReq.localOrderTime.setValue(new Date());
            sOrderReq.expl.setValue((byte) 78);
            sOrderReq.exerciseOrder.setValue((byte) 78);
            sOrderReq.securityID.setValue(symbol);

            // The selected time in force is sent, except that IOC forces the value 3.
            sOrderReq.timeInForce.setValue(timeInForce.value);
            if (isIOC == 1)
            {
                sOrderReq.timeInForce.setValue(3);
            }
            sOrderReq.marketLot.setValue(ssd.mktLot.getValue());
            sOrderReq.appID.setValue(AppId.APPID.value);
            sOrderReq.clientType.setValue((byte) 1);
            sOrderReq.status.setValue("Sent to Broker");

            // Bracket and cover orders are wrapped with their exit legs and sent by
            // placeBracketAndCoverOrder. Everything else is serialised under msgCode and sent on
            // the thread-pool executor.
            if (isBrackAndCoverOrder()) {
                placeBracketAndCoverOrder(sOrderReq);
            } else {
                new SendDataToServer(GlobalClass.mainContext, this,
                        msgCode, sOrderReq.data.getByteArr((short) msgCode)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }
    /**
     * Rejects an entry within about 0.25% of the buffered circuit on the side the order trades
     * toward: the upper one for buys, the lower one for sells. A zero circuit skips the test. For
     * example, a buy at 109.70 under 109.90 gives 1 - 0.99818 = 0.0018, which is too close; 109.50
     * gives 0.0036 and passes.
     */
    private boolean IsEntryPrTooClose(double entryPrice, double upperCircuit, double lowerCircuit) {
        try {
            if ((buySellType == OrderType.BUY.value) && (upperCircuit != 0)
                    && (1.0D - entryPrice / upperCircuit < 0.002501)) {
                Toast.makeText(context, "Entry Price of Rs. " + GlobalClass.valueToString(entryPrice)
                        + " would be too close to UpperCircuit of Rs. " + GlobalClass.valueToString(upperCircuit), Toast.LENGTH_SHORT).show();
                return false;
            } else if ((buySellType == OrderType.SELL.value) && (lowerCircuit != 0)
                    && (entryPrice / lowerCircuit - 1.0D < 0.002501)) {
                Toast.makeText(context, "Entry Price of Rs. " + GlobalClass.valueToString(entryPrice)
                        + " would be too close to LowerCircuit of Rs. " + GlobalClass.valueToString(lowerCircuit), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception ex) {


            GlobalClass.showCustomToast(context, someThingWentMsg);
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Checks a take-profit offset, in price terms, for a bracket order. It must not be negative
     * and must not push the target past the buffered circuit. It must also clear the market by at
     * least m_MinSpread, rounded up to whole ticks. In tick mode the suggested limits are
     * converted back to ticks. Only a positive entry price is range-checked.
     */
    private boolean IsTPWithinCir(double entryPrice, double marketPrice, double txtValue, double bUpperCircuit, double bLowerCircuit, boolean isTicks) {

        try {

            StructOrderRequest sOrderReq = new StructOrderRequest();
            // During a bracket modify, the traded and total quantity of the order being changed
            // decide whether a negative offset is allowed. A new order uses an empty request.
            if (BracketOrderBookDataHandler.isOCOModify) {
                sOrderReq = BracketOrderBookDataHandler.selectedOrdReqForModify;
            }
            int qty = sOrderReq.qty.getValue();
            int trdQty = sOrderReq.trdQty.getValue();
            double tickSize = structBuySell.scripDetails.tickSize.getValue();
            if (tickSize == 0.0D) {
                tickSize = 1.0D;
            }
            // buySellType is set by isPriceOk and decides the side: the sell value gives -1 and
            // anything else is treated as a buy.
            int sign = buySellType == OrderType.SELL.value ? -1 : 1;

            if (entryPrice > 0) {
                // A negative offset is allowed only when the order is already fully traded,
                // meaning qty is positive and equals trdQty.
                if (!(qty > 0 && qty == trdQty) && txtValue < 0) {
                    if (isTicks) {
                        Toast.makeText(context, "Take Profit cannot be a negative amount", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Toast.makeText(context, "Take Profit cannot be a negative amount", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (sign == 1) // BUY
                {
                    // A buy target is entry plus offset. For example, entry 105 with offset 5.00
                    // reaches 110 and is beyond 109.90, so the allowed maximum is 4.90, which is
                    // 98 ticks at 0.05.
                    if (entryPrice + txtValue > bUpperCircuit) {
                        double uc_normalTP = bUpperCircuit - entryPrice;
                        if (isTicks) {
                            uc_normalTP = uc_normalTP / tickSize;
                            uc_normalTP = Math.round(uc_normalTP);
                            Toast.makeText(context, "Take Profit of more than " + getFormattedValueStr(uc_normalTP) +
                                    " Ticks will be beyond Upper Limit", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "Take Profit of more than " + getFormattedValueStr(uc_normalTP) +
                                " will be beyond Upper Limit", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // The smallest offset that puts the target at least m_MinSpread above the
                    // market, rounded up to a whole tick. For example, market 100, entry 99.90,
                    // spread 0.0005 and tick 0.05 give about 0.15, which is three ticks.
                    double minNormalTp = Math.ceil(((marketPrice * (m_MinSpread + 1.0D) - entryPrice) / tickSize)) * tickSize;
                    if (txtValue < minNormalTp) {
                        if (isTicks) {
                            minNormalTp = minNormalTp / tickSize;
                            minNormalTp = Math.round(minNormalTp);
                            Toast.makeText(context, "Take Profit cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(minNormalTp) + "ticks", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "Take Profit cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(minNormalTp) + "ticks", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }//BUY
                else // SELL
                {
                    // A sell target is entry minus offset and must stay at or above the buffered
                    // lower circuit. The message gives the largest offset that does.
                    if ((entryPrice - txtValue < bLowerCircuit)) {
                        double lc_normalTP = entryPrice - bLowerCircuit;
                        if (isTicks) {
                            lc_normalTP = lc_normalTP / tickSize;
                            lc_normalTP = Math.round(lc_normalTP);
                            Toast.makeText(context, "Take Profit of more than " + getFormattedValueStr(lc_normalTP) + "Ticks will be beyond Lower Circuit Limit ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "Take Profit of more than " + getFormattedValueStr(lc_normalTP) + " will be beyond Lower Circuit Limit ", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // For sells, the closeness test runs only when the offset is under about 0.05%
                    // of the market price. Larger offsets skip it.
                    if (txtValue / marketPrice < 0.000501) {
                        double maxNormalTP = Math.ceil((entryPrice - marketPrice * (1.0D - m_MinSpread)) / tickSize) * tickSize;
                        if (txtValue < maxNormalTP) {
                            if (isTicks) {
                                maxNormalTP = Math.round(maxNormalTP / tickSize);
                                Toast.makeText(context, "Take Profit cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(maxNormalTP) + " ticks", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            Toast.makeText(context, "Take Profit cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(maxNormalTP), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }//entry price >0

            else {
                if (isTicks) {
                    Toast.makeText(context, "Cannot determine Take Profit price as Entry Price is not available", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Cannot determine Take Profit price as Entry Price is not available", Toast.LENGTH_SHORT).show();
                }
            }

            return true;
        } catch (Exception ex) {

            GlobalClass.showCustomToast(context, someThingWentMsg);
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Checks a stop-loss offset, in price terms, for a bracket or cover order. It must not be
     * negative, must not push the stop past the buffered circuit on the losing side, and must
     * clear the market by at least m_MinSpread, rounded up to whole ticks. Only a positive entry
     * price is range-checked.
     */
    private boolean IsSLWithinCir(double entryPrice, double marketPrice, double txtValue, double bUpperCircuit, double bLowerCircuit, boolean isTicks) {

        try {

            StructOrderRequest sOrderReq = new StructOrderRequest();
            if (BracketOrderBookDataHandler.isOCOModify) {
                sOrderReq = BracketOrderBookDataHandler.selectedOrdReqForModify;
            }
            int qty = sOrderReq.qty.getValue();
            int trdQty = sOrderReq.trdQty.getValue();
            double tickSize = structBuySell.scripDetails.tickSize.getValue();
            if (tickSize == 0.0D) {
                tickSize = 1.0D;
            }
            int sign = buySellType == OrderType.SELL.value ? -1 : 1;

            if (entryPrice > 0) {
                if (!(qty > 0 && qty == trdQty) && txtValue < 0) {
                    if (isTicks) {
                        Toast.makeText(context, "StopLoss cannot be a negative amount", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Toast.makeText(context, "StopLoss cannot be a negative amount", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (sign == 1) // BUY
                {
                    // A buy stops below entry, so entry minus offset must stay at or above the
                    // buffered lower circuit. A zero lower circuit skips the test.
                    if (bLowerCircuit != 0 && (entryPrice - txtValue < bLowerCircuit)) {
                        double lc_normalTP = entryPrice - bLowerCircuit;
                        if (isTicks) {
                            lc_normalTP = lc_normalTP / tickSize;
                            lc_normalTP = Math.round(lc_normalTP);
                            Toast.makeText(context, "StopLoss of more than " + getFormattedValueStr(lc_normalTP) + " Ticks will be beyond Lower Limit", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "StopLoss of more than " + getFormattedValueStr(lc_normalTP) + " will be beyond Lower Limit", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // The smallest offset that puts a buy stop at least m_MinSpread below the
                    // market, rounded up to a whole tick. For example, market 100, entry 100 and
                    // tick 0.05 give about 0.05, which is one tick.
                    double minNormalTp = Math.ceil(((entryPrice - (1.0D - m_MinSpread) * marketPrice) / tickSize)) * tickSize;
                    if (txtValue < minNormalTp) {
                        if (isTicks) {
                            minNormalTp = minNormalTp / tickSize;
                            minNormalTp = Math.round(minNormalTp);
                            Toast.makeText(context, "StopLoss cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(minNormalTp) + "ticks", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "StopLoss cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(minNormalTp) + "ticks", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }//BUY
                else // SELL
                {
                    // A sell stops above entry, so entry plus offset must stay at or below the
                    // buffered upper circuit. A non-positive upper circuit skips the test.
                    if (bUpperCircuit > 0 && (entryPrice + txtValue > bUpperCircuit)) {
                        double lc_normalTP = bUpperCircuit - entryPrice;
                        if (isTicks) {
                            lc_normalTP = lc_normalTP / tickSize;
                            lc_normalTP = Math.round(lc_normalTP);
                            Toast.makeText(context, "StopLoss of more than " + getFormattedValueStr(lc_normalTP) + "Ticks will be beyond Upper Circuit Limit ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "StopLoss of more than " + getFormattedValueStr(lc_normalTP) + " will be beyond Upper Circuit Limit ", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // The smallest offset that puts a sell stop at least m_MinSpread above the
                    // market, rounded up to a whole tick.
                    double maxNormalTP = Math.ceil((marketPrice * (m_MinSpread + 1.0D) - entryPrice) / tickSize) * tickSize;
                    if (txtValue < maxNormalTP) {
                        if (isTicks) {
                            maxNormalTP = maxNormalTP / tickSize;
                            maxNormalTP = Math.round(maxNormalTP);
                            Toast.makeText(context, "StopLoss cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(maxNormalTP) + " ticks", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(context, "StopLoss cannot be so Close to the MarketPrice. Try " + getFormattedValueStr(maxNormalTP), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }//entry price >0

            else {
                if (isTicks) {
                    Toast.makeText(context, "Cannot determine StopLoss price as Entry Price is not available", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Cannot determine StopLoss price as Entry Price is not available", Toast.LENGTH_SHORT).show();
                }
            }

            return true;
        } catch (Exception ex) {

            GlobalClass.showCustomToast(context, someThingWentMsg);
            ex.printStackTrace();
            return false;
        }
    }
    /**
     * Reads only the MCX product spinner's text. Bracket and cover are recognised
     * case-insensitively by name, so the array entries must keep those words.
     */
    private boolean isOCO() {
        String spin_touch = spn_intr_del_mcx.getSelectedItem().toString();
        return spin_touch.equalsIgnoreCase("bracket")|| spin_touch.equalsIgnoreCase("cover");
    }


    /**
     * Wraps the entry request with take-profit and stop-loss legs and sends it as code 150, or 151
     * for a modify. For a modify, the request built by sendOrderReq is replaced by the stored
     * request being modified, refreshed with pending quantity, times, codes and the previous
     * stop-loss. The panel is closed straight after the send starts.
     */
    private void placeBracketAndCoverOrder(StructOrderRequest mSendorderRqst) {

        try {

            // The modify target lives in static BracketOrderBookDataHandler state, so isOCOModify
            // and selectedOrdReqForModify must be set before this panel is used for a bracket
            // modify.
            if (BracketOrderBookDataHandler.isOCOModify) {
                mSendorderRqst = BracketOrderBookDataHandler.selectedOrdReqForModify;
                mSendorderRqst.pendQty.setValue(mSendorderRqst.qty.getValue() - mSendorderRqst.trdQty.getValue());
                mSendorderRqst.atMarket.setValue((byte) 0);
                mSendorderRqst.securityID.setValue(structBuySell.scripDetails.symbol.getValue());
                mSendorderRqst.eets.setValue(mSendorderRqst.eets.getValue());
                mSendorderRqst.status.setValue("Sent to Broker");
                mSendorderRqst.oldBrokerOrderID.setValue(mSendorderRqst.brokerOrderID.getValue());
                mSendorderRqst.appID.setValue((short) 2);
                mSendorderRqst.localOrderID.setValue(DateUtil.getTimeDiffInSeconds() / 10);
                mSendorderRqst.localOrderTime.setValue(new Date());
                mSendorderRqst.orderRequestCode.setValue(ObjectHolder.loginHandler.getClCode());
                mSendorderRqst.orderPlaceReqCode.setValue(ObjectHolder.loginHandler.getClCode());
                mSendorderRqst.preMkt.setValue(false);
                mSendorderRqst.preOpen.setValue((byte) 0);
                mSendorderRqst.underlyingType.setValue(structBuySell.scripDetails.underlyingType.getValue());
                mSendorderRqst.oldQty.setValue(mSendorderRqst.qty.getValue());
            } else {

                mSendorderRqst.eets.setValue(eETS.Entry.value);

            }

            if (BracketOrderBookDataHandler.isOCOModify) {
                mSendorderRqst.reqType.setValue(OrderType.MODIFY.value);
            } else {
                mSendorderRqst.reqType.setValue(OrderType.PLACE.value);
            }

            // take profit leg
            StructOCOCloseDet TP = new StructOCOCloseDet();
            TP.CloseAt.setValue(0);
            // The leg stores the current mode, and only the matching value is filled. For example,
            // with selectedAbsTicks 2 and "4" typed, AbsVal is 0 and Ticks is 4. An empty field
            // counts as 0.
            TP.AbsTicks.setValue(selectedAbsTicks);
            TP.AbsVal.setValue(selectedAbsTicks == 2 ? 0.0f : Float.parseFloat(squareOffSell_et.getText().toString().isEmpty() ? "0" : squareOffSell_et.getText().toString()));
            TP.Ticks.setValue(selectedAbsTicks == 1 ? 0 : Integer.parseInt(squareOffSell_et.getText().toString().isEmpty() ? "0" : squareOffSell_et.getText().toString()));

            // stop loss leg
            StructOCOCloseDet SL = new StructOCOCloseDet();

            SL.CloseAt.setValue(2);
            SL.AbsTicks.setValue(selectedAbsTicks);
            // The stop-loss leg fills its absolute value and tick count in the same way as the
            // take-profit leg.
            SL.AbsVal.setValue(selectedAbsTicks != 2 ? Float.parseFloat(stopLossSell_et.getText().toString().isEmpty() ? "0" : stopLossSell_et.getText().toString()) : 0.0f);
            SL.Ticks.setValue(selectedAbsTicks == 1 ? 0 : Integer.parseInt(stopLossSell_et.getText().toString().isEmpty() ? "0" : stopLossSell_et.getText().toString()));

            StructOCOOrder SendOCOOrders = new StructOCOOrder();


            SendOCOOrders.orderRequest = mSendorderRqst;
            SendOCOOrders.TP = TP;
            SendOCOOrders.SL = SL;
            if (BracketOrderBookDataHandler.isOCOModify) {
                // A modify also carries the previous stop-loss from the bracket order book, looked
                // up by position id.
                StructOCOOrdBkDet oldBracketOrderBook = BracketOrderBookDataHandler.getOCOOrderBookDetails(mSendorderRqst.PosnID.getValue());
                StructOCOCloseDet oldSL = new StructOCOCloseDet();
                oldSL.Ticks.setValue(oldBracketOrderBook.ticksSL.getValue());
                oldSL.CloseAt.setValue(oldBracketOrderBook.closeAtSL.getValue());
                oldSL.AbsTicks.setValue(oldBracketOrderBook.absTicksSL.getValue());
                oldSL.AbsVal.setValue(oldBracketOrderBook.absValSL.getIntValue());
                SendOCOOrders.OldSL = oldSL;
            }
            SendOCOOrders.isTrailingSL.setValue((byte) 0);
            // Tick size and circuits are written as integer values, using getIntValue on each
            // field.
            SendOCOOrders.TickSize.setValue(structBuySell.scripDetails.tickSize.getIntValue());
            SendOCOOrders.upperCkt.setValue(structBuySell.mktWatch.upperCircuit.getIntValue());
            SendOCOOrders.lowerCkt.setValue(structBuySell.mktWatch.lowerCircuit.getIntValue());
            SendOCOOrders.TrlSL.setValue((byte) 0);

            if (BracketOrderBookDataHandler.isOCOModify) {
                SendOCOOrders.reqType.setValue(OrderType.MODIFY.value);
                SendOCOOrders.TPChgd.setValue((byte) 1);
                SendOCOOrders.SLChgd.setValue((byte) 1);
                SendOCOOrders.EntryChgd.setValue((byte) 0);
            } else {
                SendOCOOrders.reqType.setValue(OrderType.PLACE.value);
            }

            // Code 150 places a new bracket/cover order and 151 modifies one.
            int msgCode = 150;

            if (BracketOrderBookDataHandler.isOCOModify) {
                msgCode = 151;
            }

            // The static modify flag is cleared before sending so the next panel starts as a new
            // order. It is only reached when nothing above has thrown.
            BracketOrderBookDataHandler.isOCOModify = false;

            SendOCOOrders.setByteData();

            byte[] data = SendOCOOrders.getByteArrForInnerStruct((short) msgCode);

            new SendDataToServer(GlobalClass.mainContext, this, msgCode, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // The panel closes here rather than in reqSent, which reacts only to the plain and
            // conversion codes.
            listener.onClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the shared default formatter and adds a trailing space so the number stays separate
     * from the text that follows in toast messages.
     */
    private String getFormattedValueStr(double value) {
        return Formatter.formatter.format(value)+" ";
    }

    /**
     * Returns true only when the IOC checkbox differs from the existing order's ioc flag.
     * Otherwise it shows the no-change toast.
     */
    private boolean chkIocCheckboxStatus() {
        boolean isModify = false;
        if ((structBuySell.order.ioc.getValue() == 1)
                && chkIOC.isChecked()) {
            GlobalClass.showCustomToast(GlobalClass.mainContext,"No change in previous order and modified order");
        } else if ((structBuySell.order.ioc.getValue() == 0)
                && (!chkIOC.isChecked())) {
            GlobalClass.showCustomToast(GlobalClass.mainContext,"No change in previous order and modified order");
        } else {
            isModify = true;
        }
        return isModify;
    }



}
