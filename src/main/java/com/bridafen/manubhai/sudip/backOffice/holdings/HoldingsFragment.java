/*
 * Shows holdings as a donut chart with a hand-built legend beside a list, loading data through the
 * shared fist handler under request code 7001. Each onResume creates the static uiHandler and
 * sends the request. When the reply message arrives, or when no request goes out, refreshData
 * copies the cached rows into the list adapter and rebuilds the chart. Tapping a chart slice or a
 * non-total list row opens HoldingDetails for that holding type inside holdingFrame.
 * Pull-to-refresh forces a new request only when refreshFistHolding allows it.
 */
package com.bridafen.manubhai.sudip.backOffice.holdings;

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

public class HoldingsFragment extends Fragment implements ReqSent, OnChartValueSelectedListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Public and static, set in onResume and cleared in onPause, so it is null while the fragment
     * is paused and anything posting to it must check for null first.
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

    private OnFragmentInteractionListener mListener;
    private HomeActivity homeActivity;

    public HoldingsFragment() {
        // Required empty public constructor
    }

    public static HoldingsFragment newInstance() {
        return new HoldingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, since any other host makes this cast throw
        // ClassCastException. The activity is kept for the row text colours in FistAdapter.
        homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fist_holding, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every @BindView field used below stays null until this
        // call fills it.
        ButterKnife.bind(this, view);
        // An exception at any setup step is reported through showException, and the steps after it
        // are skipped.
        try {
            new TitleHandler().setTitle(view, getString(R.string.holdings));
            initPieChart();
            // The adapter starts empty. refreshData later fetches it back through
            // listView.getAdapter() and casts it, so it must stay a FistAdapter.
            FistAdapter adapter = new FistAdapter(R.layout.layout_holding);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            listView.setAdapter(adapter);
            piechart.setOnChartValueSelectedListener(this);
            refreshLayout.setOnRefreshListener(this);
            StaticMethods.setListScrollListener(listView, refreshLayout);
            setColors(view);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void setColors(View view) {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        new TitleHandler().setChildProperty(view.findViewById(R.id.h_main_lin));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is built on the thread running onResume, the main thread, so replies are
        // handled there. It must exist before the request is sent so the 7001 reply can reach
        // refreshData.
        uiHandler = new UIHandler();
        senReq(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mListener = null;
        uiHandler = null;
    }

    private void initPieChart() {
        piechart.setExtraOffsets(0, 0, 0, 0);

        piechart.setDrawHoleEnabled(true);
        piechart.setHoleColor(Color.BLACK);
        // 55 percent of the radius is hollow, which draws a ring. The built-in legend and
        // description are turned off because chartItems holds a custom legend.
        piechart.setHoleRadius(55f);
        piechart.setRotationEnabled(false);

        piechart.setTransparentCircleRadius(0);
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
    public void onValueSelected(Entry e, Highlight h) {
        try {
            // The entry's data is the StructHolding attached as the third PieEntry argument in
            // setPieData, so this cast holds for entries built there.
            StructHolding holding = (StructHolding) e.getData();
            showHoldingDetails(holding);
        } catch (Exception e1) {
            StaticMethods.showException(e1);
        }
    }

    private void showHoldingDetails(StructHolding holding) {
        // A null holding is ignored. Otherwise the details screen for its holding type is placed
        // in holdingFrame.
        if (holding != null) {
            GlobalClass.fragmentClick(HoldingDetails.newInstance(holding.getHoldingType()), R.id.holdingFrame);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onRefresh() {
        // A forced request, without a progress dialog, is sent only when refreshFistHolding allows
        // it. Otherwise the spinner stops at once and the shown data stay as they are.
        if (ObjectHolder.refreshFistHolding.isRefresh()) {
            sendForceFullyReq(false);
        } else {
            dismissSwipeRefresh(false);
        }
    }

    @Override
    public void reqSent(int requestedBYte) {
        StaticMethods.printLog("Req Sent : ", requestedBYte + "");
    }

    private void senReq(boolean isProgress) {
        try {
            // 7001 must match the case in UIHandler and the code passed to getFistData. When
            // sendReq returns false, no reply is awaited: the spinner is stopped and the cached
            // data are shown 500 ms later on the main looper.
            if (!ObjectHolder.fistHandler.sendReq(isProgress, 7001, "", ObjectHolder.fistHandler.getTypeReqByte())) {
                dismissSwipeRefresh(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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

    private void sendForceFullyReq(boolean isProgress) {
        // Unlike senReq, the return value is ignored here, so the spinner keeps turning until
        // refreshData runs.
        ObjectHolder.fistHandler.sendReqForcelyReq(isProgress, 7001, "", ObjectHolder.fistHandler.getTypeReqByte());
    }

    private void dismissSwipeRefresh(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // A missing msgCode reads as 0, which matches no case, but the progress dialog
                    // below is still dismissed for any message that has a bundle.
                    int reqCode = bundle.getInt("msgCode");
                    switch (reqCode) {
                        case 7001:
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

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // A copy is taken so the adapter owns its own list. refreshAdapter clears that copy on
            // the next refresh without touching the handler's data.
            ArrayList<StructBase> mList = new ArrayList<>(ObjectHolder.fistHandler.getFistData(7001, ""));
            if (mList.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.refreshAdapter(mList);
                // The first argument sets the noData visibility and the second sets the list
                // layout's. With rows present, the placeholder hides and the list shows.
                enableDisableUi(View.GONE, View.VISIBLE);
                setPieData(mList);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);

            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void setPieData(ArrayList<StructBase> mList) {
        try {
            ArrayList<PieEntry> entries = new ArrayList<>();
            // The last row is expected to be the total. When it is, each legend entry shows its
            // share of that total; otherwise the percentage text stays empty, giving labels like
            // "TYPE (%)".
            StructHolding structHolding = (StructHolding) mList.get(mList.size() - 1);
            chartItems.removeAllViews();
            ArrayList<Integer> colors = StaticMethods.getColors();
            double holdValue;
            for (int i = 0; i < mList.size(); i++) {
                StructHolding holding = (StructHolding) mList.get(i);
                // Total rows get neither a slice nor a legend entry.
                if (!holding.isTotal()) {
                    // The int cast drops the fraction before both the slice and the percentage.
                    // For example, 1234.75 becomes 1234.0.
                    holdValue = (int) holding.getHoldingValue();
                    entries.add(new PieEntry((float) holdValue, "", holding));
                    View linearLayout = getLayoutInflater().inflate(R.layout.list_ledgents, null);
                    // The swatch colour is taken at list position i, so positions skipped for
                    // total rows still use up a colour index.
                    linearLayout.findViewById(R.id.view).setBackgroundColor(colors.get(i));
                    String per = "";
                    if (structHolding.isTotal()) {
                        // Example: a holding of 250 against a total of 1000 gives 250*100/1000 =
                        // 25, which is passed to the two-digit formatter.
                        per = Formatter.getTwoDigitFormatter((holdValue * 100) / structHolding.getHoldingValue());
                    }
                    ((TextView) linearLayout.findViewById(R.id.textView)).setText(holding.getHoldingType() + " (" + per + "%)");
                    chartItems.addView(linearLayout);
                }
                // This runs on every loop pass with the entries collected so far. After the last
                // pass, the chart holds every non-total row, and slices are coloured in entry
                // order from the colour list.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(0.0f);
                dataSet.setSelectionShift(0.0f);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                data.setDrawValues(false);
                piechart.setData(data);
                piechart.invalidate();
                // Slices grow along the Y axis over 1000 ms with an ease-in-out curve.
                piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void enableDisableUi(int dataVisibility, int listVisibility) {
        noData.setVisibility(dataVisibility);
        listLayout.setVisibility(listVisibility);
    }

    /**
     * List adapter for holding rows. It keeps the list given to refreshAdapter by reference, and
     * every row in it is read back as a StructHolding.
     */
    class FistAdapter extends BaseAdapter {

        private ArrayList<StructBase> mList = new ArrayList<>();
        private int resource;

        public FistAdapter(int resource) {
            this.resource = resource;
        }

        @Override
        public int getCount() {
            return (mList == null) ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row object; getView reads row data straight
            // from mList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try {
                ViewHolder viewHolder;
                // A fresh row is inflated with its two TextViews cached in a ViewHolder tag, and a
                // recycled row reuses that tag.
                if (view == null) {
                    view = getLayoutInflater().inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                    viewHolder = new ViewHolder();
                    viewHolder.holdingName = (TextView) view.findViewById(R.id.holdingName);
                    viewHolder.holdingValue = (TextView) view.findViewById(R.id.holdingValue);
                    view.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                new TitleHandler().setListRowChildProperty(view.findViewById(R.id.r_main_lin));

                final StructHolding holding = (StructHolding) mList.get(i);
                viewHolder.holdingName.setText(holding.getHoldingType());
                viewHolder.holdingValue.setText(holding.getHolding());
                // Font and colours are set in both branches because a recycled row may still carry
                // the other style from its last use.
                if (holding.isTotal()) {
                    ObjectHolder.CORBEL_BOLD.overrideFonts(view);
                    viewHolder.holdingName.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                    viewHolder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, true));
                } else {
                    ObjectHolder.CORBEL_FONT.overrideFonts(view);
                    viewHolder.holdingName.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                    viewHolder.holdingValue.setTextColor(GlobalClass.setDifTextColor(homeActivity, false));
                }

                // The listener is replaced on each bind so it captures this row's holding. Tapping
                // a total row does nothing, and holdingType is stored after the details fragment
                // is requested.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!holding.isTotal()) {
                            showHoldingDetails(holding);
                            GlobalClass.holdingType = holding.getHoldingType();
                        }
                    }
                });
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
            return view;
        }

        public void refreshAdapter(ArrayList<StructBase> mLists) {
            // Empties the list held until now, then keeps the new list itself without copying it.
            // Later changes to that list therefore show in the adapter.
            mList.clear();
            mList = mLists;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            public TextView holdingName, holdingValue;
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
