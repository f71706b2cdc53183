/*
 * Shows a portfolio summary screen: one row per holding type with its holding and LTP values, a
 * grand total row, and a box with the difference between the two totals. onResume either redraws
 * cached data or sends request 7012. The reply arrives through the static UIHandler, which stores
 * the result in dataList and calls processData. processData hands each array to displayData, which
 * builds the rows and sums hldtotal and ltptotal. setBoxValue then reads those sums, so
 * displayData must run first; amountTypeChanged repeats the same pair on the array kept in
 * jsonArray.
 */
package com.bridafen.manubhai.sudip.liveRMS.myPortfolio;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.GlobalClassFIST;
import com.bridafen.manubhai.bridafen.Interface.AmountTypeChanged;
import com.bridafen.manubhai.bridafen.xFist.JsonKeys;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPortfolioFragment extends Fragment
        implements ReqSent, AmountTypeChanged, SwipeRefreshLayout.OnRefreshListener {
    private HomeActivity homeActivity;
    /**
     * Last result fetched for request 7012; while it is non-null, onResume redraws from it instead
     * of asking the server again.
     */
    private ArrayList<JSONArray> dataList;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.boxView)
    LinearLayout boxView;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.perValue)
    TextView perValue;
    @BindView(R.id.value)
    TextView value;
    @BindView(R.id.tableLabel)
    LinearLayout tableLabel;
    @BindView(R.id.noData)
    LinearLayout noData;

    /**
     * JSON keys read from each holding object in displayData.
     */
    private final String HOLDING_TYPE = "holdingtype";
    private final String HOLDING_VALUE = "holdingvalue";
    private final String LTP_VALUE = "ltpvalue";
    /**
     * The first label names the total row; setBoxValue picks one of the other two as the box
     * status.
     */
    private final String GRAND_TOTAL = "Grand Total";
    private final String PORTFOLIO_UP = "Portfolio UP by";
    private final String PORTFOLIO_DOWN = "Portfolio DOWN by";
    /**
     * Set in onResume and cleared in onPause, so this static field is null whenever the fragment
     * is paused.
     */
    public static UIHandler UiHandler;
    private JSONObject jsonObject;
    /**
     * The last array drawn by displayData through processData; the box check in processData and
     * amountTypeChanged both read it.
     */
    private JSONArray jsonArray;
    /**
     * Shared state: displayData resets and fills the two totals, and setBoxValue derives diff and
     * diffpercent from them.
     */
    private double hldtotal=0,ltptotal=0,diff=0,diffpercent=0;
    public MyPortfolioFragment() {
        // Required empty public constructor
    }


    public static MyPortfolioFragment newInstance() {
        return new MyPortfolioFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        homeActivity = ((HomeActivity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_live_holding_summary, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because the lines below use the bound fields.
        ButterKnife.bind(this, view);
        new TitleHandler().setTitle(view,"MY PORTFOLIO SUMMARY");
        view.findViewById(R.id.btnHideShowChart).setVisibility(View.GONE);
        view.findViewById(R.id.stocklayout).setVisibility(View.GONE);
        swipeToRefresh.setOnRefreshListener(this);
        GlobalClass.universalHeaderFont(status,false);
        GlobalClass.universalHeaderFont(value,true);
        GlobalClass.universalHeaderFont(perValue,true);
        // The summary box, column labels and empty-state view stay hidden until displayData or
        // setBoxValue decides to show them.
        boxView.setVisibility(View.GONE);
        tableLabel.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UiHandler = null;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            UiHandler = new UIHandler();
            if (dataList != null) {
                processData(dataList);
            } else {
                createRequestData();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private void createRequestData() {
        try {
            // The progress indicator is dismissed at the end of processData, once the reply has
            // been drawn.
            StaticMethods.showProgress();
            byte[] requestByte = null;
            JSONObject requestObject = null;
            requestObject = new JSONObject();
            requestObject.put(JsonKeys.jClientCode, ObjectHolder.loginHandler.getClCode());
            // The request body holds the logged-in client code, tag "0" and an empty holding type.
            requestObject.put(JsonKeys.jTag, "0");
            requestObject.put(JsonKeys.jHoldingType, "");
            requestByte = GlobalClassFIST.JsonObjectToByteArr(requestObject);
            // Any stored entry for 7012 is cleared before sending, so an old result under that
            // code is not left in the map when the reply comes.
            if (ObjectHolder.xFistHandler.getDataMap().containsKey(7012))
                ObjectHolder.xFistHandler.clearMap(7012);
            SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 7012, true, requestByte);
            // Running on the thread pool executor lets the task run in parallel with other
            // AsyncTasks instead of queueing on the serial default.
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    @Override
    public void onRefresh() {
        createRequestData();
        // The swipe spinner stops at once; the progress shown by createRequestData marks the
        // pending request instead.
        swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void reqSent(int reqCode) {
        StaticMethods.printLog("Req Sent: ", "" + reqCode);

    }

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    // The bundle carries the request code under "msgCode", and the stored list for
                    // that code becomes the new cache.
                    int msgCode = b.getInt("msgCode");
                    dataList = ObjectHolder.xFistHandler.getArryList(msgCode);
                    processData(dataList);
                }
                super.handleMessage(msg);
            } catch (Exception ex) {
                StaticMethods.showException(ex);
            }
        }
    }

    private void processData(ArrayList<JSONArray> arrayList) {
        try {
            if (arrayList == null) {
                StaticMethods.showToast("No Data Available.");
            } else {
                mainLayout.removeAllViews();
                // Each displayData call clears mainLayout and resets the totals, so after the loop
                // the rows and totals reflect only the last array, which is also left in
                // jsonArray.
                for (int i = 0; i < dataList.size(); i++){
                    jsonArray = dataList.get(i);
                    displayData(jsonArray);
                }
                // The last array has data rows only when its length exceeds one, because
                // displayData skips its final element; with just that one element the box is
                // hidden.
                if (jsonArray.length() - 1 != 0) {
                   setBoxValue();
                } else {
                   boxView.setVisibility(View.GONE);
                }
            }
            // Reached on both branches, so the progress indicator also closes when there is no
            // data.
            StaticMethods.dismissProgress();
        }
        catch (Exception ex)
        {
            StaticMethods.showException(ex);
        }
    }

    private void displayData(JSONArray jsonArray){
        try
        {
            hldtotal=0;
            ltptotal=0;
            mainLayout.removeAllViews();
            // The final element of the array is never drawn as a row; for a length of 4, rows come
            // from indexes 0 to 2.
            JSONObject[] arrayjsonObject = new JSONObject[jsonArray.length() - 1];
            for (int i = 0; i < jsonArray.length() - 1; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    tableLabel.setVisibility(View.VISIBLE);
                    LinearLayout rowLay = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.live_holdingsumm_row, null);
                    String holdingType = jsonObject.getString(HOLDING_TYPE);
                    // A holding value that is not a number throws here and ends the whole redraw
                    // through the outer catch, while an unreadable LTP value below just counts as
                    // 0.
                    double hValue = Double.parseDouble(jsonObject.getString(HOLDING_VALUE));
                    double lValue = 0;
                    try {
                        lValue = Double.parseDouble(jsonObject.getString(LTP_VALUE));
                    } catch (Exception ex) {
                    }
                    arrayjsonObject[i] = jsonObject;
                    HashMap<Integer, String> data = new HashMap<Integer, String>();
                    data.put(R.id.livehType, holdingType);
                    data.put(R.id.livevalue, GlobalClassFIST.valueToString(hValue));
                    data.put(R.id.ltpvalue, GlobalClassFIST.valueToString(lValue));
                    GlobalClassFIST.fillRow(rowLay, data);
                    hldtotal += hValue;
                    ltptotal += lValue;
                    // The click handler passes this tag on as GlobalClassFIST.extraParameter
                    // before opening the holding details screen.
                    rowLay.setTag(holdingType);
                    rowLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            GlobalClassFIST.extraParameter = view.getTag().toString();
                            GlobalClass.displayView(eMenu.LIVE_HOLDING_DETAILS);

                        }
                    });
                    mainLayout.addView(rowLay);
                }
            }
            // This is the same test as in processData. With at least one row, a grand total row is
            // added; otherwise the noData view is shown. For rows 1000/900 and 500/600, the total
            // row reads 1500 and 1500.
            if (jsonArray.length() - 1 != 0) {
                noData.setVisibility(View.GONE);
                LinearLayout rowLay = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.live_holdingsumm_row, null);
                HashMap<Integer, String> data = new HashMap<Integer, String>();
                data.put(R.id.livehType, GRAND_TOTAL);
                data.put(R.id.livevalue, GlobalClassFIST.valueToString(hldtotal));
                data.put(R.id.ltpvalue, GlobalClassFIST.valueToString(ltptotal));
                GlobalClassFIST.fillRow(rowLay, data);
                // The total row hides its separator and uses the total text colour in all three
                // columns.
                rowLay.findViewById(R.id.separator).setVisibility(View.GONE);
                GlobalClassFIST.setTotalTextColor(GlobalClass.mainContext, R.id.livehType, rowLay);
                GlobalClassFIST.setTotalTextColor(GlobalClass.mainContext, R.id.ltpvalue, rowLay);
                GlobalClassFIST.setTotalTextColor(GlobalClass.mainContext, R.id.livevalue, rowLay);
                mainLayout.addView(rowLay);
            }else {
                noData.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex)
        {
            StaticMethods.showException(ex);
        }
    }

    void setBoxValue() throws  Exception{
        boxView.setVisibility(View.VISIBLE);
        String setStatus = "";
        int color;
        // diff is holding total minus LTP total in both branches, so under DOWN it is zero or
        // negative; equal totals fall into the DOWN branch.
        if (hldtotal > ltptotal){
            diff = hldtotal - ltptotal;
            color = getResources().getColor(R.color.tick_up);
            setStatus = PORTFOLIO_UP;
        }else{
            diff = hldtotal - ltptotal;
            color = getResources().getColor(R.color.tick_down);
            setStatus = PORTFOLIO_DOWN;
        }
        // The percent is taken over the LTP total. For example, holding 1000 and LTP 900
        // give diff 100 and 100 / 900 * 100 ≈ 11.11.
        diffpercent =Double.valueOf(GlobalClassFIST.stringToDoubleStringNoConversion(String.valueOf((diff/ltptotal)*100)));
        value.setTextColor(color);
        perValue.setTextColor(color);
        status.setText(setStatus);
        // Any commas produced by valueToString are removed from the amount.
        String cap = "RS " +GlobalClassFIST.valueToString(diff).replace(",","");
        value.setText(cap);
        String percantage = diffpercent+" %";
        perValue.setText(percantage);
    }

    @Override
    public void amountTypeChanged() {
        try {
            displayData(jsonArray);
            setBoxValue();
        }
        catch (Exception ex){
            StaticMethods.showException(ex);
        }

    }
}
