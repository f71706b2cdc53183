/*
 * Shows the detail rows of a mutual fund report as a sortable list and a three-page pager of pie
 * charts; the report is keyed by the string passed to newInstance. onViewCreated wires up the
 * list, pager and listeners, and onResume and swipe-to-refresh then call senReq to request message
 * 1309 for that key. The list is rebuilt when UIHandler receives a 1309 message, or after a 500 ms
 * delay when sendReq returns false. refreshData copies the result into fistData, whose last
 * element is a totals row; the adapter, the header sort and both chart builders read that shared
 * list and set the last row aside. Tapping a row sends a 5001 request and then opens navigation
 * for that scrip.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMyportfolioTags;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.customWidget.CircleIndicator;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.bridafen.manubhai.sudip.staticUtils.StaticMethods.dismissProgress;
import static com.bridafen.manubhai.sudip.staticUtils.StaticMethods.printLog;
import static com.bridafen.manubhai.sudip.staticUtils.StaticMethods.setListScrollListener;
import static com.bridafen.manubhai.sudip.staticUtils.StaticMethods.showException;

/**
 * Implements ReqSent so SendDataToServer can report sends back through reqSent, and
 * OnClickListener for the show/hide toggle and the five sortable column headers.
 */
public class MFReportDetailsFragment extends Fragment implements ReqSent, View.OnClickListener {

    private OnFragmentInteractionListener mListener;
    private String subTitle;
    private ListView listView;
    private LinearLayout listLayout, noData;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Bundle key under which newInstance stores the report key string that onViewCreated reads
     * back into subTitle.
     */
    private static final String ARG_DETAILS = "argument_details";
    /**
     * This is set in onViewCreated and onResume and set to null in both onPause and onDestroy. It
     * is non-null only from view creation or resume until the next pause.
     */
    public static Handler uiHandler;

    /**
     * Column header views bound by ButterKnife; each tag holds a sort key plus a trailing + or -
     * direction, set first by setTableLabels and flipped by setSortingImage on every sort.
     */
    @BindView(R.id.scripName) TextView scripName;
    @BindView(R.id.qty) TextView qty;
    @BindView(R.id.wtg) TextView wtg;
    @BindView(R.id.rate) TextView rate;
    @BindView(R.id.holdingValue) TextView value;

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private TextView showHide;
    private LinearLayout holdingLinear;
    private HomeActivity homeActivity;
    /**
     * Scrip descriptor built on a row tap and read by the delayed navigation runnable; being a
     * field, the runnable sees whatever value it holds when it runs 100 ms later, not when it was
     * posted.
     */
    private StructTokenNameReports tn;

    public MFReportDetailsFragment() {}

