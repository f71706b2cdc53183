/*
 * Drives an option calculator screen in which the user picks a scrip in the search field, chooses
 * call or put and an expiry on two pie charts, and taps a strike-price tab to request prices.
 * Replies arrive as messages on the static handler: code 15 rebuilds the strike-price tabs and
 * code 21 feeds raw price bytes into the shared PriceHandler. After each price update, the inputs
 * held by labelSetter and the current prices build a CalcVal, and the resulting rows fill
 * oiDataList, which the inner adapter shows. onCreateView must run first, because it creates
 * handler, labelSetter and every view the other methods touch.
 */
package com.bridafen.manubhai.sudip.analystics.fno;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.chartxtrem.listener.PieChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.SliceValue;
import com.bridafen.chartxtrem.view.PieChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.analytics.StrikePriceColor;
import com.bridafen.manubhai.analytics.lib.DisplayCPExpiry;
import com.bridafen.manubhai.analytics.lib.InputLabelSetter;
import com.bridafen.manubhai.chart.Chart;
import com.bridafen.manubhai.chart.ChartColor;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.PriceHandler;
import com.bridafen.manubhai.handler.ScripNameHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.lib.calc.CalcDataList;
import com.bridafen.manubhai.lib.calc.CalcVal;
import com.bridafen.manubhai.respstructure.analytics.StructOptionCalc;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrice;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrices;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.reports.HoldingEquityFragment;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Listens three ways: clicks for the toggle button, search, calculate and strike tabs; slice
 * selection on both pie charts; and touches for dragging the floating button.
 */
public class OptionCalculatorFragment extends Fragment implements View.OnClickListener, PieChartOnValueSelectListener, View.OnTouchListener {
    /**
     * A touch on the floating button counts as a tap only when fewer than 200 ms pass between down
     * and up; a longer touch only drags it.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set to a new OptionHandler in onCreateView and cleared in onDestroy, so it is null before
     * the view exists and after destruction.
     */
    public static Handler handler;
    private final String className = this.getClass().getName();
    private View view;
    private ImageView inputVisBtn;
    private LinearLayout input_layout;
    private ImageView gc_exp_float_btn;
    private LinearLayout bottom_setting_layout;
    private Button btnHideShowInputCalc;
    private Chart chart;
    private PriceHandler priceHandler;
    private MaterialAnimatedSwitch pinSwitch;
    private PieChartView cpChart;
    private PieChartView expChart;
    private AutoCompleteTextView searchQuery;
    private LinearLayout spLayout;
    private HorizontalScrollView spLayoutContainer;
    private TextView callPrice, futurePrice, putPrice, cashPrice;
    private DisplayCPExpiry displayCPExpiry;
    private InputLabelSetter labelSetter;
    /**
     * Rows behind the list; the adapter reads this field on every call, so replacing the list in
     * refreshOptionCalcData is seen after notifyDataSetChanged.
     */
    private ArrayList<StructOptionCalc> oiDataList;
    private OpenInterestAdapter adapter;
    private ListView listView;
    private LinearLayout noData;
    private LinearLayout listLayout;
    /**
     * Time of the last ACTION_DOWN on the floating button, compared on ACTION_UP.
     */
    private long startClickTime;
    /**
     * Set by setDefault to the FNO exchange value and used to fill the autocomplete scrip names.
     */
    private short exch;
    /**
     * Current expiry choice, changed by pie slice selection and used for strike lookups and price
     * requests.
     */
    private Ana_Expiry expiry;
    /**
     * Short name of the chosen instrument, passed to strike lookups and price requests in place of
     * a parameter.
     */
    private String callPut;
    /**
     * Offset between the button's position and the finger's raw position at touch down, kept so
     * the grab point stays under the finger while dragging.
     */
    private float dX, dY;

    private HoldingEquityFragment.OnFragmentInteractionListener mListener;

    public OptionCalculatorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OptionCalculatorFragment.
     */
    public static OptionCalculatorFragment newInstance(int param1) {
        // Stores param1 under ARG_PARAM1; if building the bundle fails, the error is reported and
        // the fragment is still returned without arguments.
        OptionCalculatorFragment fragment = new OptionCalculatorFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return fragment;
    }

