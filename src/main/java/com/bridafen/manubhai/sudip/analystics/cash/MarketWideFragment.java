/*
 * Shows a swipe-refreshable list of market-wide position rows for cash analytics, taking its data
 * from ObjectHolder.analyticsCashHandler. onCreateView inflates the layout once, registers this
 * fragment as the global amount-type listener, creates the static uiHandler and asks for data. A
 * message with msgCode 4005 on uiHandler leads to refresh, which attaches or notifies the adapter;
 * the adapter reads the fragment's dataList directly. Tapping a row expands its options panel,
 * sends a 5001 add-scrip request and, 200 ms later, fills navigation details for that row. The
 * adapter writes the fragment fields selectItem, jellyExchange and jellyToggleButton, so each
 * row's binding depends on earlier clicks.
 */
package com.bridafen.manubhai.sudip.analystics.cash;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.bridafen.manubhai.customToggleButton.JellyToggleButton;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.listener.SROptionListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.analytics.cash.MktWide;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.Interface.AmountTypeChanged;
import com.bridafen.manubhai.bridafen.MenuOptions;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;

public class MarketWideFragment extends Fragment implements AmountTypeChanged, SROptionListener, ReqSent
{
    private static final String ARG_PARAM1 = "param1";
    /**
     * Public and static, so code outside the fragment can post to it; each fresh inflate replaces
     * it with a handler bound to the newest instance.
     */
    public static Handler uiHandler;
    /**
     * Set statically by newInstance, so every call overwrites the context held for all instances.
     */
    private static Context con;
    private int count;
    private CustomAdapter adapter;
    private ListView listView;
    private ArrayList<MktWide> dataList;
    private LinearLayout dataLayout;
    private LinearLayout volumeSelection, priceSelection;
    private SwipeRefreshLayout refreshLayout;
    private boolean isVolumeHigh = true;
    private boolean isPriceHigh = true;
    private JellyToggleButton jellyToggleButton;
    private AnimationSound asound;
    /**
     * Holds the toggle text of the last row expanded. Rows bound afterwards are tagged BSE when it
     * equals "BSE" in any case, and NSE for any other value.
     */
    private String jellyExchange = "NSE";
    /**
     * -1 means no row has been tapped. Otherwise it is the tapped position, which getView leaves
     * uncollapsed.
     */
    private int selectItem = -1;
    private View view;

    public MarketWideFragment()
    {
    }