    /**
     * Stores details in the arguments Bundle rather than a field, so it is kept when the system
     * recreates the fragment; onViewCreated reads it back with an empty-string default.
     */
    public static MFReportDetailsFragment newInstance(String details) {
        MFReportDetailsFragment fragment = new MFReportDetailsFragment();
        try {
            Bundle args = new Bundle();
            args.putString(ARG_DETAILS, details);
            fragment.setArguments(args);
        }catch (Exception e){showException(e);}
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a HomeActivity; the stored activity is later used as
        // the context for inflating list rows and resolving text colors.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mf_report_details, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Publishes the view and context globally; marketWatchReqSend passes
        // GlobalClass.mainContext to SendDataToServer, so this must run before any row tap.
        GlobalClass.savedView=view;
        // Created here and again in onResume so the static handler points at this fragment's
        // UIHandler whenever the fragment is in the foreground.
        uiHandler = new UIHandler();

        try {
            // subTitle is the key for every 1309 request and for getFistData, so both see the same
            // string.
            subTitle = getArguments().getString(ARG_DETAILS, "");
            new TitleHandler().setTitle(view, "MF REPORT DETAILS");
            GlobalClass.mainContext=getContext();
            refreshLayout = view.findViewById(R.id.swipeRefresh);
            listLayout = view.findViewById(R.id.listLayout);
            listView = view.findViewById(R.id.tradeListView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            noData = view.findViewById(R.id.noData);

            viewPager=view.findViewById(R.id.pager);
            indicator=view.findViewById(R.id.indicator);
            showHide=view.findViewById(R.id.showHide);
            holdingLinear=view.findViewById(R.id.holdingLinear);

            // Chart pages are tagged with their position by CustomPagerAdapter, which is how the
            // chart builders find the page currently shown.
            viewPager.setAdapter(new CustomPagerAdapter());
            indicator.initViewPager(viewPager);

            // The adapter reads fistData directly, so later changes only need notifyDataSetChanged
            // rather than a new adapter.
            listView.setAdapter(new FistAdapter());

            showHide.setOnClickListener(this);

            setListScrollListener(listView, refreshLayout);
            // Pull-to-refresh forces a fetch, unlike onResume, which passes false and lets sendReq
            // decide.
            refreshLayout.setOnRefreshListener(() -> senReq(true, true));
        }catch (Exception e){showException(e);}
        // Outside the try block, so the background and child styling are still applied if setup
        // above throws.
        setColors(view);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without rows there is nothing to chart, and both builders drop the last element
                // of fistData, which needs at least one element. Page 1 reuses the weightage
                // layout, but no chart is drawn on it here.
                if(fistData.size()>0){
                    switch (position){
                        case 0:
                            try {
                                setWtgChart();
                            } catch (Exception e) {
                                showException(e);
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            try {
                                setANDchart();
                            } catch (Exception e) {
                                showException(e);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Background color comes from the color handler's SCREEN_BACKGROUND entry; setChildProperty
     * then styles the views under root.
     */
    private void setColors(View view) {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        new TitleHandler().setChildProperty(view.findViewById(R.id.root));
    }

    /**
     * showProgress is passed through to the fist handler; forceDataFetch picks sendReqForcelyReq
     * over sendReq.
     */
    private void senReq(boolean showProgress, boolean forceDataFetch){
        // Stops the swipe spinner straight away; any progress indicator is dismissed later by
        // UIHandler through dismissProgress.
        dismissSwipeRefresh(false);
        if(forceDataFetch){
            ObjectHolder.fistHandler.sendReqForcelyReq(showProgress, 1309, subTitle, ObjectHolder.fistHandler.getTypeDetailsReqByte(subTitle));
        }else if(!ObjectHolder.fistHandler.sendReq(showProgress, 1309, subTitle, ObjectHolder.fistHandler.getTypeDetailsReqByte(subTitle))) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 500);
        }
    }

    private void dismissSwipeRefresh(boolean showProgresMsg) {
        refreshLayout.setRefreshing(showProgresMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler = new UIHandler();
        try {
            // Non-forced request on every resume, so the list is reloaded each time the fragment
            // returns to the foreground.
            senReq(true, false);
        }catch (Exception e){showException(e);}
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler=null;
    }
    @Override
    public void onPause() {
        super.onPause();
        uiHandler = null;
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

    @Override
    public void reqSent(int msgCode) {
        printLog("Req Sent: ", "" + msgCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.showHide:
                // The label text itself holds the toggle state: text containing "hide" means the
                // chart area is showing, so it is collapsed and the label becomes Show Chart, and
                // the reverse otherwise.
                if(showHide.getText().toString().toLowerCase().contains("hide")){
                    showHide.setText("Show Chart");
                    holdingLinear.setVisibility(View.GONE);
                }else {
                    showHide.setText("Hide Chart");
                    holdingLinear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.scripName:
            case R.id.qty:
            case R.id.rate:
            case R.id.wtg:
            case R.id.holdingValue:
                // Sorting needs at least the totals row so there is something to set aside.
                if (fistData.size() > 0) {
                    performSorting(view);
                }
                break;
            default:break;
        }
    }

    private void performSorting(View view) {
        try {
            // Header tags are a key plus a direction sign, for example the QTY key followed by
            // "+"; sortTag strips the final character to get the key back.
            final String tag = (String) view.getTag();
            final String sortTag = tag.substring(0, tag.length() - 1);
            // Sorts a copy without the totals row so the totals stay pinned at the bottom once
            // fistData is refilled.
            ArrayList<StructHoldingDetails> tempList = new ArrayList<>(fistData);
            StructHoldingDetails totalData = tempList.get(tempList.size() - 1);
            tempList.remove(tempList.size() - 1);
            Collections.sort(tempList, new Comparator<StructHoldingDetails>() {
                @Override
                public int compare(StructHoldingDetails o1, StructHoldingDetails o2) {
                    try {
                        // A tag ending in - swaps the operands, reversing the order. Worked: the
                        // first click on qty, with tag QTY+"+", sorts ascending; setSortingImage
                        // then sets the tag to QTY+"-", so the next click sorts descending and
                        // restores "+".
                        if (tag.equalsIgnoreCase(sortTag + "-")) {
                            StructHoldingDetails temp = o2;
                            o2 = o1;
                            o1 = temp;
                        }
                        // Each key compares one field; an unmatched key or a thrown exception
                        // gives 0, and since Collections.sort is stable those rows keep their
                        // relative order.
                        if (sortTag.equals(eMyportfolioTags.SCRIP_NAME.tag)) {
                            return o1.getScripnameb().compareTo(o2.getScripnameb());
                        } else if (sortTag.equals(eMyportfolioTags.QTY.tag)) {
                            return (o1.getQtyValue() - o2.getQtyValue());
                        } else if (sortTag.equals(eMyportfolioTags.WTG_PER.tag)) {
                            return Double.compare(o1.getWtgValue(), o2.getWtgValue());
                        } else if (sortTag.equals(eMyportfolioTags.RATE.tag)) {
                            return Double.compare(o1.getCpValue(), o2.getCpValue());
                        } else if (sortTag.equals(eMyportfolioTags.HOLDING_VALUE.tag)) {
                            return Double.compare(o1.getHoldingValue(), o2.getHoldingValue());
                        }
                    }catch (Exception e){showException(e);}
                    return 0;
                }
            });
            // refreshAdapter(false) below repaints the list without redrawing a chart, because
            // neither chart depends on row order.
            setSortingImage(tag, sortTag, view);
            // Refilled in place: the sorted rows first, then the totals row appended last again.
            fistData.clear();
            fistData.addAll(tempList);
            fistData.add(totalData);
            ((FistAdapter) listView.getAdapter()).refreshAdapter(false);
        }catch (Exception e){showException(e);}
    }

    /**
     * Clears every header arrow, then marks only the clicked header and flips its tag. A "+" tag
     * becomes "-" with an up arrow, and any other tag becomes "+" with a down arrow. The arrow
     * shows the order just applied; the tag holds the order for the next click.
     */
    private void setSortingImage(String tag, String sortTag, View view) throws Exception {
        initHeaderIcons();
        if (tag.equalsIgnoreCase(sortTag + "+")){
            view.setTag(sortTag + "-");
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickup_vector, 0);
            ((TextView) view).setCompoundDrawablePadding(0);
        }
        else{
            view.setTag(sortTag + "+");
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickdown_vector, 0);
            ((TextView) view).setCompoundDrawablePadding(0);
        }
    }

    /**
     * Removes the sort arrows from all five headers but leaves their tags, so the next click
     * continues from the last direction used.
     */
    private void initHeaderIcons() {
        scripName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        qty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        wtg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void refreshData() {
        try {
            // Arrows are cleared because a reload replaces any sorted order with the order that
            // getFistData returns; every element is cast to StructHoldingDetails on the way in.
            initHeaderIcons();
            fistData.clear();
            ArrayList<StructBase> tempList = new ArrayList<>(ObjectHolder.mfOrderHandler.getFistData(1309,subTitle));

            if (tempList.size() > 0) {
                for (StructBase sb : tempList) {
                    fistData.add((StructHoldingDetails) sb);
                }
                ((FistAdapter) listView.getAdapter()).refreshAdapter(true);
                enableDisableUi(View.GONE, View.VISIBLE);
                // Runs on every load that has rows, but sets tags and listeners only the first
                // time.
                setTableLabels();
            } else {
                // An empty result shows the no-data view and hides the list; fistData is already
                // cleared, so the adapter has no rows.
                enableDisableUi(View.VISIBLE, View.GONE);
            }
        }catch (Exception e){showException(e);}
    }

    /**
     * Position of the row last tapped, or -1 when none; compared in the row click listener.
     */
    private int selectItem = -1;

    /**
     * Rows in display order with the totals row last; shared by the adapter, the header sort and
     * both chart builders.
     */
    private ArrayList<StructHoldingDetails> fistData = new ArrayList<>();

    /**
     * scripName's tag doubles as a done-once flag: it is null only before the first load. Tags
     * therefore start at "+" (ascending on the first click), and header listeners are attached
     * only once there is data to sort.
     */
    private void setTableLabels() throws Exception {
        if (scripName.getTag() == null) {
            scripName.setTag(eMyportfolioTags.SCRIP_NAME.tag + "+");
            qty.setTag(eMyportfolioTags.QTY.tag + "+");
            wtg.setTag(eMyportfolioTags.WTG_PER.tag + "+");
            rate.setTag(eMyportfolioTags.RATE.tag + "+");
            value.setTag(eMyportfolioTags.HOLDING_VALUE.tag + "+");

            scripName.setOnClickListener(this);
            qty.setOnClickListener(this);
            wtg.setOnClickListener(this);
            rate.setOnClickListener(this);
            value.setOnClickListener(this);
        }
    }

    /**
     * The first argument sets the no-data view and the second the list container; callers always
     * pass opposite values.
     */
    private void enableDisableUi(int noDataVisibility, int listVisibility) {
        noData.setVisibility(noDataVisibility);
        listLayout.setVisibility(listVisibility);
    }

    /**
     * List adapter backed directly by the fragment's fistData, drawing the last position as the
     * totals row.
     */
    public class FistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fistData.size();
        }

        @Override
        public Object getItem(int i) {
            return fistData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            try {
                ViewHolder viewHolder;
                if (view == null) {
                    // Rows are inflated with the host activity as context; the ViewHolder stored
                    // in the row's tag lets recycled rows skip the findViewById lookups.
                    view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_holding_details_row, null);
                    viewHolder = new MFReportDetailsFragment.FistAdapter.ViewHolder();
                    viewHolder.optionsLinear = view.findViewById(R.id.options);
                    viewHolder.scripName = view.findViewById(R.id.scripName);
                    viewHolder.qty = view.findViewById(R.id.qty);
                    viewHolder.wtg = view.findViewById(R.id.wtg);
                    viewHolder.rate = view.findViewById(R.id.rate);
                    viewHolder.holdingValue = view.findViewById(R.id.holdingValue);
                    new TitleHandler().setListRowChildProperty(view.findViewById(R.id.r_main_lin));
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (MFReportDetailsFragment.FistAdapter.ViewHolder) view.getTag();
                }

                StructHoldingDetails holding = fistData.get(position);
                viewHolder.qty.setText("" + holding.getQty());
                viewHolder.wtg.setText(holding.getWtg());
                viewHolder.rate.setText(holding.getCp());
                viewHolder.holdingValue.setText(holding.getHolding());

                if (position != selectItem) {
                    viewHolder.optionsLinear.setVisibility(View.GONE);
                } else {
                    viewHolder.optionsLinear.setVisibility(View.GONE);
                }

                // The last row holds the totals
                if (position == fistData.size() - 1) {
                    // The totals row shows getScripname and every other row shows getScripnameb;
                    // only the totals row hides the separator and gets the distinct text color.
                    viewHolder.scripName.setText(holding.getScripname());

                    view.findViewById(R.id.separator).setVisibility(View.GONE);
                    viewHolder.scripName.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                    viewHolder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                } else {
                    viewHolder.scripName.setText(holding.getScripnameb());

                    view.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    viewHolder.scripName.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                    viewHolder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                }

                // Final copy so the click listener can reach this row's holder; the listener is
                // replaced on every bind, so a recycled row acts on its current position.
                final MFReportDetailsFragment.FistAdapter.ViewHolder v_h = viewHolder;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a different row while its options area is hidden selects it,
                        // unless it is the totals row; any other tap clears the selection.
                        if (position != selectItem && (v_h.optionsLinear.getVisibility() == View.GONE)) {
                            if (position != fistData.size() - 1) {
                                selectItem = position;
                                tn = new StructTokenNameReports();
                                // Sends the 5001 add-scrip request for this scrip before
                                // navigation, which is posted 100 ms later on the current looper.
                                marketWatchReqSend(holding.getScripcode());
                                tn.setScripName(holding.getScripname());
                                tn.setxToken("" + holding.getScripcode());
                                tn.setScripCode("" + holding.getScripcode());
                                tn.setScripNameB(holding.getScripname());
                                // The exchange is set to NSE for every holding.
                                tn.setExch(Exch.NSE);
                                Handler handler = new Handler(Looper.myLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NavigationOption.setNavigationDetailsDataForHoldingDetials(
                                                tn, view, holding.getScripcode());
                                    }
                                }, 100);
                                // Rebinds all rows so they read the new selectItem.
                                notifyDataSetChanged();
                            }
                        } else {
                            v_h.optionsLinear.setVisibility(View.GONE);
                            selectItem = -1;
                        }
                    }
                });
            }catch (Exception e){showException(e);}
            return view;
        }

        private class ViewHolder{
            LinearLayout optionsLinear;
            TextView scripName, qty, wtg, rate, holdingValue;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<StructHoldingDetails> getList() {
            return fistData;
        }

        /**
         * Callers pass true after a reload and false after a sort; only page 0 (weightage) and
         * page 2 (advance/neutral/decline) have chart builders.
         */
        public void refreshAdapter(boolean isToLoadChart) {
            notifyDataSetChanged();
            if(isToLoadChart)
                try {
                    switch (viewPager.getCurrentItem()){
                        case 0:
                            setWtgChart();
                            break;
                        case 1:
                            break;
                        case 2:
                            setANDchart();
                            break;
                    }
                }catch (Exception e){showException(e);}
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the 5001 add-scrip request from the scrip code and the logged-in client code and
     * sends it on the thread pool; this fragment receives the reqSent callback.
     */
    private void marketWatchReqSend(int scripCode) {
        try {
            StructAddscripRequest structAddscripRequest = new StructAddscripRequest();
            structAddscripRequest.scripCode.setValue(scripCode);
            structAddscripRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, this, 5001, structAddscripRequest.data.getByteArr((short) 5001)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e){showException(e);}
    }

    public class CustomPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout = null;
            switch (position) {
                case 0:
                    layout = (ViewGroup) getLayoutInflater()
                            .inflate(R.layout.weightagegraph_screen, container, false);
                    break;
                case 1:
                    layout = (ViewGroup) getLayoutInflater()
                            .inflate(R.layout.weightagegraph_screen, container, false);
                    break;
                case 2:
                    layout = (ViewGroup) getLayoutInflater()
                            .inflate(R.layout.adv_neu_dec_graph, container, false);
                    break;
            }
            if (layout != null) {
                container.addView(layout);
                layout.setTag(position);
            }
            // The page view is its own key object, which isViewFromObject checks by identity and
            // destroyItem removes.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "" + position;
        }

        @Override
        public int getCount() {
            // Fixed page count matching the three cases in instantiateItem; any other position
            // would yield a null layout.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                if (data != null) {
                    if (data.getInt("msgCode") == 1309) {
                        refreshData();
                    }
                    dismissProgress();
                }
                super.handleMessage(msg);
            }catch (Exception e){showException(e);}
        }
    }

    @SuppressLint("SetTextI18n")
    private void setANDchart() throws Exception {
        int position = viewPager.getCurrentItem();
        View rootView=viewPager.findViewWithTag(position);
        PieChart mChart=rootView.findViewById(R.id.piechart);
        TextView advPer=rootView.findViewById(R.id.advPer);
        TextView neuPer=rootView.findViewById(R.id.neuPer);
        TextView decPer=rootView.findViewById(R.id.decPer);

        mChart.setExtraOffsets(0,0,0,0);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.BLACK);
        mChart.setHoleRadius(58f);
        mChart.setRotationEnabled(false);
        mChart.setTransparentCircleRadius(0f);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.BLACK);
        mChart.getLegend().setEnabled(false);

        double advWtg = 0;
        double neuWtg = 0;
        double decWtg = 0;

        // The subList excludes the totals row; fistData must hold at least one element or subList
        // throws.
        for (StructHoldingDetails element : fistData.subList(0, fistData.size() - 1)) {
            double ltp = element.getLtpValue();
            double netRs = element.getCpValue();
            double wtg = element.getWtgValue();
            if (ltp > netRs) advWtg += wtg;
            else if (ltp < netRs) decWtg += wtg;
            else neuWtg += wtg;
        }
        // The slice order adv, neu, dec decides which MATERIAL_COLORS entry each slice takes, by
        // index.
        ArrayList<PieEntry> yVals=new ArrayList<>();
        yVals.add(new PieEntry((float) advWtg, ""));
        yVals.add(new PieEntry((float) neuWtg, ""));
        yVals.add(new PieEntry((float) decWtg, ""));

        PieDataSet dataSet = new PieDataSet(yVals,"");
        dataSet.setSliceSpace(0);
        dataSet.setSelectionShift(0);
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData pieData=new PieData(dataSet);
        pieData.setDrawValues(false);

        mChart.setData(pieData);
        mChart.invalidate();
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // Percentages are relative to the summed weightage of the holdings, not to a fixed 100, so
        // the three labels add to 100 even when the weights do not.
        double sharesValue = advWtg + neuWtg + decWtg;
        double advPercent = (advWtg/sharesValue)*100;
        double neuPercent = (neuWtg/sharesValue)*100;
        double decPercent = (decWtg/sharesValue)*100;

        advPer.setText(Formatter.getTwoDigitFormatter(advPercent)+"%");
        neuPer.setText(Formatter.getTwoDigitFormatter(neuPercent)+"%");
        decPer.setText(Formatter.getTwoDigitFormatter(decPercent)+"%");
    }

    /**
     * Draws the top-holdings weightage pie on the current page, with the same chart styling as
     * setANDchart.
     */
    private void setWtgChart() throws Exception {
        int position = viewPager.getCurrentItem();
        View rootView=viewPager.findViewWithTag(position);
        LinearLayout legendsLinear=rootView.findViewById(R.id.chartItems);
        PieChart mChart=rootView.findViewById(R.id.piechart);

        mChart.setExtraOffsets(0,0,0,0);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.BLACK);
        mChart.setHoleRadius(58f);
        mChart.setRotationEnabled(false);
        mChart.setTransparentCircleRadius(0f);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.BLACK);
        mChart.getLegend().setEnabled(false);

        try {
            // Legend rows are cleared first because the chart is redrawn on every reload and every
            // page change; without this the legends would pile up.
            legendsLinear.removeAllViews();

            ArrayList<PieEntry> yVals=new ArrayList<>();
            // The same list colors both the slices and the legend dots by index, keeping each pair
            // matched; it needs one color per entry, up to six.
            ArrayList<Integer> colorsList=StaticMethods.getColors();

            TextView graphType=rootView.findViewById(R.id.graphType);
            graphType.setText("Wtg%");
            // Fills yVals and the legend together, one legend row per slice.
            setWtgPieData(yVals, legendsLinear, colorsList);

            PieDataSet dataSet = new PieDataSet(yVals,"");
            dataSet.setSliceSpace(0);
            dataSet.setSelectionShift(0);
            dataSet.setColors(colorsList);

            PieData pieData=new PieData(dataSet);
            pieData.setDrawValues(false);

            mChart.setData(pieData);
            mChart.invalidate();
            mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        }catch(Exception e){showException(e);}
    }

    /**
     * Works on a copy of fistData without the totals row, sorted by weightage descending, so the
     * list's own order, possibly set by a header sort, is left as it was.
     */
    private void setWtgPieData(ArrayList<PieEntry> yVals, LinearLayout legendsLinear, ArrayList<Integer> colorsList) {
        try {
            List<StructHoldingDetails> temp = new ArrayList<>(fistData);
            if (temp.size() > 0) {
                // Drop the totals row
                temp.remove(temp.size() - 1);
                Collections.sort(temp, new Comparator<StructHoldingDetails>() {
                    @Override
                    public int compare(StructHoldingDetails o1, StructHoldingDetails o2) {
                        return Double.compare(o2.getWtgValue(), o1.getWtgValue());
                    }
                });
                // Top five entries are shown, the rest are summed into "Others"
                List<StructHoldingDetails> list = new ArrayList<>();
                double otherHolding = 0;
                int count = 0;
                // The first five sorted rows are kept as slices, and the weightage of each later
                // row is summed into otherHolding. For example, weights 40, 20, 15, 10, 6, 5 and 4
                // keep 40 through 6 and give 5 + 4 = 9 for Others.
                for (StructHoldingDetails element : temp) {
                    if (count > 4) otherHolding += element.getWtgValue();
                    else list.add(element);
                    count++;
                }
                if (count > 4) {
                    // Synthetic row holding only a name and a formatted weightage, so the loop
                    // below can treat it like a real holding.
                    StructHoldingDetails sd = new StructHoldingDetails();
                    sd.setScripnameb("Others");
                    sd.setWtg(Formatter.getTwoDigitFormatter(otherHolding));
                    list.add(sd);
                }
                for (int i = 0; i < list.size(); i++) {
                    try {
                        StructHoldingDetails details = list.get(i);
                        // The slice value is parsed back from the weightage string, so a row whose
                        // getWtg is not numeric throws, is caught below, and gets neither a slice
                        // nor a legend row while the others continue.
                        double wtg = Double.parseDouble(details.getWtg());
                        yVals.add(new PieEntry((float) wtg, ""));

                        View subItems = getLayoutInflater().inflate(R.layout.list_ledgents, null);
                        View circleView = subItems.findViewById(R.id.view);
                        circleView.setBackgroundColor(colorsList.get(i));
                        TextView selectedGraphValues = subItems.findViewById(R.id.textView);
                        // Legend label reads as the name followed by its weightage and a percent
                        // sign in brackets.
                        selectedGraphValues.setText(details.getScripnameb() + "(" + details.getWtg() + "%)");

                        legendsLinear.addView(subItems);
                    }catch (Exception e){showException(e);}
                }
            }
        }catch (Exception e){showException(e);}
    }
}
