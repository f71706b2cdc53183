/*
 * A fragment that lets the user pick a from date and a to date, checks them, requests trade
 * details for that range, and shows the reply as an expandable list with one group per distinct
 * scrip name. DateDialog fills the two date views and calls back onDateSelected, and a client
 * change reaches the same method through onClientSelectedListener. The reply arrives on the static
 * uiHandler as message code 9004 with raw bytes, which are parsed and then displayed. uiHandler
 * and ObjectHolder.familyClientsInterface are set together in onCreateView and cleared together in
 * onDestroyView.
 */
package com.bridafen.manubhai.bridafen.gcm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bridafen.manubhai.Adapter.CustomExpandableListAdapter;
import com.bridafen.manubhai.JSONParser.ScripWiseTradeDataFromJSON;
import com.bridafen.manubhai.JSONParser.ScripWiseTradeRowDataFromJson;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.ValueConversion;
import com.bridafen.manubhai.dateutil.DateDialog;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.listener.DatePickerListener;
import com.bridafen.manubhai.listener.FamilyClients;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class ScripWiseTradeDetails extends Fragment implements View.OnClickListener, DatePickerListener, FamilyClients {
    private View rootView;
    private static final String ARG_PARAM1 = "section_number"; // the fragment initialization parameters
    private TextView fromDate, toDate;
    private int day = -1, month = -1, year = -1;
    private DateDialog fromDateDialog, toDateDialog;
    /**
     * Replaced on each onCreateView and cleared in onDestroyView of the instance that set it.
     */
    public static Handler uiHandler;
    private String className = "ScripWiseTradeDetails";
    private ArrayList<ScripWiseTradeRowDataFromJson> dataList;

    public static ScripWiseTradeDetails newInstance(int sectionNumber) {
        ScripWiseTradeDetails fragment = new ScripWiseTradeDetails();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scrip_wise_trade_details, container, false);
        // init must run before initDateTimeCal, because each DateDialog is given the fromDate or
        // toDate view that init looks up.
        init();
        initDateTimeCal();
        // The handler is built on the main thread here, so displayData runs where it can update
        // views.
        uiHandler = new Uihandler();
        ObjectHolder.familyClientsInterface = this;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The handler and listener are set together, so this instance owns both while it is the listener.
        if (ObjectHolder.familyClientsInterface == this) {
            ObjectHolder.familyClientsInterface = null;
            if (uiHandler != null) {
                // Pending messages are removed so that a reply still in the queue does not reach
                // displayData after the view is destroyed.
                uiHandler.removeCallbacksAndMessages(null);
            }
            uiHandler = null;
        }
        super.onDestroyView();
    }

    private void initDateTimeCal() {
        try {
            // The dialogs are built with the app-wide GlobalClass.mainContext, not the fragment's
            // own context.
            fromDateDialog = new DateDialog(GlobalClass.mainContext, fromDate, this);
            toDateDialog = new DateDialog(GlobalClass.mainContext, toDate, this);
        } catch (Exception e) {
            GlobalClass.onError(className, e);
        }
    }

    private void init() {
        try {
            fromDate = (TextView) rootView.findViewById(R.id.fromDate);
            toDate = (TextView) rootView.findViewById(R.id.toDate);
            fromDate.setText("");
            toDate.setText("");
            toDate.setOnClickListener(this);
            fromDate.setOnClickListener(this);
        } catch (Exception e) {
            GlobalClass.onError(className, e);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Only the two date views use this listener, so any click that is not on fromDate
            // opens the To picker.
            if (v.getId() == fromDate.getId()) {
                fromDateDialog.openDatePicker("From");
            } else {
                toDateDialog.openDatePicker("To");
            }
        } catch (Exception e) {
            GlobalClass.onError(className, e);
        }
    }

    @Override
    public void onDateSelected() {
        try {
            // A request is made only once both dates are chosen. init sets both texts to empty, so
            // each has length 0 until a date is picked.
            if (fromDate.length() != 0 && toDate.length() != 0) {
                if (validateDate()) {
                    int fromSelectedDate = ValueConversion.stringToInteger(String.valueOf(fromDate.getTag()));
                    int toSelectedDate = ValueConversion.stringToInteger(String.valueOf(toDate.getTag()));
                    ObjectHolder.createRequest.requestScripWiseDetailsData(fromSelectedDate, toSelectedDate);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError(className, e);
        }
    }

    private boolean validateDate() {
        // validation starts as false, so an exception while reading the tags also blocks the
        // request.
        boolean validation = false;
        try {
            int fromSelectedDate = toYearMonthDay(ValueConversion.stringToInteger(String.valueOf(fromDate.getTag())));
            int toSelectedDate = toYearMonthDay(ValueConversion.stringToInteger(String.valueOf(toDate.getTag())));
            int currentDate = toYearMonthDay(DateUtil.getCurrentDateInYYYYDDMM());
            // The tags and getCurrentDateInYYYYDDMM use the same year-day-month digit order; they are
            // converted to year-month-day before being compared as plain integers.
            if (fromSelectedDate > currentDate) {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "please select valid FROM date");
                validation = false;
            } else if (toSelectedDate > currentDate) {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "please select valid TO date");
                validation = false;
            } else if (toSelectedDate < fromSelectedDate) {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Please select valid intervals");
                validation = false;
            } else {
                validation = true;
            }
        } catch (Exception e) {
            GlobalClass.onError(className, e);
        }
        return validation;
    }

    /**
     * Swaps the last two digit pairs so that plain integer comparison follows calendar order. For
     * example, digits ending in 1503 (day 15, month 3) come back ending in 0315, with the year
     * unchanged.
     */
    private static int toYearMonthDay(int yyyyddmm) {
        int year = yyyyddmm / 10000;
        int dayOfMonth = (yyyyddmm / 100) % 100;
        int monthOfYear = yyyyddmm % 100;
        return year * 10000 + monthOfYear * 100 + dayOfMonth;
    }

    @Override
    public void onClientSelectedListener(String selectedClient) {
        // A client change reruns the request with the dates already shown, subject to the same
        // checks.
        onDateSelected();
    }

    class Uihandler extends Handler {
        @Override
        public void handleMessage(Message recMsg) {
            try {
                Bundle data = recMsg.getData();
                // Message.getData never returns null, so this check always passes.
                if (data != null) {
                    int recCode = data.getInt("msgCode");
                    byte[] orgData = data.getByteArray("orgData");
                    // Only message code 9004 is handled, and every other code is ignored.
                    if (recCode == 9004) {
                        ScripWiseTradeDataFromJSON json = new ScripWiseTradeDataFromJSON(orgData);
                        displayData(json);
                    }
                }
                super.handleMessage(recMsg);
            } catch (Exception e) {
                GlobalClass.onError("Error in Portfolio", e);
            }
        }
    }

    private void displayData(ScripWiseTradeDataFromJSON json) {
        try {
            dataList = json.getList();
            // The list view is looked up from rootView on each reply.
            ExpandableListView expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
            if (dataList.size() > 0) {
                ArrayList<String> scripName = json.getDistinctScripNames();
                // The groups are the distinct scrip names, and their children come from
                // getScripDetails for those same names.
                expandableListView.setAdapter(new CustomExpandableListAdapter(GlobalClass.mainContext, scripName, json.getScripDetails(scripName)));
                expandableListView.setVisibility(View.VISIBLE);
            } else {
                // An empty reply hides the list, so rows from an earlier range are not left on
                // screen.
                expandableListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            GlobalClass.onError(className, e);
        }
    }
}
