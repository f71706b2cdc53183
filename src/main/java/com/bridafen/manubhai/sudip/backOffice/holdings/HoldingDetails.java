/*
 * Shows one holdings group, chosen by the string passed to newInstance, as a sortable list with a
 * three-page chart pager above it. On resume it asks ObjectHolder.fistHandler for message code
 * 7002 data. If that call reports no request was sent, the cached data is re-read after 500 ms.
 * Otherwise the reply reaches the static uiHandler, whose case 7002 calls refreshData. refreshData
 * fills fistData, which the list adapter, the column sort and both chart builders all read. Its
 * last row is the totals row: it is drawn highlighted, stays at the bottom when sorting and is
 * left out of the charts.
 */
package com.bridafen.manubhai.sudip.backOffice.holdings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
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

/**
 * Besides being the screen, the fragment is the ReqSent callback for the add-scrip request and the
 * click listener for the sort headers and the show/hide toggle.
 */
public class HoldingDetails extends Fragment implements ReqSent, View.OnClickListener {
    /**
     * Bundle key for the group string; onViewCreated reads it back into subTitle.
     */
    private static final String ARG_DETAILS = "argument_details";
    /**
     * Messages reaching this handler with msgCode 7002 in their data bundle reload the list. Being
     * static, it can be reached without holding a reference to the fragment.
     */
    public static Handler uiHandler;
    /**
     * The five header cells are labels and sort buttons at once. setTableLabels gives each a tag
     * made of its column tag plus "+", and setSortingImage flips that suffix after each sort.
     */
    @BindView(R.id.qty)
    TextView qty;
    @BindView(R.id.wtg)
    TextView wtg;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.scripName)
    TextView scripName;
    @BindView(R.id.holdingValue)
    TextView value;
    /**
     * Rows in display order, with the totals row last. The list object is never replaced, only
     * cleared and refilled, so the adapter, which reads it directly, always sees the current
     * contents.
     */
    private ArrayList<StructHoldingDetails> fistData = new ArrayList<>();
    private ListView listView;
    private LinearLayout listLayout, noData, holdingLinear;
    private HomeActivity homeActivity;
    private TextView showHide;
    /**
     * Position of the last tapped data row, or -1 when none is selected.
     */
    private int selectItem = -1;
    private SwipeRefreshLayout refreshLayout;
    private String subTitle;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private OnFragmentInteractionListener mListener;
    /**
     * Built in a row's click listener and read by the delayed navigation runnable 100 ms later, so
     * it must stay a field rather than a local.
     */
    private StructTokenNameReports tn;

    public HoldingDetails() {
        // Required empty public constructor
    }

    /**
     * The details string becomes subTitle. It serves as the title suffix and as the key for every
     * request and data lookup, so the fragment has no group to show without it.
     */
    public static HoldingDetails newInstance(String details) {
        HoldingDetails fragment = new HoldingDetails();
        try {
            Bundle args = new Bundle();
            args.putString(ARG_DETAILS, details);
            fragment.setArguments(args);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a HomeActivity; any other host fails here with a
        // ClassCastException. The activity is later used as the inflater context for list rows.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holdingdetails_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any header field is touched, since ButterKnife fills qty, wtg, rate,
        // scripName and value here.
        ButterKnife.bind(this, view);
        GlobalClass.savedView = view;
        // The static handler is created here and again in onResume. It is set to null in onPause and onDestroy.
        uiHandler = new UIHandler();
        try {
            // Falls back to an empty string when the key is absent. If the fragment was created
            // without arguments, getArguments returns null, and the catch below skips the rest of
            // the setup.
            subTitle = getArguments().getString(ARG_DETAILS, "");
            new TitleHandler().setTitle(view, getString(R.string.holdings)+" : " + subTitle);
            GlobalClass.mainContext = getContext();
            refreshLayout = view.findViewById(R.id.swipeRefresh);
            listLayout = view.findViewById(R.id.listLayout);
            listView = view.findViewById(R.id.tradeListView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            noData = view.findViewById(R.id.noData);
            viewPager = view.findViewById(R.id.pager);
            indicator = view.findViewById(R.id.indicator);
            showHide = view.findViewById(R.id.showHide);
            holdingLinear = view.findViewById(R.id.holdingLinear);
            // The pager needs its adapter before initViewPager, so the indicator can read the page
            // count.
            viewPager.setAdapter(new CustomPagerAdapter());
            indicator.initViewPager(viewPager);
            // The adapter has no data of its own, so fistData must be filled before
            // notifyDataSetChanged shows anything.
            listView.setAdapter(new FistAdapter());
            showHide.setOnClickListener(this);
            StaticMethods.setListScrollListener(listView, refreshLayout);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh always takes the forced path, so a new request is sent even
                    // when cached data exists.
                    senReq(true, true);
                }
            });
        } catch (Exception e) {
            StaticMethods.showException(e);
        }

        // Runs outside the try, so the background and child styling are applied even when the
        // setup above stops partway.
        setColors(view);
        // Swiping to a page draws that page's chart from the rows already loaded. Page 1 has no
        // chart builder, so it stays as inflated.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Without rows there is nothing to chart, and both builders assume a totals row
                // exists.
                if (fistData.size() > 0)
                    try {
                        switch (i) {
                            case 0:
                                setWtgChart();
                                break;
                            case 1:
                                break;
                            case 2:
                                setANDchart();
                                break;
                        }
                    } catch (Exception e) {
                        StaticMethods.showException(e);
                    }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Paints the screen background from the colour handler and lets TitleHandler style the
     * children under the root view.
     */
    private void setColors(View view) {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        TitleHandler handler = new TitleHandler();
        handler.setChildProperty(view.findViewById(R.id.root));
    }

    /**
     * isForcely sends unconditionally. Otherwise fistHandler.sendReq decides; when it returns
     * false no reply will come through uiHandler, so refreshData is scheduled to show what the
     * handler already holds.
     */
    private void senReq(boolean isEdd, boolean isForcely) {
        // The spinner is stopped before sending, so a pull-to-refresh does not stay spinning while
        // the reply is awaited.
        dismissSwipeRefresh(false);
        if (isForcely) {
            ObjectHolder.fistHandler.sendReqForcelyReq(isEdd, 7002, subTitle, ObjectHolder.fistHandler.getTypeDetailsReqByte(subTitle));
        } else {
            if (!ObjectHolder.fistHandler.sendReq(isEdd, 7002, subTitle, ObjectHolder.fistHandler.getTypeDetailsReqByte(subTitle))) {
                // Posted to the main looper because refreshData updates views. The 500 ms delay
                // lets setup finish before the data is drawn.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }
        }
    }

    private void dismissSwipeRefresh(boolean visiblity) {
        refreshLayout.setRefreshing(visiblity);
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler = new UIHandler();
        try {
            // Each return to the screen asks again, but without force, so the handler may answer
            // from what it already has.
            senReq(true, false);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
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
        StaticMethods.printLog("Req Sent: ", msgCode + "");
    }

    @Override
    public void onClick(View v) {
        // The header cases only fire after setTableLabels has registered this fragment as their
        // click listener, which happens on the first non-empty refresh.
        switch (v.getId()) {
            case R.id.scripName:
            case R.id.qty:
            case R.id.wtg:
            case R.id.rate:
            case R.id.holdingValue:
                // Sorting needs at least the totals row, because performSorting removes the last
                // element before sorting.
                if (fistData.size() > 0) {
                    performSorting(v);
                }
                break;
            case R.id.showHide:
                // The toggle reads its own label to learn the current state: text containing
                // "hide" means the chart is showing, so it is hidden and the label is flipped.
                if (showHide.getText().toString().toLowerCase().contains("hide")) {
                    showHide.setText("Show Chart");
                    holdingLinear.setVisibility(View.GONE);
                } else {
                    showHide.setText("Hide Chart");
                    holdingLinear.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The last character of the header tag is the direction and the rest is the column key. For a
     * tag of QTY.tag plus "+", the rows sort ascending by quantity and the tag becomes QTY.tag
     * plus "-". The next tap sees the "-", swaps the compared rows so the order is descending, and
     * sets the tag back to "+".
     */
    private void performSorting(View v) {
        try {
            String tagOrig = (String) v.getTag();
            // The header must carry a String tag; anything else fails the cast and is caught
            // below, leaving the list unchanged.
            final String tag = tagOrig.substring(0, tagOrig.length() - 1);
            final List<StructHoldingDetails> list = new ArrayList<>(fistData);
            // The totals row is set aside, so only data rows are ordered and it can be put back at
            // the end.
            StructHoldingDetails obj = list.get(list.size() - 1);
            list.remove(list.size() - 1);
            Collections.sort(list, new Comparator<StructHoldingDetails>() {
                @Override
                public int compare(StructHoldingDetails structHoldingDetails, StructHoldingDetails t1) {
                    try {
                        // a tag ending in "-" means the current order is ascending, so sort descending
                        if (tagOrig.equalsIgnoreCase(tag + "-")) {
                            StructHoldingDetails temp = structHoldingDetails;
                            structHoldingDetails = t1;
                            t1 = temp;
                        }
                        // Scrip names compare by getScripnameb, quantity by int difference, and
                        // the other columns by their double values. An unknown column returns 0,
                        // which keeps the current order because Collections.sort is stable.
                        if (tag.equals(eMyportfolioTags.SCRIP_NAME.tag))
                            return structHoldingDetails.getScripnameb().compareTo(t1.getScripnameb());
                        else if (tag.equals(eMyportfolioTags.QTY.tag))
                            return structHoldingDetails.getQtyValue() - t1.getQtyValue();
                        else if (tag.equals(eMyportfolioTags.WTG_PER.tag))
                            return Double.compare(structHoldingDetails.getWtgValue(), t1.getWtgValue());
                        else if (tag.equals(eMyportfolioTags.RATE.tag))
                            return Double.compare(structHoldingDetails.getCpValue(), t1.getCpValue());
                        else if (tag.equals(eMyportfolioTags.HOLDING_VALUE.tag))
                            return Double.compare(structHoldingDetails.getHoldingValue(), t1.getHoldingValue());
                        else
                            return 0;
                    } catch (Exception e) {
                        StaticMethods.showException(e);
                    }
                    return 0;
                }
            });
            // Runs after the sort, which has already read tagOrig, so rewriting the header tag
            // here cannot affect the comparison.
            setSortingImage(tagOrig, tag, v);
            fistData.clear();
            fistData.addAll(list);
            fistData.add(obj);
            FistAdapter adapter = ((FistAdapter) listView.getAdapter());
            // Passing false redraws only the list. A reorder changes no values, so the charts stay
            // as they are.
            adapter.refreshAdapter(false);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Clears every header arrow, then marks only the tapped header. Moving from "+" to "-" shows
     * the up arrow for an ascending list; moving back shows the down arrow.
     */
    private void setSortingImage(String tagOrig, String tag, View v) throws Exception {
        initHeaderIcons();
        if (tagOrig.equalsIgnoreCase(tag + "+")) {
            v.setTag(tag + "-");
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickup_vector, 0);
            ((TextView) v).setCompoundDrawablePadding(0);
        } else {
            v.setTag(tag + "+");
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickdown_vector, 0);
            ((TextView) v).setCompoundDrawablePadding(0);
        }
    }

    /**
     * Called from refreshData too, so fresh data shows no arrows. The header tags keep their last
     * direction, so the next tap continues from there.
     */
    private void initHeaderIcons() {
        scripName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        qty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        wtg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Rebuilds fistData from the handler's stored 7002 rows for this group. A non-empty result
     * redraws the list and the current chart, then shows the list. For example, enableDisableUi(8,
     * 0) hides noData (View.GONE is 8) and shows listLayout (View.VISIBLE is 0).
     */
    private void refreshData() {
        try {
            initHeaderIcons();
            fistData.clear();
            // Each stored element is cast to StructHoldingDetails; an element of another type
            // throws and is caught below, leaving fistData partly filled.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(7002, subTitle));
            if (list.size() > 0) {
                for (StructBase obj : list)
                    fistData.add((StructHoldingDetails) obj);
                ((FistAdapter) listView.getAdapter()).refreshAdapter(true);
                enableDisableUi(8, 0);
                setTableLabels();
            } else {
                // With no rows, fistData stays empty, so header taps and page swipes do nothing
                // until data arrives.
                enableDisableUi(0, 8);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }

    }

    private void setTableLabels() throws Exception {
        // scripName's tag stands for all five headers because they are set together. Later
        // refreshes therefore skip this block and keep each header's sort direction.
        if (!(scripName.getTag() != null)) {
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
     * Both arguments are View visibility constants, applied to the empty-state view and to the
     * list respectively.
     */
    private void enableDisableUi(int visible, int gone) {
        noData.setVisibility(visible);
        listLayout.setVisibility(gone);
    }

    /**
     * Builds a 5001 add-scrip request holding the scrip code and the logged-in client code. It is
     * sent on the shared thread pool, with this fragment as the ReqSent callback.
     */
    private void marketWatchReqSend(int scripCode) {
        try {
            StructAddscripRequest addReq = new StructAddscripRequest();
            addReq.scripCode.setValue(scripCode);
            addReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, this, 5001, addReq.data.getByteArr((short) 5001))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds fistData rows to list rows. The same adapter also triggers chart redraws through
     * refreshAdapter.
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

        /**
         * Returns the live backing list, so changes made through it show on the next
         * notifyDataSetChanged.
         */
        public ArrayList<StructHoldingDetails> getList() {
            return fistData;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                final ViewHolder viewHolder;
                // A new row view is inflated and styled only when no recycled view is offered. Its
                // holder is stored in the view's tag, so recycled rows skip the findViewById
                // calls.
                if (convertView == null) {
                    convertView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_holding_details_row, null);
                    viewHolder = new ViewHolder();
                    viewHolder.optionsLinear = convertView.findViewById(R.id.options);
                    viewHolder.scripName = convertView.findViewById(R.id.scripName);
                    viewHolder.qty = convertView.findViewById(R.id.qty);
                    viewHolder.wtg = convertView.findViewById(R.id.wtg);
                    viewHolder.rate = convertView.findViewById(R.id.rate);
                    viewHolder.holdingValue = convertView.findViewById(R.id.holdingValue);
                    TitleHandler tHandler = new TitleHandler();
                    tHandler.setListRowChildProperty(convertView.findViewById(R.id.r_main_lin));
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final StructHoldingDetails holding = fistData.get(position);
                viewHolder.qty.setText("" + holding.getQty());
                viewHolder.wtg.setText(holding.getWtg());
                viewHolder.rate.setText(holding.getCp());
                viewHolder.holdingValue.setText(holding.getHolding());
                if (position != selectItem) {
                    viewHolder.optionsLinear.setVisibility(View.GONE);
                } else {
                    viewHolder.optionsLinear.setVisibility(View.GONE);
                }
                // The last position is the totals row. It shows getScripname and the highlighted
                // colour on both the name and the value, while data rows show getScripnameb. Both
                // branches set the colours, so a recycled view never keeps the other kind's
                // colour.
                if (position == fistData.size() - 1) {
                    viewHolder.scripName.setText(holding.getScripname());
                    viewHolder.scripName.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                    viewHolder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                } else {
                    viewHolder.scripName.setText(holding.getScripnameb());
                    viewHolder.scripName.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                    viewHolder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                }

                final ViewHolder finalViewHolder = viewHolder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the totals row do nothing. A data-row tap records the selection,
                        // sends the add-scrip request and builds the navigation record, with the
                        // exchange fixed to NSE, before navigating.
                        if (finalViewHolder.optionsLinear.getVisibility() == View.GONE) {
                            if (position != fistData.size() - 1) {
                                selectItem = position;
                                tn = new StructTokenNameReports();
                                marketWatchReqSend(holding.getScripcode());
                                tn.setScripName(holding.getScripname());
                                tn.setxToken(holding.getScripcode() + "");
                                tn.setScripCode(holding.getScripcode() + "");
                                tn.setScripNameB(holding.getScripname());
                                tn.setExch(Exch.NSE);
                                // Click listeners run on the UI thread, so myLooper is the main
                                // looper here. The 100 ms delay lets the add-scrip request go out
                                // before navigation starts.
                                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NavigationOption.setNavigationDetailsDataForHoldingDetials(tn, v, holding.getScripcode());
                                    }
                                }, 100);
                                // Rebinds all rows so each one is bound again against the new
                                // selectItem.
                                notifyDataSetChanged();
                            }
                        } else {
                            // A tap while the options row is shown clears the selection.
                            finalViewHolder.optionsLinear.setVisibility(View.GONE);
                            selectItem = -1;
                        }
                    }
                });
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
            return convertView;
        }

        /**
         * true is passed after new data arrives, so the chart on the current page is rebuilt too.
         * Page 1 is left alone in either case.
         */
        public void refreshAdapter(boolean isForcely) {
            notifyDataSetChanged();
            if (isForcely) {
                try {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            setWtgChart();
                            break;
                        case 1:
                            break;
                        case 2:
                            setANDchart();
                            break;
                    }
                } catch (Exception e) {
                    StaticMethods.showException(e);
                }
            }
        }

        private class ViewHolder {
            TextView scripName, qty, wtg, rate, holdingValue;
            LinearLayout optionsLinear;
        }
    }

    /**
     * Created in onViewCreated and onResume, both on the main thread, so it binds to the main
     * looper and handleMessage may update views. Any message with a data bundle dismisses the
     * progress dialog, even codes it does not act on.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                if (data != null) {
                    // A bundle without the key reads as 0, which matches no case, so only the
                    // progress dialog is dismissed.
                    int msgCode = data.getInt("msgCode");
                    switch (msgCode) {
                        case 7002:
                            refreshData();
                            break;
                    }
                    StaticMethods.dismissProgress();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setANDchart() throws Exception {
        final int pagerCurrPosition = viewPager.getCurrentItem();
        final View singleView = viewPager.findViewWithTag(pagerCurrPosition);
        PieChart pie = singleView.findViewById(R.id.piechart);
        TextView advPer = singleView.findViewById(R.id.advPer), neuPer = singleView.findViewById(R.id.neuPer),
                declinePer = singleView.findViewById(R.id.decPer);
        pie.setExtraOffsets(0, 0, 0, 0);
        pie.setDrawHoleEnabled(true);
        pie.setHoleColor(Color.BLACK);
        pie.setHoleRadius(58);
        pie.setRotationEnabled(false);
        pie.setTransparentCircleRadius(0);
        pie.getDescription().setEnabled(false);
        pie.setBackgroundColor(Color.BLACK);
        pie.getLegend().setEnabled(false);
        // Every row's weight, except the totals row, goes into one of three buckets: advance (LTP above cost), decline
        // (LTP below cost) or unchanged. Each label shows its bucket as a share of the sum of all
        // three. For example, weights 30, 20 and 50 read as 30%, 20% and 50%.
        double advPercent = 0, decPercent = 0, netPercent = 0;
        // subList drops the last element, so the totals row's weight is never counted.
        for (StructHoldingDetails details : fistData.subList(0, fistData.size() - 1)) {
            double ltpValue = details.getLtpValue();
            double cpValue = details.getCpValue();
            double weightageValue = details.getWtgValue();
            if (ltpValue > cpValue) {
                advPercent += weightageValue;
            } else if (ltpValue < cpValue) {
                decPercent += weightageValue;
            } else {
                netPercent += weightageValue;
            }
        }
        ArrayList<PieEntry> graphPercentageDetails = new ArrayList<>();
        // The labels are empty, and the legend and slice values are turned off, so the three
        // TextViews below carry the only numbers.
        graphPercentageDetails.add(new PieEntry((float) advPercent, ""));
        graphPercentageDetails.add(new PieEntry((float) netPercent, ""));
        graphPercentageDetails.add(new PieEntry((float) decPercent, ""));

        PieDataSet percentageDetailsSet = new PieDataSet(graphPercentageDetails, "");
        percentageDetailsSet.setSliceSpace(0);
        percentageDetailsSet.setSelectionShift(0);
        percentageDetailsSet.setColors(ColorTemplate.MATERIAL_COLORS);
        PieData data = new PieData(percentageDetailsSet);
        data.setDrawValues(false);
        pie.setData(data);
        pie.invalidate();
        pie.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        double total = advPercent + netPercent + decPercent;
        advPer.setText(Formatter.getTwoDigitFormatter((advPercent / total) * 100) + "%");
        neuPer.setText(Formatter.getTwoDigitFormatter((netPercent / total) * 100) + "%");
        declinePer.setText(Formatter.getTwoDigitFormatter((decPercent / total) * 100) + "%");
    }

    /**
     * Draws the weight chart on the current page, with a hand-built legend in chartItems. The
     * legend is emptied first, so repeated refreshes do not stack duplicate rows.
     */
    private void setWtgChart() throws Exception {
        int pagerCurrPosition = viewPager.getCurrentItem();
        final View singleView = viewPager.findViewWithTag(pagerCurrPosition);
        final LinearLayout layLedgents = singleView.findViewById(R.id.chartItems);
        final PieChart pie = singleView.findViewById(R.id.piechart);
        pie.setExtraOffsets(0, 0, 0, 0);
        pie.setDrawHoleEnabled(true);
        pie.setHoleColor(Color.BLACK);
        pie.setHoleRadius(58);
        pie.setRotationEnabled(false);
        pie.setTransparentCircleRadius(0);
        pie.getDescription().setEnabled(false);
        pie.setBackgroundColor(Color.BLACK);
        pie.getLegend().setEnabled(false);
        try {
            layLedgents.removeAllViews();
            ArrayList<PieEntry> graphPercentageDetails = new ArrayList<>();
            // One colour list feeds both the legend swatches and the slices, so legend row i
            // matches slice i by index.
            ArrayList<Integer> colorsNew = StaticMethods.getColors();
            PieDataSet percentageDetailsSet;
            ((TextView) singleView.findViewById(R.id.graphType)).setText("Wtg%");
            setWtgPieData(graphPercentageDetails, layLedgents, colorsNew);
            percentageDetailsSet = new PieDataSet(graphPercentageDetails, "");
            percentageDetailsSet.setSliceSpace(0);
            percentageDetailsSet.setSelectionShift(0);
            percentageDetailsSet.setColors(colorsNew);
            PieData data = new PieData(percentageDetailsSet);
            data.setDrawValues(false);
            pie.setData(data);
            pie.invalidate();
            pie.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Data rows are ordered by weight, heaviest first. The first five become slices and the rest
     * are summed into one "Others" slice. For example, weights 40, 20, 15, 10, 8, 4 and 3 give
     * five slices plus Others with 7. Exactly five data rows give five slices and no Others.
     */
    private void setWtgPieData(ArrayList<PieEntry> entries, LinearLayout layLedgents, ArrayList<Integer> colorsNew) {
        try {
            List<StructHoldingDetails> tempList = new ArrayList<>(fistData);
            if (tempList.size() > 0) {
                tempList.remove(tempList.size() - 1);   // last row holds the totals
                Collections.sort(tempList, new Comparator<StructHoldingDetails>() {
                    @Override
                    public int compare(StructHoldingDetails structHoldingDetails, StructHoldingDetails t1) {
                        return Double.compare(t1.getWtgValue(), structHoldingDetails.getWtgValue());
                    }
                });
                double small = 0.0;
                List<StructHoldingDetails> list = new ArrayList<>();
                int count = 0;
                for (StructHoldingDetails holding : tempList) {
                    // count is the index in the sorted list, so indexes 0 to 4 are kept and index
                    // 5 onward is summed.
                    if (count > 4) {
                        small += holding.getWtgValue();
                    } else {
                        list.add(holding);
                    }
                    count++;
                }
                // After the loop, count equals the number of data rows; Others is added only when
                // there are more than five.
                if (count > 5) {
                    StructHoldingDetails obj = new StructHoldingDetails();
                    obj.setScripnameb("Others");
                    obj.setWtg(Formatter.getTwoDigitFormatter(small));
                    list.add(obj);
                }
                for (int i = 0; i < list.size(); i++) {
                    try {
                        StructHoldingDetails details = list.get(i);
                        // The slice uses the formatted weight string rather than getWtgValue, so
                        // the slice and its legend text show the same figure. A string that fails
                        // to parse skips that row's slice and legend through the inner catch.
                        double wtgPer = Double.parseDouble(details.getWtg());
                        entries.add(new PieEntry((float) wtgPer, ""));
                        View view = getLayoutInflater().inflate(R.layout.list_ledgents, null);
                        // The colour list needs at least as many entries as slices, at most six; a
                        // shorter list makes the surplus rows fail in the inner catch.
                        view.findViewById(R.id.view).setBackgroundColor(colorsNew.get(i));
                        ((TextView) view.findViewById(R.id.textView)).setText(details.getScripnameb() + "(" + details.getWtg() + "%)");
                        layLedgents.addView(view);
                    } catch (Exception e) {
                        StaticMethods.showException(e);
                    }
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Supplies three fixed pages: a weight chart, a second page with the same layout that no code
     * draws, and an advance/unchanged/decline chart. Each page is tagged with its position, which
     * is how the chart builders find it through findViewWithTag.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        public CustomPagerAdapter() {
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup layout = null;
            switch (position) {
                case 0:
                    layout = (ViewGroup) getLayoutInflater().inflate(R.layout.weightagegraph_screen, container, false);
                    break;
                case 1:
                    layout = (ViewGroup) getLayoutInflater().inflate(R.layout.weightagegraph_screen, container, false);
                    break;
                case 2:
                    layout = (ViewGroup) getLayoutInflater().inflate(R.layout.adv_neu_dec_graph, container, false);
                    break;
            }
            if (layout != null) {
                container.addView(layout);
                layout.setTag(position);
            }
            // layout is null only for positions outside 0 to 2, which getCount rules out.
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are just the position numbers.
            return position + "";
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object is the inflated view itself, so identity is the whole match.
            return view == object;
        }
    }
}
