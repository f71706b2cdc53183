/*
 * Shows the signed-in client's portfolio holdings as a sortable table with a pie chart of
 * advancing, neutral and declining weightage. Each onResume reads the holding type, installs a
 * fresh static UIHandler and sends request 7013. When the handler gets a message, it loads the
 * stored arrays for that code and renders them through processData and displayData. In every array
 * the final element is a summary record that is never drawn as a holding row; the grand total row
 * is summed locally. Header taps re-sort the shown array without a new request, and the weightage
 * totals are shared fields that displayData fills and setPiedata reads.
 */
package com.bridafen.manubhai.sudip.liveRMS.myPortfolio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Tag;
import com.bridafen.manubhai.enums.eMyportfolioTags;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.GlobalClassFIST;
import com.bridafen.manubhai.bridafen.Interface.AmountTypeChanged;
import com.bridafen.manubhai.bridafen.Interface.SetChartVisibility;
import com.bridafen.manubhai.bridafen.NavigationOption;
import com.bridafen.manubhai.bridafen.xFist.JsonKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for header, row, toggle and swipe taps, and as the request callback and
 * amount-type listener, so all these paths end in the same render methods.
 */
public class MyPortfolioDetails extends Fragment implements ReqSent, AmountTypeChanged, View.OnClickListener, SetChartVisibility, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.advPer)
    TextView advPer;
    @BindView(R.id.neuPer)
    TextView neuPer;
    @BindView(R.id.decPer)
    TextView decPer;
    @BindView(R.id.showHide)
    TextView showHide;
    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.portfolioLinear)
    LinearLayout portfolioLinear;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.scrip_name)
    TextView scrip_name;
    @BindView(R.id.scrip_code)
    TextView scrip_code;
    @BindView(R.id.qty)
    TextView qty;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.ltp)
    TextView ltp;
    @BindView(R.id.value)
    TextView value;
    /**
     * Public and static; set in onResume and cleared in onPause, so it is non-null only while the
     * fragment is resumed.
     */
    public static UIHandler UiHandler;
    private HomeActivity homeActivity;
    /**
     * Copied from GlobalClassFIST.extraParameter on each resume and sent as the holding type of
     * every request.
     */
    private String holdingType = "";
    /**
     * Arrays last delivered for request 7013; processData leaves the final array on screen because
     * each displayData call clears mainLayout first, and header sorting uses that same array.
     */
    private ArrayList<JSONArray> dataList;
    /**
     * Sums of the weightage field for advancing, neutral and declining holdings; reset and
     * refilled by each displayData call, then read by setPiedata.
     */
    private double totalAdvWaitage = 0, totalNeutralWaitage = 0, totalDeclineWaitage = 0;
    /**
     * Toggle labels; the shown label names the action the next tap performs.
     */
    private final String HIDE_CHART = "Hide Chart";
    private final String SHOW_CHART = "Show Chart";

    public static MyPortfolioDetails newInstance() {
        return new MyPortfolioDetails();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the fragment is attached to a HomeActivity.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myportfoliodetails_screen, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, view);
        new TitleHandler().setTitle(view, getString(R.string.myPortfolioDetail));
        try {
            intitPieChart();
            showHide.setOnClickListener(this);
            swipeToRefresh.setOnRefreshListener(this);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and recreated on resume, so no handler is kept across a pause.
        UiHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a holding type changed while paused is used by the next
        // request.
        holdingType = GlobalClassFIST.extraParameter;
        UiHandler = new UIHandler();
        createRequestData();
    }

    /**
     * Initilize Pie chart
     */
    private void intitPieChart() throws Exception {
        // Black background and hole, with legend, description and rotation turned off; slice data
        // and colours come later in setPiedata.
        piechart.setExtraOffsets(0, 0, 0, 0);
        piechart.setDrawHoleEnabled(true);
        piechart.setHoleColor(Color.BLACK); //Center color of pie chart
        piechart.setHoleRadius(58f);
        piechart.setRotationEnabled(false);
        piechart.setTransparentCircleRadius(0f);
        piechart.getDescription().setEnabled(false);
        piechart.setBackgroundColor(Color.BLACK);
        piechart.getLegend().setEnabled(false);
    }

    @Override
    public void onRefresh() {
        createRequestData();
        // The swipe spinner stops at once because createRequestData shows its own progress
        // indicator, which UIHandler dismisses when a message arrives.
        swipeToRefresh.setRefreshing(false);
    }

    /**
     * Send the portfolio holdings request
     */
    private void createRequestData() {
        try {
            JSONObject jsonobj = new JSONObject();
            // Request body holds the client code, a fixed tag and the current holding type,
            // serialised to bytes for the server call.
            jsonobj.put(JsonKeys.jClientCode, ObjectHolder.loginHandler.getClCode());
            jsonobj.put(JsonKeys.jTag, Tag.TAG1.value);
            jsonobj.put(JsonKeys.jHoldingType, holdingType);

            byte[] msg = GlobalClassFIST.JsonObjectToByteArr(jsonobj);
            // Removes any result already stored under 7013 before the new request is sent, so an
            // earlier result is not left under the code the handler reads.
            if (ObjectHolder.xFistHandler.getDataMap().containsKey(7013))
                ObjectHolder.xFistHandler.clearMap(7013);
            // Runs on the thread pool so the network send stays off the main thread.
            new SendDataToServer(GlobalClass.mainContext, this, 7013, true, msg).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
            );
            StaticMethods.showProgress();
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Scrip code of the row whose option panel is open, or empty when none is.
     */
    private String expandScripCode = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scrip_name:
            case R.id.scrip_code:
            case R.id.qty:
            case R.id.rate:
            case R.id.ltp:
            case R.id.value:
                // Header taps sort the last delivered array, which is the one on screen; the guard
                // ignores taps before any data has arrived.
                if (dataList != null && dataList.size() > 0)
                    performSorting(v, dataList.get(dataList.size() - 1));
                break;
            case R.id.showHide:
                // Hides or shows the chart block and flips the label so it names the opposite
                // action.
                if (portfolioLinear.getVisibility() == View.VISIBLE) {
                    showHide.setText(SHOW_CHART);
                    portfolioLinear.setVisibility(View.GONE);
                } else {
                    showHide.setText(HIDE_CHART);
                    portfolioLinear.setVisibility(View.VISIBLE);
                }
                break;
            // Row taps come from the listener set on each holding row in displayData.
            case R.id.holding_details_row:
                showExpandOptions(v);
                break;
        }
    }

    /**
     * show options after row is clicked
     *
     * @param view
     */
    private void showExpandOptions(View view) {
        try {
            // Reset runs on every tap; a second tap on the same scrip only clears expandScripCode
            // and opens nothing, while any other scrip gets a new cash NavigationOption panel.
            NavigationOption.resetOptionDisplay(view);
            // The tag is the StructTokenNameReports attached to the row in displayData.
            StructTokenNameReports scripDetails = (StructTokenNameReports) view.getTag();
            if (scripDetails.getScripCode().equals(expandScripCode)) {
                expandScripCode = "";
            } else {
                expandScripCode = scripDetails.getScripCode();
                NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, scripDetails, NavigationOption.cash);
                navigationOption.showLayout(view);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @Override
    public void setChartVisibility() {
        // Only flips the shared isBubbleVisible flag; it changes none of this fragment's views.
        if (!GlobalClassFIST.isBubbleVisible) {
            GlobalClassFIST.isBubbleVisible = true;
        } else {
            GlobalClassFIST.isBubbleVisible = false;
        }
    }


    /**
     * The parameter is only null-checked; the loop reads the dataList field, which every caller
     * passes here, so both are the same list. An empty list clears the table and still installs
     * the header tags.
     */
    private void processData(ArrayList<JSONArray> dataList) throws Exception {
        if (dataList == null) {
            GlobalClass.showCustomToast("No data Available");
        } else {
            mainLayout.removeAllViews();
            // Each displayData call clears mainLayout first, so the rows and chart left on screen
            // come from the last array.
            for (int i = 0; i < this.dataList.size(); i++) {
                displayData(this.dataList.get(i), true);
            }
            // Header tags and listeners are installed once, after the first non-null delivery.
            setTableLabels();
        }
    }

    /**
     * display data in table
     *
     * @param array
     * @throws Exception
     */
    private void displayData(JSONArray array, boolean bubbleRequired) throws Exception {
        // Every element but the last becomes a holding row, followed by a locally summed grand
        // total row; the totals restart at zero so repeated renders do not accumulate.
        totalAdvWaitage = 0;
        totalNeutralWaitage = 0;
        totalDeclineWaitage = 0;
        mainLayout.removeAllViews();
        double grandTotal = 0;
        // Stops one short of the end because the final element is the summary record; an array of
        // length 1 gives only a total row with a sum of zero.
        for (int i = 0; i < array.length() - 1; i++) {
            JSONObject jobject = array.getJSONObject(i);
            if (jobject != null) {
                LinearLayout row = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.holding_details_row, null);

                String scripName = jobject.optString(eMyportfolioTags.SCRIP_NAME.tag);
                String scripcode = jobject.optString(eMyportfolioTags.SCRIP_CODE.tag);
                String qty = jobject.optString(eMyportfolioTags.QTY.tag);
                // optDouble returns NaN when the key is missing or not numeric; NaN fails both
                // comparisons below, so such a holding counts as neutral.
                double ltp = jobject.optDouble(eMyportfolioTags.LTP.tag);
                double rate = jobject.optDouble(eMyportfolioTags.RATE.tag);
                String xToken = jobject.optString(eMyportfolioTags.X_TOKEN.tag);
                String scripNameB = jobject.optString(eMyportfolioTags.SCRIPNAME_B.tag);
                double value = jobject.optDouble(eMyportfolioTags.HOLDING_VALUE.tag);
                // Fallbacks: a missing scrip code uses the token, and a missing alternate name
                // uses the scrip name.
                if (scripcode.length() < 1)
                    scripcode = xToken;
                if (scripNameB.length() < 1)
                    scripNameB = scripName;
                //SetData Tag of row
                StructTokenNameReports tokenNameReports = new StructTokenNameReports();
                tokenNameReports.setScripCode(scripcode);
                tokenNameReports.setScripName(scripName);
                tokenNameReports.setxToken(xToken);
                tokenNameReports.setScripNameB(scripNameB);
                // Every row tag is given the NSE exchange.
                tokenNameReports.setExch(Exch.NSE);
                LinearLayout scripDetailsLayout = (LinearLayout) row.findViewById(R.id.holding_details_row);
                // This listener routes row taps through onClick to showExpandOptions.
                scripDetailsLayout.setOnClickListener(this);
                scripDetailsLayout.setTag(tokenNameReports);

                TextView scripNameTextView = (TextView) row.findViewById(R.id.scrip_name);
                double wtgPer = jobject.optDouble(eMyportfolioTags.WTG_PER.tag);
                // Classifies by last price against rate: ltp 105 with rate 100 adds the row's
                // weightage to the advancing total and colours the name green, 95 would go to
                // declining in red, and equal prices go to neutral in amber.
                if (ltp > rate) {
                    totalAdvWaitage += wtgPer;
                    scripNameTextView.setTextColor(Color.rgb(46, 204, 113));
                } else if (ltp < rate) {
                    totalDeclineWaitage += wtgPer;
                    scripNameTextView.setTextColor(Color.rgb(255, 68, 68));
                } else {
                    totalNeutralWaitage += wtgPer;
                    scripNameTextView.setTextColor(Color.rgb(255, 187, 51));
                }

                // Maps cell id to text; fillRow applies it to the row.
                HashMap<Integer, String> data = new HashMap<>();
                data.put(R.id.scrip_name, scripNameB);
                data.put(R.id.scrip_code, scripcode);
                data.put(R.id.qty, qty);
                data.put(R.id.rate, GlobalClassFIST.stringToDoubleStringNoConversion(String.valueOf(ltp)));
                data.put(R.id.wtg, GlobalClassFIST.stringToDoubleStringNoConversion(String.valueOf(rate)));
                data.put(R.id.value, GlobalClassFIST.valueToString(value));
                GlobalClassFIST.fillRow(row, data);
                // A missing holding value is NaN and makes grandTotal NaN, which the
                // positive-total check below treats as not positive, so the chart is hidden.
                grandTotal += value;
                mainLayout.addView(row);
            }
        }
        // The total row reuses the holding row layout with only the name and value cells shown;
        // INVISIBLE keeps the hidden cells' space so the value stays under its column.
        LinearLayout row = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.holding_details_row, null);
        HashMap<Integer, String> data = new HashMap<>();
        // Total styling is applied to the two shown cells before fillRow sets their text.
        GlobalClassFIST.setTotalTextColor(GlobalClass.mainContext, R.id.scrip_name, row);
        data.put(R.id.scrip_name, eMyportfolioTags.GRAND_TOTAL.tag);
        GlobalClassFIST.setTotalTextColor(GlobalClass.mainContext, R.id.value, row);
        data.put(R.id.value, GlobalClassFIST.valueToString(grandTotal));
        GlobalClassFIST.fillRow(row, data);

        (row.findViewById(R.id.scrip_code)).setVisibility(View.INVISIBLE);
        (row.findViewById(R.id.qty)).setVisibility(View.INVISIBLE);
        (row.findViewById(R.id.rate)).setVisibility(View.INVISIBLE);
        (row.findViewById(R.id.wtg)).setVisibility(View.INVISIBLE);
        (row.findViewById(R.id.separator)).setVisibility(View.INVISIBLE);
        mainLayout.addView(row);
        // Only fresh data passes true; sorting passes false, so a re-sort leaves the chart, toggle
        // and header arrow as they were.
        if (bubbleRequired) {
            // A positive total reveals the toggle and chart only when the toggle was hidden, so an
            // earlier Hide choice survives a refresh; a total of zero or less hides both and
            // detaches the toggle.
            if (grandTotal > 0) {
                if (showHide.getVisibility() == View.GONE) {
                    showHide.setOnClickListener(this);
                    showHide.setVisibility(View.VISIBLE);
                    portfolioLinear.setVisibility(View.VISIBLE);
                    showHide.setText(HIDE_CHART);
                }
            } else {
                showHide.setVisibility(View.GONE);
                portfolioLinear.setVisibility(View.GONE);
                showHide.setOnClickListener(null);
            }

            // Fresh data arrives in server order, so any sort arrow is cleared.
            initHeaderIcons();
            setPiedata();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setPiedata() throws Exception {
        // Three slices in fixed order (advancing, neutral, declining), coloured in that order from
        // MATERIAL_COLORS.
        ArrayList<PieEntry> values = new ArrayList<>();
        values.add(new PieEntry((float) totalAdvWaitage, ""));
        values.add(new PieEntry((float) totalNeutralWaitage, ""));
        values.add(new PieEntry((float) totalDeclineWaitage, ""));

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        //setting the color
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        piechart.setData(data);

        piechart.invalidate();
        piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // Each label is that group's share of the summed weightage: totals of 1, 1 and 2 give 25,
        // 25 and 50 percent. If all three are zero, every ratio is 0/0, which is NaN.
        double totalWaitage = totalAdvWaitage + totalNeutralWaitage + totalDeclineWaitage;
        advPer.setText(Formatter.getTwoDigitFormatter((totalAdvWaitage / totalWaitage) * 100) + "%");
        neuPer.setText(Formatter.getTwoDigitFormatter((totalNeutralWaitage / totalWaitage) * 100) + "%");
        decPer.setText(Formatter.getTwoDigitFormatter((totalDeclineWaitage / totalWaitage) * 100) + "%");
    }

    /**
     * Sort the data; the last entry (the total) stays at the end
     *
     * @param selectedView
     * @param totalObj
     */
    private void performSorting(View selectedView, JSONArray totalObj) {

        try {
            // The summary record at the end is held out and put back after sorting; dataList
            // itself is not reordered, so a refresh or amount change shows server order again.
            if (totalObj != null && totalObj.length() > 0) {
                // Header tags are a JSON key plus a direction character set in setTableLabels;
                // dropping the last character gives the key to sort on.
                final String tag = (String) selectedView.getTag();
                final String sortTag = tag.substring(0, tag.length() - 1);
                ArrayList<JSONObject> arryList = new ArrayList<>();
                for (int i = 0; i < totalObj.length() - 1; i++) {
                    arryList.add(totalObj.getJSONObject(i));
                }
                Collections.sort(arryList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject firstJson, JSONObject secondJson) {
                        try {
                            // A tag ending in '-' swaps the operands, making the sort descending.
                            if (tag.equalsIgnoreCase(sortTag + "-")) {
                                JSONObject temp = firstJson;
                                firstJson = secondJson;
                                secondJson = temp;
                            }
                            // The name column uses case-sensitive string order; other columns use
                            // Double.compare on optDouble values, which places NaN above every
                            // number, so missing values sort last when ascending.
                            if (sortTag.equals(eMyportfolioTags.SCRIP_NAME.tag))
                                return (firstJson.optString(sortTag).compareTo(secondJson.optString(sortTag)));
                            else
                                return (Double.compare(firstJson.optDouble(sortTag), secondJson.optDouble(sortTag)));

                        } catch (Exception e) {
                            StaticMethods.showException(e);
                        }
                        // A comparator exception is reported and the pair is treated as equal.
                        return 0;
                    }
                });

                // Flips the tag after sorting: tag X+ sorts ascending and becomes X-, and the next
                // tap sorts descending and restores X+.
                setSortingImage(tag, sortTag, selectedView);
                arryList.add(totalObj.getJSONObject(totalObj.length() - 1));
                JSONArray sortedArray = new JSONArray();
                for (JSONObject object : arryList) {
                    sortedArray.put(object);
                }
                // Passing false leaves the chart, toggle and arrow untouched; the weightage totals
                // are recomputed but not redrawn.
                displayData(sortedArray, false);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void setTableLabels() throws Exception {
        // Tags are set only while null, so each column keeps its own pending direction across
        // refreshes; every column starts with '+', so its first tap sorts ascending.
        if (scrip_name.getTag() == null) {
            scrip_name.setTag(eMyportfolioTags.SCRIP_NAME.tag + "+");
            scrip_code.setTag(eMyportfolioTags.SCRIP_CODE.tag + "+");
            qty.setTag(eMyportfolioTags.QTY.tag + "+");
            rate.setTag(eMyportfolioTags.RATE.tag + "+");
            ltp.setTag(eMyportfolioTags.LTP.tag + "+");
            value.setTag(eMyportfolioTags.HOLDING_VALUE.tag + "+");

            scrip_name.setOnClickListener(this);
            scrip_code.setOnClickListener(this);
            qty.setOnClickListener(this);
            rate.setOnClickListener(this);
            ltp.setOnClickListener(this);
            value.setOnClickListener(this);
        }
    }

    @Override
    public void reqSent(int reqCode) {
        StaticMethods.printLog("Req Sent: ", "" + reqCode);
    }

    @Override
    public void amountTypeChanged() {
        try {
            // Re-renders the held data without a new request; before any data arrives, dataList is
            // null and the no-data toast appears.
            processData(dataList);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * select current sorting direction
     *
     * @param tag
     * @param sortTag
     * @param selectedView
     * @throws Exception
     */
    private void setSortingImage(String tag, String sortTag, View selectedView) throws Exception {
        // Clears every header arrow first so only the tapped column shows one; tickup marks an
        // ascending sort and tickdown a descending one.
        initHeaderIcons();
        if (tag.equalsIgnoreCase(sortTag + "+")) {
            //set Tag name as per sorting direction and set image
            selectedView.setTag(sortTag + "-");
            ((TextView) (selectedView)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickup_vector, 0);
            ((TextView) (selectedView)).setCompoundDrawablePadding(0);
        } else {
            selectedView.setTag(sortTag + "+");
            ((TextView) (selectedView)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickdown_vector, 0);
            ((TextView) (selectedView)).setCompoundDrawablePadding(0);
        }
    }

    /**
     * unselect already selected direction
     */
    private void initHeaderIcons() {
        // Clears only the right-hand arrow drawables; each header's tag and pending direction stay
        // as they are.
        scrip_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        qty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ltp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        scrip_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Created in onResume on the main thread, so the no-argument Handler constructor binds it to
     * that thread's looper, where views may be touched.
     */
    public class UIHandler extends Handler {
        UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // msgCode selects which stored result to load; the progress indicator from
                    // createRequestData is dismissed before rendering.
                    int action = bundle.getInt("msgCode");
                    StaticMethods.dismissProgress();
                    dataList = ObjectHolder.xFistHandler.getArryList(action);
                    processData(dataList);
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }
}
