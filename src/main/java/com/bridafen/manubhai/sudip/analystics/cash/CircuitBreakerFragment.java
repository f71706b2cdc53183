/*
 * Shows a list of circuit-breaker rows for a chosen percentage band and exchange, with the band
 * and exchange picked by tapping slices on two pie charts. onCreateView wires the views and
 * restores the stored band (tag) and exchange (exch) from preferences. It then calls requestData
 * and senReq, which send a request with code 4004 through ObjectHolder.analyticsCashHandler. When
 * a message whose msgCode is 4004 reaches the static uiHandler, refresh reloads dataList from that
 * handler and creates or notifies CustomAdapter, whose getView fills each row through refreshData.
 * The tag and exch fields feed every request, and selectItem keeps one row's detail panel open
 * across redraws.
 */
package com.bridafen.manubhai.sudip.analystics.cash;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.chartxtrem.gesture.AnimationSound;
import com.bridafen.chartxtrem.listener.PieChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.PieChartData;
import com.bridafen.chartxtrem.model.SliceValue;
import com.bridafen.chartxtrem.view.PieChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.chart.Chart;
import com.bridafen.manubhai.chart.ChartColor;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.AppColor;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.analytics.cash.CktBreakers;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.Interface.SetChartVisibility;
import com.bridafen.manubhai.bridafen.NavigationOption;
import com.bridafen.manubhai.bridafen.xFist.AnimationClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as its own listener for clicks, pie-slice selection, chart show/hide toggling,
 * request-sent callbacks and touches on the floating button.
 */
