/*
 * Shows a pie chart and a list of holdings that come back for request code 1308. onResume
 * registers a static UIHandler and sends the request. When a 1308 message arrives, or 500 ms after
 * sendReq returns false, refreshData reads the holdings from mfOrderHandler. refreshData fills the
 * list adapter, switches between the no-data and list views, and rebuilds the slices and legend
 * rows. Tapping a slice or a non-total row opens MFReportDetailsFragment for that holding type.
 * Swipe-to-refresh sends a forced request only when refreshFistHolding allows it.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructHolding;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class MFReportSummaryFragment extends Fragment implements ReqSent, OnChartValueSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so the message entry point is shared across instances. It is set in onResume and
     * nulled in onPause, so it exists only while the fragment is resumed.
     */
    public static Handler uiHandler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.chartItems)
    LinearLayout chartItems;
    @BindView(R.id.noData)
    LinearLayout noData;
    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.tradeListView)
    ListView listView;

    /**
     * Nulled in onPause; onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onAttach and used to pick row text colours in FistAdapter.
     */
    private HomeActivity homeActivity;

    /**
     * A null item does nothing; it comes from a slice's data or a list row.
     */
    private void showHoldingDetails(StructHolding item){
        if(item!=null){
            GlobalClass.fragmentClick(MFReportDetailsFragment.newInstance(item.getHoldingType()),R.id.holdingFrame);
        }
    }

    @Override
    public void onRefresh() {
        // If refreshing is not allowed, the spinner is stopped straight away; otherwise it keeps
        // spinning until refreshData dismisses it.
        if (ObjectHolder.refreshFistHolding.isRefresh()) {
            sendForceFullyReq(false);
        } else {
            dismissSwipeRefresh(false);
        }
    }

    public static MFReportSummaryFragment newInstance() {
        return new MFReportSummaryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host context is a HomeActivity.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fist_holding, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Binding comes first so every @BindView field is set before the chart and list setup
        // below reads it.
        ButterKnife.bind(this, rootView);

        try {
            new TitleHandler().setTitle(rootView, "MF Report Summary");
            initPieChart();

            // The adapter starts empty; refreshData later fetches it back through
            // listView.getAdapter() and casts it to FistAdapter, so the list must keep this
            // adapter.
            FistAdapter fistAdapter = new FistAdapter(R.layout.layout_holding);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            listView.setAdapter(fistAdapter);
            piechart.setOnChartValueSelectedListener(this);
            refreshLayout.setOnRefreshListener(this);
            StaticMethods.setListScrollListener(listView, refreshLayout);
            setColors(rootView);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void setColors(View v ) {
        v.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        new TitleHandler().setChildProperty(v.findViewById(R.id.h_main_lin));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler each resume pairs with the null set in onPause.
        uiHandler = new UIHandler();
        // The request is sent on every resume with error display on; swipe-refresh sends its
        // forced request with displayError false.
        senReq(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mListener = null;
        uiHandler = null;
    }

    /**
     * The hole radius is a percentage of the chart radius. The legend and description are turned
     * off because setPieData builds its own legend rows in chartItems.
     */
    private void initPieChart() {
        piechart.setExtraOffsets(0.f, 0.f, 0.f, 0.f);
        piechart.setDrawHoleEnabled(true);
        piechart.setHoleColor(Color.BLACK);
        piechart.setHoleRadius(55f);
        piechart.setRotationEnabled(false);

        piechart.setTransparentCircleRadius(0f);
        piechart.getDescription().setEnabled(false);
        piechart.setBackgroundColor(Color.BLACK);
        piechart.getLegend().setEnabled(false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void reqSent(int scripToken) {
        StaticMethods.printLog("Req Sent : ", "" + scripToken);
    }

    private void senReq(boolean displayError) {
        try {
            // Code 1308 here must match the msgCode that UIHandler checks and the code passed to
            // getFistData.
            boolean isConnected = ObjectHolder.fistHandler.sendReq(displayError, 1308, "", ObjectHolder.fistHandler.getTypeReqByte());
            // When sendReq returns false, no reply message is awaited; the posted runnable calls
            // refreshData after 500 ms on the main looper.
            if (!isConnected) {
                dismissSwipeRefresh(false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void sendForceFullyReq(boolean displayError) {
        ObjectHolder.fistHandler.sendReqForcelyReq(displayError, 1308, "", ObjectHolder.fistHandler.getTypeReqByte());
    }

    /**
     * The flag is passed straight to setRefreshing, so false stops the spinner and true would
     * start it.
     */
    private void dismissSwipeRefresh(boolean enable) {
        refreshLayout.setRefreshing(enable);
    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // The results are copied into a new list, and the adapter takes that list over as its
            // own backing list.
            ArrayList<StructBase> structHoldings = new ArrayList<>(ObjectHolder.mfOrderHandler.getFistData(1308, ""));

            // With no rows, only the visibility switches; the chart and legend keep whatever the
            // last non-empty refresh drew.
            if (structHoldings.size() > 0) {
                FistAdapter fistAdapter = (FistAdapter) listView.getAdapter();
                fistAdapter.refreshAdapter(structHoldings);
                enableDisableUi(View.GONE, View.VISIBLE);
                setPieData(structHoldings);
            } else
                enableDisableUi(View.VISIBLE, View.GONE);

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void setPieData(ArrayList<StructBase> structHoldings) {
        try {
            ArrayList<PieEntry> entries = new ArrayList<>();
            // The last row is treated as the total. Percentages are filled in only if it is
            // flagged as total; otherwise each legend label shows an empty percentage.
            StructHolding totalST = (StructHolding) structHoldings.get(structHoldings.size() - 1);
            chartItems.removeAllViews();
            ArrayList<Integer> colors = StaticMethods.getColors();
            // The legend colour is taken by list index i, while the dataset applies the colours
            // list in entry order.
            for (int i = 0; i < structHoldings.size(); i++) {
                StructHolding structHolding = (StructHolding) structHoldings.get(i);

                if (!structHolding.isTotal()) {
                    // The cast drops the fraction, so 2500.8 becomes 2500. Against a total of
                    // 10000, that gives 2500 * 100.0 / 10000 = 25.0 for the formatter.
                    int holdingValue = (int) (structHolding.getHoldingValue());
                    entries.add(new PieEntry(holdingValue, "", structHolding));

                    View view = getLayoutInflater().inflate(R.layout.list_ledgents, null);
                    view.findViewById(R.id.view).setBackgroundColor(colors.get(i));
                    String format = "";
                    if (totalST.isTotal()) {
                        format = Formatter.getTwoDigitFormatter(holdingValue * 100.0 / totalST.getHoldingValue());
                    }
                    ((TextView) view.findViewById(R.id.textView)).setText(structHolding.getHoldingType() + " (" + format + "%)");

                    chartItems.addView(view);
                }

                // The data set is rebuilt and set on every pass. The chart ends up showing the set
                // from the final pass, which holds every non-total entry.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(0f);
                dataSet.setSelectionShift(0f);
                dataSet.setColors(colors);
                PieData data = new PieData(dataSet);
                // Slice labels are off; the percentages appear only in the legend rows.
                data.setDrawValues(false);
                piechart.setData(data);
                piechart.invalidate();
                piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
            }

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The first argument sets noData's visibility and the second sets listLayout's, so callers
     * pass them as opposites.
     */
    private void enableDisableUi(int isDataFound, int dataListVisibility) {
        noData.setVisibility(isDataFound);
        listLayout.setVisibility(dataListVisibility);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try {
            // The entry's data is the StructHolding that setPieData attached to each PieEntry.
            showHoldingDetails((StructHolding) e.getData());
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Backs the list with the rows from refreshData, including the total row, which is drawn bold
     * and cannot be tapped.
     */
    class FistAdapter extends BaseAdapter {
        private ArrayList<StructBase> mList = new ArrayList<>();
        private int resource;

        public FistAdapter(int resource) {
            this.resource = resource;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(this.resource, null);
                    // The minimum height is set once, when a row is first inflated; recycled rows
                    // keep it.
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                    holder = new ViewHolder();
                    holder.holdingName = (TextView) convertView.findViewById(R.id.holdingName);
                    holder.holdingValue = (TextView) convertView.findViewById(R.id.holdingValue);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Row styling runs on every bind, so recycled rows are restyled as well as new
                // ones.
                new TitleHandler().setListRowChildProperty(convertView.findViewById(R.id.r_main_lin));
                StructHolding structHolding = (StructHolding) mList.get(position);
                holder.holdingName.setText(structHolding.getHoldingType());
                holder.holdingValue.setText(structHolding.getHolding());

                // Fonts and colours are set on both branches, so a recycled row that showed the
                // total does not keep its bold style.
                if (structHolding.isTotal()) {
                    ObjectHolder.CORBEL_BOLD.overrideFonts(convertView);
                    holder.holdingName.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                    holder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                } else {
                    ObjectHolder.CORBEL_FONT.overrideFonts(convertView);
                    holder.holdingName.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                    holder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                }

                // A new listener is set on each bind so it holds this position's holding rather
                // than a recycled row's. Taps on the total row are ignored.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!structHolding.isTotal())
                            showHoldingDetails(structHolding);
                    }
                });

            } catch (Exception e) {
                StaticMethods.showException(e);
            }

            return convertView;
        }

        private class ViewHolder
        {
            public TextView holdingName;
            public TextView holdingValue;
        }

        /**
         * The old backing list is emptied before arr replaces it. arr is the fresh copy made in
         * refreshData, so it is not cleared here.
         */
        public void refreshAdapter(ArrayList<StructBase> arr) {
            this.mList.clear();
            this.mList = arr;
            notifyDataSetChanged();
        }

    }

    /**
     * Created in onResume on the main thread, so it handles messages on the main looper. Any
     * message with a bundle dismisses the progress indicator, but only msgCode 1308 reloads the
     * data.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundleMessage = msg.getData();
                if (bundleMessage != null) {
                    // Bundle.getInt gives 0 when msgCode is absent, so such messages skip the
                    // refresh.
                    int kk = bundleMessage.getInt("msgCode");
                    if (kk == 1308) {
                        refreshData();
                    }
                    StaticMethods.dismissProgress();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

}
