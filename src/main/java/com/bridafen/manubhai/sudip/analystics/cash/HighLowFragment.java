/*
 * Shows a list of cash-market scrips with symbol, code, previous close, high, low and last rate,
 * switched between a HIGH and a LOW segment. onCreateView wires the views, starts a
 * letter-by-letter animation of the segment labels and calls requestData, which shows cached
 * handler data or sends a 4006 request through senReq. A reply reaches the static uiHandler, whose
 * 4006 message runs refresh; refresh reloads dataList and binds the adapter, and getView reads
 * dataList per row. isHigh picks the segment for each request and is kept in the "isHighSelected"
 * preference, while selectItem tracks which row's detail panel is open.
 */
package com.bridafen.manubhai.sudip.analystics.cash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.chartxtrem.gesture.AnimationSound;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.localstruct.TejiMandiLTPRSDataStructure;
import com.bridafen.manubhai.respstructure.analytics.cash.HighLow;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the two segment layouts, high and low.
 */
public class HighLowFragment extends Fragment implements View.OnClickListener{


    private View view;
    private ListView listView;
    /**
     * Being static, it can be reached without a fragment reference; each onCreateView overwrites
     * it, so messages go to the handler of the most recent view.
     */
    public static Handler uiHandler;
    private HomeActivity homeActivity;
    private ArrayList<HighLow> dataList;
    /**
     * Sent as 0 for high and 1 for low by senReq.
     */
    private boolean isHigh = true;
    private CustomAdapter adapter;
    private LinearLayout highLinear,lowLinear;
    private TextView highTxt,lowTxt;
    private AnimationSound asound;
    /**
     * selectItem is the row whose detail panel may stay open, with -1 meaning none; count is the
     * tick index shared by the typing animation's timer ticks.
     */
    private int selectItem = -1,count;
    private MaterialAnimatedSwitch pin;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The animation's current timer; each tick compares its own timer with this field, so ticks of
     * a replaced or cancelled timer stop touching views.
     */
    private Timer typingTimer;

    public static HighLowFragment newInstance() {
        return new HighLowFragment();
    }