    /**
     * Trims the query and rejects it with a toast when it has fewer than 2 characters, such as "a"
     * or only spaces.
     */
    private void senReq(boolean sendOnNewd) {
        try {
            String query = searchQuery.getText().toString().trim();
            int minQueryLength = 2;
            if (query.equalsIgnoreCase("") || query.length() < minQueryLength) {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Enter " + minQueryLength + " or more characters to Search");
                return;
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_option_calculator, container, false);

        try {

            // Each view creation replaces the static handler, so messages reach the most recently
            // created instance.
            handler = new OptionHandler();

            new TitleHandler().setTitle(view, "OPTION CALCULATOR");
            final TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Bazaronite.ttf");
            // Applying the typeface through post queues it on the UI thread, so it runs after
            // onCreateView has finished its current pass.
            txtTitle.post(new Runnable() {
                @Override
                public void run() {
                    txtTitle.setTypeface(tf);
                }
            });
            txtTitle.setAllCaps(true);

            pinSwitch = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);

            // Starts with an empty PriceHandler; setPrice swaps in a fresh one whenever empty
            // price data arrives.
            priceHandler = new PriceHandler();

            gc_exp_float_btn = (ImageView) view.findViewById(R.id.gc_exp_float_btn);
            gc_exp_float_btn.setOnClickListener(this);
            gc_exp_float_btn.setOnTouchListener(this);
            bottom_setting_layout = (LinearLayout) view.findViewById(R.id.bottom_setting_layout);
            // Hidden at start; only a short tap on the floating button in onTouch shows or hides
            // it.
            bottom_setting_layout.setVisibility(View.GONE);

            btnHideShowInputCalc = (Button) view.findViewById(R.id.btnHideShowInputCalc);
            btnHideShowInputCalc.setOnClickListener(this);

            view.findViewById(R.id.stock_switch_layout).setVisibility(View.GONE);


            searchQuery = (AutoCompleteTextView) view.findViewById(R.id.edit_query);
            ScripNameHandler scripNameHandler = new ScripNameHandler();

            // Must come before the autocomplete setup, which reads exch set here.
            setDefault();
            scripNameHandler.setScripNamesInAutoCompleteTextView(searchQuery, exch);
            view.findViewById(R.id.search).setOnClickListener(this);

            // Creates labelSetter, which the later calls getCp, getExpiry and getStrikePrice need,
            // so it must come before them.
            setInputLbl(view);

            input_layout = (LinearLayout) view.findViewById(R.id.input_layout);
            input_layout.setVisibility(View.GONE);

            displayCPExpiry = new DisplayCPExpiry((TextView) view.findViewById(R.id.sExpiry), (TextView) view.findViewById(R.id.callPut));
            // These CALL and NEAR labels are placeholders until the choices stored in labelSetter
            // replace them below.
            displayCallPut(Ana_Instrument.CALL);
            displayDate(Ana_Expiry.NEAR);

            cpChart = (PieChartView) view.findViewById(R.id.cpChart);
            Button btnHideShowChart = (Button) view.findViewById(R.id.btnHideShowChart);
            LinearLayout chartLayout = (LinearLayout) view.findViewById(R.id.chartLayout);
            chart = new Chart(chartLayout, btnHideShowChart, GlobalClass.mainContext);
            // Restores the stored call/put choice into callPut and the chart, so strike lookups
            // and requests use it from the start.
            Ana_Instrument instrument = labelSetter.getCp();
            callPut = instrument.shortName;
            displayCallPut(instrument);
            chart.setChartData(cpChart, chart.getInstrumentChartData(), instrument.value);
            cpChart.setOnValueTouchListener(this);


            expChart = (PieChartView) view.findViewById(R.id.expChart);
            // Overrides the NEAR default from setDefault with the stored expiry.
            expiry = labelSetter.getExpiry();
            displayDate(expiry);
            chart.setChartData(expChart, chart.getExpChartData(), ChartColor.getOCChartColor(GlobalClass.mainContext), expiry.value);
            expChart.setOnValueTouchListener(this);

            spLayoutContainer = (HorizontalScrollView) view.findViewById(R.id.spLayoutContainer);

            callPrice = (TextView) view.findViewById(R.id.callPrice);
            putPrice = (TextView) view.findViewById(R.id.putPrice);
            futurePrice = (TextView) view.findViewById(R.id.futurePrice);
            cashPrice = (TextView) view.findViewById(R.id.cashPrice);


            // Starts empty, so the adapter shows no rows before the first calculation.
            oiDataList = new ArrayList<StructOptionCalc>();
            listView = (ListView) view.findViewById(R.id.listView);
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            adapter = new OpenInterestAdapter(GlobalClass.mainContext, R.layout.analytics_oc_output_row);
            listView.setAdapter(adapter);
            noData = (LinearLayout) view.findViewById(R.id.noData);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            spLayout = (LinearLayout) view.findViewById(R.id.spLayout);

            // Bolds every text view inside the header layout.
            setHeader( view.findViewById(R.id.ocHeader));

            //set default price
            setStrikePrice();
            setPrices(labelSetter.getStrikePrice());
            setColors(view);

            // Hides both the no-data panel and the list until a calculation decides which one to
            // show.
            enableDisableUi(View.GONE, View.GONE);


        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return view;
    }

    private void setColors(View v) {
        int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);


        v.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        searchQuery.setBackground(ObjectHolder.custDrawable.setHintsBorder());
        searchQuery.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        searchQuery.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));

    }

    private void setInputLbl(View view) {
        try {
            TextView calc = (TextView) view.findViewById(R.id.calc);
            calc.setOnClickListener(this);
            labelSetter = new InputLabelSetter(searchQuery, "optionCalc", GlobalClass.mainContext);
            labelSetter.setInputlabel(view);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * An empty array means reset: a fresh PriceHandler drops the old prices, which the search
     * action relies on. Otherwise the bytes are parsed into the current handler. Either way the
     * four price labels are refreshed and the table is recalculated. A null array throws inside
     * the try, is reported through onError, and leaves prices unchanged.
     */
    private void setPrice(byte[] data) {
        try {
            if (data.length == 0) {
                priceHandler = new PriceHandler();
            } else {
                priceHandler.setPrice(data);
            }

            priceHandler.refreshPrice(callPrice, putPrice, futurePrice, cashPrice);
            calculateData();


        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void setDefault() {
        exch = Exch.FNO.value;
        expiry = Ana_Expiry.NEAR;
    }

    /**
     * Walks the view tree depth first and bolds each leaf. A leaf that is not a TextView throws
     * ClassCastException, which is caught at that level, so its remaining siblings are skipped
     * while the parent level goes on.
     */
    private void setHeader(View layout) {
        try{

            if(layout instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup)layout;

                for(int i = 0; i<viewGroup.getChildCount(); i++){
                    View view = viewGroup.getChildAt(i);
                    if(view instanceof ViewGroup){
                        setHeader(view);
                    }else{
                        TextView textView = (TextView)view;
                        textView.setTypeface (null, Typeface.BOLD);   // Bold
                    }
                }
            }
        }catch (Exception e){
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clearing the static handler stops messages from reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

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
     * The first argument is the visibility of the no-data panel and the second is that of the
     * list; callers pass opposite values.
     */
    private void enableDisableUi(int noData, int listLayout) {
        this.noData.setVisibility(noData);
        this.listLayout.setVisibility(listLayout);
    }

    private void enableDisableStrikePrice(int visibility) {
        spLayoutContainer.setVisibility(visibility);
    }


    /**
     * Clears the old tabs before fetching the list, so an empty result leaves no tabs and hides
     * the scroll container. Each strike becomes a TextView with id txtStrikePrice, which is how
     * onClick recognises a tab. Backgrounds cycle through StrikePriceColor.COLOR: with three
     * colours, tabs get colour 0, 1, 2, 0, 1 and so on.
     */
    private void refreshStrikePrice(String scripname, String callPut, Ana_Expiry expiry) {
        try {

            spLayout.removeAllViews();

            ArrayList<StructStrikePrice> spList = ObjectHolder.spHandler.getStrikePriceList(scripname, callPut, expiry);

            if (spList.size() > 0) {
                enableDisableStrikePrice(View.VISIBLE);
            } else {
                enableDisableStrikePrice(View.GONE);
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(GlobalClass.mainContext);

            TextView txtSpView;

            int colorIndex = 0;
            for (int i = 0; i < spList.size(); i++) {

                // The layout is inflated without a parent, and only its inner TextView is added to
                // spLayout.
                txtSpView = (TextView) inflater.inflate(R.layout.sp_item_layout, null).findViewById(R.id.txtStrikePrice);
                txtSpView.setText("" + spList.get(i).strikePrice.getValue());

                spLayout.addView(txtSpView);

                // The index wraps back to zero after the last colour, so it never runs past the
                // array.
                txtSpView.setBackgroundColor(StrikePriceColor.COLOR[colorIndex++]);
                txtSpView.setHeight((int) getResources().getDimension(R.dimen.sp_tab_item_height));
                if (colorIndex == StrikePriceColor.COLOR.length) {
                    colorIndex = 0;
                }
                txtSpView.setOnClickListener(this);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * The pin switch state is passed as sendOnNewd, and the callPut field supplies the instrument
     * type.
     */
    private void sendPriceReq(String scripName, Ana_Expiry expiry, int strikePrice, boolean requestTypeGreeks) {
        boolean sendOnNewd = pinSwitch.isChecked();
        priceHandler.sendPriceReq(scripName, callPut, expiry, strikePrice, requestTypeGreeks, sendOnNewd);
    }

    /**
     * Replaces the rows with those CalcDataList builds from cv, then shows the list when rows
     * exist or the no-data panel when none do.
     */
    private void refreshOptionCalcData(CalcVal cv){
        try {

            oiDataList.clear();
            CalcDataList cl = new CalcDataList();
            oiDataList = cl.getOptionCalcDataList(cv);

            adapter.notifyDataSetChanged();

            if (oiDataList.size() > 0) {
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
        }catch (Exception e){
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    private void setDefValue(){
        displayDate(expiry);
    }

    /**
     * An empty search field skips the lookup, leaving the existing tabs in place.
     */
    private void setStrikePrice() {
        String scripName = getScripName();

        if (!scripName.equalsIgnoreCase("")) {
            refreshStrikePrice(scripName, callPut, expiry);
        }
    }


    /**
     * Always asks for greeks, using the current scrip, expiry and callPut.
     */
    private void setPrices(int strikePrice) {
        sendPriceReq(getScripName(), expiry, strikePrice, true);
    }


    private String getScripName() {
        return searchQuery.getText().toString().trim();
    }


    /**
     * Combines the maturity, volatility, yield, interest rate and strike from labelSetter with the
     * prices now held by priceHandler. It runs after each price update, a calculate tap and a
     * strike tap.
     */
    private void calculateData() {
        try {

            double timeToMaturity = labelSetter.getTimeToMaturityValue();
            double volality = labelSetter.getVolatilityValue();
            double yield = labelSetter.getYeildValue();
            double interestrate = labelSetter.getInterestRateValue();
            int firstStrikePrice = labelSetter.getStrikePrice();
            CalcVal cv = new CalcVal(firstStrikePrice, interestrate, timeToMaturity, volality, yield, priceHandler);
            refreshOptionCalcData(cv);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Builds the table from all-zero inputs and an empty PriceHandler, so it does not depend on
     * earlier prices or inputs.
     */
    private void resetCalcData(){
        CalcVal cv = new CalcVal(0.0,0.0,0.0,0.0,0.0,new PriceHandler());
        refreshOptionCalcData(cv);
    }


    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                // Toggles the input panel.
                case R.id.btnHideShowInputCalc:
                    setInputVisibility();
                    break;
                case R.id.search:
                    // Search rebuilds the strike tabs and then clears the prices. setPrice itself
                    // recalculates with the stored inputs, and resetCalcData then overwrites that
                    // table with the all-zero one.
                    setStrikePrice();
                    setPrice(new byte[0]);
                    resetCalcData();
                    break;
                case R.id.calc:
                    // Saves the typed inputs before recalculating, so calculateData reads the new
                    // values.
                    labelSetter.storeInpuData();
                    calculateData();
                    break;
                case R.id.txtStrikePrice:
                    final TextView tv = (TextView) v;
                    // The tab text is the strike written by refreshStrikePrice. If it is not a
                    // plain integer, such as "100.5", parseInt throws, the error is reported, and
                    // neither the request nor the recalculation runs.
                    int strikePrice = Integer.parseInt(tv.getText().toString());
                    labelSetter.setStrikePrice(strikePrice);
                    // Recalculates at once with the prices already held; when the reply arrives as
                    // message 21, setPrice recalculates again with the new prices.
                    setPrices(strikePrice);
                    calculateData();
                    break;
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }


    private void setInputVisibility() {
        if (input_layout.getVisibility() == View.VISIBLE) {
            input_layout.setVisibility(View.GONE);
            inputVisBtn.setImageResource(R.drawable.ic_chevron_right_white_28dp);
        } else {
            input_layout.setVisibility(View.VISIBLE);
            inputVisBtn.setImageResource(R.drawable.ic_expand_more_white_28dp);
        }
    }

    /**
     * Matches the slice label, ignoring case, against the call, put and expiry names. Call or put
     * updates callPut, the label and labelSetter; an expiry updates the expiry field the same way.
     * Any other label only highlights the slice in the expiry chart. Strike tabs are not rebuilt
     * here; the new choice applies on the next search or strike tap.
     */
    @Override
    public void onValueSelected(int position, SliceValue value) {
        try {
            String label = new String(value.getLabel());
            if (label.equalsIgnoreCase(Ana_Instrument.CALL.name)) {
                Ana_Instrument instrument = Ana_Instrument.CALL;
                callPut = instrument.shortName;
                displayCallPut(instrument);
                labelSetter.setCp(instrument);
                chart.setSelectedChartLabelColor(cpChart, position);
            } else if (label.equalsIgnoreCase(Ana_Instrument.PUT.name)) {
                Ana_Instrument instrument = Ana_Instrument.PUT;
                callPut = instrument.shortName;
                displayCallPut(instrument);
                labelSetter.setCp(instrument);
                chart.setSelectedChartLabelColor(cpChart, position);
            } else if (label.equalsIgnoreCase(Ana_Expiry.NEAR.name)) {
                expiry = Ana_Expiry.NEAR;
                labelSetter.setExpiry(expiry);
                displayDate(expiry);
                chart.setSelectedChartLabelColor(expChart, position);
            } else if (label.equalsIgnoreCase(Ana_Expiry.FAR.name)) {
                expiry = Ana_Expiry.FAR;
                labelSetter.setExpiry(expiry);
                displayDate(expiry);
                chart.setSelectedChartLabelColor(expChart, position);
            } else if (label.equalsIgnoreCase(Ana_Expiry.NEXT.name)) {
                expiry = Ana_Expiry.NEXT;
                labelSetter.setExpiry(expiry);
                displayDate(expiry);
                chart.setSelectedChartLabelColor(expChart, position);
            } else {
                chart.setSelectedChartLabelColor(expChart, position);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    @Override
    public void onValueDeselected() {

    }

    /**
     * Returning true for down, move and up consumes the touch, so the view's own click handling
     * does not run and a tap is detected here by its duration instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: the button is at x=100 and the finger at raw x=150, so dX is -50. When
                // the finger moves to 200, the button goes to x=150.
                dX = v.getX() - event.getRawX();
                dY = v.getY() - event.getRawY();

                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                v.setY(event.getRawY() + dY);
                v.setX(event.getRawX() + dX);
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at 1000 ms and up at 1150 ms gives 150, below 200, so the settings
                // panel toggles; up at 1300 ms only ends the drag.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if (clickDuration < MAX_CLICK_DURATION) {
                    //click event has occurred
                    Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_up);
                    Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_down);

                    if (bottom_setting_layout.getVisibility() == View.GONE) {
                        // Clearing first stops any running slide before the new animation is
                        // attached.
                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(slideUp);
                        bottom_setting_layout.setVisibility(View.VISIBLE);
                    } else {
                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(slideDown);
                        bottom_setting_layout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void refreshData(int position, View view) {
        try {
            // Fills one row from oiDataList at the same position the adapter was asked for.
            StructOptionCalc soi = oiDataList.get(position);
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(soi.getName());

            String callPrc = Formatter.getFourDigitFormatter(soi.getCallPrice());
            // Replaces a formatted "NaN" from the calculation with "0.0000" so the cell shows a
            // number.
            callPrc = callPrc.equalsIgnoreCase("NaN") ? "0.0000" : callPrc;
            TextView callVal = (TextView) view.findViewById(R.id.callValue);
            callVal.setText(callPrc);

            String putPrc = Formatter.getFourDigitFormatter(soi.getPutPrice());
            putPrc = putPrc.equalsIgnoreCase("NaN") ? "0.0000" : putPrc;
            TextView putVal = (TextView) view.findViewById(R.id.putValue);
            putVal.setText(putPrc);
        }catch (Exception e){
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }


    private void setBackgroundRowColor(int position, View view) {
        int rowColor;
        // Alternates row colours: position 0 gets the hazy light colour, 1 the screen background,
        // 2 hazy light again.
        if (position % 2 == 0) {
            rowColor = ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name);
        } else {
            rowColor = ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name);
        }

        view.setBackgroundColor(rowColor);
    }

    private void displayDate(Ana_Expiry expiry){
        try{
            // Shows the expiry date formatted by expiryHandler from the enum's value.
            String expiryValue = ObjectHolder.expiryHandler.getFormattedExpiry(expiry.value);
            displayCPExpiry.setTxtExpiry(expiryValue);
        }catch(Exception e){
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    private void displayCallPut(Ana_Instrument instrument){
        try{

            // Shows the instrument's full name, while callPut holds its short name.
            displayCPExpiry.setCallPut(instrument.name);
        }catch(Exception e){
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Interaction callback for activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Serves rows straight from oiDataList; getItem and getItemId both return the position, and
     * the parent ArrayAdapter's own storage is left empty.
     */
    public class OpenInterestAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;

        public OpenInterestAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return oiDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                // Recycled rows skip inflation, so the minimum height is set only once per row
                // view; data and colour are refreshed each time.
                if (convertView == null) {
                    LayoutInflater layoutInflater = android.view.LayoutInflater.from(mContext);
                    convertView = layoutInflater.inflate(resource, null);
                    float height = getResources().getDimension(R.dimen.analytics_oc_header_size);
                    convertView.setMinimumHeight((int) height);
                }

                refreshData(position, convertView);
                setBackgroundRowColor(position, convertView);

            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
            return convertView;
        }
    }

    /**
     * Reads msgCode from the message bundle. Code 15 rebuilds the tabs for the scrip and call/put
     * type in the reply, but with this fragment's current expiry. Code 21 passes the raw bytes to
     * setPrice. A bundle without msgCode reads 0 and matches neither case.
     */
    class OptionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {


                Bundle b = msg.getData();
                if (b != null) {
                    int msgCode = b.getInt("msgCode");
                    // 15: strike price list, 21: price data
                    switch (msgCode) {

                        case 15:
                            GlobalClass.log("receive strike price data");
                            // A missing "struct" entry makes the field access throw, and the
                            // exception is caught below and reported.
                            StructStrikePrices structStrikePrices = (StructStrikePrices) b.getSerializable("struct");
                            refreshStrikePrice(structStrikePrices.scripName.getValue(), structStrikePrices.cpType.getValue(), expiry);
                            break;

                        case 21:
                            byte[] org_data = b.getByteArray("orgData");
                            setPrice(org_data);
                            break;

                    }

                }

                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }
}
