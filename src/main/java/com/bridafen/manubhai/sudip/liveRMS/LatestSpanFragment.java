/*
 * Shows a list of latest span margin rows, filtered by an expiry and a margin type that the user
 * picks by tapping slices on two pie charts. onCreateView wires the views, clears the analytics
 * handler's stored span data, sets the defaults and then starts requests through sendExpiryReq and
 * sendReq. Results come back through the static lsHandler: message code 11 redraws from stored
 * data and code 31 sends the request again. refreshLatestSpanData pulls the stored list for the
 * current expiry into LatestSpanAdapter, whose rows are filled by refreshData according to
 * mgnType. A draggable floating button toggles a bottom settings panel, and tapping a row expands
 * its details and sends a market watch request.
 */
package com.bridafen.manubhai.sudip.liveRMS;

import android.content.Context;
import android.net.Uri;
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

import com.bridafen.chartxtrem.listener.PieChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.SliceValue;
import com.bridafen.chartxtrem.view.PieChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.chart.Chart;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.Ana_MgnType;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.analytics.LatestSPAN;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;
import java.util.Calendar;

public class LatestSpanFragment extends Fragment implements PieChartOnValueSelectListener,ReqSent, View.OnTouchListener, View.OnClickListener {

    /**
     * Current expiry filter: set to NEAR by setDefault and changed by expiry slice taps; used as
     * the key into stored span data and for the expiry label.
     */
    private Ana_Expiry expiry;
    /**
     * Static so other code can post messages here; it is assigned in onCreateView and reset to
     * null in onDestroy.
     */
    public static Handler lsHandler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Used only to build error messages.
     */
    private final String className = getClass().getName();
    private TextView sExpiry,sMgnType;
    private PieChartView expChart,mgnTypeChart;
    private Chart chart;
    private LinearLayout listLayout,noData;
    /**
     * Chooses which of three margin field groups refreshData shows (lot, share or percentage).
     */
    private Ana_MgnType mgnType;
    private Button btnHideShowInputCalc;
    private ListView listView;
    private View view;
    /**
     * Presses shorter than this many milliseconds count as a tap in onTouch rather than a drag.
     */
    private final int MAX_CLICK_DURATION = 200;
    private long startClickTime;
    /**
     * Offset between the button's position and the finger's raw position, captured on ACTION_DOWN
     * so the button keeps that offset while dragged.
     */
    private float dX, dY;
    private LinearLayout bottom_setting_layout;
    private ImageView gc_exp_float_btn;
    private MaterialAnimatedSwitch pinSwitch;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;


