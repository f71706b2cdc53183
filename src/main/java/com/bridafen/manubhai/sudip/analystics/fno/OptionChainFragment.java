/*
 * Shows an option chain for a scrip picked in an autocomplete field and an expiry picked on a pie
 * chart. Pressing search, or a code-32 message sent to the static handler, loads chain entries
 * from ObjectHolder.optionChainHandler into spList. CalcDataList turns those entries into
 * OptionChainCalcData rows, and a fresh MultiListView is built over them. That view calls back
 * onRefresh to fill each row's cells. The expiry field decides both the expiry label and which
 * chain is loaded, and the pin switch's checked state is passed to the loader. A draggable
 * floating button toggles the bottom settings panel.
 */
package com.bridafen.manubhai.sudip.analystics.fno;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.bridafen.manubhai.analytics.lib.MultiListView;
import com.bridafen.manubhai.analytics.lib.MultilListViewListener;
import com.bridafen.manubhai.chart.Chart;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.AppColor;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.ScripNameHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.lib.calc.CalcDataList;
import com.bridafen.manubhai.localstruct.OptionChainCalcData;
import com.bridafen.manubhai.respstructure.analytics.StructOptionChain;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;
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
 * Acts as the click and touch listener for its own views, the value listener for both pie charts,
 * the row-fill callback for MultiListView and the target of chart show/hide requests.
 */
public class OptionChainFragment extends Fragment implements View.OnClickListener, PieChartOnValueSelectListener, MultilListViewListener, SetChartVisibility, View.OnTouchListener {
    private View view;
    /**
     * Rows of OptionChainCalcData. onRefresh and getUniqueCode read this list by row index, and
     * each refresh replaces it with a new list instead of changing it.
     */
    private ArrayList optionDataList;
    private AutoCompleteTextView searchQuery;
    private List<String> headerList;
    private DisplayCPExpiry displayCPExpiry;
    /**
     * Set to Exch.FNO.value by setDefault and used to fill the scrip names in the autocomplete
     * field.
     */
    private int exch;
    /**
     * Starts at NEAR and is changed only by a pie slice selection. A new value takes effect on the
     * list at the next search, but the expiry label updates at once.
     */
    private Ana_Expiry expiry;
    private final String className = getClass().getName();
    private OptionChainFragment adapter;
    /**
     * Starts true, so the chart area is shown on the first ischartVisible call. setChartVisibility
     * flips it.
     */
    private boolean isChartVisible = true;
    private Chart chart;
    private LinearLayout listLayout, chartLayout;
    private MultiListView multiListView;
    private LinearLayout noData;
    private PieChartView expChart;
    /**
     * Key under which newInstance stores the exchange code in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button btnHideShowInputCalc;
    private LinearLayout bottom_setting_layout;
    private MaterialAnimatedSwitch pinSwitch;
    private ImageView gc_exp_float_btn;

    /**
     * Static so that other code can post messages here. It is null before onCreateView runs and
     * after onDestroy, and messages are handled only while it holds a UIHandler.
     */
    public static Handler handler;

