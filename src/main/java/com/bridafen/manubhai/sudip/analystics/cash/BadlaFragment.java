/*
 * Shows a list of spread rows, each with an NSE rate, a BSE rate and their difference, taken from
 * the shared analytics cash handler. onCreateView inflates the layout once and wires up swipe
 * refresh, scroll-based refresh gating and a switch. requestData either reuses cached spreads or
 * calls senReq, which clears the cache and sends a request carrying the switch state. When the
 * static uiHandler gets a message with msgCode 4002, it calls refresh, which copies the cache into
 * dataList and then builds or notifies the adapter. Tapping a row toggles its detail layout; on
 * expand it sends an add-scrip request with code 5001 and, after 200 ms, passes a token/name
 * record to the navigation setup.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.analytics.cash.Spreads;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;

public class BadlaFragment extends Fragment implements ReqSent {

    private boolean isVolumeHigh = true;
    private boolean isPriceHigh = true;
    private View view;
    private ListView listView;
    private ArrayList<Spreads> dataList = new ArrayList<>();
    private CustomAdapter adapter;
    private MaterialAnimatedSwitch pin;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Public and static so that code outside this fragment can post to it. Each fresh onCreateView
     * replaces it, and onDestroy clears it only if this instance still owns it.
     */
    public static Handler uiHandler;
    public static BadlaFragment newInstance() {
        return new BadlaFragment();
    }

    /**
     * -1 means no row is selected. A row click sets it, and getView collapses every row whose
     * position differs from it.
     */
    private int selectItem = -1;
    /**
     * Rebuilt on each expanding click and set as the tag of every bound row, so all row tags point
     * to the latest record, or to null before the first expand.
     */
    private StructTokenNameReports tn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment view returns the cached view as is. Listener setup, the new handler
        // and the initial requestData are then all skipped.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.analytics_cash_spreads_layout, container, false);
        // Stored in the static field so that the 4002 response message reaches this instance.
        uiHandler=new UIHandler();
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
        listView.setDividerHeight(1);
        pin = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        GlobalClass.mainContext = getActivity();
        GlobalClass.savedView = view;
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(view, "BADLA");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                senReq(true);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // This is the first visible child's top, which goes negative once that row scrolls
                // partly out of view. Swipe refresh is therefore enabled only at the very top, and
                // an empty list yields 0, which also enables it.
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        pin.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Any toggle forces a server request, always with isCash true. senReq reads the
                // switch's new state.
                requestData(true, true);
            }
        });
        // The first load shows cached spreads if there are any, and otherwise asks the server.
        requestData(true, false);
        setColors(view);
        return view;
    }

    private void setColors(View v) {
        int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);

        int backgroundColor = ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name);
        v.findViewById(R.id.main_lin).setBackgroundColor(backgroundColor);

        int headerBackgroundColor = ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name);
        v.findViewById(R.id.headerLayout).setBackgroundColor(headerBackgroundColor);
    }

    /**
     * With isForservice true it always requests. Otherwise it copies the cache and, for example,
     * shows 3 cached rows at once with no request, or sends a request if the cache is empty.
     */
    private void requestData(boolean isCash, boolean isForservice) {
        try {
            // Passing false calls setRefreshing(false), which stops any spinner.
            dismissSwipeRefresh(false);
            if (isForservice) {
                senReq(isCash);
            } else {
                dataList.clear();
                dataList.addAll(ObjectHolder.analyticsCashHandler.getSpreadsData());
                if (dataList.size() > 0) {
                    refresh();
                } else {
                    senReq(isCash);
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void senReq(boolean isCash) {
        StaticMethods.showProgress();
        // The cache is cleared before sending, and refresh reads it again only after the 4002
        // message arrives.
        ObjectHolder.analyticsCashHandler.clearSpreadsData();
        boolean chk = pin.isChecked();
        ObjectHolder.analyticsCashHandler.sendSpreadsReq(isCash, chk);
    }

    /**
     * Method which is use to prepare request for add scrip in market watch server.
     */
    private void marketWatchReqSend(int scripCode) {

        try {
            StructAddscripRequest request = new StructAddscripRequest();
            request.scripCode.setValue(scripCode);
            request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // 5001 serves as both the request code and the argument to getByteArr. This fragment
            // is the ReqSent callback, and its reqSent does nothing.
            new SendDataToServer(GlobalClass.mainContext, BadlaFragment.this, 5001, request.data.getByteArr((short) 5001)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in HoldingDetials marketWatchReqSend", e);
        }

    }

    // Update data in list
    private void refresh() {
        try {
            dismissSwipeRefresh(false);
            dataList.clear();
            dataList.addAll(ObjectHolder.analyticsCashHandler.getSpreadsData());
            // The adapter is created on the first refresh only; later refreshes just notify it. It
            // reads dataList directly, so a notify is enough to show new rows.
            if (adapter == null) {
                adapter = new CustomAdapter(GlobalClass.mainContext, R.layout.analytics_cash_spreads_row);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    public class CustomAdapter extends ArrayAdapter {
        private final int resource;
        private Context mContext;

        public CustomAdapter(Context context, int resource) {
            super(context, resource);
            this.mContext = context;
            this.resource = resource;
        }

        @Override
        public int getCount() {
            // The count comes from the outer dataList, not ArrayAdapter's own storage, which the
            // constructor leaves empty.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position itself as an Integer, not the Spreads row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View v;
            try {
                if (convertView == null) {
                    // A view is inflated only when none is recycled. The listener, tag and texts
                    // below are reset on every bind because a recycled view may have shown another
                    // position.
                    convertView = LayoutInflater.from(mContext).inflate(resource, null);
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                TitleHandler titleHandler = new TitleHandler();
                titleHandler.setListRowChildProperty(convertView.findViewById(R.id.r_main_lin));
                final LinearLayout detailLayout = (LinearLayout) convertView.findViewById(R.id.options);
                convertView.setTag(tn);
                final Spreads sprd = dataList.get(position);
                // Only rows other than the selected one are collapsed. The selected row keeps its
                // open state, and every row gets a click listener for its current position.
                if (position != selectItem) {
                    detailLayout.setVisibility(View.GONE);
                }
                    // Captured as final so the delayed navigation call can use this row view.
                    v = convertView;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            // A click records this row as selected, then opens the row if it is
                            // hidden or closes it if it is open. The notifyDataSetChanged at the
                            // end rebinds all rows, which collapses every row but this one.
                            selectItem = position;
                            if (detailLayout.getVisibility() == View.GONE) {
                                tn = new StructTokenNameReports();
                                detailLayout.setVisibility(View.VISIBLE);
                                marketWatchReqSend(sprd.ScripCode.getValue());
                                tn.setScripName(sprd.scripName.getValue());
                                tn.setxToken("" + sprd.xToken.getValue());
                                tn.setScripCode("" + sprd.ScripCode.getValue());
                                tn.setScripNameB(sprd.scripName.getValue());
                                tn.setExch(Exch.NSE);
                                // Bound to the looper of the click's thread, so the navigation
                                // setup runs 200 ms later on that thread with the tn just filled
                                // in.
                                Handler handler = new Handler(Looper.myLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NavigationOption.setNavigationDetailsDataForHoldingDetials(tn, v, sprd.ScripCode.getValue());
                                    }
                                }, 200);
                            } else {
                                detailLayout.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                        }
                    });
                // Fills the row's symbol, both rates and the difference for this position.
                refreshData(position, convertView);
            } catch (Exception e) {
                GlobalClass.onError("Error ", e);
            }
            return convertView;
        }

    }

    @Override
    public void reqSent(final int reqCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is cleared only if it still belongs to this instance, so a newer fragment's
        // handler is left alone. removeCallbacksAndMessages(null) drops all pending messages
        // first.
        if (uiHandler instanceof UIHandler && ((UIHandler) uiHandler).isOwnedBy(this)) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    private void refreshData(int position, View view) {
        String nseRate, bseRate, diff;
        try {
            Spreads socketData = dataList.get(position);
            nseRate = Formatter.formatter.format(socketData.nseRate.getValue());
            bseRate = Formatter.formatter.format(socketData.bseRate.getValue());
            // The formatted diff string is also what setUpDownColor uses to choose the difference
            // colour.
            diff = Formatter.formatter.format(socketData.diff.getValue());

            ((TextView) view.findViewById(R.id.symbol)).setText(socketData.scripName.getValue());
            ((TextView) view.findViewById(R.id.nseLtp)).setText(nseRate);
            ((TextView) view.findViewById(R.id.bseLtp)).setText(bseRate);
            ((TextView) view.findViewById(R.id.diff)).setText(diff);
            ((TextView) view.findViewById(R.id.diff)).setTextColor(GlobalClass.setUpDownColor(GlobalClass.mainContext, diff));
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }


    private void setTextColor(TextView view) {
        if (view.getText().toString().contains("-")) {
            view.setTextColor(Color.RED);
        } else {
            view.setTextColor(Color.GREEN);
        }
    }

    private void dismissSwipeRefresh(boolean isDissmiss) {
        // The flag is passed straight to setRefreshing, so false stops the indicator and true
        // shows it.
        refreshLayout.setRefreshing(isDissmiss);
    }

    // Refreshes the list when the spreads response (msgCode 4002) arrives
    class UIHandler extends Handler {
        /**
         * Compares the enclosing fragment with the given one, which lets onDestroy tell whether
         * the static handler is its own.
         */
        private boolean isOwnedBy(BadlaFragment fragment) {
            return BadlaFragment.this == fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle mBundle = msg.getData();
                if (mBundle != null) {
                    // A missing key reads as 0 and matches no case. For 4002 the progress is
                    // dismissed here and again inside refresh.
                    int code = mBundle.getInt("msgCode");
                    switch (code) {
                        case 4002:
                            StaticMethods.dismissProgress();
                            refresh();
                            break;
                    }
                }
                // This runs for every message, whether or not a case matched.
                super.handleMessage(msg);
            } catch (final Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

}
