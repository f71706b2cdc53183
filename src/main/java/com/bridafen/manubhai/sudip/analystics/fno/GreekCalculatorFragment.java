/*
 * Runs a Greeks calculator screen for options: the user enters a symbol, picks call or put and an
 * expiry on two pie charts, and gets a table of Greeks for each strike price. The flow starts in
 * onCreateView, which wires the views and sends the first price request. Responses come back
 * through the static greekCalcHandler: code 21 carries price bytes and goes through setPrice, and
 * code 15 carries strike prices. Both paths end in refreshStrikePrice and then refreshGreekData,
 * which builds a MultiListView; that view calls back onRefresh to fill each row. The fields
 * callPut and expiry hold the current selection and are kept in step with the InputLabelSetter,
 * which stores the calculator inputs.
 */
package com.bridafen.manubhai.sudip.analystics.fno;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.chartxtrem.listener.PieChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.SliceValue;
import com.bridafen.chartxtrem.view.PieChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.analytics.lib.DisplayCPExpiry;
import com.bridafen.manubhai.analytics.lib.InputLabelSetter;
import com.bridafen.manubhai.analytics.lib.MultiListView;
import com.bridafen.manubhai.analytics.lib.MultilListViewListener;
import com.bridafen.manubhai.chart.Chart;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.AppColor;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.PriceHandler;
import com.bridafen.manubhai.handler.ScripNameHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.lib.calc.CalcDataList;
import com.bridafen.manubhai.localstruct.StructGreekCalc;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrice;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrices;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.reports.HoldingEquityFragment;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.Interface.SetChartVisibility;
import com.bridafen.manubhai.bridafen.xFist.AnimationClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for button clicks, chart slice touches, table row refreshes, menu chart
 * toggling and dragging of the floating button, so most callbacks share the fields below.
 */