    /**
     * Stores the given position in the fragment arguments under ARG_PARAM1; a failure while
     * building the bundle is reported and the fragment is still returned.
     */
    public static LatestSpanFragment newInstance(int position) {
        LatestSpanFragment fragment = new LatestSpanFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, position);
            fragment.setArguments(args);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
        return fragment;
    }

    public LatestSpanFragment() {
        // Required empty public constructor
    }

    /**
     * If the expiry handler reports that no request went out (false), the span request is sent at
     * once with refresh true and ispin false.
     */
    private void sendExpiryReq(){
        boolean expirySent=ObjectHolder.expiryHandler.sendReqForExpiry(false);
        if(!expirySent){
            sendReq(true,false);
        }
    }

    /**
     * Clears the swipe spinner, then passes both the ispin argument and the live pin switch state
     * to the analytics handler; when that reports nothing was sent, the stored data is shown
     * straight away.
     */
    private void sendReq(boolean refresh,boolean ispin){
        try {
            dismissSwipeRefresh(false);
            boolean isPin=pinSwitch.isChecked();
            boolean reqSent = ObjectHolder.analyticsHandler.sendLatestSpanReq(expiry, refresh,ispin,isPin);
            if (!reqSent) {
                refreshLatestSpanData();
            }
        }catch (Exception e){
            GlobalClass.onError("Error in"+className,e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_latest_span, container, false);
        try {
            GlobalClass.savedView = view;
            new TitleHandler().setTitle(view,getString(R.string.latest_span_all));
            lsHandler = new LatestSpanHandler();
            refreshLayout = view.findViewById(R.id.swipeRefresh);
            sExpiry = view.findViewById(R.id.sExpiry);
            sMgnType = view.findViewById(R.id.mgnType);

            expChart = view.findViewById(R.id.expChart);
            mgnTypeChart = view.findViewById(R.id.mgnTypeChart);
            Button btn = view.findViewById(R.id.btnHideShowChart);
            LinearLayout chartLayout = view.findViewById(R.id.chartLayout);
            // Stored span data is cleared before anything is requested, so the first redraw
            // reflects only responses for this screen.
            ObjectHolder.analyticsHandler.clearLatestSpan();

            gc_exp_float_btn = view.findViewById(R.id.gc_exp_float_btn);
            gc_exp_float_btn.setOnClickListener(this);
            gc_exp_float_btn.setOnTouchListener(this);
            bottom_setting_layout = view.findViewById(R.id.bottom_setting_layout);
            // The panel and its button start hidden; only a short tap on the floating button
            // reveals the panel.
            bottom_setting_layout.setVisibility(View.GONE);
            btnHideShowInputCalc = view.findViewById(R.id.btnHideShowInputCalc);
            btnHideShowInputCalc.setOnClickListener(this);
            btnHideShowInputCalc.setVisibility(View.GONE);

            pinSwitch = view.findViewById(R.id.pin);
            // Toggling pin discards stored data and requests again with refresh and ispin both
            // true.
            pinSwitch.setOnCheckedChangeListener((isOn) -> {
                ObjectHolder.analyticsHandler.clearLatestSpan();
                sendReq(true,true);
            });

            listView = view.findViewById(R.id.listView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            listLayout = view.findViewById(R.id.listLayout);
            // Pull-to-refresh also discards stored data but requests with refresh false.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
                @Override
                public void onRefresh() {
                    ObjectHolder.analyticsHandler.clearLatestSpan();
                    sendReq(false,true);
                }
            });

            // Must run after sExpiry and sMgnType are found, because setDefValue writes to both.
            setDefault();

            chart = new Chart(chartLayout,btn,GlobalClass.mainContext);
            chart.setChartData(expChart, chart.getExpChartData(), 0);
            expChart.setOnValueTouchListener(this);
            chart.setChartData(mgnTypeChart, chart.getMgnTypeData(), 0);
            mgnTypeChart.setOnValueTouchListener(this);

            // The adapter starts empty; getAdapter casts the list's adapter back to
            // LatestSpanAdapter, so this must stay that type.
            LatestSpanAdapter lsAdapter = new LatestSpanAdapter(GlobalClass.mainContext, R.layout.latest_span_row, new ArrayList<LatestSPAN>());
            listView.setAdapter(lsAdapter);
            noData=view.findViewById(R.id.noData);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is enabled only while the first visible row's top is at or
                    // below the list's top; after scrolling, a top of -40 disables it so an upward
                    // drag scrolls the list instead. An empty list gives 0, which keeps it
                    // enabled.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            setColors(view);
            // Sent last because sendReq reads pinSwitch and refreshLatestSpanData needs the
            // adapter and noData, which are set up above.
            sendExpiryReq();
        }catch (Exception e){
            StaticMethods.showException(e);
        }
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the gesture, so the view's own click handling does not run for
        // the floating button; the tap is detected here instead.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Example: down at 1000 ms and up at 1150 ms gives 150 < 200, so the panel slides
                // up if hidden or down if shown; a 500 ms press only drags.
                if (Calendar.getInstance().getTimeInMillis() - startClickTime < MAX_CLICK_DURATION) {
                    Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_up);
                    Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.smooth_slide_down);
                    if (bottom_setting_layout.getVisibility() == View.GONE) {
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
            case MotionEvent.ACTION_DOWN:
                // Example: button at x=300 with the finger at rawX=320 gives dX=-20; moving the
                // finger to rawX=400 then places the button at 380.
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setY(event.getRawY() + dY);
                view.setX(event.getRawX() + dX);
                break;
            default:
                // Other actions, such as cancel, are left unconsumed.
                return false;
        }
        return true;
    }

    /**
     * Floating button taps are handled in onTouch's ACTION_UP, which consumes the events before a
     * click is produced.
     */
    @Override
    public void onClick(View view) {

    }


    private void setColors(View view) {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        new TitleHandler().setChildProperty(view.findViewById(R.id.h_main_lin));
    }

    /**
     * Callback for the SendDataToServer call in marketWatchReqSend; the acknowledgement is
     * ignored.
     */
    @Override
    public void reqSent(int ack) {

    }

    /**
     * Non-static inner class created in onCreateView, so it runs on that thread's Looper and calls
     * the fragment's methods directly.
     */
    class LatestSpanHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if(b!=null){
                    // A bundle without msgCode yields 0, which matches no case but still dismisses
                    // the progress indicator below.
                    int msgCode = b.getInt("msgCode");
                    switch (msgCode) {
                        case 11:
                            refreshLatestSpanData();
                            break;
                        case 31:
                            sendReq(true,true);
                            break;
                    }
                    StaticMethods.dismissProgress();
                }
                super.handleMessage(msg);
            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }

    /**
     * Cast is valid because onCreateView sets a LatestSpanAdapter on listView.
     */
    private LatestSpanAdapter getAdapter(){
        return (LatestSpanAdapter) listView.getAdapter();
    }

    private void setDefault(){
        expiry = Ana_Expiry.NEAR;
        mgnType = Ana_MgnType.MGNPER;
        setDefValue();
    }

    /**
     * Rewrites both labels from the current fields; the expiry label is formatted by the expiry
     * handler from expiry.value.
     */
    private void setDefValue() {
        sMgnType.setText(mgnType.fullName);
        String exp=ObjectHolder.expiryHandler.getFormattedExpiry(expiry.value);
        sExpiry.setText(exp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points at this fragment's handler, which as
        // an inner class also holds the fragment.
        lsHandler=null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards the uri only when a listener is set; onDetach clears it.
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
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Takes View visibility constants for the no-data placeholder and the list container, in that
     * order.
     */
    private void enableDisableUi(int noData,int listLayout){
        this.noData.setVisibility(noData);
        this.listLayout.setVisibility(listLayout);
    }

    /**
     * Passing false hides the pull-to-refresh spinner.
     */
    private void dismissSwipeRefresh(boolean b) {
        refreshLayout.setRefreshing(b);
    }

    /**
     * Replaces the adapter's rows with the stored list for the current expiry and refreshes the
     * labels.
     */
    private void refreshLatestSpanData() {
        try {
            dismissSwipeRefresh(false);
            ArrayList<LatestSPAN> lsData = ObjectHolder.analyticsHandler.getLatestSpan(expiry);
            getAdapter().setList(lsData);
            setDefValue();
            // A non-empty result shows the list at once; an empty one waits 2000 ms and checks the
            // adapter again, so data set by a later refresh within that time still shows the list
            // instead of the placeholder.
            if (lsData.size() > 0) {
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (listView.getAdapter().getCount() > 0) {
                            enableDisableUi(View.GONE, View.VISIBLE);
                        } else {
                            enableDisableUi(View.VISIBLE, View.GONE);
                        }
                    }
                }, 2000);
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    @Override
    public void onValueSelected(int arcIndex, SliceValue value) {
        // Both charts share this listener, so the slice label alone decides which chart was
        // tapped: the three expiry names are matched case-insensitively, and any other label is
        // treated as a margin type.
        String lbl=new String(value.getLabel());
        if(lbl.equalsIgnoreCase(Ana_Expiry.NEAR.name)){
            expiry=Ana_Expiry.NEAR;
            chart.setSelectedChartLabelColor(expChart,arcIndex);
            refreshLatestSpanData();
        }else if(lbl.equalsIgnoreCase(Ana_Expiry.FAR.name)){
            expiry=Ana_Expiry.FAR;
            chart.setSelectedChartLabelColor(expChart,arcIndex);
            refreshLatestSpanData();
        }else if(lbl.equalsIgnoreCase(Ana_Expiry.NEXT.name)){
            expiry=Ana_Expiry.NEXT;
            chart.setSelectedChartLabelColor(expChart,arcIndex);
            refreshLatestSpanData();
        }else {
            mgnType=Ana_MgnType.getMgnType(lbl);
            chart.setSelectedChartLabelColor(mgnTypeChart,arcIndex);
            refreshLatestSpanData();
        }
        setDefValue();
    }

    @Override
    public void onValueDeselected() {

    }
    /**
     * Keeps its own row list instead of ArrayAdapter's internal one, which stays empty because the
     * super constructor gets no list; getCount therefore reads lsDataList.
     */
    public class LatestSpanAdapter extends ArrayAdapter {
        private Context mContext;
        /**
         * Position of the last tapped row, or -1 before any tap; getView leaves only that row's
         * detail state untouched.
         */
        private int selectItem=-1;
        private int NO_POS=-1;
        private int selected_pos=NO_POS;
        private int resource;
        private ArrayList<LatestSPAN> lsDataList ;
        public void setSelectedPosition(int potition){
            this.selected_pos=potition;
        }
        public int getSelectedPosition(){
            return selected_pos;
        }
        public LatestSpanAdapter(Context context, int resource,ArrayList<LatestSPAN> list) {
            super(context,resource);
            this.resource=resource;
            mContext=context;
            lsDataList=list;

        }

        @Override
        public int getCount() {
            return lsDataList.size();
        }

        /**
         * getItem and getItemId both return the position itself, not the LatestSPAN at that
         * position.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int positionVar, View view, ViewGroup viewGroup) {
            try {
                final int position=positionVar;
                // Inflates only when no recycled view is given; the exchange column is hidden at
                // inflation, and recycled views keep that state.
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(resource, null);
                    view.findViewById(R.id.exchange).setVisibility(View.GONE);

                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }

                new TitleHandler().setListRowChildProperty(view.findViewById(R.id.r_main_lin));
                final LinearLayout detailLayout=view.findViewById(R.id.detailLayout);
                final LatestSPAN ls= lsDataList.get(positionVar);
                final StructTokenNameReports tn =new StructTokenNameReports();
                // Rows other than the last tapped one are collapsed. Every row gets a fresh click
                // listener; the tapped row keeps the expanded state of its view.
                if(positionVar!=selectItem){
                    detailLayout.setVisibility(View.GONE);
                }
                {
                    final View finalConvertView = view;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Recording the tapped position keeps this row from being collapsed
                            // when notifyDataSetChanged rebinds the rows.
                            selectItem=positionVar;
                            if(detailLayout.getVisibility()==View.GONE){
                                detailLayout.setVisibility(View.VISIBLE);
                                // Builds a token-name record from the row's name plus the current
                                // expiry label, uses the token as both xToken and scrip code, sets
                                // exchange FNO and tags the row view with it.
                                tn.setScripName(ls.scripName.getValue()+" "+sExpiry.getText());
                                tn.setScripNameB(ls.scripName.getValue()+" "+sExpiry.getText());
                                tn.setxToken(""+ls.xToken.getValue());
                                tn.setScripCode(""+ls.xToken.getValue());
                                tn.setExch(Exch.FNO);
                                finalConvertView.setTag(tn);
                                marketWatchReqSend(ls.xToken.getValue());
                                // Navigation details are set 200 ms later, after the market watch
                                // request has been started.
                                Handler handler = new Handler(Looper.myLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        NavigationOption.setNavigationDetailsDataForHoldingDetials(tn,finalConvertView,ls.xToken.getValue());
                                    }
                                }, 200);
                            }else{
                                detailLayout.setVisibility(View.GONE);
                            }

                            // Rebinding every row collapses any other row that was expanded,
                            // because only selectItem is exempt.
                            notifyDataSetChanged();
                        }
                    });
                }
                // Fills the row's text fields for the current mgnType.
                refreshData(position, view,lsDataList);
            }catch (Exception e){
                GlobalClass.onError("Error in "+className ,e);
            }

            return view;
        }

        public ArrayList<LatestSPAN> getList(){
            return lsDataList;
        }

        /**
         * Empties the list object the adapter held, then keeps its own copy of the given list, so
         * later changes to the caller's list appear only after another setList.
         */
        public void setList(ArrayList<LatestSPAN> list){
            lsDataList.clear();
            lsDataList=new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds an add-scrip request with the token and the logged-in client code, serializes it
     * under message code 5001 and sends it on the thread pool, with this fragment as the ReqSent
     * callback.
     */
    private void marketWatchReqSend(int token) {
        try {
            StructAddscripRequest sAddScrip = new StructAddscripRequest();
            sAddScrip.scripCode.setValue(token);
            sAddScrip.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext,this,5001,sAddScrip.data.getByteArr((short) 5001)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e){
            GlobalClass.onError("Error in HoldingDetials marketWatchReqSend" ,e);
        }
    }

    /**
     * Chooses the field group by mgnType: MGNLOT uses the by-lot values, MGNSHARE the by-share
     * values, and any other type, including the default MGNPER, the percentage values.
     */
    private void refreshData(int position,View view,ArrayList<LatestSPAN> lsDataList){
        try {
            LatestSPAN ls = lsDataList.get(position);

            TextView singleToken=view.findViewById(R.id.symbolName);
            singleToken.setText(ls.scripName.getValue());

            double spanMgn,expMgn,totalMgn;
            if(mgnType==Ana_MgnType.MGNLOT){
                spanMgn=ls.spanMgnByLot.getValue();
                expMgn=ls.expMgnByLot.getValue();
                totalMgn=ls.totalMgnByLot.getValue();
            }else if(mgnType==Ana_MgnType.MGNSHARE){
                spanMgn=ls.spanMgnByShare.getValue();
                expMgn=ls.expMgnByShare.getValue();
                totalMgn=ls.totalMgnByShare.getValue();
            }else{
                spanMgn=ls.spanMgnPerc.getValue();
                expMgn=ls.expMgnPerc.getValue();
                totalMgn=ls.totalMgnPerc.getValue();
            }

            // All three margins use the shared Formatter; lot size below is shown as a plain
            // number.
            String strSpanMgn= Formatter.formatter.format(spanMgn);
            TextView span=view.findViewById(R.id.span);
            span.setText(strSpanMgn);

            String strExpMgn=Formatter.formatter.format(expMgn);
            TextView exposure=view.findViewById(R.id.exposure);
            exposure.setText(strExpMgn);

            String strTotalMgn=Formatter.formatter.format(totalMgn);
            TextView total=view.findViewById(R.id.total);
            total.setText(strTotalMgn);

            TextView pAvgRate = view.findViewById(R.id.mgnLot);
            pAvgRate.setText(ls.lotSize.getValue()+"");
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }
}
