/*
 * Drives the per-row action panel for a selected instrument. showLayout reveals the panel inside a
 * row view, restores the exchange toggle from shared preferences and registers this object as the
 * click listener for six actions. onClick stores the toggle state, then chooses either the
 * xToken/ScripName pair or the ScripCode/ScripNameB pair of the StructTokenNameReports, based on
 * exchange and toggle. It hands that pair to the buy/sell window, chart, market depth or Market
 * Watch screen, writing it into ObjectHolder.BODHANDLER or GlobalClass on the way. The rsoption
 * action opens a popup of seven price levels that can switch to a bar chart, and the static
 * setNavigationDetailsData helpers build an instance and call showLayout, which must run before
 * any click because it sets jtb.
 */
package com.bridafen.manubhai.bridafen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.customToggleButton.JellyToggleButton;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.localstruct.TejiMandiLTPRSDataStructure;
import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.watches.OptionsFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationOption implements View.OnClickListener {
    /**
     * Values for exchType; showLayout only tells mcx and ncdex, which relabel the toggle, apart
     * from the rest.
     */
    public static int cash = 0;
    public static int fno = 1;
    public static int mcx = 2;
    public static int ncdex = 3;
    private final Context context;
    /**
     * Defaults to cash, but every constructor overwrites it with its type argument.
     */
    private int exchType = cash;
    /**
     * Segment value, set only by the constructors that take prices; otherwise it stays 0.
     */
    private int exchValue;
    private StructTokenNameReports stnr;
    /**
     * Axis labels indexed by bar x position 0 to 6, in the same S3-to-R3 order as the entries in
     * initBarChart and the colors in getColors; getLebel reads it.
     */
    private final String[] lebels = {"S3","S2","S1","P","R1","R2","R3"};
    /**
     * Set only by the constructor that receives it; when null, graphMenuDialogDismiss does
     * nothing, so the actions still run but no dialog is closed.
     */
    private Dialog graphMenuDialog;
    private ArrayList<StructOptionChains> spList;
    /**
     * Exchange toggle found by showLayout; onClick reads it in every branch, so it has to be set
     * before any click arrives.
     */
    JellyToggleButton jtb;
    /**
     * Built from ltp, close, high and low, or passed in prebuilt; the constructor taking only
     * context, stnr and type leaves it null, so the rsoption popup then throws inside customPOP
     * and onClick's catch prints the trace.
     */
    private TejiMandiLTPRSDataStructure tm;
    public NavigationOption(Context context, StructTokenNameReports stnr, int type) {
        this.context = context;
        this.stnr = stnr;
        this.exchType = type;
    }
    public NavigationOption(Context context, StructTokenNameReports stnr, int type, int exchValue, double ltp, double close, double high, double low) {
        this.context = context;
        this.stnr = stnr;
        this.exchType = type;
        this.exchValue = exchValue;
        this.tm = new TejiMandiLTPRSDataStructure(ltp, close, high, low);
    }
    public NavigationOption(Context context, StructTokenNameReports stnr, int type, int exchValue, Dialog graphMenuDialog, double ltp, double close, double high, double low) {
        this.context = context;
        this.stnr = stnr;
        this.exchType = type;
        this.exchValue = exchValue;
        this.graphMenuDialog = graphMenuDialog;
        this.tm = new TejiMandiLTPRSDataStructure(ltp, close, high, low);
    }

    public NavigationOption(Context context, StructTokenNameReports currentTokenStructure, int type, TejiMandiLTPRSDataStructure tejiMandiLTPRSDataStructure) {
        this.context = context;
        this.stnr = currentTokenStructure;
        this.exchType = type;
        this.tm = tejiMandiLTPRSDataStructure;
    }
    /**
     * Hides the options panel of every row around the given view. For a LinearLayout the siblings
     * are reached through its parent, which must itself be a LinearLayout; for a ListView the
     * list's own attached child rows are scanned, each cast to LinearLayout. A failed cast, or a
     * row without R.id.options, throws; the catch prints the trace and the loop stops, leaving
     * later rows as they were.
     */
    public static void resetOptionDisplay(View view) {
        try{
            if(view instanceof LinearLayout){
                ViewParent Vparent = view.getParent();
                LinearLayout Lparent = (LinearLayout) Vparent;

                for(int i=0; i<Lparent.getChildCount(); i++){
                    Lparent.getChildAt(i).findViewById(R.id.options).setVisibility(View.GONE);
                }
            }else if(view instanceof ListView){
                ViewParent Vparent = view.getParent();
                ListView Lparent = (ListView) view;

                LinearLayout optionView = null;

                // getChildCount on a ListView counts only the rows currently attached, so recycled
                // off-screen rows are not touched here.
                for(int i=0; i<Lparent.getChildCount(); i++){
                    optionView = (LinearLayout) Lparent.getChildAt(i);
                    optionView.findViewById(R.id.options).setVisibility(View.GONE);
                }
            }else if(view instanceof RelativeLayout){

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Enables or disables the toggle; does nothing if showLayout has not yet set jtb.
     */
    public void showSegmentSelection(boolean bool) {
        if(jtb != null) {
            jtb.setEnabled(bool);
        }
    }

    /**
     * Expects a row view containing R.id.options, with R.id.exchange and the six action TextViews
     * inside it; a missing view ends in a NullPointerException here, since nothing is caught.
     */
    public void showLayout(View view) {


        final LinearLayout option_layout = view.findViewById(R.id.options);
        option_layout.setVisibility(View.VISIBLE);
        jtb = option_layout.findViewById(R.id.exchange);

        int state = jtb.mState.v;
        // Other exchange types keep whatever labels the layout gives the toggle.
        if(exchType == mcx || exchType == ncdex) {
            jtb.setRightText("MCX");
            jtb.setLeftText("NCDEX");
        }

        // The stored value wins; the current static flag is only the default when nothing is
        // stored, and the result is written back into GlobalClass.isJellyChecked.
        GlobalClass.isJellyChecked = ObjectHolder.applicationPreference.getSharedPrefFromTag(TagConstraint.NAVIGATION_OPTION_EXCH, GlobalClass.isJellyChecked);
        if(GlobalClass.isJellyChecked){
            jtb.setChecked(true);
        }else{
            jtb.setChecked(false);
        }


        TextView watchlistview =  option_layout.findViewById(R.id.watchlistoption);
        TextView depthview = option_layout.findViewById(R.id.depthoption);
        TextView chartview =  option_layout.findViewById(R.id.chartoption);
        TextView buyview =  option_layout.findViewById(R.id.buyoption);
        TextView sellview =  option_layout.findViewById(R.id.selloption);
        TextView rsview =  option_layout.findViewById(R.id.rsoption);



        // All six actions share this instance as their listener, and onClick tells them apart by
        // view id.
        watchlistview.setOnClickListener(this);
        depthview.setOnClickListener(this);
        chartview.setOnClickListener(this);
        buyview.setOnClickListener(this);
        sellview.setOnClickListener(this);
        rsview.setOnClickListener(this);
    }

    /**
     * The toggle state is first copied to GlobalClass.isJellyChecked and stored under
     * NAVIGATION_OPTION_EXCH, so the next showLayout restores it. Every branch parses a code with
     * Integer.parseInt; a non-numeric code throws, the outer catch prints it, and
     * graphMenuDialogDismiss is skipped, so the dialog stays open.
     */
    @Override
    public void onClick(View view) {
        try {
            if(jtb.isChecked()) {
                GlobalClass.isJellyChecked = true;
                ObjectHolder.applicationPreference.storeSharedPref(TagConstraint.NAVIGATION_OPTION_EXCH, GlobalClass.isJellyChecked);
            } else {
                GlobalClass.isJellyChecked = false;
                ObjectHolder.applicationPreference.storeSharedPref(TagConstraint.NAVIGATION_OPTION_EXCH, GlobalClass.isJellyChecked);
            }
            switch (view.getId()) {
            case R.id.buyoption:

                // FNO always uses xToken and ScripName, whatever the toggle shows.
                if(stnr.getExch() == Exch.FNO) {
                    String segmentValue = stnr.getxToken();
                    String symbol = stnr.getScripName();

                    ObjectHolder.BODHANDLER.setxToken(segmentValue);
                    ObjectHolder.BODHANDLER.setScripName(symbol);
                    ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(segmentValue), symbol, OrderType.BUY);
                }else if((stnr.getExch() == Exch.NSE && jtb.isChecked()) || (stnr.getExch() == Exch.MCX && jtb.isChecked())) {
                    String segmentValue = stnr.getxToken();
                    String symbol = stnr.getScripName();

                    ObjectHolder.BODHANDLER.setxToken(segmentValue);
                    ObjectHolder.BODHANDLER.setScripName(symbol);
                    String exchSymbol = symbol;
                    if(stnr.getExch() == Exch.NSE) {
                        exchSymbol = Exchange.getScripName(symbol, Exch.NSE);
                    }
                    ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(segmentValue), exchSymbol, OrderType.BUY);
                }else{
                    String segmentValue = stnr.getScripCode();
                    String symbol =  stnr.getScripNameB();

                    ObjectHolder.BODHANDLER.setScripNameB(symbol);
                    ObjectHolder.BODHANDLER.setScripCode(segmentValue);
                    String exchSymbol = symbol;
                    if(stnr.getExch() == Exch.NSE) {
                        exchSymbol = Exchange.getScripName(symbol, Exch.BSE);
                    }
                    ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(segmentValue), exchSymbol, OrderType.BUY);
                }



                graphMenuDialogDismiss();
                break;
            // Same routing as the buy case, opened with OrderType.SELL.
            case R.id.selloption:

                if(stnr.getExch() == Exch.FNO) {
                    String xtoken = stnr.getxToken();
                    String symbol = stnr.getScripName();

                    ObjectHolder.BODHANDLER.setxToken(xtoken);
                    ObjectHolder.BODHANDLER.setScripName(symbol);

                    ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(xtoken), symbol, OrderType.SELL );
                }else if((stnr.getExch() == Exch.NSE && jtb.isChecked()) || (stnr.getExch() == Exch.MCX && jtb.isChecked())) {
                    String xtoken = stnr.getxToken();
                    String symbol = stnr.getScripName();

                    ObjectHolder.BODHANDLER.setxToken(xtoken);
                    ObjectHolder.BODHANDLER.setScripName(symbol);
                    String exchSymbol = symbol;
                    if(stnr.getExch() == Exch.NSE) {
                        exchSymbol = Exchange.getScripName(symbol, Exch.NSE);
                    }
                    ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(xtoken), exchSymbol, OrderType.SELL );
                }else{
                    String xtoken = stnr.getScripCode();
                    String symbol = stnr.getScripNameB();

                    ObjectHolder.BODHANDLER.setScripNameB(symbol);
                    ObjectHolder.BODHANDLER.setScripCode(xtoken);
                    String exchSymbol = symbol;
                    if(stnr.getExch() == Exch.NSE) {
                        exchSymbol = Exchange.getScripName(symbol, Exch.BSE);
                    }
                    ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(xtoken), exchSymbol, OrderType.SELL );
                }




                graphMenuDialogDismiss();


                break;
            // The chart picks its code pair in a similar way but writes nothing to BODHANDLER and
            // passes the name unconverted.
            case R.id.chartoption:

                String chartscripCode = "";
                String chartsymbolname ="";
                // NSE checked, MCX checked and FNO use xToken with ScripName; MCX unchecked and
                // every other case use ScripCode with ScripNameB.
                if(stnr.getExch() == Exch.NSE && jtb.isChecked()){
                    chartscripCode = stnr.getxToken();
                    chartsymbolname = stnr.getScripName();
                } else if(stnr.getExch() == Exch.MCX && jtb.isChecked()){
                    chartscripCode = stnr.getxToken();
                    chartsymbolname = stnr.getScripName();
                } else if(stnr.getExch() == Exch.MCX && !jtb.isChecked()){
                    chartscripCode = stnr.getScripCode();
                    chartsymbolname = stnr.getScripNameB();
                } else if(stnr.getExch() == Exch.FNO){
                    chartscripCode = stnr.getxToken();
                    chartsymbolname = stnr.getScripName();
                }else {
                    chartscripCode = stnr.getScripCode();
                    chartsymbolname = stnr.getScripNameB();
                }
                // Uses GlobalClass.mainContext rather than the context held by this instance.
                GlobalClass.showChart(GlobalClass.mainContext, chartsymbolname, Integer.parseInt(chartscripCode));
                graphMenuDialogDismiss();
                break;
            case R.id.depthoption:
                boolean isnseselected = false;
                // The NSE branch below follows GlobalClass.isJellyNSESelected, not jtb, so NSE
                // depth can route differently from buy, sell and chart.
                isnseselected = GlobalClass.isJellyNSESelected;
                // FNO pairs xToken with ScripNameB and passes the name without Exchange
                // conversion.
                if(stnr.getExch()==Exch.FNO) {
                    String symscripCode = stnr.getxToken();
                    String symsymbolname = stnr.getScripNameB();

                    ObjectHolder.BODHANDLER.setxToken(symscripCode);
                    ObjectHolder.BODHANDLER.setScripName(symsymbolname);
                    GlobalClass.showMktDepth(symsymbolname, Integer.parseInt(symscripCode), 0, OrderType.NONE);
                }else if(stnr.getExch() == Exch.MCX && jtb.isChecked()) {
                    String symscripCode = stnr.getxToken();
                    String symsymbolname = stnr.getScripName();
                    String exchsymbolname = Exchange.getScripName(symsymbolname, Exch.MCX);

                    ObjectHolder.BODHANDLER.setxToken(symscripCode);
                    ObjectHolder.BODHANDLER.setScripName(exchsymbolname);
                    GlobalClass.showMktDepth(exchsymbolname, Integer.parseInt(symscripCode), 0, OrderType.NONE);
                } else if(stnr.getExch() == Exch.MCX && !jtb.isChecked()) {
                    String symscripCode = stnr.getScripCode();
                    String symsymbolname = stnr.getScripNameB();
                    String exchsymbolname = Exchange.getScripName(symsymbolname, Exch.NCDEX);

                    ObjectHolder.BODHANDLER.setScripNameB(exchsymbolname);
                    ObjectHolder.BODHANDLER.setScripCode(symscripCode);
                    GlobalClass.showMktDepth(exchsymbolname, Integer.parseInt(symscripCode), 0, OrderType.NONE);
                } else if(stnr.getExch() == Exch.NSE && isnseselected) {
                    String symscripCode = stnr.getxToken();
                    String symsymbolname = stnr.getScripName();
                    String exchsymbolname = Exchange.getScripName(symsymbolname, Exch.NSE);

                    ObjectHolder.BODHANDLER.setxToken(symscripCode);
                    ObjectHolder.BODHANDLER.setScripName(exchsymbolname);
                    GlobalClass.showMktDepth(exchsymbolname, Integer.parseInt(symscripCode), 0, OrderType.NONE);
                }else {
                    String symscripCode = stnr.getScripCode();
                    String symsymbolname = stnr.getScripNameB();
                    String exchsymbolname = Exchange.getScripName(symsymbolname, Exch.BSE);


                    ObjectHolder.BODHANDLER.setScripNameB(exchsymbolname);
                    ObjectHolder.BODHANDLER.setScripCode(symscripCode);
                    GlobalClass.showMktDepth(exchsymbolname, Integer.parseInt(symscripCode), 0, OrderType.NONE);
                }

                graphMenuDialogDismiss();
                break;

            // Only the code is handed over, through GlobalClass.scripcode, and it is set before
            // displayView switches to Market Watch; isFromReports is raised after the switch.
            case R.id.watchlistoption:
                if(stnr.getExch() == Exch.FNO){
                    GlobalClass.scripcode = stnr.getxToken();
                } else if(stnr.getExch() == Exch.MCX && !jtb.isChecked()) {
                    GlobalClass.scripcode = stnr.getScripCode();
                }else if(stnr.getExch() == Exch.NSE && jtb.isChecked()){
                    GlobalClass.scripcode = stnr.getxToken();
                } else if(stnr.getExch() == Exch.MCX && jtb.isChecked()){
                    GlobalClass.scripcode = stnr.getxToken();
                }else{
                    GlobalClass.scripcode = stnr.getScripCode();
                }


                GlobalClass.displayView(eMenu.Market_Watch);
                GlobalClass.isFromReports = true;
                graphMenuDialogDismiss();
                break;
            // Opens the levels popup and, unlike the other actions, leaves graphMenuDialog open.
            case R.id.rsoption:

                customPOP();
                break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was given to the constructor.
     */
    public void graphMenuDialogDismiss(){
        if(graphMenuDialog != null){
            graphMenuDialog.dismiss();
        }
    }

    /**
     * Shows an OptionsFragment built with four fixed values of 100 inside a centered popup. The
     * fragment is committed into container R.id.frame123 through the support fragment manager, so
     * context must be an AppCompatActivity or the cast throws; the popup content is inflated from
     * fragment_layout and anchored on GlobalClass.savedView.
     */
    public void customPOP2(){
        LayoutInflater inflaterFragment = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewFragment = inflaterFragment.inflate(R.layout.fragment_layout, null);
        final FragmentManager manager = ((AppCompatActivity)context).getSupportFragmentManager();
        OptionsFragment optionsFragment = OptionsFragment.newInstance(100d,100d,100d,100d);
        FragmentTransaction ft1 = manager.beginTransaction();
        ft1.add(R.id.frame123, optionsFragment, "0");
        ft1.commit();

        final PopupWindow mPopupWindow22 = new PopupWindow(viewFragment, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow22.setOutsideTouchable(true);
        mPopupWindow22.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow22.setFocusable(true);
        mPopupWindow22.showAtLocation(GlobalClass.savedView, Gravity.CENTER, 0 , 0);
    }

    /**
     * Fills seven TextViews with the tm levels formatted by Formatter.getTwoDigitFormatter, then
     * shows them in a focusable popup centered on GlobalClass.savedView; tm must be non-null. The
     * close view dismisses the popup, and so does a touch outside, since outside touch and a
     * background drawable are both set.
     */
    public void customPOP(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sr_option_fragment_layout, null);
        TextView p = view.findViewById(R.id.p);
        TextView r3 = view.findViewById(R.id.r3);
        TextView r2 = view.findViewById(R.id.r2);
        TextView r1 = view.findViewById(R.id.r1);
        TextView s1 = view.findViewById(R.id.s1);
        TextView s2 = view.findViewById(R.id.s2);
        TextView s3 = view.findViewById(R.id.s3);

        p.setText(Formatter.getTwoDigitFormatter(tm.getPivotPoint()));
        r3.setText(Formatter.getTwoDigitFormatter(tm.getR3()));
        r2.setText(Formatter.getTwoDigitFormatter(tm.getR2()));
        r1.setText(Formatter.getTwoDigitFormatter(tm.getR1()));
        s1.setText(Formatter.getTwoDigitFormatter(tm.getS1()));
        s2.setText(Formatter.getTwoDigitFormatter(tm.getS2()));
        s3.setText(Formatter.getTwoDigitFormatter(tm.getS3()));

        LinearLayout detailsLinear = view.findViewById(R.id.details);
        BarChart barChart = view.findViewById(R.id.barchart);
        MaterialAnimatedSwitch pinSwitch = view.findViewById(R.id.pin);
        // Switch between the text details and the bar chart
        pinSwitch.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // initBarChart runs on every switch-on, so the data set is rebuilt and the
                // animation replayed each time.
                if(isChecked) {
                    detailsLinear.setVisibility(View.INVISIBLE);
                    barChart.setVisibility(View.VISIBLE);
                    initBarChart(barChart, tm);
                } else {
                    barChart.setVisibility(View.INVISIBLE);
                    detailsLinear.setVisibility(View.VISIBLE);
                }
            }
        });
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(GlobalClass.savedView, Gravity.CENTER , 0 , 0);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * Configures the chart and plots seven bars at x 0 to 6 in S3, S2, S1, P, R1, R2, R3 order, so
     * the x formatter can map each x back to lebels and getColors can give bar i its color.
     */
    private void initBarChart(BarChart mChart, TejiMandiLTPRSDataStructure tm) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        // Value labels are drawn only while fewer than 60 entries are visible, a limit the seven
        // bars never reach.
        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(false);

        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setDrawGridBackground(false);

        YAxis leftAxis = mChart.getAxisLeft();
        // Four labels, not forced, so the library may round the label positions.
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // setAxisRange sets explicit minimum and maximum bounds taken from the levels.
        setAxisRange(tm, leftAxis);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.getLegend().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Entries hold float values, so the bar labels show the doubles after narrowing to float.
        yVals1.add(new BarEntry(0, (float)tm.getS3()));
        yVals1.add(new BarEntry(1, (float)tm.getS2()));
        yVals1.add(new BarEntry(2, (float)tm.getS1()));
        yVals1.add(new BarEntry(3, (float)tm.getPivotPoint()));
        yVals1.add(new BarEntry(4, (float)tm.getR1()));
        yVals1.add(new BarEntry(5, (float)tm.getR2()));
        yVals1.add(new BarEntry(6, (float)tm.getR3()));

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "");
        set1.setColors(getColors());
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.rgb(230, 168, 0));
        set1.setValueTextSize(10f);
        set1.setValueFormatter(new ChartValueFormatter());

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);

        mChart.setData(data);
        // setFitBars adds half a bar width at each side so the first and last bars are not cut
        // off.
        mChart.setFitBars(true);

        // The x-axis settings below are applied after invalidate; the redraws driven by animateXY,
        // 500 ms on each axis, pick them up.
        mChart.invalidate();
        mChart.animateXY(500, 500);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getLebel(value);
            }
        });
    }

    /**
     * Sets the y-axis bounds from the six support and resistance levels; the pivot is not in the
     * list. The spread is split into tenths, with one tenth left below the minimum and three above
     * the maximum, where value labels sit above the bars. Example: levels from 90 to 110 give diff
     * 2, so the axis runs from 88 to 116. If all six are equal, diff is 0 and both bounds equal
     * that value.
     */
    private void setAxisRange(TejiMandiLTPRSDataStructure tm, YAxis axis) {
        try {
            List<Double> list = new ArrayList<>();
            list.add(tm.getR1());
            list.add(tm.getR2());
            list.add(tm.getR3());
            list.add(tm.getS1());
            list.add(tm.getS2());
            list.add(tm.getS3());

            double max = Collections.max(list);
            double min = Collections.min(list);
            double diff = (max - min)/10d;

            axis.setAxisMinimum((float) (min - diff));
            axis.setAxisMaximum((float) (max + (3*diff)));

        }catch (Exception e) {
            // The exception is passed to StaticMethods.showException and the axis bounds stay as
            // they were.
            StaticMethods.showException(e);
        }
    }

    /**
     * Truncates the axis value to an index into lebels: 3.0 gives "P", 2.5 gives "S1", and -0.5
     * truncates to 0 and gives "S3". Values outside 0 to 6 after truncation, such as 7 or -1,
     * throw, are reported through StaticMethods.showException and yield an empty label.
     */
    private String getLebel(float value) {
        try {
            int index = (int) value;
            return lebels[index];
        } catch (Exception e) {
            StaticMethods.showException(e);
            return "";
        }
    }

    /**
     * The array length has to stay at seven to match the entries added in initBarChart and the
     * labels in lebels.
     */
    private int[] getColors() {

        // one color per bar, from S3 to R3
        int[] colors = new int[7];

        colors[0] = Color.rgb(31, 81, 6);

        colors[1] = Color.rgb(37, 122, 9);

        colors[2] = Color.rgb(31, 171, 8);

        colors[3] = Color.rgb(241, 196, 15);

        colors[4] = Color.rgb(223, 88, 43);

        colors[5] = Color.rgb(229, 57, 53);

        colors[6] = Color.rgb(183, 28, 28);

        return colors;
    }

    /**
     * Formats bar values with digit grouping and exactly one decimal; for example 1234.56 becomes
     * 1,234.6. The separators follow the default locale used by DecimalFormat.
     */
    private class ChartValueFormatter implements IValueFormatter {
        protected DecimalFormat mFormat;

        /**
         * Constructor.
         */
        public ChartValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        /**
         * Constructor with a custom format.
         *
         * @param format
         */
        public ChartValueFormatter(DecimalFormat format) {
            this.mFormat = format;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

    /**
     * Cash-type panel with no prices and no dialog, so tm stays null and the rsoption action
     * cannot show levels.
     */
    public static void setNavigationDetailsData(StructTokenNameReports stnr, View view) {
        NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, stnr, NavigationOption.cash);
        navigationOption.showLayout(view);
    }

    /**
     * Cash-type panel whose levels come from a prebuilt structure.
     */
    public static void setNavigationDetailsData(TejiMandiLTPRSDataStructure tm, StructTokenNameReports stnr, View view) {
        NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, stnr, NavigationOption.cash, tm);
        navigationOption.showLayout(view);
    }

    /**
     * Lets the caller choose exchType, which only changes the toggle labels for mcx and ncdex.
     */
    public static void setNavigationDetailsData(StructTokenNameReports stnr, View view, int exchType) {
        NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, stnr, exchType);
        navigationOption.showLayout(view);
    }

    public static void setNavigationDetailsData(View view, boolean segmentStatus) {
        // The view's tag must hold a StructTokenNameReports or this cast throws.
        StructTokenNameReports stnr = (StructTokenNameReports) view.getTag();
        NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, stnr, NavigationOption.cash);
        // Storing true before showLayout makes the toggle start checked, and showSegmentSelection
        // has to follow showLayout because jtb is only found there.
        ObjectHolder.applicationPreference.storeSharedPref(TagConstraint.NAVIGATION_OPTION_EXCH, true);
        navigationOption.showLayout(view);
        navigationOption.showSegmentSelection(segmentStatus);
    }

    /**
     * Reads the StructMktWatch at position from the holding details handler and passes its
     * segment, last rate, previous close, high and low, so the levels popup uses that row's
     * prices.
     */
    public static void setNavigationDetailsDataForHoldingDetials(StructTokenNameReports stnr, View view, int position) {
        StructMktWatch mktWatch = ObjectHolder.holdingDetailsDataHandlerForJelly.getStructMktWatch(position);
        NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, stnr, NavigationOption.cash, mktWatch.segment.getValue(), mktWatch.lastRate.getValue(), mktWatch.prevClose.getValue(), mktWatch.high.getValue(), mktWatch.low.getValue());
        navigationOption.showLayout(view);
    }

    /**
     * Same as the holding variant but with menuDialog attached, so each action except rsoption
     * dismisses it after running without an exception; the exch argument is used as the position
     * passed to getStructMktWatch.
     */
    public static void setNavigationDetailsData(View view, Dialog menuDialog, int exch, StructTokenNameReports currentTokenStructure) {

        StructMktWatch mktWatch = ObjectHolder.holdingDetailsDataHandlerForJelly.getStructMktWatch(exch);

        NavigationOption navigationOption = new NavigationOption(GlobalClass.mainContext, currentTokenStructure, NavigationOption.cash, mktWatch.segment.getValue(), menuDialog, mktWatch.lastRate.getValue(), mktWatch.prevClose.getValue(), mktWatch.high.getValue(), mktWatch.low.getValue());
        navigationOption.showLayout(view);
    }
}