    /**
     * Builds the fragment and puts the exchange code into its arguments. Any failure is reported
     * through GlobalClass.onError, and the fragment is still returned.
     */
    public static OptionChainFragment newInstance(int exchange) {
        OptionChainFragment fragment = new OptionChainFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, exchange);
            fragment.setArguments(args);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.view = inflater.inflate(R.layout.activity_option_chain_layout, container, false);
        try {
            new TitleHandler().setTitle(this.view, "OPTION CHAIN");
            TextView title = (TextView) this.view.findViewById(R.id.title);
            GlobalClass.setTColor(title, AppColor.themeColorY);
            // Stores the inflated root in a global that other code can reach.
            GlobalClass.savedView = view;
            pinSwitch = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);
            TextView txtStockFnO = (TextView) this.view.findViewById(R.id.txtTitle);
            Typeface BazaroniteTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "Bazaronite.ttf");
            txtStockFnO.setTypeface(BazaroniteTypeFace);

            handler = new UIHandler();
            this.searchQuery = (AutoCompleteTextView) this.view.findViewById(R.id.edit_query);

            gc_exp_float_btn = (ImageView) view.findViewById(R.id.gc_exp_float_btn);
            gc_exp_float_btn.setOnClickListener(this);
            gc_exp_float_btn.setOnTouchListener(this);

            bottom_setting_layout = (LinearLayout) this.view.findViewById(R.id.bottom_setting_layout);
            bottom_setting_layout.setVisibility(View.GONE);

            btnHideShowInputCalc = (Button) this.view.findViewById(R.id.btnHideShowInputCalc);
            btnHideShowInputCalc.setOnClickListener(this);

            // The input-calculator toggle and the stock switch row are hidden here because this
            // screen does not use them.
            btnHideShowInputCalc.setVisibility(View.GONE);

            this.view.findViewById(R.id.stock_switch_layout).setVisibility(View.GONE);

            displayCPExpiry = new DisplayCPExpiry((TextView) this.view.findViewById(R.id.sExpiry),
                    (TextView) this.view.findViewById(R.id.callPut));

            // Has to run after displayCPExpiry is built, because setDefValue writes the expiry
            // label into it. It also has to run before the scrip-name lookup below, which reads
            // the exch value that setDefault sets.
            setDefault();

            new ScripNameHandler().setScripNamesInAutoCompleteTextView(searchQuery, exch);

            this.view.findViewById(R.id.search).setOnClickListener(this);

            setInputLbl(this.view);

            setColors(this.view);

            PieChartView cpChart = (PieChartView) this.view.findViewById(R.id.cpChart);
            cpChart.setVisibility(View.GONE);
            Button btnExpHideShowChart = (Button) this.view.findViewById(R.id.btnHideShowChart);
            chartLayout = (LinearLayout) this.view.findViewById(R.id.chartLayout);
            // Chart owns chartLayout and the hide/show button, and it supplies the expiry pie data
            // drawn on the next lines.
            chart = new Chart(chartLayout, btnExpHideShowChart, GlobalClass.mainContext);
            cpChart.setOnValueTouchListener(this);

            final PieChartView expChart = (PieChartView) this.view.findViewById(R.id.expChart);
            this.expChart = expChart;
            expChart.setOnValueTouchListener(this);
            expiry = Ana_Expiry.NEAR;
            chart.setChartData(expChart, chart.getExpChartData(), expiry.value);

            optionDataList = new ArrayList();

            // Column names for the list. Index 0 is the fixed name column, and onRefresh finds
            // each cell by using these names as view tags.
            headerList = ObjectHolder.applicationPreference.getStringListFromResource(R.array.option_chain_column);

            listLayout = (LinearLayout) this.view.findViewById(R.id.listLayout);
            // Stays hidden until the first refresh makes it visible.
            listLayout.setVisibility(View.GONE);

            noData = (LinearLayout) view.findViewById(R.id.noData);

            final View headerView = view.findViewById(R.id.ocHeader);

            setHeader(headerView);

            ischartVisible();


        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return view;
    }


    /**
     * Offset between the floating button's position and the raw touch point, taken at ACTION_DOWN.
     * It lets the button follow the finger without jumping.
     */
    private float dX;
    private float dY;
    private long startClickTime;
    /**
     * A press released within this many milliseconds counts as a tap.
     */
    private static final int MAX_CLICK_DURATION = 200;

    /**
     * Drag example: a press at raw (300,500) on a button at (280,480) gives dX=-20 and dY=-20, so
     * a move to (350,600) places the button at (330,580). Down, move and up all return true, so
     * this method handles the tap toggle itself. A drag finished in under 200 ms also toggles the
     * panel. Any other action returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                dX = view.getX() - motionEvent.getRawX();
                dY = view.getY() - motionEvent.getRawY();
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:

                view.setY(motionEvent.getRawY() + dY);
                view.setX(motionEvent.getRawX() + dX);
                break;
            case MotionEvent.ACTION_UP:

                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;

                // A short press toggles the bottom settings panel
                if (clickDuration < MAX_CLICK_DURATION) {


                    Animation aniSlideUp = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_up);
                    Animation aniSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_down);


                    // A GONE panel slides up into view, and any other state slides it down to
                    // GONE. clearAnimation stops an animation that is still running before the new
                    // one is attached.
                    if ((bottom_setting_layout.getVisibility() == View.GONE)) {

                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(aniSlideUp);
                        bottom_setting_layout.setVisibility(View.VISIBLE);


                    } else {

                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(aniSlideDown);
                        bottom_setting_layout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void setColors(View view) {

        ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);

        // Applies the theme's border, text colour and hint colour to the search field, and then
        // the theme background to the main layout.
        searchQuery.setBackground(ObjectHolder.custDrawable.setHintsBorder());
        searchQuery.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        searchQuery.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));


        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
    }

    private void setInputLbl(View view) {
        try {
            TextView calcLbl = (TextView) view.findViewById(R.id.calc);
            calcLbl.setVisibility(View.GONE);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Returns the typed scrip name with surrounding spaces removed, or an empty string when
     * nothing is typed.
     */
    private String getScripName() {
        return this.searchQuery.getText().toString().trim();
    }

    /**
     * Reused across searches: it is cleared and refilled instead of being replaced.
     */
    private ArrayList<StructOptionChains> spList = new ArrayList<>();

    /**
     * Called from onClick and from UIHandler. It reads the pin switch, closes any progress dialog,
     * swaps the content of spList, rebuilds the list view and shows the expiry label again. An
     * exception at any step is reported, and the steps after it do not run.
     */
    private void refreshOptionChainList(String scripName, Ana_Expiry expiry) {
        try {
            boolean isPin = pinSwitch.isChecked();
            StaticMethods.dismissProgress();
            spList.clear();
            spList.addAll(ObjectHolder.optionChainHandler.getOptionChainList(scripName, expiry, isPin));
            refreshOptionChainData();
            setDefValue();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Walks the header tree recursively and styles every non-group view as a bold white TextView
     * on a black background. Each level has its own try/catch, so a leaf that is not a TextView
     * stops only the loop of its own group while the parent group continues.
     */
    private void setHeader(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        setHeader(child);
                    } else {
                        TextView item = (TextView) child;
                        item.setTypeface(null, Typeface.BOLD);
                        item.setTextColor(getResources().getColor(R.color.whitecolor));
                        GlobalClass.setBColor(item, AppColor.sushilblack);
                    }
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Resets the exchange to F&O and the expiry to NEAR, then shows the matching expiry label.
     */
    private void setDefault() {
        this.exch = Exch.FNO.value;
        this.expiry = Ana_Expiry.NEAR;
        setDefValue();
    }

    private void setDefValue() {
        displayDate(expiry);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that senders find null instead of a handler tied to a
        // destroyed fragment.
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards the uri to mListener only when a listener is set.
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

    /**
     * Both arguments are View visibility constants: the first applies to the no-data panel and the
     * second to the list.
     */
    private void enableDisableUi(int layout, int list) {
        noData.setVisibility(layout);
        listLayout.setVisibility(list);
    }

    /**
     * Makes the list layout visible first and then decides between list and no-data. For example,
     * an empty spList gives zero rows, so the list is hidden and the no-data panel is shown.
     * getUniqueCode is called after optionDataList is reassigned because it reads that new list.
     * The old MultiListView is removed before the new one is added.
     */
    private void refreshOptionChainData() {
        try {
            listLayout.setVisibility(View.VISIBLE);
            optionDataList = null;
            optionDataList = new CalcDataList().getOptionChainCalcDataList(spList);

            listLayout.removeAllViews();
            this.multiListView = new MultiListView(GlobalClass.mainContext, 1,
                    optionDataList, getUniqueCode(), null, headerList, OptionChainFragment.this, false);
            listLayout.addView(multiListView);
            if (optionDataList.size() > 0) {
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Collects the scrip code of each row in row order, so index i here matches row i of
     * optionDataList.
     */
    private ArrayList<Integer> getUniqueCode() {
        ArrayList<Integer> scripCodeList = new ArrayList<>();
        for (int j = 0; j < optionDataList.size(); j++) {
            scripCodeList.add(((OptionChainCalcData) optionDataList.get(j)).getScripCode());
        }
        return scripCodeList;
    }

    /**
     * Only the search view starts a load. Other clicks, such as the floating button, are ignored
     * here.
     */
    @Override
    // On Click
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.search) {
                this.refreshOptionChainList(this.getScripName(), expiry);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Compares the slice label with the NEAR, FAR and NEXT names, ignoring case. A match switches
     * the expiry, recolours the chosen slice and updates the label. Any other label only recolours
     * the slice. The list is not reloaded until the next search.
     */
    @Override
    public void onValueSelected(int arcIndex, SliceValue value) {
        try {
            String lable = new String(value.getLabel());
            if (lable.equalsIgnoreCase(Ana_Expiry.NEAR.name)) {
                this.expiry = Ana_Expiry.NEAR;
                this.chart.setSelectedChartLabelColor(expChart, arcIndex);
                this.displayDate(this.expiry);
            } else if (lable.equalsIgnoreCase(Ana_Expiry.FAR.name)) {
                this.expiry = Ana_Expiry.FAR;
                this.chart.setSelectedChartLabelColor(expChart, arcIndex);
                this.displayDate(this.expiry);
            } else if (lable.equalsIgnoreCase(Ana_Expiry.NEXT.name)) {
                this.expiry = Ana_Expiry.NEXT;
                this.chart.setSelectedChartLabelColor(expChart, arcIndex);
                this.displayDate(this.expiry);
            } else {
                this.chart.setSelectedChartLabelColor(expChart, arcIndex);
            }
            setDefValue();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void onValueDeselected() {
    }



    /**
     * MultiListView calls this once for each row. The work is posted to the UI thread of the
     * Activity held in GlobalClass.mainContext.
     */
    @Override
    public void onRefresh(final View convertView, final int index, final boolean isFixedView, final int noOfColInNameList,
                          final List<String> headerList) {
        ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The row is looked up before the null check on convertView, so an index
                    // outside optionDataList fails here even when there is no view.
                    final OptionChainCalcData optionChainCalcData = (OptionChainCalcData) optionDataList.get(index);
                    TextView txtVal = null;
                    if (null == convertView) return;
                    // The fixed column shows the strike price and the call/put type together in
                    // the cell tagged headerList(0).
                    if (isFixedView) {
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(0));
                        txtVal.setText(optionChainCalcData.getStrikePrice() + " " + optionChainCalcData.getCpType());
                        txtVal.setTextColor(getResources().getColor(R.color.white_color));
                    } else {
                        /*
                         * ADD TEXT TO THE COLUMNS FROM MULTILISTVIEW
                         */
                        int innerIndex = noOfColInNameList;
                        // LTP
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex++));
                        txtVal.setText(Formatter.getTwoDigitFormatter(optionChainCalcData.getLtp()));

                        //R1
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex++));
                        txtVal.setText(Formatter.getFourDigitFormatter(optionChainCalcData.getR1()));

                        //R2
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex++));
                        txtVal.setText(Formatter.getFourDigitFormatter(optionChainCalcData.getR2()));

                        //R3
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex++));
                        txtVal.setText(Formatter.getFourDigitFormatter(optionChainCalcData.getR3()));

                        //S1
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex++));
                        txtVal.setText(Formatter.getFourDigitFormatter(optionChainCalcData.getS1()));

                        //S2
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex++));
                        txtVal.setText(Formatter.getFourDigitFormatter(optionChainCalcData.getS2()));

                        //S3
                        txtVal = (TextView) convertView.findViewWithTag(headerList.get(innerIndex));
                        txtVal.setText(Formatter.getFourDigitFormatter(optionChainCalcData.getS3()));

                    }
                    // Only the last cell written is recoloured: the fixed cell or the S3 cell.
                    txtVal.setTextColor(getResources().getColor(R.color.white_color));
                } catch (Exception e) {
                    GlobalClass.onError("Error in " + className, e);
                }
            }
        });

    }

    /**
     * Uses the listener interface declared in HoldingEquityFragment. onButtonPressed calls it, and
     * onDetach clears it.
     */
    private HoldingEquityFragment.OnFragmentInteractionListener mListener;


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * An inner class, so it reads the fragment's expiry and calls refreshOptionChainList directly.
     * A bundle with no msgCode reads as 0, and any code other than 32 is ignored.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    switch (msgCode) {
                        case 32:
                            GlobalClass.log("receive strike price data");
                            // Code 32 carries a StructOptionChain under "struct". Its symbol value
                            // becomes the scrip name, which is loaded with the expiry currently
                            // selected.
                            StructOptionChain soc = (StructOptionChain) bundle.getSerializable("struct");
                            refreshOptionChainList(soc.symbol.getValue(), expiry);
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

    /**
     * Flips the visibility flag and then animates the chart area to match.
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
     * Turns expiry.value into display text through expiryHandler and puts it in the expiry label.
     * A failure only prints the stack trace and leaves the previous text in place.
     */
    private void displayDate(Ana_Expiry expiry) {

        try {
            String expiryValue = ObjectHolder.expiryHandler.getFormattedExpiry(expiry.value);
            displayCPExpiry.setTxtExpiry(expiryValue);


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


}