public class CircuitBreakerFragment extends Fragment implements View.OnClickListener, PieChartOnValueSelectListener, SetChartVisibility, ReqSent,View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Longest press, in milliseconds between ACTION_DOWN and ACTION_UP, that onTouch still treats
     * as a tap that toggles the settings panel.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * Replaced with a new UIHandler each time a fresh view is built; being static, it can be
     * reached through the class without a fragment reference.
     */
    public static Handler uiHandler;
    /**
     * Set by newInstance and shared by every instance, since it is static.
     */
    private static Context con;
    private View view;
    private ListView listView;
    private TextView shockerTxt, crasherTxt;
    private View shockerLayout, crasherLayout;


    private CustomAdapter adapter;
    private boolean isVolumeHigh = true, isPriceHigh = true;
    /**
     * Selected band index (0, 1 or 2, matching the order of optionsList). It is stored under
     * "cktOptionSelected" and sent with every request.
     */
    private short tag = 0;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rows shown by CustomAdapter, read again from the handler in refresh. The adapter reads this
     * field directly for its count and rows, so it must be non-null once the adapter is set.
     */
    private ArrayList<CktBreakers> dataList;

    /**
     * Band labels; their order defines the tag values, and onValueSelected matches tapped slice
     * labels against them.
     */
    private ArrayList<String> optionsList = new ArrayList<>();
    private ArrayList<String> exchList = new ArrayList<>();
    
    private PieChartView cktSelectionChart, exchSelectionChart;
    private StructTokenNameReports tn;
    /**
     * Index into exchList (0 for "NSE", 1 for "BSE"), stored under "cktBreakerExchSelected" and
     * sent with every request.
     */
    private short exch = 0;

    private TextView sCkt, sExch;
    private int count;

    private MaterialAnimatedSwitch pinSwitch;
    private LinearLayout dataLayout;
    private LinearLayout chartLayout;
    private Chart chart;
    private boolean isChartVisible = true;
    private LinearLayout bottom_setting_layout;
    private ImageView gc_exp_float_btn;
    private Button btnHideShowInputCalc;
    private LinearLayout priceSelection;
    private LinearLayout volumeSelection;
    /**
     * dX and dY hold the offset between the button's position and the raw touch point taken on
     * ACTION_DOWN, so dragging keeps the grab point under the finger.
     */
    private float dX;
    private float dY;
    private long startClickTime;

    
    /**
     * Position of the last clicked row, or -1 if none. getView leaves this row's detail panel as
     * it is when it redraws.
     */
    private int selectItem = -1;
    

    private AppColor color;
    private AnimationSound asound;

    /**
     * Stores the given context in the static con and puts param1 into the fragment's arguments
     * under ARG_PARAM1.
     */
    public static CircuitBreakerFragment newInstance(int param1, Context context) {
        con=context;
        CircuitBreakerFragment fragment = new CircuitBreakerFragment();
        Bundle args = new Bundle();
        try {
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view when the fragment's view is requested again keeps its state
        // and skips re-wiring the listeners and re-sending the request below.
        if (view != null) {
            return view;
        }

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.analytics_cash_cktbreakers_layout, container, false);
        try {
            new TitleHandler().setTitle(view, "CIRCUIT BREAKER");
            GlobalClass.savedView = view;

            pinSwitch = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);
            // Any toggle of the switch resends the request for the current band. The switch's
            // checked state is read in senReq as cashFilterOn.
            pinSwitch.setOnCheckedChangeListener(isChecked -> senReq(true, tag));

            sExch = (TextView) view.findViewById(R.id.sExch);
            sCkt = (TextView) view.findViewById(R.id.sCkt);

            // Created here, on the thread running onCreateView, so the handler is bound to that
            // thread's looper.
            uiHandler = new UIHandler();
            // Cleared so that the first refresh builds a new adapter for this newly inflated list.
            adapter = null;
            listView = (ListView) view.findViewById(R.id.listView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);

            cktSelectionChart = (PieChartView) view.findViewById(R.id.cktSelectionChart);
            cktSelectionChart.setOnValueTouchListener(this);
            exchSelectionChart = (PieChartView) view.findViewById(R.id.exchSelectionChart);
            exchSelectionChart.setOnValueTouchListener(this);

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

            gc_exp_float_btn = (ImageView) view.findViewById(R.id.gc_exp_float_btn);
            gc_exp_float_btn.setOnClickListener(this);
            gc_exp_float_btn.setOnTouchListener(this);

            bottom_setting_layout = (LinearLayout) view.findViewById(R.id.bottom_setting_layout);
            bottom_setting_layout.setVisibility(View.GONE);
            btnHideShowInputCalc = (Button) view.findViewById(R.id.btnHideShowInputCalc);
            btnHideShowInputCalc.setOnClickListener(this);
            btnHideShowInputCalc.setVisibility(View.GONE);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    senReq(true, tag);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe-to-refresh is allowed only while the first visible row's top is at or
                    // below the list's top edge. For example, a top of -40 after scrolling
                    // disables it, so pulling down scrolls the list instead of refreshing.
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            // Restores the last chosen band, or 0 if none is stored.
            tag = ((short) ObjectHolder.applicationPreference.getSharedPrefFromTag("cktOptionSelected",0));
            optionsList.add("5%");
            optionsList.add("10%");
            optionsList.add("20%");
            // Builds the band chart with equal slices; the exchange chart below is built the same
            // way.
            setChartData(cktSelectionChart, optionsList);
            exch = (short) ObjectHolder.applicationPreference.getSharedPrefFromTag("cktBreakerExchSelected", 0);
            exchList.add("NSE");
            exchList.add("BSE");
            setChartData(exchSelectionChart, exchList);

            // Shows the text labels for the restored band and exchange.
            setDefault();

            // With useCache true, requestData always sends a fresh request when the view is first
            // built.
            requestData(true, true, tag);

            final Button btnHideShow = (Button) view.findViewById(R.id.btnHideShowChart);
            btnHideShow.setTextColor(getResources().getColor(R.color.sep));
            chartLayout = (LinearLayout) view.findViewById(R.id.chartLayout);
            // Chart takes the chart layout and its hide/show button; ischartVisible then applies
            // isChartVisible, which starts as true.
            chart = new Chart(chartLayout, btnHideShow, GlobalClass.mainContext);
            ischartVisible();

            setColors(view);

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Because the down, move and up cases return true, the button's own touch handling is
        // bypassed, so a tap is recognized here by its duration instead.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                // For example, with the button at x=100 and the touch at raw x=130, dX is -30.
                // Moving the finger to raw x=200 then places the button at 170.
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setY(event.getRawY() + dY);
                view.setX(event.getRawX() + dX);
                break;
            case MotionEvent.ACTION_UP:
                // For example, a release 150 ms after the press is under 200 and toggles the
                // panel, while a release after 500 ms only ends the drag.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                // a short press toggles the settings panel
                if(clickDuration < MAX_CLICK_DURATION) {
                    Animation slide_up = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_up);
                    Animation slide_down = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_down);
                    if(bottom_setting_layout.getVisibility() == View.GONE) {
                        bottom_setting_layout.clearAnimation();
                        // The animation is attached before the visibility change so that it plays
                        // as the panel appears or disappears.
                        bottom_setting_layout.setAnimation(slide_up);
                        bottom_setting_layout.setVisibility(View.VISIBLE);
                    }else{
                        bottom_setting_layout.clearAnimation();
                        bottom_setting_layout.setAnimation(slide_down);
                        bottom_setting_layout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Other actions are not consumed, so they pass on to the view's normal handling.
                return false;
        }
        return true;
    }

    /**
     * Applies the background and text colours from ObjectHolder.colorHandler, looked up by eColor
     * names.
     */
    private void setColors(View view) {
        int normalTextColor = ObjectHolder.colorHandler.getColor( eColor.NORMAL_TEXT_COLOR.name);
        (view.findViewById(R.id.main_lin)).setBackgroundColor(ObjectHolder.colorHandler.getColor( eColor.SCREEN_BACKGROUND.name));
        (view.findViewById(R.id.headerLayout)).setBackgroundColor(ObjectHolder.colorHandler.getColor( eColor.HEADER_BACKGROUND.name));
        new TitleHandler().setChildColor(view.findViewById(R.id.h_main_lin), normalTextColor);


        ((TextView) (view.findViewById(R.id.scripCode))).setTextColor(normalTextColor);
    }

    /**
     * Highlights the chosen segment and stores "shockerSelected" as true only when shockerTxt is
     * the one chosen.
     */
    private void setSegmentSelection(TextView selection) {
        if (selection == shockerTxt) {
            shockerTxt.setBackgroundResource(R.drawable.segment_selected);
            crasherTxt.setBackgroundResource(R.drawable.segment_unselected);
            ObjectHolder.applicationPreference.storeSharedPref("shockerSelected", true);
        } else {
            crasherTxt.setBackgroundResource(R.drawable.segment_selected);
            shockerTxt.setBackgroundResource(R.drawable.segment_unselected);
            ObjectHolder.applicationPreference.storeSharedPref("shockerSelected", false);
        }
    }


    /**
     * The active flag is passed on to the request unchanged. When useCache is true a request is
     * always sent. When it is false, the handler's stored rows are shown if there are any, and a
     * request is sent only when they are null or empty.
     */
    private void requestData(boolean active, boolean useCache, short tag) {
        try {
            // Stops any running swipe spinner before either path continues.
            dismissSwipeRefresh(false);
            if (useCache) {
                senReq(active, tag);
            } else {
                dataList = ObjectHolder.analyticsCashHandler.getCktBreakersData();

                if (dataList != null && dataList.size() > 0) {
                    StaticMethods.dismissProgress();
                    refresh();
               } else {
                    senReq(active, tag);
                }
            }
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }


    /**
     * Shows progress and clears the handler's stored rows before sending. The request carries the
     * band, exchange, code 4004 and the pin switch state; UIHandler calls refresh for messages
     * whose msgCode is that same 4004.
     */
    private void senReq(boolean msActive, short tag) {
        StaticMethods.showProgress();
        ObjectHolder.analyticsCashHandler.clearCktBreakersData();
        boolean cashFilterOn = pinSwitch.isChecked();
        ObjectHolder.analyticsCashHandler.sendAnalyticsCashCktBreakerReq(msActive, tag,  exch, (short) 4004, cashFilterOn);
    }

    /**
     * A tap on shockerLayout sets the band to 1 and a tap on crasherLayout sets it to 0. Each
     * stores the choice through setSegmentSelection and resends the request. Exceptions are only
     * printed.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == shockerLayout.getId()) {
                setSegmentSelection(shockerTxt);
                tag = 1;
                senReq(true, tag);
            } else if (id == crasherLayout.getId()) {
                setSegmentSelection(crasherTxt);
                tag = 0;
                senReq(true, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips isChartVisible and then applies the new state with an animation.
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

    /**
     * Hides or shows chartLayout through AnimationClass according to the current flag.
     */
    public void ischartVisible() {
        if (!isChartVisible) {
            AnimationClass.hideChart(chartLayout);
        } else {
            AnimationClass.showChart(chartLayout);
        }
    }

    /**
     * Builds an add-scrip request from the scrip code and the logged-in client code, serialized
     * with code 5001. It runs on the AsyncTask thread pool so the network work stays off the UI
     * thread, and this fragment is passed as the ReqSent callback.
     */
    private void marketWatchReqSend(int scripCode) {
        try {
            StructAddscripRequest msg = new StructAddscripRequest();
            msg.scripCode.setValue(scripCode);
            msg.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 5001, msg.data.getByteArr((short) 5001));
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    /**
     * Callback from SendDataToServer; no action is taken.
     */
    @Override
    public void reqSent(int code) {

    }

    /**
     * Re-reads the rows from the handler. The first call creates the adapter and attaches it to
     * the list; later calls only notify it, since the adapter reads dataList afresh for every row.
     */
    private void refresh() {
        try {
            StaticMethods.dismissProgress();
            dismissSwipeRefresh(false);

            dataList = ObjectHolder.analyticsCashHandler.getCktBreakersData();
            if (adapter == null) {
                adapter = new CustomAdapter(GlobalClass.mainContext, R.layout.analytics_cash_cktbreakers_row);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Passes no list to ArrayAdapter and overrides getCount to return dataList.size(), so the row
     * count always follows the outer field.
     */
    public class CustomAdapter extends ArrayAdapter {
        private Context mContext;
        private final int resource;
        private int NO_POS = -1;
        private int selected_pos = NO_POS;

        public CustomAdapter(Context context, int rsrc) {
            super(context, rsrc);
            this.mContext = context;
            resource = rsrc;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        public void setSelectedPosition(int pos) {
            selected_pos = pos;
        }

        /**
         * getItem and getItemId both return the position itself; row data is read from dataList by
         * index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                // Inflates only when no recycled row is available, giving new rows the minimum
                // item height.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(resource, null);
                    convertView.setMinimumHeight(((int) getResources().getDimension(R.dimen.item_height)));
                }
                final View v = convertView;
                final LinearLayout detailLayout = (LinearLayout) convertView.findViewById(R.id.navigation_option);
                final CktBreakers cktbrs = dataList.get(position);

                // Only rows other than selectItem are collapsed, and every row is given a new
                // click listener. The selected row is left as it is, so its detail panel stays
                // open when the list is redrawn.
                if (position != selectItem) {
                    detailLayout.setVisibility(View.GONE);
                }
                    // A tap on a collapsed row makes it selectItem, opens its panel, sends the
                    // add-scrip request for its scrip code and fills tn from the row. A tap on an
                    // open row closes the panel but keeps selectItem. Either way, the notify
                    // redraws the list and collapses every other row.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectItem = position;
                            if (detailLayout.getVisibility() == View.GONE) {
                                tn = new StructTokenNameReports();
                                detailLayout.setVisibility(View.VISIBLE);
                                marketWatchReqSend(cktbrs.scripCode.getValue());
                                tn.setScripName(cktbrs.scripName.getValue());
                                tn.setxToken(cktbrs.xToken.getValue()+"");
                                tn.setScripCode(cktbrs.ScripCode.getValue()+"");
                                tn.setScripNameB(cktbrs.scripName.getValue());
                                tn.setExch(Exch.NSE);
                                // The click runs on the UI thread, so this posts back to that
                                // thread. After 500 ms it hands tn and the row view to
                                // NavigationOption with the scrip code.
                                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NavigationOption.setNavigationDetailsDataForHoldingDetials(tn, v, (cktbrs.scripCode.getValue()));
                                    }
                                }, 500);
                            } else {
                                detailLayout.setVisibility(View.GONE);
                            }
                            CustomAdapter.this.notifyDataSetChanged();
                        }
                    });
                // Fills the row's texts on every call, because a recycled view still holds the
                // previous row's values.
                refreshData(position, convertView);
            } catch (Exception e) {
                GlobalClass.onError("Error ", e);
            }
            return convertView;
        }
    }


    /**
     * Formats the price and percent change with Formatter.formatter, colours the percent by its
     * sign and greys the row when its color flag is 1. The background is always reset to
     * transparent otherwise, because recycled views carry the old background.
     */
    private void refreshData(int position, View convertView) {
        try {
            CktBreakers cktbrs = dataList.get(position);

            String vol = String.valueOf(cktbrs.exchVol.getValue());
            String scripCode = String.valueOf(cktbrs.scripCode.getValue());
            String ltp = Formatter.formatter.format(cktbrs.ltp.getValue());
            String upperRate = Formatter.formatter.format(cktbrs.ltpPerChg.getValue());

            ((TextView) convertView.findViewById(R.id.symbol)).setText(cktbrs.scripName.getValue());
            ((TextView) convertView.findViewById(R.id.scripCode)).setText(scripCode);
            ((TextView) convertView.findViewById(R.id.exchVol)).setText((vol));
            ((TextView) convertView.findViewById(R.id.ltp)).setText(ltp);
            ((TextView) convertView.findViewById(R.id.ltpPerChg)).setText(upperRate);
            //doing conditional coloring
            setTextColor(((TextView) convertView.findViewById(R.id.ltpPerChg)));
            if (cktbrs.color.getValue() == 1) {
                convertView.setBackgroundColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    //set text color for the given textviews
    private void setTextColor(TextView view) {
        // Any "-" in the displayed text selects tick_down; everything else, including a zero
        // change, gets tick_up.
        String value = view.getText().toString();
        if (value.contains("-")) {
            view.setTextColor(getResources().getColor(R.color.tick_down));
        } else {
            view.setTextColor(getResources().getColor(R.color.tick_up));
        }
    }


    /**
     * Message.getData never returns null, and getInt yields 0 for a missing key, so only messages
     * explicitly carrying msgCode 4004 trigger a refresh.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();

                if (data != null && data.getInt("msgCode") == 4004) {
                    refresh();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }




    /**
     * Sets the swipe spinner's state; in this file every call passes false.
     */
    private void dismissSwipeRefresh(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }


    /**
     * Every label gets the same slice value of 1, so all slices are equal in size. With more than
     * two labels, slice i takes EXPIRY_CHART_COLOR[i]; with two labels, the first takes
     * CHART_COLOR[0] and the second CHART_COLOR[1]. The sound from GlobalClass is set on the view
     * as well.
     */
    public void setChartData(PieChartView pieChartView, ArrayList<String> optionsList) {
        try {
            List<SliceValue> values = new ArrayList<SliceValue>();
            for (int i = 0; i < optionsList.size(); ++i) {

                SliceValue sliceValue = new SliceValue(1f);
                values.add(sliceValue);

                sliceValue.setLabel(optionsList.get(i));
                if (optionsList.size() > 2) {
                    sliceValue.setColor(ChartColor.EXPIRY_CHART_COLOR[i]);
                } else if (i == 0) {
                    sliceValue.setColor(ChartColor.CHART_COLOR[0]);
                } else {
                    sliceValue.setColor(ChartColor.CHART_COLOR[1]);
                }

            }
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setHasLabels(true);
            pieChartView.setSound(GlobalClass.getAnalyticsSoundFile());
            pieChartData.setValueLabelTextSize(11);
            pieChartData.setValueLabelBackgroundEnabled(false);
            pieChartView.setPieChartData(pieChartData);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }

    }

    /**
     * With more than two slices, the chosen slice gets the selected color and the rest take
     * consecutive EXPIRY_CHART_COLOR entries, skipping the chosen index. For example, choosing
     * slice 1 of 3 gives slice 0 entry [0] and slice 2 entry [1]. With two slices the chosen slice
     * takes CHART_COLOR[0] and the other takes CHART_COLOR[1].
     */
    public void setSelectedChartLabelColor(PieChartView selectedChart, int selectedSlice) {
        try {
            // The colours are set on the slice objects held by the chart's current data.
            List<SliceValue> SliceValue = selectedChart.getPieChartData().getValues();
            int j = 0;
            for (int i = 0; i < SliceValue.size(); i++) {
                SliceValue sliceValue = SliceValue.get(i);
                if (SliceValue.size() > 2) {
                    if (i == selectedSlice) {
                        sliceValue.setColor(ChartColor.SELECTED_CHART_COLOR);
                    } else {
                        sliceValue.setColor(ChartColor.EXPIRY_CHART_COLOR[j]);
                        j++;
                    }
                } else {
                    if (i == selectedSlice) {
                        sliceValue.setColor(ChartColor.CHART_COLOR[0]);
                    } else {
                        sliceValue.setColor(ChartColor.CHART_COLOR[1]);
                    }
                }

            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }


    @Override
    public void onValueSelected(int position, SliceValue value) {
        String str = new String(value.getLabel());

        if (str.equalsIgnoreCase(optionsList.get(0))) {
            tag = 0;
            setSelectedChartLabelColor(cktSelectionChart, position);
            ObjectHolder.applicationPreference.storeSharedPref("cktOptionSelected", 0);
            displayCkt(tag);
        } else if (str.equalsIgnoreCase(optionsList.get(1))) {
            tag = 1;
            setSelectedChartLabelColor(cktSelectionChart, position);
            ObjectHolder.applicationPreference.storeSharedPref("cktOptionSelected", 1);
            displayCkt(tag);
        } else if (str.equalsIgnoreCase(optionsList.get(2))) {
            tag = 2;
            setSelectedChartLabelColor(cktSelectionChart, position);
            ObjectHolder.applicationPreference.storeSharedPref("cktOptionSelected", 2);
            displayCkt(tag);
        }

        else if (str.equalsIgnoreCase(exchList.get(0))) {
            exch = 0;
            setSelectedChartLabelColor(exchSelectionChart, position);
            ObjectHolder.applicationPreference.storeSharedPref("cktBreakerExchSelected", exch);
            displayExch(exch);
        } else if (str.equalsIgnoreCase(exchList.get(1))) {
            exch = 1;
            setSelectedChartLabelColor(exchSelectionChart, position);
            ObjectHolder.applicationPreference.storeSharedPref("cktBreakerExchSelected", exch);
            displayExch(exch);
        }

        // Runs after every slice selection, including taps whose label matched none of the
        // branches.
        senReq (true, tag);
    }

    @Override
    public void onValueDeselected() {

    }

    /**
     * Shows the exchange name for the index. An out-of-range index throws, the exception is
     * printed, and the label keeps its old text.
     */
    private void displayExch(short i) {
        try {
            sExch.setText(exchList.get(i));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Shows the band label for the index. An index outside 0 to 2 throws, the exception is
     * printed, and the label is left unchanged.
     */
    private void displayCkt(short i) {
        try {
            sCkt.setText(optionsList.get(i));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    /**
     * Shows the text labels for the current tag and exch, used after they are restored from
     * preferences.
     */
    private void setDefault() {
        displayCkt(tag);
        displayExch(exch);
    }

}
