/*
 * Shows an open-interest table for F&O scrips inside a Fragment, filtered by the search text, a
 * call/put choice, an expiry choice and a pin switch. Two pie charts set the call/put and expiry
 * state and update the labels held by DisplayCPExpiry, but they do not reload the table; the table
 * reloads on resume, on the search button, or when the static handler gets message code 10. The
 * list field oiDataList is shared with the inner adapter, which reads it directly, and selectItem
 * records which row has its options panel open. Tapping a row opens that panel, sends a
 * market-watch request and then fills in navigation details. A draggable floating button shows or
 * hides the bottom settings panel.
 */
package com.bridafen.manubhai.sudip.analystics.fno;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridafen.chartxtrem.listener.PieChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.SliceValue;
import com.bridafen.chartxtrem.view.PieChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.analytics.lib.DisplayCPExpiry;
import com.bridafen.manubhai.chart.Chart;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.AppColor;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.enums.analytics.Ana_MgnType;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.ScripNameHandler;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.analytics.OpenInterest;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.reports.HoldingEquityFragment;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.Interface.SetChartVisibility;
import com.bridafen.manubhai.bridafen.NavigationOption;
import com.bridafen.manubhai.bridafen.xFist.AnimationClass;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The fragment is itself the listener for button clicks, pie slice selection, the floating
 * button's touches, the menu's chart toggle and the request callback, so all of these handlers
 * share the fields below.
 */
public class OpenInterestFragment extends Fragment implements View.OnClickListener, PieChartOnValueSelectListener, View.OnLongClickListener, SetChartVisibility, ReqSent, View.OnTouchListener {
    /**
     * Static so that message senders need no fragment reference; it is null before onCreateView
     * and after onDestroy, so anyone posting to it must check for null first.
     */
    public static Handler openInterestHandler;

    /**
     * Tap threshold in milliseconds: if a touch lifts sooner than this, it counts as a tap and not
     * as the end of a drag. Example: down at 1000 ms and up at 1150 ms gives 150 < 200, so the
     * panel toggles; up at 1300 ms gives 300, so nothing toggles.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * Position of the row whose options layout may stay open; -1 means none, so every row's
     * options are hidden until a row is tapped.
     */
    private int selectItem = -1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Owns the expiry and call/put TextViews; it is built before displayCallPut and setDefault
     * run, because both write into it.
     */
    private DisplayCPExpiry displayCPExpiry;
    /**
     * Short instrument code passed to getOpenInterestList; it starts as "CE" and a call/put pie
     * slice replaces it with Ana_Instrument shortName.
     */
    private String callPut;
    private Ana_Expiry expiry;
    private Ana_MgnType mgnType;
    /**
     * setDefault sets this to Exch.FNO whatever value was passed to newInstance.
     */
    private int exch;
    private final String className = getClass().getName();
    private View view;
    private PieChartView cpChart, expChart;
    private AutoCompleteTextView searchQuery;
    private Chart chart;
    private ListView listView;
    private LinearLayout chartLayout, listLayout;
    private OpenInterestAdapter adapter;
    /**
     * Replaced on every refresh; the adapter reads this field, not a copy of it, so assigning a
     * new list and calling notifyDataSetChanged is all it takes to show new rows.
     */
    private ArrayList<OpenInterest> oiDataList;
    private LinearLayout noData;
    private Button btnHideShowInputCalc;
    private LinearLayout bottom_setting_layout;
    /**
     * dX and dY hold the offset between the button's position and the finger's raw position at
     * ACTION_DOWN, so that dragging keeps the button under the same spot of the finger and it does
     * not jump.
     */
    private float dX;
    private float dY;
    private long startClickTime;
    private ImageView gc_exp_float_btn;
    private MaterialAnimatedSwitch pinSwitch;
    private LinearLayout open_interest_header;
    private RadioGroup rdbGroup;


