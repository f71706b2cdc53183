/*
 * Lets the user choose a fund house, then a scheme type, then a scheme from three chained
 * spinners, and shows the chosen scheme's limits in a bottom sheet. Each choice sends a request
 * through the shared dropdown handler. Replies arrive as messages on the static uiHandler, which
 * exists only between onResume and onPause. Each message code rebuilds the next spinner from that
 * handler's maps, and code 1301 fills and expands the sheet. The View button stores the chosen
 * scheme and frequency in static state for the order screen, and the Reset button either clears
 * the choices or goes back.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.helper.mfTags;
import com.bridafen.manubhai.mf.helper.mfTitleEnum;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeDetails;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeRow;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class OpenMfFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.amc_spn)
    Spinner amc_spn;
    @BindView(R.id.schemetype_spn)
    Spinner schemetype_spn;
    @BindView(R.id.scheme_name_spn)
    Spinner scheme_name_spn;
    @BindView(R.id.frequency_spn)
    Spinner frequency_spn;

    @BindView(R.id.max_amt_tv)
    TextView max_amt_tv;
    @BindView(R.id.min_amt_tv)
    TextView min_amt_tv;
    @BindView(R.id.multiplier_tv)
    TextView multiplier_tv;
    @BindView(R.id.scheme_type_tv)
    TextView scheme_type_tv;
    @BindView(R.id.view_btn)
    Button view_btn;
    @BindView(R.id.reset_btn)
    Button reset_btn;

    @BindView(R.id.frequency_layout)
    LinearLayout frequency_layout;
    @BindView(R.id.full_scheme_name)
    TextView full_scheme_name;

    /**
     * Set in onAttach only when the host is a HomeActivity; refreshSpinner posts its updates
     * through it.
     */
    private HomeActivity homeActivity;
    @BindView(R.id.bottom_sheet)
    LinearLayout layoutBottomSheet;
    private BottomSheetBehavior sheetBehavior;
    private StructMFSchemeDetails mfSchemeDetails;
    /**
     * Static, so getSelectedScheme can return the last viewed scheme without a fragment instance;
     * it stays empty until a View click with a real scheme.
     */
    private static String _selectedScheme = "";
    private final String SELECT_AMC_NAME = "Please select an Scheme to view.";

    /**
     * Static, so messages can be posted here from outside; it holds a new UIHandler while the
     * fragment is resumed and is null after onPause.
     */
    public static Handler uiHandler;

    public OpenMfFragment() {
        // Required empty public constructor
    }

    /**
     * Wraps the section number in an arguments Bundle; on an exception the trace is printed and
     * the fragment is returned without arguments.
     */
    public static OpenMfFragment newInstance(int sectionNumber){
        OpenMfFragment fragment = new OpenMfFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, sectionNumber);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves homeActivity null.
        if (context instanceof HomeActivity)
            this.homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mf_scheme_selection_screen, container, false);
        // The annotated fields must be bound before the listeners and colours below use them.
        ButterKnife.bind(OpenMfFragment.this,rootView);
        TitleHandler titleHandler = new TitleHandler();
        // The title is the name stored by the menu screen that opened this one.
        titleHandler.setTitle(rootView, MFUniversalClass.selectedMFName);

        view_btn.setOnClickListener(this);
        reset_btn.setOnClickListener(this);

        initBottomSheet(rootView);
        setColors(rootView);
        return rootView;
    }

    private void initBottomSheet(View rootView) {
        // BottomSheetBehavior.from needs the sheet to be a direct child of a CoordinatorLayout and
        // throws otherwise.
        layoutBottomSheet = (LinearLayout) rootView.findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler on each resume means replies are handled only while this fragment is
        // resumed.
        uiHandler = new UIHandler();
        // Adapters are recreated empty on every resume, so earlier lists and selections are
        // dropped and the AMC list is refilled at the end of this method.
        setAdapterMeth(amc_spn);
        setAdapterMeth(schemetype_spn);
        setAdapterMeth(scheme_name_spn);
        setFrequencySpn();
        // Runs after setFrequencySpn because the SIP branch reads the frequency spinner's current
        // item.
        setDataToStruct();

        amc_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder that setAMCSPN puts first; a real AMC
                // sends a scheme type request for that AMC's code, and the answer later arrives as
                // message 3942.
                if(position>0){
                    String amcName = amc_spn.getSelectedItem().toString();
                    ObjectHolder.mfDropdownHandler.sendSchemeTypeReq(ObjectHolder.mfDropdownHandler.getAmcCode(amcName));

                    // The button label also acts as its mode: onClick clears the choices when it
                    // reads RESET and navigates back for any other text.
                    reset_btn.setText("RESET");
                }else{
                    // Returning to the placeholder empties both dependent spinners and turns the
                    // button into CANCEL.
                    refreshSpinner(schemetype_spn, new ArrayList<>());
                    refreshSpinner(scheme_name_spn, new ArrayList<>());

                    reset_btn.setText("CANCEL");
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        schemetype_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0){
                    String amcName = amc_spn.getSelectedItem().toString();
                    String schemeType = schemetype_spn.getSelectedItem().toString();

                    // Sends the AMC code together with the chosen scheme type; the answer arrives
                    // as message 3943, which fills the scheme spinner.
                    ObjectHolder.mfDropdownHandler.sendMFSchemeReq(ObjectHolder.mfDropdownHandler.getAmcCode(amcName), schemeType);
                }else{
                    refreshSpinner(scheme_name_spn, new ArrayList<>());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        scheme_name_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position > 0){
                    // request details of the selected scheme
                    full_scheme_name.setVisibility(View.VISIBLE);
                    full_scheme_name.setText(scheme_name_spn.getSelectedItem().toString());
                    // The displayed scheme name is the key into the scheme map; its scheme code is
                    // sent for details, and message 1301 then fills the bottom sheet.
                    GlobalClass.MFSchemeDetailsReq(ObjectHolder.mfDropdownHandler.getMFSchemeList().get(scheme_name_spn.getSelectedItem().toString()).schemeCode.getValue());
                }else{
                    full_scheme_name.setVisibility(View.GONE);
                    full_scheme_name.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // If the AMC names were already loaded before this resume, the spinner is filled now
        // instead of waiting for message 3941.
        if(ObjectHolder.mfDropdownHandler.getAmcNameList().size()>0)
            setAMCSPN();
    }

    /**
     * Builds "Select" followed by the AMC names in sorted order, so keys {"Beta","Alpha"} give
     * ["Select","Alpha","Beta"]; an empty map gives an empty list with no placeholder.
     */
    private void setAMCSPN() {
        HashMap<String, ?> amcNameList = ObjectHolder.mfDropdownHandler.getAmcNameList();
        ArrayList<String> list = new ArrayList<>();
        if(amcNameList.keySet().size()>0){
            list.add("Select");
            ArrayList<String> keyList = new ArrayList<>(amcNameList.keySet());
            Collections.sort(keyList);
            list.addAll(keyList);
        }
        refreshSpinner(amc_spn, list);
    }

    private void setDataToStruct() {
        // Open orders always get the weekly tag, SIP orders take the frequency spinner's current
        // item, and any other parent ID leaves frequencyType unchanged.
        if(MFUniversalClass.structDataCollection.orderParentID.getValue() == mfTitleEnum.OPEN_MF.ID){
            MFUniversalClass.structDataCollection.frequencyType.setValue(mfTags.MF_REQ_SPN_WEEKLY);
        }else if(MFUniversalClass.structDataCollection.orderParentID.getValue() == mfTitleEnum.SIP_MF.ID){
            MFUniversalClass.structDataCollection.frequencyType.setValue(frequency_spn.getSelectedItem().toString());
        }
    }

    /**
     * Unlike the other three spinners, this one is filled once from the static frequencyArr and
     * has no placeholder.
     */
    private void setFrequencySpn() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(GlobalClass.mainContext, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        adapter.addAll(MFUniversalClass.frequencyArr);
        frequency_spn.setAdapter(adapter);
    }

    private void setAdapterMeth(Spinner spn){
        // Starts empty with the app's item and dropdown layouts; refreshSpinner fills it later.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(GlobalClass.mainContext, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        spn.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler = null;
    }

    /**
     * Replaces the adapter's whole contents through runOnUiThread, so it can be called from any
     * thread and runs at once when already on the UI thread; a spinner with no adapter is left as
     * it is.
     */
    private void refreshSpinner(Spinner spinner , ArrayList<String> list){
        ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
        if(myAdap!=null){
            homeActivity.runOnUiThread(() -> {
                myAdap.clear();
                myAdap.addAll(list);
                myAdap.notifyDataSetChanged();
            });
        }
    }

    private void setColors(View rootView) {
        schemetype_spn.setBackground(ObjectHolder.custDrawable.setShadowSpinnerDrawable());
        amc_spn.setBackground(ObjectHolder.custDrawable.setShadowSpinnerDrawable());
        scheme_name_spn.setBackground(ObjectHolder.custDrawable.setShadowSpinnerDrawable());

        //----------frequency spinner-----------
        frequency_spn.setBackground(ObjectHolder.custDrawable.setShadowSpinnerDrawable());

        view_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        view_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        reset_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
        reset_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

        // Runs after the buttons are styled and shows the frequency row only for SIP orders.
        visibleGoneElements();

        layoutBottomSheet.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
        rootView.findViewById(R.id.bottom_sheet_title).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
    }

    private void visibleGoneElements() {
        // Compared ignoring case against the SIP title name.
        if(MFUniversalClass.selectedMFName.equalsIgnoreCase(mfTitleEnum.SIP_MF.name))
            frequency_layout.setVisibility(View.VISIBLE);
        else
            frequency_layout.setVisibility(View.GONE);
    }

    /**
     * Created in onResume with no Looper argument, so it runs on the main thread. It switches on
     * the "msgCode" int in the message data; a missing key reads as 0 and matches no case.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int __code = bundle.getInt("msgCode");
                    switch (__code) {
                        // 3941 refills the AMC spinner from the dropdown handler's current map.
                        case 3941: setAMCSPN(); break;
                        case 3942:
                            // Same build as setAMCSPN: "Select" followed by sorted scheme types,
                            // or an empty list when the map is empty.
                            HashMap<String, ?> schemeTypeList = ObjectHolder.mfDropdownHandler.getSchemeTypeList();
                            ArrayList<String> list = new ArrayList<>();
                            if(schemeTypeList.keySet().size()>0){
                                list.add("Select");
                                ArrayList<String> keyList = new ArrayList<>(schemeTypeList.keySet());
                                Collections.sort(keyList);
                                list.addAll(keyList);
                            }
                            refreshSpinner(schemetype_spn, list);
                            break;
                        case 3943:
                            // Scheme names become the spinner items; the scheme listener later
                            // uses the same names as keys into this map.
                            HashMap<String, StructMFSchemeRow> mfSchemeList = ObjectHolder.mfDropdownHandler.getMFSchemeList();
                            ArrayList<String> mfList = new ArrayList<>();
                            if(mfSchemeList.keySet().size()>0){
                                mfList.add("Select");
                                ArrayList<String> keyList = new ArrayList<>(mfSchemeList.keySet());
                                Collections.sort(keyList);
                                mfList.addAll(keyList);
                            }
                            refreshSpinner(scheme_name_spn, mfList);
                            break;
                        case 1301:
                            try {
                                // The finally block dismisses the progress indicator even if
                                // refreshData throws; the exception still reaches the outer catch.
                                refreshData();
                            } finally {
                                StaticMethods.dismissProgress();
                            }
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

    //-------------------------Button Click--------------------------
    public static String getSelectedScheme(){
        // Returns the scheme saved by the last View click that had a real scheme selected.
        return _selectedScheme;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_btn:
                // Decides by the button text that the AMC listener last set.
                if(reset_btn.getText().toString().equalsIgnoreCase("RESET")){
                    // When the selection actually changes, moving to the placeholder also runs the
                    // AMC listener's clearing branch; the two clears below empty the lists
                    // directly.
                    amc_spn.setSelection(0);
                    refreshSpinner(schemetype_spn, new ArrayList<>());
                    refreshSpinner(scheme_name_spn, new ArrayList<>());
                }else{
                    GlobalClass.backPresss();
                }
                break;
            case R.id.view_btn:
                // This flag is cleared on every View click, before the selection is checked.
                GlobalClass.isFromNewMutualFundDesign = false;
                // Only a real scheme, not the placeholder at position 0, leads to the order
                // screen; otherwise a toast asks for a scheme.
                if (scheme_name_spn.getSelectedItemPosition()>0){
                    MFUniversalClass.frequencyType = frequency_spn.getSelectedItem().toString();
                    _selectedScheme = scheme_name_spn.getSelectedItem().toString();
                    GlobalClass.displayView(eMenu.MUTUAL_FUND_ORDER);
                }else
                    StaticMethods.showToast(SELECT_AMC_NAME);
                break;
        }
    }
    //-------------------------Button Click--------------------------

    private String amtFormatter(String s){
        // Parses the text as a double and passes it to the two-digit formatter; text that is not a
        // number throws, which UIHandler's catch then reports.
        double amt = Double.parseDouble(s);
        return Formatter.getTwoDigitFormatter(amt);
    }

    private void refreshData() {
        // Reads the details the order handler holds when message 1301 arrives; the limits shown
        // are the SIP maximum and minimum.
        mfSchemeDetails = ObjectHolder.mfOrderHandler.getMfSchemeDetails();

        max_amt_tv.setText(amtFormatter(mfSchemeDetails.sipMax.getValue()));
        min_amt_tv.setText(amtFormatter(mfSchemeDetails.sipMin.getValue()));

        multiplier_tv.setText(mfSchemeDetails.multiplier.getValue());
        scheme_type_tv.setText(mfSchemeDetails.schemeType.getValue());

        // The sheet is expanded only after all four values are set.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