    public HighLowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {

            view = inflater.inflate(R.layout.analytics_cash_highlow_layout,container,false);

            GlobalClass.savedView = view;

            uiHandler = new UIHandler();

            TextView txtViewHeading = (TextView)view.findViewById(R.id.txtTitle);
            new TitleHandler().setTitle(view,"HIGH LOW");

            highLinear = (LinearLayout)view.findViewById(R.id.high);
            highLinear.setOnClickListener(this);

            lowLinear = (LinearLayout)view.findViewById(R.id.low);
            lowLinear.setOnClickListener(this);

            highTxt = (TextView)highLinear.findViewById(R.id.blackBoardTxt);
            lowTxt = (TextView)lowLinear.findViewById(R.id.blackBoardTxt);

            listView = (ListView)view.findViewById(R.id.listView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);

            refreshLayout    = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefresh);
            pin = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);

            // Must run after highTxt and lowTxt are found, because it clears their text and sets
            // their backgrounds.
            initOptionSelections();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh()
                {
                    // A pull always sends a fresh request, bypassing any cached list.
                    senReq(true);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is enabled only when the first visible child's top is at or
                    // below 0, that is, when the list sits at its top; a child top of -12 disables
                    // it, and an empty list gives 0 and keeps it enabled.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
            });

           // Shows cached data if the handler already holds some, else requests it.
           requestData(true,false);

            pin.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    // Forces a request on every toggle because the pin state is a parameter of the
                    // request and senReq clears the cache.
                    requestData(true,true);
                }
            });

            setColors(view);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return view;
    }

    private void setColors(View view){
        int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        view.findViewById(R.id.headerLayout).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        ((TextView)view.findViewById(R.id.symbol)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.prevClose)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.highRate)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.scripCode)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.lastRate)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.lowRate)).setTextColor(textColor);
    }

    private void initOptionSelections(){
        try{
            if(asound==null)
                asound = new AnimationSound(GlobalClass.mainContext,GlobalClass.getAnalyticsSoundFile());

            highTxt.setText("");
            lowTxt.setText("");

            // Falls back to the high segment when no preference is stored.
            isHigh = ObjectHolder.applicationPreference.getSharedPrefFromTag("isHighSelected",true);
            setSegmentSelection(isHigh);

            // The splits give four letters for high and three for low, so ticks 0 to 3 type HIGH,
            // 4 to 6 type LOW and tick 7 cancels.
            final String high  = "H,I,G,H";
            final String[] highStrArr   = high.split(",");

            final String low = "L,O,W";
            final String[] lowStrArr = low.split(",");

            // Types out "HIGH" then "LOW" one letter per tick with a sound
            count   = 0;
            final Timer timer = new Timer();
            typingTimer = timer;
            // Starts after 200 ms and repeats every 300 ms on the timer thread, so the work is
            // posted to the UI thread; homeActivity is set in onAttach, which runs before
            // onCreateView. Tick 7 falls at 200 + 7 × 300 = 2300 ms.
            timer.schedule(new TimerTask() {
                String str = "";
                @Override
                public void run() {
                    homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns without touching views if onDestroyView nulled typingTimer
                            // or a newer animation replaced it.
                            if(timer!=typingTimer)
                                return;
                            // At tick 4 the text resets, so the low label shows "L" and not
                            // "HIGHL".
                            if(count==highStrArr.length)
                                str = "";
                            if(count< highStrArr.length){
                                str+=highStrArr[count];
                                highTxt.setText(str);
                                asound.startsound();
                            }else if(count<highStrArr.length+lowStrArr.length){
                                str+=lowStrArr[(count-highStrArr.length)];
                                lowTxt.setText(str);
                                asound.startsound();
                            }else
                                timer.cancel();
                            count++;
                        }
                    });
                }
            },200, 300);
        }catch (Exception e){
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be a HomeActivity, or the cast throws ClassCastException.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer and nulls the field, so any tick already queued on the UI thread fails
        // the identity check.
        if(typingTimer!=null){
            typingTimer.cancel();
            typingTimer = null;
        }
    }

    /**
     * Marks exactly one of the two labels as selected.
     */
    private void setSegmentSelection(boolean isHigh){
        if(isHigh) {
            lowTxt.setBackgroundResource(R.drawable.segment_unselected);
            highTxt.setBackgroundResource(R.drawable.segment_selected);
        }else {
            lowTxt.setBackgroundResource(R.drawable.segment_selected);
            highTxt.setBackgroundResource(R.drawable.segment_unselected);
        }
    }

    /**
     * isPeriodic is passed through to the request, and forceSend skips the cache check. The swipe
     * spinner is hidden first, since the handler's reply will update the list.
     */
    private void requestData(final boolean isPeriodic, final boolean forceSend){
        try{
            dismissSwipeRefresh(false);

            if(forceSend)
                senReq(isPeriodic);
            else{
                dataList = ObjectHolder.analyticsCashHandler.getHighLowData();

                // A null or empty cache triggers a request; otherwise the cached rows are shown at
                // once.
                if(dataList==null || dataList.size()<=0)
                    senReq(isPeriodic);
                else {
                    StaticMethods.dismissProgress();
                    refresh();
                }
            }

        }catch (Exception e){
            StaticMethods.showException(e);
        }
    }

    private void senReq(final boolean isPeriodic){
        try{
            StaticMethods.showProgress();
            // Clears the cache before sending, so a later requestData cannot show rows from the
            // other segment or pin state.
            ObjectHolder.analyticsCashHandler.clearHighLowData();
            short highLow = isHigh?(short)0:(short)1;
            boolean isPIN = pin.isChecked();
            // 4006: high/low analytics message code
            ObjectHolder.analyticsCashHandler.sendAnalyticsCashWithSingleTagReq(isPeriodic,highLow,(short)4006,isPIN);
        }catch (Exception e){
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Any click not on the low layout counts as high; only the two segment layouts register
        // this listener.
        if(view.getId() == R.id.low)
            isHigh = false;
        else
            isHigh = true;

        setSegmentSelection(isHigh);
        senReq(true);
        // Stored so that the next onCreateView restores the same segment.
        ObjectHolder.applicationPreference.storeSharedPref("isHighSelected",isHigh);
    }

    /**
     * Built without an item list of its own: getCount and getView read the fragment's dataList,
     * and getItem returns only the position.
     */
    public class CustomAdapter extends ArrayAdapter {

        private final int resource;
        private Context mContext;
        private int NO_POS = -1;
        private int selected_pos = NO_POS;

        public CustomAdapter(Context context, int layoutResource) {
            super(context, layoutResource);
            mContext = context;
            resource = layoutResource;
        }

        @Override
        public int getCount(){
            return dataList.size();
        }

        public void setSelectedPosition(int i){
            selected_pos = i;
        }

        @Override
        public Object getItem(int pos){
            return pos;
        }

        @Override
        public long getItemId(int pos){
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            try {

                // Inflates only when no recycled row is supplied, and gives new rows a minimum
                // height.
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(resource, null);
                    view.setMinimumHeight((int)getResources().getDimension(R.dimen.item_height));
                }

                new TitleHandler().setListRowChildProperty(view.findViewById(R.id.header_1));
                new TitleHandler().setListRowChildProperty(view.findViewById(R.id.header_1));

                final LinearLayout detailLayout     = (LinearLayout)view.findViewById(R.id.navigation_option);

                // A recycled row may still show another row's open panel, so every row except
                // selectItem is collapsed here.
                if(position!=selectItem)
                    detailLayout.setVisibility(View.GONE);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Records the tapped row and toggles its panel, then notifies so every
                        // other visible row is rebound and collapsed by the check above.
                        selectItem = position;
                        if(detailLayout.getVisibility()==View.GONE)
                            detailLayout.setVisibility(View.VISIBLE);
                        else
                            detailLayout.setVisibility(View.GONE);

                        notifyDataSetChanged();
                    }
                });
                // Fills the row from dataList at this position.
                refreshData(position,view);

            } catch (Exception e) {
                StaticMethods.showException(e);
            }
            return view;

        }
    }

    private void refresh(){
        try{
            StaticMethods.dismissProgress();
            dismissSwipeRefresh(false);
            dataList = ObjectHolder.analyticsCashHandler.getHighLowData();

            // The adapter is created once per list view. Later data replaces dataList, which getCount and
            // getView read directly, so a notify is enough.
            if(adapter==null || listView.getAdapter()!=adapter){
                adapter = new CustomAdapter(GlobalClass.mainContext,R.layout.analytics_cash_highlow_row);
                listView.setAdapter(adapter);
            }else
                adapter.notifyDataSetChanged();

        }catch (Exception e){
            StaticMethods.showException(e);
        }
    }

    /**
     * Binds one row. Previous close and scrip code are shown through String.valueOf, while the
     * three rates go through the shared Formatter. It also attaches a StructTokenNameReports as
     * the row tag, with the exchange fixed to NSE and the scrip code used as token.
     */
    private void refreshData(int position,View view){
        try{
            StaticMethods.dismissProgress();

            HighLow highLow         = dataList.get(position);
            String prevClose        = String.valueOf(highLow.prevClos.getValue());
            String scripCode        = String.valueOf(highLow.scripCode.getValue());
            String highRate        = Formatter.formatter.format(highLow.highRate.getValue());
            String lowRate        = Formatter.formatter.format(highLow.lowRate.getValue());
            String lastRate        = Formatter.formatter.format(highLow.lastRate.getValue());

            String scripName        = highLow.scripName.getValue()+"";

            StructTokenNameReports structTokenNameReports     = new StructTokenNameReports();
            structTokenNameReports.setScripCode(scripCode);
            structTokenNameReports.setScripName(scripName);
            structTokenNameReports.setxToken(scripCode);
            structTokenNameReports.setScripNameB(scripName);
            structTokenNameReports.setExch(Exch.NSE);
            view.setTag(structTokenNameReports);

            // Passes last, previous close, high and low in that order to build the data for the
            // row's detail options.
            TejiMandiLTPRSDataStructure tejiMandiLTPRSDataStructure = new TejiMandiLTPRSDataStructure(highLow.lastRate.getValue(),highLow.prevClos.getValue(),highLow.highRate.getValue(),highLow.lowRate.getValue());
            NavigationOption.setNavigationDetailsData(tejiMandiLTPRSDataStructure,structTokenNameReports,view);
            ((TextView)view.findViewById(R.id.symbol)).setText(highLow.scripName.getValue());
            ((TextView)view.findViewById(R.id.scripCode)).setText(scripCode);
            ((TextView)view.findViewById(R.id.prevClose)).setText(prevClose);
            ((TextView)view.findViewById(R.id.highRate)).setText(highRate);
            ((TextView)view.findViewById(R.id.lowRate)).setText(lowRate);
            ((TextView)view.findViewById(R.id.lastRate)).setText(lastRate);

        }catch (Exception e){
            StaticMethods.showException(e);
        }
    }

    /**
     * Passing false hides the swipe spinner.
     */
    private void dismissSwipeRefresh(final boolean isOn){
        refreshLayout.setRefreshing(isOn);
    }

    /**
     * Runs refresh only for messages whose bundle has msgCode 4006; Bundle.getInt gives 0 for a
     * missing key, so such messages are ignored. Its no-argument constructor binds it to the
     * looper of the thread that created it, which is the thread running onCreateView.
     */
    class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try{
                Bundle bundle = msg.getData();
                if(bundle!=null){
                    int msgCode     = bundle.getInt("msgCode");
                    if(msgCode==4006)
                        refresh();
                }
                super.handleMessage(msg);
            }catch (Exception e){
                StaticMethods.showException(e);
            }
        }
    }

}