    /**
     * Stores the exchange code in the argument Bundle under ARG_PARAM1; any failure is reported
     * through GlobalClass.onError and the fragment is still returned.
     */
    public static OpenInterestFragment newInstance(int exch) {
        OpenInterestFragment fragment = new OpenInterestFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, exch);
            fragment.setArguments(args);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return fragment;
    }

    public OpenInterestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: searchQuery and open_interest_header must exist before
        // setColors reads them, and displayCPExpiry must exist before setDefault writes the expiry
        // label. Any exception stops the setup at that point, but the inflated view is still
        // returned.
        view = inflater.inflate(R.layout.activity_openinterest, container, false);
        try {
            // The title font is loaded from assets each time the view is created.
            GlobalClass.savedView = view;
            openInterestHandler = new OpenInterestHandler();
            new TitleHandler().setTitle(view, "OPEN INTEREST");
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            Button btnSearch = (Button) view.findViewById(R.id.search);
            pinSwitch =(MaterialAnimatedSwitch)view.findViewById(R.id.pin);
            btnSearch.setOnClickListener(this);
            GlobalClass.setTColor(tvTitle, AppColor.themeColorY);

            TextView txtTitle=(TextView)view.findViewById(R.id.txtTitle);
            txtTitle.setAllCaps(true);
            Typeface myCustomFont = Typeface.createFromAsset(getActivity().getAssets(), "Bazaronite.ttf");
            txtTitle.setTypeface(myCustomFont);



            searchQuery = (AutoCompleteTextView) view.findViewById(R.id.edit_query);
            gc_exp_float_btn = (ImageView) view.findViewById(R.id.gc_exp_float_btn);
            gc_exp_float_btn.setOnClickListener(this);
            gc_exp_float_btn.setOnTouchListener(this);
            bottom_setting_layout = (LinearLayout) view.findViewById(R.id.bottom_setting_layout);
            // The settings panel starts hidden; only a tap on the floating button in onTouch shows
            // it.
            bottom_setting_layout.setVisibility(View.GONE);
            btnHideShowInputCalc = (Button) view.findViewById(R.id.btnHideShowInputCalc);
            btnHideShowInputCalc.setOnClickListener(this);
            btnHideShowInputCalc.setVisibility(View.GONE);
            displayCPExpiry = new DisplayCPExpiry((TextView) view.findViewById(R.id.sExpiry), (TextView) view.findViewById(R.id.callPut));

            callPut = "CE";
            displayCallPut(Ana_Instrument.CALL);
            open_interest_header=(LinearLayout)view.findViewById(R.id.open_interest_header);
            open_interest_header.setVisibility(View.VISIBLE);
            open_interest_header.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
            setDefault();
            // Runs after setDefault, so the autocomplete scrip names are loaded for exch as
            // Exch.FNO.
            new ScripNameHandler().setScripNamesInAutoCompleteTextView(searchQuery, exch);
            cpChart = (PieChartView) view.findViewById(R.id.cpChart);
            Button btnHideShowChart = (Button) view.findViewById(R.id.btnHideShowChart);
            btnHideShowChart.setOnClickListener(this);
            chartLayout = (LinearLayout) view.findViewById(R.id.chartLayout);
            // Chart wraps chartLayout and the hide/show button; each pie chart gets its data from
            // Chart and then reports slice taps to onValueSelected.
            chart = new Chart(chartLayout, btnHideShowChart, GlobalClass.mainContext);
            this.chart.setChartData(cpChart, chart.getInstrumentChartData(), 0);

            cpChart.setOnValueTouchListener(this);

            expChart = (PieChartView) view.findViewById(R.id.expChart);

            this.chart.setChartData(expChart, chart.getExpChartData(), 0);
            expChart.setOnValueTouchListener(this);
            // An empty list makes getCount return 0 until the first refresh in onResume fills it.
            oiDataList = new ArrayList<OpenInterest>();
            listView = (ListView) view.findViewById(R.id.listView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            adapter = new OpenInterestAdapter(GlobalClass.mainContext, R.layout.open_interest_row);
            listView.setAdapter(adapter);
            setColors(view);
            noData = (LinearLayout) view.findViewById(R.id.noData);
            // set selected items on click
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                    adapter.setSelectedPosition(position);
                    listView.invalidateViews();
                    listView.setAdapter(adapter);
                }
            });
            // Colours the text of the openInterestLayout header orange, walking nested groups
            // recursively.
            setHeader(view.findViewById(R.id.openInterestLayout));
            ObjectHolder.menuOptions.setOptionsVisibility(ObjectHolder.menuOptions.SHOW_ALL_EXCEPT_RUPEE);
            // Registering this fragment lets the menu's chart option call setChartVisibility.
            ObjectHolder.menuOptions.setChartVisibilityListener(this);
            ObjectHolder.menuOptions.setScreenPosition(31);

            ObjectHolder.overrideFont1.overrideFonts((TextView) view.findViewById(R.id.title));
            // set visibility of chart layout
            ischartVisible();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

        return view;
    }

    /**
     * ACTION_DOWN records the offsets and the start time, ACTION_MOVE moves the button with the
     * finger, and ACTION_UP toggles the settings panel with a slide animation only when the touch
     * was shorter than MAX_CLICK_DURATION. Returning true consumes these events, so the button's
     * own click handling does not run and taps are detected here by their duration; any other
     * action returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Floating Action button touch listener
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
                if (clickDuration < MAX_CLICK_DURATION) {
                    Animation slide_up = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_up);
                    Animation slide_down = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_down);
                    if(bottom_setting_layout.getVisibility() == View.GONE)
                    {
                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(slide_up);
                        bottom_setting_layout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(slide_down);
                        bottom_setting_layout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Needs searchQuery and open_interest_header to be set already; it applies theme colours from
     * the colour handler to the search box, the screen background and both header groups.
     */
    private void setColors(View v) {
        int normalTextColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);

        searchQuery.setBackground(ObjectHolder.custDrawable.setHintsBorder());
        searchQuery.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        searchQuery.setHintTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));
        View mainLinearLayout = v.findViewById(R.id.main_lin);
        mainLinearLayout.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        TextView symbolName =(TextView)open_interest_header.findViewById(R.id.symbolName);
        symbolName.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        View header1 = open_interest_header.findViewById(R.id.header_1);
        new TitleHandler().setChildColor(header1,normalTextColor);
        View header2 = open_interest_header.findViewById(R.id.header_2);
        new TitleHandler().setChildColor(header2,normalTextColor);
    }

    /**
     * Recursion: each child that is a ViewGroup is walked, and every other child is cast to
     * TextView and turned orange. A leaf that is not a TextView throws ClassCastException, which
     * is caught here; that ends only the loop of the group being walked, because each recursive
     * call has its own try.
     */
    private void setHeader(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        setHeader(child);
                        continue;
                    }
                    TextView txt = (TextView) child;
                    int color = getResources().getColor(R.color.orange);
                    txt.setTextColor(color);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }

    }

    /**
     * Default state is the FNO exchange and the NEAR expiry, and the expiry label is written to
     * match.
     */
    private void setDefault() {
        exch = Exch.FNO.value;
        expiry = Ana_Expiry.NEAR;
        setDefValue();

    }

    /**
     * Rewrites the expiry label from the current expiry field.
     */
    private void setDefValue() {
        displayDate(expiry);
    }

    /**
     * The list reloads every time the fragment resumes, so filters changed on the charts take
     * effect when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            refreshOpenInterestData();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field so it no longer holds this fragment's handler once the fragment
        // is destroyed.
        openInterestHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private HoldingEquityFragment.OnFragmentInteractionListener mListener;

    /**
     * Forwards uri only while a listener is set; onDetach clears it.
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
     * Takes View visibility constants; the callers always pass opposite values, so only one of the
     * no-data panel and the list is shown.
     */
    private void enableDisableUi(int noDataVal, int listVal) {
        noData.setVisibility(noDataVal);
        listLayout.setVisibility(listVal);
    }

    /**
     * Builds the query from the trimmed search text, the pin switch state and the current callPut
     * and expiry, then swaps in the returned list and redraws. If the list is non-empty, the list
     * is shown and the progress dialog is dismissed; if it is empty, the no-data panel is shown
     * and the progress dialog is left as it is.
     */
    private void refreshOpenInterestData() {
        try {
            String query = searchQuery.getText().toString().trim();
            boolean checked=pinSwitch.isChecked();
            oiDataList = ObjectHolder.analyticsHandler.getOpenInterestList(query, callPut, expiry, false,checked);
            adapter.notifyDataSetChanged();
            setDefValue();
            if (oiDataList.size() > 0) {
                enableDisableUi(View.GONE, View.VISIBLE);
                StaticMethods.dismissProgress();
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Only the search button has a case here; other views registered with this listener reach the
     * switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.search:
                refreshOpenInterestData();
                break;
        }

    }

    /**
     * The slice label is compared, ignoring case, with the CALL, PUT, NEAR, FAR and NEXT enum
     * names; a match updates callPut or expiry, highlights the slice and updates its label. A
     * label that matches none of them still highlights the slice index on expChart. No reload
     * happens here; the new choice is used at the next refresh.
     */
    @Override
    public void onValueSelected(int arcIndex, SliceValue value) {
        String lblName = new String(value.getLabel());

        if (lblName.equalsIgnoreCase(Ana_Instrument.CALL.name)) {
            callPut = Ana_Instrument.CALL.shortName;
            chart.setSelectedChartLabelColor(cpChart, arcIndex);
            displayCallPut(Ana_Instrument.CALL);
        } else if (lblName.equalsIgnoreCase(Ana_Instrument.PUT.name)) {
            callPut = Ana_Instrument.PUT.shortName;
            chart.setSelectedChartLabelColor(cpChart, arcIndex);
            displayCallPut(Ana_Instrument.PUT);
        } else if (lblName.equalsIgnoreCase(Ana_Expiry.NEAR.name)) {
            expiry = Ana_Expiry.NEAR;
            chart.setSelectedChartLabelColor(expChart, arcIndex);
            displayDate(expiry);

        } else if (lblName.equalsIgnoreCase(Ana_Expiry.FAR.name)) {
            expiry = Ana_Expiry.FAR;
            chart.setSelectedChartLabelColor(expChart, arcIndex);
            displayDate(expiry);
        } else if (lblName.equalsIgnoreCase(Ana_Expiry.NEXT.name)) {
            expiry = Ana_Expiry.NEXT;
            chart.setSelectedChartLabelColor(expChart, arcIndex);
            displayDate(expiry);
        } else {
            chart.setSelectedChartLabelColor(expChart, arcIndex);
        }
        // Rewrites the expiry label after every selection, call/put ones included.
        setDefValue();
    }

    @Override
    public void onValueDeselected() {

    }

    /**
     * The view's tag must be a StructTokenNameReports, otherwise the cast throws; returning false
     * leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        StructTokenNameReports stn = (StructTokenNameReports) v.getTag();
        new NavigationOption(GlobalClass.mainContext, stn, NavigationOption.fno).showLayout(v);
        return false;
    }

    /**
     * Starts true; setChartVisibility flips it and ischartVisible applies it.
     */
    private boolean isChartVisible = true;

    @Override
    public void setChartVisibility() {
        if (!isChartVisible) {
            isChartVisible = true;
        } else
            isChartVisible = false;
        ischartVisible();
    }

    /**
     * Shows or hides chartLayout through AnimationClass according to isChartVisible.
     */
    public void ischartVisible() {
        if (!isChartVisible) {
            AnimationClass.hideChart(chartLayout);
        } else {
            AnimationClass.showChart(chartLayout);
        }
    }

    /**
     * Builds an add-scrip request from the token and the logged-in client code, serializes it with
     * code 5001 (the same code is passed to SendDataToServer), and runs it on the shared thread
     * pool so the network call stays off the UI thread; its reqSent callback does nothing.
     */
    private void marketWatchReqSend(int xToken) {
        try {
            StructAddscripRequest addscripRequest = new StructAddscripRequest();
            addscripRequest.scripCode.setValue(xToken);
            addscripRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            SendDataToServer sData = new SendDataToServer(GlobalClass.mainContext, this, 5001, addscripRequest.data.getByteArr((short) 5001));
            sData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in HoldingDetials marketWatchReqSend", e);
        }
    }

    @Override
    public void reqSent(int flow) {
    }

    /**
     * Backed by the outer oiDataList rather than by ArrayAdapter's own storage, so getCount and
     * getView both read that field; getItem returns the position itself and not the row's
     * OpenInterest.
     */
    public class OpenInterestAdapter extends ArrayAdapter {
        private int NO_POS = -1;

        private int resource;
        private Context mContext;
        /**
         * Written by setSelectedPosition from the list item click; row expansion is driven by
         * selectItem instead.
         */
        private int selected_pos = NO_POS;

        public OpenInterestAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
            this.resource = layoutResourceId;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return oiDataList.size();
        }

        public void setSelectedPosition(int position) {
            selected_pos = position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Recycles the row when one is passed in, otherwise inflates it with the minimum item
         * height. It then restyles the headers and binds the OpenInterest at this position through
         * refreshData. Rows whose position is not selectItem have their options closed; the
         * selected row keeps whatever visibility its view already has.
         */
        @Override
        public View getView(int position, View row, ViewGroup parent) {
            try {

                if (row == null) {
                    int minimumHeight = (int) getResources().getDimension(R.dimen.item_height);

                    LayoutInflater vi = LayoutInflater.from(mContext);
                    row = vi.inflate(resource, null);
                    row.setMinimumHeight(minimumHeight);
                }

                TextView symbolName = (TextView) row.findViewById(R.id.symbolName);
                symbolName.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                new TitleHandler().setListRowChildProperty(row.findViewById(R.id.header_1));
                new TitleHandler().setListRowChildProperty(row.findViewById(R.id.header_2));
                LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.options);
                final OpenInterest oi = oiDataList.get(position);
                refreshData(oi, row);


                final View rowView = row;
                final int xToken = oi.xToken.getValue();
                final StructTokenNameReports tn = new StructTokenNameReports();

                // rowLayout hide show data
                if (position != selectItem)
                    rowLayout.setVisibility(View.GONE);

                // Tapping marks this row as selectItem and toggles its options.
                // notifyDataSetChanged then rebinds every row, so any other open row closes.
                // Example: row 0 is open and row 2 is tapped; selectItem becomes 2, row 2 opens,
                // and the rebind hides row 0 because 0 is not 2.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem = position;

                        if (rowLayout.getVisibility() == View.GONE) {
                            rowLayout.setVisibility(View.VISIBLE);
                            // Opening a row sends the market-watch request for its token before
                            // the navigation details are filled in.
                            marketWatchReqSend(xToken);

                            // set data to structure for holding detail data
                            tn.setScripName(oi.scripName.getValue());
                            tn.setScripNameB(oi.scripName.getValue());
                            tn.setxToken(String.valueOf(xToken));
                            tn.setScripNameB(oi.scripName.getValue());
                            tn.setExch(Exch.FNO);
                            // Click callbacks run on the UI thread, so this posts to the main
                            // looper; the 200 ms delay runs the navigation setup after the request
                            // has been started and the row has been redrawn.
                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NavigationOption.setNavigationDetailsDataForHoldingDetials(tn, rowView, xToken);
                                }
                            }, 200);


                        } else {
                            rowLayout.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
            return row;
        }
    }

    /**
     * Fills one row from an OpenInterest: the volume is written as a plain number and the OI and
     * IV values go through the shared Formatter. The OI change value, turned into a string,
     * chooses the up or down colour through setUpDownColor.
     */
    private void refreshData(OpenInterest oi, View row) {
        try {


            int xToken = oi.xToken.getValue();
            String scripName = String.valueOf(oi.scripName.getValue());

            TextView symbolName = (TextView) row.findViewById(R.id.symbolName);
            symbolName.setText(oi.scripName.getValue());

            TextView volume = (TextView) row.findViewById(R.id.volume);
            volume.setText("" + oi.volume.getValue());

            String strOI = Formatter.formatter.format(oi.currentOI.getValue());
            TextView currentOI = (TextView) row.findViewById(R.id.currentOI);
            currentOI.setText(strOI);

            String strOiChange = Formatter.formatter.format(oi.oiChange.getValue());
            TextView oiChange = (TextView) row.findViewById(R.id.oiChange);
            oiChange.setText(strOiChange);

            oiChange.setTextColor(GlobalClass.setUpDownColor(GlobalClass.mainContext, "" + oi.oiChange.getValue()));

            String strOiPChange = Formatter.formatter.format(oi.oiChangePerc.getValue());
            TextView oiChangePer = (TextView) row.findViewById(R.id.oiChangePer);
            oiChangePer.setText(strOiPChange);

            String strIvChange = Formatter.formatter.format(oi.ivChange.getValue());
            TextView ivChange = (TextView) row.findViewById(R.id.ivChange);
            ivChange.setText(strIvChange);

            String strIvPChange = Formatter.formatter.format(oi.ivChangePerc.getValue());
            TextView ivChangePer = (TextView) row.findViewById(R.id.ivChangePer);
            ivChangePer.setText(strIvPChange);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Looks up the display text for expiry.value in the expiry handler and writes it to the expiry
     * label.
     */
    private void displayDate(Ana_Expiry expiry) {
        try {
            String expiryStr = ObjectHolder.expiryHandler.getFormattedExpiry(expiry.value);
            displayCPExpiry.setTxtExpiry(expiryStr);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Writes the instrument's name into the call/put label.
     */
    private void displayCallPut(Ana_Instrument instrument) {
        try {
            displayCPExpiry.setCallPut(instrument.name);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Built in onCreateView with the no-argument constructor, so it is bound to the UI thread's
     * looper and handleMessage may touch views. Only msgCode 10 in the message bundle triggers a
     * reload; other codes are ignored.
     */
    class OpenInterestHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    switch (msgCode) {
                        case 10:
                            GlobalClass.log("receive open interest data");
                            refreshOpenInterestData();
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }
}