public class GreekCalculatorFragment extends Fragment implements View.OnClickListener, PieChartOnValueSelectListener, MultilListViewListener, SetChartVisibility, View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Prefixes the messages passed to GlobalClass.onError.
     */
    private final String className = getClass().getName();
    private int exch;
    /**
     * Because it is public and static, it can be reached without a reference to the fragment. It
     * points to the handler built by the latest onCreateView and is set to null in onDestroy.
     */
    public static Handler greekCalcHandler;
    private Button btnHideShowInputCalc;
    /**
     * The current expiry and call/put choice. Chart taps change them, and they are passed to
     * labelSetter so the calculation and the requests use the same selection.
     */
    private Ana_Expiry expiry;
    private Ana_Instrument callPut;
    private LinearLayout bottom_setting_layout, input_layout, listLayout, noData;
    private DisplayCPExpiry displayCPExpiry;
    private PieChartView cpChart, expChart, mgnTypeChart;
    private InputLabelSetter labelSetter;
    private TextView cashPrice, futurePrice, putPrice, callPrice, callPuttv, futureTv;
    private Chart chart;
    private PriceHandler priceHandler;
    private AutoCompleteTextView searchQuery;
    /**
     * Strike prices for the current symbol, call/put type and expiry; refreshGreekData builds one
     * row per usable strike from it.
     */
    private ArrayList<StructStrikePrice> spList;
    /**
     * Holds StructGreekCalc rows. Its index matches the row index that MultiListView passes to
     * onRefresh and the order of the codes from getUniqueCode.
     */
    private ArrayList gcDataList;
    /**
     * Flipped by setChartVisibility from the menu and applied by ischartVisible.
     */
    private boolean isChartVisible = true;
    private MultiListView multiListView;
    /**
     * Column tags for the table. Entry 0 tags the strike column, and the entries from
     * noOfColInNameList onward tag the value columns in the fixed order used by onRefresh.
     */
    List<String> headerList;
    private ImageView gc_exp_float_btn;
    private MaterialAnimatedSwitch pinSwitch;
    private ImageView inputVisBtn;
    LinearLayout chartLayout;
    private HoldingEquityFragment.OnFragmentInteractionListener mListener;
    /**
     * Offset from the finger to the floating button's position, taken at touch down, so the button
     * keeps the same offset while dragged.
     */
    private float dX;
    private float dY;
    /**
     * A press shorter than this many milliseconds counts as a tap in onTouch.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private long startClickTime;
    private View view;

    public GreekCalculatorFragment() {
        super();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GreekCalculatorFragment.
     */
    public static GreekCalculatorFragment newInstance(int param1) {
        // Stores param1 in the arguments bundle under ARG_PARAM1. Any error is reported and the
        // fragment is still returned.
        GreekCalculatorFragment fragment = new GreekCalculatorFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.activity_greek_calculator, container, false);
        try {
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(view, "GREEK CALCULATOR");
            TextView mTitle = (TextView) view.findViewById(R.id.title);
            GlobalClass.setTColor(mTitle, AppColor.themeColorY);
            gc_exp_float_btn = (ImageView) view.findViewById(R.id.gc_exp_float_btn);
            gc_exp_float_btn.setOnClickListener(this);
            gc_exp_float_btn.setOnTouchListener(this);
            bottom_setting_layout = (LinearLayout) view.findViewById(R.id.bottom_setting_layout);
            // Stays hidden until a short tap on the floating button slides it in through onTouch.
            bottom_setting_layout.setVisibility(View.GONE);
            btnHideShowInputCalc = (Button) view.findViewById(R.id.btnHideShowInputCalc);
            btnHideShowInputCalc.setOnClickListener(this);

            view.findViewById(R.id.stock_switch_layout).setVisibility(View.GONE);
            pinSwitch = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);

            // Every new view replaces the static handler, so responses go to the instance whose
            // views currently exist.
            greekCalcHandler = new GreekCalcHandler();
            priceHandler = new PriceHandler();

            searchQuery = (AutoCompleteTextView) view.findViewById(R.id.edit_query);

            // Must be built before displayCallPut and displayDate, which write their text through
            // it; CALL is shown until the stored choice is read below.
            displayCPExpiry = new DisplayCPExpiry((TextView) view.findViewById(R.id.sExpiry), (TextView) view.findViewById(R.id.callPut));
            displayCallPut(Ana_Instrument.CALL);

            callPuttv = (TextView) view.findViewById(R.id.callPut);
            futureTv = (TextView) view.findViewById(R.id.sExpiry);
            input_layout = (LinearLayout) view.findViewById(R.id.input_layout);
            // The input panel starts hidden and is toggled by btnHideShowInputCalc.
            input_layout.setVisibility(View.GONE);

            // Sets exch before the next line reads it to load symbol names. It also shows the NEAR
            // expiry date, which relies on displayCPExpiry already existing.
            setDefault();
            ScripNameHandler scripNameHandler = new ScripNameHandler();
            scripNameHandler.setScripNamesInAutoCompleteTextView(searchQuery, exch);
            view.findViewById(R.id.search).setOnClickListener(this);

            // Creates labelSetter, which must exist before the getCp and getExpiry calls below.
            setInputLbl(view);
            setColors(view);

            cpChart = (PieChartView) view.findViewById(R.id.cpChart);
            Button btnHideShowChart = (Button) view.findViewById(R.id.btnHideShowChart);
            chartLayout = (LinearLayout) view.findViewById(R.id.chartLayout);
            chart = new Chart(chartLayout, btnHideShowChart, GlobalClass.mainContext);
            // The stored call/put choice replaces the CALL shown earlier, and its value picks
            // which slice is highlighted.
            callPut = labelSetter.getCp();
            displayCallPut(callPut);
            chart.setChartData(cpChart, chart.getInstrumentChartData(), callPut.value);
            cpChart.setOnValueTouchListener(this);

            expChart = (PieChartView) view.findViewById(R.id.expChart);
            expChart.setOnValueTouchListener(this);

            // The stored expiry likewise replaces the NEAR default from setDefault.
            expiry = labelSetter.getExpiry();
            displayDate(expiry);
            chart.setChartData(expChart, chart.getExpChartData(), expiry.value);

            callPrice = (TextView) view.findViewById(R.id.callPrice);
            callPrice.setVisibility(View.GONE);
            View viewlblCall = view.findViewById(R.id.lblCall);
            viewlblCall.setVisibility(View.GONE);

            putPrice = (TextView) view.findViewById(R.id.putPrice);
            putPrice.setVisibility(View.GONE);
            View viewlblPut = view.findViewById(R.id.lblPut);
            viewlblPut.setVisibility(View.GONE);

            futurePrice = (TextView) view.findViewById(R.id.futurePrice);
            cashPrice = (TextView) view.findViewById(R.id.cashPrice);

            // Empty until the first calculation; getUniqueCode and onRefresh index into it.
            gcDataList = new ArrayList<StructGreekCalc>();
            headerList = ObjectHolder.applicationPreference.
                    getStringListFromResource(R.array.greek_calc_col_settings);

            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            noData = (LinearLayout) view.findViewById(R.id.noData);
            // Both the table and the no-data panel stay hidden until refreshGreekData knows
            // whether there are rows.
            enableDisableUi(View.GONE, View.GONE);

            setHeader(view.findViewById(R.id.ocHeader));
            ObjectHolder.menuOptions.setOptionsVisibility(ObjectHolder.menuOptions.SHOW_ALL_EXCEPT_RUPEE);
            ObjectHolder.menuOptions.setChartVisibilityListener(this);
            ObjectHolder.menuOptions.setScreenPosition(35);
            ObjectHolder.overrideFont1.overrideFonts((TextView) view.findViewById(R.id.title));

            // With an empty search box this only shows the two-character toast, and no request is
            // sent.
            sendPriceReq();
            // Applies the current chart flag, which is true at start, so the chart is shown.
            ischartVisible();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return view;
    }

    /**
     * Applies theme colors to the search box and screen background and sets the output label font.
     */
    private void setColors(View view) {
        ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        searchQuery.setBackground(ObjectHolder.custDrawable.setHintsBorder());
        searchQuery.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        searchQuery.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));

        View h = view.findViewById(R.id.main_lin);
        h.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

        TextView outPut = (TextView) view.findViewById(R.id.output);
        outPut.setTypeface(GlobalClass.setAvenirFont(3));
    }

    /**
     * Makes the calc label clickable and builds the InputLabelSetter under the key "greekCalc",
     * which fills the input labels from the view.
     */
    private void setInputLbl(View view) {
        try {
            TextView calc = (TextView) view.findViewById(R.id.calc);
            calc.setOnClickListener(this);
            labelSetter = new InputLabelSetter(searchQuery, "greekCalc", GlobalClass.mainContext);
            labelSetter.setInputlabel(view);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Reads the pin switch to choose a request by token. Before sending, it records the search as
     * symbol, call/put label and expiry label joined by "@", for example "ABC@CALL@" followed by
     * the shown expiry text.
     */
    private void priceReq(String scripName, Ana_Expiry expiry, int noOfSteps, boolean middle) {
        boolean onToken = pinSwitch.isChecked();
        GlobalClass.greekCalcSearchSymbol = scripName + "@" + callPuttv.getText() + "@" + futureTv.getText();
        priceHandler.sendPriceReq(scripName, callPut.shortName, expiry, noOfSteps, middle, onToken);
    }

    private void sendPriceReq() {
        String scripName = getScripName();
        try {
            // Both checks use the trimmed text, so " A " counts as one character and gets the
            // toast, while "AB" shows progress and sends a request with 0 steps and middle set.
            if (!searchQuery.getText().toString().trim().equalsIgnoreCase("") && scripName.length() >= 2) {
                // This progress indicator is dismissed in refreshStrikePrice when no strikes are
                // found, or at the end of refreshGreekData.
                StaticMethods.showProgress();
                priceReq(scripName, expiry, 0, true);
            } else {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter " + 2 + " or more characters to Search");
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private String getScripName() {
        return searchQuery.getText().toString().trim();
    }

    /**
     * Parses the raw response bytes into priceHandler and writes the prices into the four price
     * views; the call and put views stay hidden. It then rebuilds the strike list and the table
     * from the new prices.
     */
    private void setPrice(byte[] orgData) {
        try {
            priceHandler.setPrice(orgData);
            priceHandler.refreshPrice(callPrice, putPrice, futurePrice, cashPrice);
            refreshStrikePrice();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Uses the current search text and the fragment's selection rather than values from a
     * response.
     */
    private void refreshStrikePrice() {
        refreshStrikePrice(getScripName(), callPut.shortName, expiry);
    }

    /**
     * Copies the strike list that spHandler holds for the symbol, type and expiry. When the copy
     * is empty, only the progress is dismissed, so the table from an earlier result stays on
     * screen.
     */
    private void refreshStrikePrice(String scripName, String cpType, Ana_Expiry expiry) {
        try {
            if (spList != null) {
                spList.clear();
            }
            spList = new ArrayList<StructStrikePrice>(ObjectHolder.spHandler.getStrikePriceList(scripName, cpType, expiry));
            if (spList.size() > 0) {
                refreshGreekData();
            } else {
                StaticMethods.dismissProgress();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Walks the header tree recursively and colors every leaf as a TextView. A leaf that is not a
     * TextView throws; the throw is caught and reported at that level, so the remaining children
     * of that group keep their colors.
     */
    private void setHeader(View ocHeader) {
        try {
            if (ocHeader instanceof ViewGroup) {
                ViewGroup t = (ViewGroup) ocHeader;
                for (int count = 0; count < t.getChildCount(); count++) {
                    View view = t.getChildAt(count);
                    if (view instanceof ViewGroup) {
                        setHeader(view);
                    } else {
                        TextView tv = (TextView) view;
                        GlobalClass.setTColor(tv, AppColor.txtcolor);
                        GlobalClass.setBColor(tv, AppColor.blueheadercolor);
                    }
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Starts on the FNO exchange with the near expiry.
     */
    private void setDefault() {
        exch = Exch.FNO.value;
        expiry = Ana_Expiry.NEAR;
        setDefValue();
    }

    /**
     * Only redisplays the date for the current expiry; onValueSelected calls it after every slice
     * touch.
     */
    private void setDefValue() {
        displayDate(expiry);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //FragmentLife cycle
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, code reading greekCalcHandler sees null and cannot post to this fragment's
        // destroyed views.
        greekCalcHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing while mListener is null, which is also the state after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Takes two View visibility constants: the first is for the no-data panel and the second for
     * the table.
     */
    private void enableDisableUi(int nodata, int list) {
        noData.setVisibility(nodata);
        listLayout.setVisibility(list);
    }

    /**
     * Builds the rows from spList, the stored inputs, the prices in priceHandler and the call/put
     * choice. It then replaces the old MultiListView with a new one that uses this fragment as its
     * row listener.
     */
    private void refreshGreekData() {
        try {
            CalcDataList calcDataList = new CalcDataList();
            gcDataList = calcDataList.getGreekCalcDataList(spList, labelSetter, priceHandler, callPut);
            // Removes the old table only when one was built and listLayout has more than one
            // child, so any other first child stays in place.
            if (listLayout.getChildCount() > 1 && multiListView != null) {
                listLayout.removeView(multiListView);
            }
            multiListView = new MultiListView(GlobalClass.mainContext, 1, gcDataList, getUniqueCode(), null, headerList, this, true);
            listLayout.addView(multiListView);
            // The progress indicator shown by sendPriceReq is dismissed whether or not rows were
            // produced.
            StaticMethods.dismissProgress();
            // An empty result shows the no-data panel in place of the table.
            if (gcDataList.size() > 0) {
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Gives one code per row, in the same order as gcDataList; every element must be a
     * StructGreekCalc, or the cast throws.
     */
    private ArrayList<Integer> getUniqueCode() {
        ArrayList<Integer> uc = new ArrayList<Integer>();
        for (int i = 0; i < gcDataList.size(); ++i) {
            uc.add(((StructGreekCalc) gcDataList.get(i)).getUniqueCode());
        }
        return uc;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnHideShowInputCalc:
                    setInputVisibility();
                    break;
                case R.id.search:
                    sendPriceReq();
                    break;
                case R.id.calc:
                    // Stores the edited inputs first so that the recalculation uses them. It sends
                    // no request and reuses the strikes and prices already loaded.
                    labelSetter.storeInpuData();
                    refreshGreekData();
                    break;
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, is treated as hidden and becomes VISIBLE.
     */
    private void setInputVisibility() {
        if (input_layout.getVisibility() == View.VISIBLE) {
            input_layout.setVisibility(View.GONE);
        } else {
            input_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the touched slice's label against the enum names, ignoring case. Call/put labels
     * update callPut and highlight on cpChart, and expiry labels update expiry and highlight on
     * expChart. Any other label only highlights on expChart. No request is sent, so the table
     * shows the new choice only after the next search or calc tap.
     */
    @Override
    public void onValueSelected(int insta_exp, SliceValue value) {
        try {
            String label = new String(value.getLabel());
            if (label.equalsIgnoreCase(Ana_Instrument.CALL.name)) {
                callPut = Ana_Instrument.CALL;
                labelSetter.setCp(callPut);
                chart.setSelectedChartLabelColor(cpChart, insta_exp);
                displayCallPut(callPut);
            } else if (label.equalsIgnoreCase(Ana_Instrument.PUT.name)) {
                callPut = Ana_Instrument.PUT;
                labelSetter.setCp(callPut);
                chart.setSelectedChartLabelColor(cpChart, insta_exp);
                displayCallPut(callPut);
            } else if (label.equalsIgnoreCase(Ana_Expiry.NEAR.name)) {
                expiry = Ana_Expiry.NEAR;
                labelSetter.setExpiry(expiry);
                chart.setSelectedChartLabelColor(expChart, insta_exp);
                displayDate(expiry);
            } else if (label.equalsIgnoreCase(Ana_Expiry.FAR.name)) {
                expiry = Ana_Expiry.FAR;
                labelSetter.setExpiry(expiry);
                chart.setSelectedChartLabelColor(expChart, insta_exp);
                displayDate(expiry);
            } else if (label.equalsIgnoreCase(Ana_Expiry.NEXT.name)) {
                expiry = Ana_Expiry.NEXT;
                labelSetter.setExpiry(expiry);
                chart.setSelectedChartLabelColor(expChart, insta_exp);
                displayDate(expiry);
            } else {
                chart.setSelectedChartLabelColor(expChart, insta_exp);
            }
            // Shows the date for the current expiry, so after a call/put touch the date text is
            // rewritten unchanged.
            setDefValue();
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }

    @Override
    public void onValueDeselected() {
    }

    /**
     * Posts the work to the UI thread through mainContext, which must be an Activity. The name
     * column only gets the strike, colored by money type 1, 2 or 3; any other type keeps the old
     * color. The value columns take twelve tags starting at noOfColInNameList, so with 1 the tags
     * run from h.get(1) to h.get(12).
     */
    @Override
    public void onRefresh(View v, int index, boolean isNameListView, int noOfColInNameList, List<String> h) {
        ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    StructGreekCalc greekcalc = (StructGreekCalc) gcDataList.get(index);
                    // Negative values are shown in the tick_down color, and zero or positive
                    // values in the tick_up color.
                    int red = getResources().getColor(R.color.tick_down);
                    int green = getResources().getColor(R.color.tick_up);

                    if (v == null) {
                        return;
                    } else {
                        if (isNameListView) {
                            TextView tv = (TextView) v.findViewWithTag(h.get(0));
                            tv.setText("" + greekcalc.getStrikePrice());
                            if (greekcalc.getMoneyType() == 1) {
                                GlobalClass.setTColor(tv, AppColor.lightblue);
                            } else if (greekcalc.getMoneyType() == 2) {
                                GlobalClass.setTColor(tv, AppColor.purple);
                            } else if (greekcalc.getMoneyType() == 3) {
                                GlobalClass.setTColor(tv, AppColor.orange);
                            }
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                        } else {
                            int col = noOfColInNameList;
                            // Each column reads its tag and then advances col. The order LTP, IV,
                            // gamma, theta, vega, rho, volga, vanna, charm, color, dual, delta
                            // must match the order of headerList.
                            TextView tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getTwoDigitFormatter(greekcalc.getLtp()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getLtp() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getIv()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getIv() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getGamma()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getGamma() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            String theta = Formatter.getFourDigitFormatter(greekcalc.getTheta());
                            // A NaN theta is displayed as "0.0000". Since NaN < 0 is false, that
                            // cell is colored green.
                            tv.setText(theta.equalsIgnoreCase("NaN") ? "0.0000" : theta);
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getTheta() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getVega()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getVega() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getRho()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getRho() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getVolga()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getVolga() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getVanna()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getVanna() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getCharm()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getCharm() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            String color = Formatter.getFourDigitFormatter(greekcalc.getColor());
                            tv.setText(color.equalsIgnoreCase("NaN") ? "0.0000" : color);
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getColor() < 0 ? red : green);
                            tv = (TextView) v.findViewWithTag(h.get(col++));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getDual()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getDual() < 0 ? red : green);
                            // The last column reads col without advancing it.
                            tv = (TextView) v.findViewWithTag(h.get(col));
                            tv.setText(Formatter.getFourDigitFormatter(greekcalc.getDelta()));
                            tv.setTextSize(GlobalClass.mainContext.getResources().getDimension(R.dimen.analytics_cash_textsize_very_small));
                            tv.setTextColor(greekcalc.getDelta() < 0 ? red : green);
                        }
                    }
                } catch (Exception e) {
                    GlobalClass.onError("Error in " + className, e);
                }
            }
        });
    }

    /**
     * As an inner class, it runs the fragment's methods directly. It reads msgCode from the
     * message bundle and ignores any other code.
     */
    class GreekCalcHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                if (data != null) {
                    int code = data.getInt("msgCode");
                    switch (code) {
                        // strike price response
                        case 15: {
                            GlobalClass.log("receive strike price data");
                            StructStrikePrices structStrikePrices = (StructStrikePrices) data.getSerializable("struct");
                            // Takes the symbol and call/put type from the response but uses the
                            // fragment's current expiry.
                            refreshStrikePrice(structStrikePrices.scripName.getValue(), structStrikePrices.cpType.getValue(), expiry);
                            break;
                        }
                        // price response
                        case 21: {
                            // The raw bytes under "orgData" are parsed by priceHandler inside
                            // setPrice.
                            byte[] orgData = data.getByteArray("orgData");
                            setPrice(orgData);
                            break;
                        }
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }

    /**
     * Flips the flag on each menu call and then applies it with an animation.
     */
    @Override
    public void setChartVisibility() {
        if (!isChartVisible) {
            isChartVisible = true;
        } else {
            isChartVisible = false;
        }
        ischartVisible();
    }

    public void ischartVisible() {
        if (!isChartVisible) {
            AnimationClass.hideChart(chartLayout);
        } else {
            AnimationClass.showChart(chartLayout);
        }
    }

    /**
     * Drags the floating button, and a press released within MAX_CLICK_DURATION toggles the bottom
     * settings with a slide animation. Example: down at raw (100,300) with the view at (80,250)
     * gives dX -20 and dY -50, so moving to raw (150,400) places it at (130,350).
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setY(event.getRawY() + dY);
                view.setX(event.getRawX() + dX);
                break;
            case MotionEvent.ACTION_UP:
                // Only the press time is checked, so a quick drag also counts as a tap.
                if (Calendar.getInstance().getTimeInMillis() - startClickTime < MAX_CLICK_DURATION) {

                    Animation animSlideUp = AnimationUtils.loadAnimation(
                            getContext(), R.anim.smooth_slide_up);
                    Animation animSlideDown = AnimationUtils.loadAnimation(
                            getContext(), R.anim.smooth_slide_down);

                    if (bottom_setting_layout.getVisibility() == View.GONE) {
                        bottom_setting_layout.clearAnimation();

                        bottom_setting_layout.setAnimation(animSlideUp);
                        bottom_setting_layout.setVisibility(View.VISIBLE);
                    } else {
                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(animSlideDown);
                        bottom_setting_layout.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                // Other actions, such as cancel, are not consumed. Returning true for down, move
                // and up consumes the gesture, so taps are detected here and not by the click
                // listener.
                return false;
        }
        return true;
    }

    /**
     * Gets the display text for the expiry from expiryHandler, keyed by the expiry's value, and
     * any failure is reported without changing the label.
     */
    private void displayDate(Ana_Expiry expiry) {
        try {
            String date = ObjectHolder.expiryHandler.getFormattedExpiry(expiry.value);
            displayCPExpiry.setTxtExpiry(date);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Writes the instrument's name, such as the CALL or PUT label, into the call/put text view.
     */
    private void displayCallPut(Ana_Instrument callPut) {
        try {
            displayCPExpiry.setCallPut(callPut.name);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }
}
