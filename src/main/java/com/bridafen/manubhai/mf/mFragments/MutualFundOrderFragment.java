/*
 * Shows an order screen for one mutual fund scheme. It shows the scheme's limits and collects an
 * amount, plus a start date and an installment count for SIP orders. onCreateView binds the views,
 * init wires the listeners, and the scheme details are loaded either from an in-memory list or
 * from a details request whose 1301 reply reaches the static uiHandler; refreshData then fills the
 * labels. Placing an order first asks for a password. A 1312 reply with status "100" stores the
 * password, runs the check for the current order parent ID and shows a confirmation, whose onOk
 * sends the order.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.helper.MFOkListener;
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.helper.mfTags;
import com.bridafen.manubhai.mf.helper.mfTitleEnum;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeDetails;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Calendar;
import java.util.TimeZone;

public class MutualFundOrderFragment extends Fragment implements ReqSent, View.OnClickListener, MFOkListener, DatePickerDialog.OnDateSetListener {

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Static so replies can be posted from outside. Created before the details request and in
     * onResume, and cleared in onPause, so it is null while the fragment is paused and senders have
     * to check before posting.
     */
    public static Handler uiHandler;


    /**
     * purchase_amt is the amount entry for both order kinds; quantity_tv is only looked up here.
     */
    private TextView purchase_amt, quantity_tv;
    /**
     * Filled by OpenMfValidityCheck when it passes: exactly one of purchaseAmt and purchaseQty is
     * non-empty, and sendOrderReq sends both for open-ended orders.
     */
    private String purchaseAmt = "";
    private String purchaseQty = "";
    /**
     * Taken from OpenMfFragment in init and used only to find the scheme code for the details
     * request.
     */
    private String selectedSchemeName;
    private Button place_btn, cancel_btn;
    private Spinner order_type_spn;
    private CheckBox terms_checks;
    private EditText quantity;



    /**
     * The bottom sheet's callbacks do nothing, so the sheet keeps BottomSheetBehavior's default
     * handling.
     */
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout layoutBottomSheet;
    //this is new layout scheme details
    @BindView(R.id.schemeName)
    TextView schemeName;
    @BindView(R.id.max_amt_tv)
    TextView max_amt_tv;
    @BindView(R.id.min_amt_tv)
    TextView min_amt_tv;
    @BindView(R.id.multiplier_tv)
    TextView multiplier_tv;
    @BindView(R.id.scheme_type_tv)
    TextView scheme_type_tv;


/*------------------------------------multiple layout------------------------------------------------*/
    @BindView(R.id.quantity_layout)
    LinearLayout quantity_layout;

    /**
     * Stays visible in every mode, because GoneAllElement does not hide it.
     */
    @BindView(R.id.purchase_layout)
    LinearLayout purchase_layout;

    @BindView(R.id.startDate_layout)
    LinearLayout startDate_layout;
    @BindView(R.id.start_date_image)
    ImageView start_date_image;

    @BindView(R.id.start_date)
    EditText start_date;

    @BindView(R.id.no_of_installment_layout)
    LinearLayout no_of_installment_layout;

    @BindView(R.id.no_of_installment)
    EditText no_of_installment;