    /**
     * Stores param1 in the arguments bundle under ARG_PARAM1; the context goes into the static
     * field, not the bundle.
     */
    public static MarketWideFragment newInstance(int param1, Context con)
    {
        MarketWideFragment.con = con;

        MarketWideFragment fragment = new MarketWideFragment();
        try
        {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            // Reuses the cached view, so a second onCreateView keeps the existing list and does
            // not show progress or send the request again.
            if (view != null)
            {
                return view;
            }
            view = inflater.inflate(R.layout.analytics_cash_market_wide_layout, container, false);
            new TitleHandler().setTitle(view, "MARKET WIDE");
            GlobalClass.amountTypeChanged = this;
            GlobalClass.savedView = view;
            uiHandler = new UIHandler();
            // Clearing the adapter makes the first refresh create a new adapter and attach it to
            // this listView.
            adapter = null;
            listView = (ListView) view.findViewById(R.id.listView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh clears the cached rows and sends a fresh request with
                    // isRefresh true.
                    senReq(true);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe refresh is enabled only while the first visible row's top is at or
                    // below the list top. For example, a top of -30 means the list is scrolled, so
                    // a downward drag scrolls the list instead of refreshing.
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ?
                            0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
            // Progress is shown before the request. refresh and refreshData dismiss it once rows
            // arrive.
            StaticMethods.showProgress();
            // networkAvailable is true here, so this always goes straight to senReq.
            requestData(true, true);
            setColors(view);
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        return view;
    }

    private void setColors(View view)
    {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        ((LinearLayout) view.findViewById(R.id.headerLayout)).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
    }

    /**
     * Stops the swipe spinner first. Without network it shows cached rows when there are any, and
     * falls back to a request when the cache is null or empty.
     */
    private void requestData(boolean isRefresh, boolean networkAvailable)
    {
        try
        {
            dismissSwipeRefresh(false);
            if (networkAvailable)
            {
                senReq(isRefresh);
            } else
            {
                dataList = ObjectHolder.analyticsCashHandler.getMktWideData();
                if (dataList != null && dataList.size() > 0)
                {
                    StaticMethods.dismissProgress();
                    refresh();
                } else
                {
                    senReq(isRefresh);
                }
            }
        } catch (Exception e)
        {
            GlobalClass.onError("Error ", e);
        }
    }

    private void senReq(boolean isRefresh)
    {
        // Clears the handler's cached rows before asking for new ones; refresh later reads the
        // rows back from the same handler.
        ObjectHolder.analyticsCashHandler.clearMktWideData();
        ObjectHolder.analyticsCashHandler.sendMarketWideReq(isRefresh);
    }

    /**
     * Called back by SendDataToServer because this fragment is passed as its listener; no action
     * is taken.
     */
    @Override
    public void reqSent(int reqCode) {

    }

    private void marketWatchReqSend(int scripCode)
    {
        try
        {
            StructAddscripRequest structAddscripReq5001 = new StructAddscripRequest();
            structAddscripReq5001.scripCode.setValue(scripCode);
            structAddscripReq5001.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            // Request code 5001 is used both as the message code and as the argument to getByteArr
            // when building the payload.
            SendDataToServer sqodMsg0 = new SendDataToServer(GlobalClass.mainContext, this, 5001, structAddscripReq5001.data.getByteArr((short) 5001));
            // Running on THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks
            // instead of waiting in the serial default queue.
            sqodMsg0.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e)
        {
            StaticMethods.showException(e);
        }
    }

    /**
     * The first call, or the first after the adapter is reset, creates and attaches a new adapter.
     * Later calls only notify it. Progress is dismissed here on every call, and binding each row
     * also dismisses it.
     */
    private void refresh() {
        try
        {
            dismissSwipeRefresh(false);
            dataList = ObjectHolder.analyticsCashHandler.getMktWideData();
            StaticMethods.dismissProgress();
            if (adapter == null) {
                adapter = new CustomAdapter(GlobalClass.mainContext, R.layout.analytics_cash_market_wide_row_head);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Fills one row's text views from a MktWide record. It also sets the global
     * MenuOptions.isCroreAmtLessThanZero from the sign of mwpl, so the flag reflects the last row
     * bound.
     */
    private void refreshData(MktWide mktWideData, View miniView) {
        try
        {
            StaticMethods.dismissProgress();
            double crore = Double.valueOf(mktWideData.mwpl.getValue());
            if (crore < 0)
            {
                MenuOptions.isCroreAmtLessThanZero = true;
            } else
            {
                MenuOptions.isCroreAmtLessThanZero = false;
            }
            String symbol = mktWideData.scripName.getValue();
            String code = "" + mktWideData.scripcode.getValue();
            // The cast drops any fraction, so a quantity of 1234.7 is shown as "1234".
            String qty = "" + (int) mktWideData.tradeQty.getValue();
            String mpcp = "" + mktWideData.mwpl.getValue();
            // The percent text uses the shared Formatter; its colour is set from the raw float
            // value, not from the formatted string.
            String per = Formatter.formatter.format(mktWideData.mwplPerChg.getValue());

            ((TextView) miniView.findViewById(R.id.symbol)).setText(symbol);
            ((TextView) miniView.findViewById(R.id.tradeQty)).setText(qty);
            ((TextView) miniView.findViewById(R.id.mwpl)).setText(mpcp);
            ((TextView) miniView.findViewById(R.id.percent)).setText(per);
            setTextColor(((TextView) miniView.findViewById(R.id.percent)), mktWideData.mwplPerChg.getValue());
        } catch (Exception e)
        {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Values strictly above 80 get tick_down and all others tick_up. For example, 85.5 is shown as
     * tick_down and exactly 80 as tick_up.
     */
    private void setTextColor(TextView amtTextView, float per)
    {
        if (per > 80)
        {
            amtTextView.setTextColor(getResources().getColor(R.color.tick_down));
        } else
        {
            amtTextView.setTextColor(getResources().getColor(R.color.tick_up));
        }
    }

    @Override
    public void SROptionListener() {

    }

    /**
     * Created without a Looper argument, so it runs on the thread that built it in onCreateView.
     * Only msgCode 4005 triggers refresh; a bundle without the key yields 0 and is ignored.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    if (msgCode == 4005) {
                        refresh();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * Passes the flag straight to setRefreshing. Both callers pass false, so in practice this only
     * stops the spinner.
     */
    private void dismissSwipeRefresh(boolean refreshing)
    {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Dropping the adapter forces refresh to build a new one and call setAdapter again, which
     * rebinds every visible row with the new amount type.
     */
    @Override
    public void amountTypeChanged() {
        try {
            adapter = null;
            refresh();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Built without a backing list: getCount reads the fragment's dataList, and getItem returns
     * the position itself rather than a MktWide.
     */
    public class CustomAdapter extends ArrayAdapter {

        private final int resource;
        private int NO_POS = -1;
        private int selected_pos = NO_POS;
        private Context mContext;

        public CustomAdapter(Context context, int resource) {
            super(context, resource);
            this.mContext = context;
            this.resource = resource;
        }

        public void setSelectedPosition(int pos) {
            selected_pos = pos;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    // Inflated with a null parent, and the minimum height is applied only when a
                    // new row view is created. Recycled views keep theirs.
                    convertView = LayoutInflater.from(mContext).inflate(resource, null);
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                new TitleHandler().setListRowChildProperty(convertView.findViewById(R.id.r_main_lin));

                final LinearLayout detailLayout = (LinearLayout) convertView.findViewById(R.id.options);
                // This field is overwritten by every row bound. The click handler reads the toggle
                // of its own row.
                final JellyToggleButton rowToggle = (JellyToggleButton) detailLayout.findViewById(R.id.exchange);
                jellyToggleButton = rowToggle;
                final MktWide data = dataList.get(position);
                refreshData(data, convertView);
                final StructTokenNameReports tn = new StructTokenNameReports();
                tn.setScripName(Exchange.getFnoFutScripName(data.scripName.getValue(), ObjectHolder.expiryHandler.getExpiry(Ana_Expiry.NEXT.value)));
                tn.setScripName(data.scripName.getValue());
                tn.setxToken("" + data.scripcode.getValue());
                tn.setScripNameB(data.scripName.getValue());
                // The exchange comes from jellyExchange, which is set by the last expanded row
                // rather than by this row's own toggle.
                if (jellyExchange.equalsIgnoreCase("BSE"))
                {
                    tn.setExch(Exch.BSE);
                } else
                {
                    tn.setExch(Exch.NSE);
                }
                // The tag carries this row's token details; the delayed navigation call receives
                // the same object directly.
                convertView.setTag(tn);

                // Every row except the selected one is collapsed, and every row gets a new click
                // listener. The selected row keeps its current panel state.
                if (position != selectItem) {
                    detailLayout.setVisibility(View.GONE);
                }
                    // An effectively final copy is needed because the anonymous click listener
                    // captures the row view.
                    final View finalConvertView = convertView;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Clicking records the position before toggling. A collapsed panel
                            // expands, subscribes the scrip with 5001, schedules the navigation
                            // fill and stores the toggle text. An open panel just collapses.
                            selectItem = position;
                            if (detailLayout.getVisibility() == View.GONE)
                            {
                                detailLayout.setVisibility(View.VISIBLE);
                                marketWatchReqSend(data.scripcode.getValue());
                                // The Handler uses the current thread's looper and runs the
                                // navigation fill 200 ms after the panel is made visible.
                                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NavigationOption.setNavigationDetailsDataForHoldingDetials(tn, finalConvertView, data.scripcode.getValue());
                                    }
                                }, 200);
                                jellyExchange = rowToggle.getText().toString();
                            } else
                            {
                                detailLayout.setVisibility(View.GONE);
                            }
                            // Rebinding collapses every other row. For example, tapping row 3
                            // while row 1 is open sets selectItem to 3, and the rebind hides row 1
                            // because 1 differs from 3.
                            notifyDataSetChanged();
                        }
                    });
            } catch (Exception e) {
                GlobalClass.onError("Error ", e);
            }
            return convertView;
        }
    }
}