/*-------------------------------------------------------------------------------------------------*/
    //Struct data for schemedetails
    private StructMFSchemeDetails mfSchemeDetails;

    /**
     * Rebuilt on each tap of the calendar icon, so each picker opens at the current date.
     */
    private DatePickerDialog datePickerDialog;



    public MutualFundOrderFragment() {
    }

    /**
     * The int argument is stored in the fragment's arguments Bundle under ARG_PARAM1.
     */
    public static MutualFundOrderFragment newInstance(int param1) {
        MutualFundOrderFragment fragment = new MutualFundOrderFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception x) {
            x.printStackTrace();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.mutualfund_order_fragment, container, false);
        // Binding must come first, because init, setColors and setLayoutElements all touch
        // @BindView fields.
        ButterKnife.bind(this,view);
        init(view);
        setColors(view);
        setLayoutElements();
        return view;

    }

    /**
     * Hides the optional rows and then shows the date and installment rows only for SIP.
     * Open-ended orders keep just the amount row, and the quantity row stays gone in both modes.
     */
    private void setLayoutElements()
    {
        int orderparentID = MFUniversalClass.structDataCollection.orderParentID.getValue();
        GoneAllElement();
        if(orderparentID == mfTitleEnum.OPEN_MF.ID)
        {

        }
        else if(orderparentID == mfTitleEnum.SIP_MF.ID)
        {
            startDate_layout.setVisibility(View.VISIBLE);
            no_of_installment_layout.setVisibility(View.VISIBLE);
        }
    }
    private void GoneAllElement()
    {
        quantity_layout.setVisibility(View.GONE);
        startDate_layout.setVisibility(View.GONE);
        no_of_installment_layout.setVisibility(View.GONE);
    }
    /**
     * Finds the non-bound views, wires the listeners and starts loading the scheme details. It
     * must run before setColors, which uses the views found here.
     */
    private void init(View view) {
        new TitleHandler().setTitle(view,MFUniversalClass.selectedMFName+" ORDER");
        selectedSchemeName = OpenMfFragment.getSelectedScheme();
        order_type_spn = view.findViewById(R.id.order_type_spn);
        purchase_amt =  view.findViewById(R.id.purchase_amt);
        quantity_tv =  view.findViewById(R.id.quantity_tv);
        terms_checks = view.findViewById(R.id.terms_checks);
        quantity = view.findViewById(R.id.quantity);
        // Sets the same view that ButterKnife already bound to this field.
        quantity_layout = view.findViewById(R.id.quantity_layout);
        place_btn =  view.findViewById(R.id.place_btn);
        place_btn.setOnClickListener(this);
        cancel_btn =  view.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
        view.findViewById(R.id.terms_tv).setOnClickListener(this);

        setOrderTypeSpinner();
        setCheckBox();
        setDateFunctionality();

        //Bottom sheet init
        layoutBottomSheet = (LinearLayout) view.findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The Place button's enabled state follows the terms checkbox, so an order can only start
        // once the terms are ticked.
        terms_checks.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                place_btn.setEnabled(true);

            } else
                place_btn.setEnabled(false);
        });

        // With the new design the details are already in memory and are shown at once. Otherwise
        // the handler has to exist before the request goes out, so the 1301 reply can be posted to
        // it.
        if(GlobalClass.isFromNewMutualFundDesign)
            refreshData();
        else {
            uiHandler = new UIHandler();
            GlobalClass.MFSchemeDetailsReq(ObjectHolder.mfDropdownHandler.getSchemeRow(selectedSchemeName).schemeCode.getValue());
        }

    }

    /**
     * Inserts the slashes of a dd/MM/yyyy date while the user types. Typing "12" takes the length
     * from 1 to 2 and appends "/". The append fires the watcher again with lengths 2 to 3, which
     * does not match, so there is no loop. Deleting back to 2 characters does not re-add a slash,
     * because len is not smaller than len2.
     */
    private void setDateFunctionality() {
        start_date.addTextChangedListener(new TextWatcher() {
            int len = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = start_date.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len2 = start_date.getText().toString().length();
                if ((len2 == 2 || len2 == 5) && len < len2) {
                    start_date.append("/");
                }
            }
        });
    }

    /**
     * Styles the inputs and buttons from the app's color and drawable holders. It also registers
     * the calendar icon's click listener.
     */
    private void setColors(View view)
    {
        order_type_spn.setBackground(ObjectHolder.custDrawable.setShadowSpinnerDrawable());
        purchase_amt.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        purchase_amt.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        purchase_amt.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));

        quantity.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        quantity.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        quantity.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));

        start_date.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        start_date.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        start_date.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        start_date_image.setOnClickListener(this);

        no_of_installment.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazyNoCornet());
        no_of_installment.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        no_of_installment.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));

        place_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        place_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

        cancel_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        cancel_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        //Sheet behaviour
        layoutBottomSheet.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
        view.findViewById(R.id.bottom_sheet_title).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
    }

    /**
     * Fills the order type spinner with one fixed item. Since that item contains no "REDEEM",
     * OpenMfValidityCheck takes its amount branch.
     */
    private void setOrderTypeSpinner() {
        String[] items = new String[]{"ORDER ENTRY - PURCHASE"};
        ArrayAdapter dataadapter = new ArrayAdapter(GlobalClass.mainContext, R.layout.custom_spinner_item, items);
        dataadapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        order_type_spn.setAdapter(dataadapter);
        order_type_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void reqSent(int i) {

    }

    /**
     * Place does not validate anything here. It asks for the password, and validation happens when
     * the 1312 reply arrives in UIHandler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.cancel_btn:
                GlobalClass.backPresss();
                break;

            case R.id.place_btn:
                GlobalClass.requestPassword();
                break;

            case R.id.terms_tv:
                Toast.makeText(GlobalClass.mainContext, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.start_date_image:
                setCalendar();
                break;
        }
    }


    /**
     * Runs on the thread that built it in init or onResume. The message Bundle carries "msgCode"
     * and raw reply bytes under "orgData".
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    int msgCode = b.getInt("msgCode");
                    byte[] org_data = b.getByteArray("orgData");

                    // Details reply: refreshData fills the labels, and the finally block dismisses
                    // the progress dialog even if the refresh throws.
                    if (msgCode == 1301) { //Scheme details request
                        try {
                            refreshData();
                        } finally {
                            StaticMethods.dismissProgress();
                        }

                    }
                  else
                    if (msgCode == 1312)//Password request recieved
                    {
                        // The reply is split on '|': field 0 is the status and field 1 is the
                        // password. For example, "100|x" stores "x" and continues; any other
                        // status shows "Invalid Password". A missing orgData makes new String
                        // throw, which the outer catch reports.
                        String replyText = new String(org_data);

                        if (replyText.split("\\|")[0].equalsIgnoreCase("100")) {
                            ObjectHolder.mfOrderHandler.setMFPassword(replyText.split("\\|")[1]);
                            //here the check of password done.

                            if(MFUniversalClass.structDataCollection.orderParentID.getValue() == mfTitleEnum.OPEN_MF.ID)
                            {
                                // A failed check has already shown its own toast, so no
                                // confirmation is shown. A parent ID that is neither open-ended
                                // nor SIP just dismisses the progress dialog.
                                if (OpenMfValidityCheck())
                                {
                                    ObjectHolder.mfOrderHandler.showConfAler(mfTags.MF_ORDER_MSG,MutualFundOrderFragment.this);
                                }
                            }
                            else
                                if(MFUniversalClass.structDataCollection.orderParentID.getValue() == mfTitleEnum.SIP_MF.ID)
                                {
                                    if (SIPValidityCheck())
                                    {
                                        ObjectHolder.mfOrderHandler.showConfAler(mfTags.MF_ORDER_MSG,MutualFundOrderFragment.this);
                                    }
                                }
                            StaticMethods.dismissProgress();
                        } else {
                            StaticMethods.dismissProgress();
                            GlobalClass.showCustomToast(GlobalClass.mainContext,"Invalid Password");
                        }
                    }
                }
                // The base handling runs after the reply has been processed.
                super.handleMessage(msg);
            } catch (Exception e) {
                // Any exception from parsing the reply or the entered numbers ends here and is
                // reported, not thrown.
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }
    /**
     * Called by the confirmation dialog shown after a valid check, so the order is only sent after
     * the user confirms.
     */
    @Override
    public void onOk() {
        sendOrderReq();
    }

    /**
     * Open-ended orders send the amount and quantity captured during validation. SIP orders read
     * the entry fields again at send time, together with the frequency type from the shared data
     * collection. Any other parent ID sends nothing.
     */
    private void sendOrderReq()
    {
        if(MFUniversalClass.structDataCollection.orderParentID.getValue() == mfTitleEnum.OPEN_MF.ID)
        {
            //openMF setting
            ObjectHolder.mfOrderHandler.sendOrderReq(schemeName.getText().toString(),purchaseQty,purchaseAmt,
                    mfSchemeDetails.schemeCode.getValue(),mfTags.MF_NEW,
                    order_type_spn.getSelectedItem().toString(),"");
        }
        else
        if(MFUniversalClass.structDataCollection.orderParentID.getValue() == mfTitleEnum.SIP_MF.ID)
        {
            ObjectHolder.mfOrderHandler.sendSIPOrderReq(schemeName.getText().toString(),
                    purchase_amt.getText().toString(),mfSchemeDetails.schemeCode.getValue(),mfTags.MF_NEW,
                    order_type_spn.getSelectedItem().toString(),start_date.getText().toString(),
                    MFUniversalClass.structDataCollection.frequencyType.getValue(),no_of_installment.getText().toString(),"");
        }
    }
    /**
     * Compares the entered value with sipMin and sipMax, parsed as doubles. For example, with a
     * minimum of 500 and a maximum of 100000, an entry of 250 shows the minimum toast and returns
     * false, and an entry of 1000 stores "1000" in purchaseAmt and clears purchaseQty. Entered
     * text that is not a number makes parseDouble throw, which UIHandler's catch reports.
     */
    private boolean OpenMfValidityCheck()
    {
        boolean isValid = false;
        double minAmt = Double.parseDouble(mfSchemeDetails.sipMin.getValue());
        double maxAmt = Double.parseDouble(mfSchemeDetails.sipMax.getValue());
        if(order_type_spn.getSelectedItem().toString().contains("REDEEM"))
        {
            // Quantity branch: it is checked against the same amount limits, and on success only
            // purchaseQty is kept.
            if(quantity.getText().toString().equalsIgnoreCase(""))
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Please enter the quantity");
            else
            {
                double numQty = Double.parseDouble(quantity.getText().toString());
                if(numQty<minAmt)
                    GlobalClass.showCustomToast(GlobalClass.mainContext, "Units cannot be less than minimum unit");
                else
                if(numQty>maxAmt)
                    GlobalClass.showCustomToast(GlobalClass.mainContext, "Units cannot be larger than maximum unit");
                else
                {
                    purchaseAmt = "";
                    purchaseQty =quantity.getText().toString();
                    isValid = true;
                }

            }
        }
        else
        {

            if(purchase_amt.getText().toString().equalsIgnoreCase(""))
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Please enter the amount");
            else
            {
                double numAmt = Double.parseDouble(purchase_amt.getText().toString());
                if(numAmt<minAmt)
                    GlobalClass.showCustomToast(GlobalClass.mainContext, "Amount cannot be less than minimum amount");
                else
                if(numAmt>maxAmt)
                    GlobalClass.showCustomToast(GlobalClass.mainContext, "Amount cannot be larger than maximum amount");
                else
                {
                    purchaseAmt = purchase_amt.getText().toString();
                    purchaseQty = "";
                    isValid = true;
                }

            }

        }
        return isValid;
    }

    /**
     * Only checks that the fields are filled, in the order amount, start date, installments. The
     * first empty one shows a toast. Neither the range nor the date format is checked.
     */
    private boolean SIPValidityCheck()
    {
        boolean isValid = false;
        if(purchase_amt.getText().toString().equalsIgnoreCase(""))
           GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter Amount");
        else
        if(start_date.getText().toString().equalsIgnoreCase(""))
            GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter start date");
        else
        if(no_of_installment.getText().toString().equalsIgnoreCase(""))
           GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter no of installments");
        else
        {
            isValid = true;
        }
        return isValid;
    }
    private void setCheckBox() {
    }

    /**
     * Clearing the static handler stops replies from reaching a paused fragment; senders must test
     * it for null.
     */
    @Override
    public void onPause() {
        super.onPause();
        uiHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume gets a fresh handler bound to this fragment instance.
        uiHandler = new UIHandler();
    }

    /**
     * Takes the details from the new-design list at the last selected category position, or from
     * the order handler's stored reply. It then shows the name, the two-decimal limits, the
     * multiplier and the scheme type.
     */
    private void refreshData()
    {
        if(GlobalClass.isFromNewMutualFundDesign)
        {
            mfSchemeDetails = ObjectHolder.mfDataHandlerNew.getMfCategoryDetailsDataList().get(ObjectHolder.mfDataHandlerNew.latestCategoryDetailsSelectionPosition);
        }
        else
        mfSchemeDetails = ObjectHolder.mfOrderHandler.getMfSchemeDetails();
        schemeName.setText(mfSchemeDetails.schemeName.getValue());

        max_amt_tv.setText(amtFormatter(mfSchemeDetails.sipMax.getValue()));


        min_amt_tv.setText(amtFormatter(mfSchemeDetails.sipMin.getValue()));

        multiplier_tv.setText(mfSchemeDetails.multiplier.getValue());
        scheme_type_tv.setText(mfSchemeDetails.schemeType.getValue());
    }

    /**
     * Throws if the amount is null or not a number. For refreshData and the handler this lands in
     * UIHandler's catch, or reaches the caller when refreshData runs from init.
     */
    private String amtFormatter(String amount) {
        return Formatter.getTwoDigitFormatter(Double.parseDouble(amount));
    }

    /**
     * Opens the picker at today in the default time zone. The minimum date is set one second in
     * the past so today stays selectable and earlier days do not.
     */
    private void setCalendar(){
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getDefault());
        datePickerDialog = new DatePickerDialog(GlobalClass.mainContext, this, cal.get(java.util.Calendar.YEAR), cal
                .get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DATE));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // month from the picker is zero-based
        String month = i1 + 1 < 10 ? "0" + (i1 + 1) : (i1 + 1) + "";
        // Day and month are padded to two digits so the text matches the dd/MM/yyyy shape the text
        // watcher builds. For example, day 5 with month index 0 gives "05/01/" followed by the
        // year.
        String day = i2 < 10 ? "0" + i2 : i2 + "";
        start_date.setText((day) + "/" + (month) + "/" + i);
    }
}
