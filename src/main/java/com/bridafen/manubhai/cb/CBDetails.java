/*
 * Fragment that shows a historical trade summary list for the StructCBDBChartReq passed in its
 * arguments. onCreateView reads the request, titles the screen with its formatted time period, and
 * attaches a FistAdapter over an empty list. onResume and each UIHandler message carrying MSGCODE
 * call refreshData, which pulls rows from ObjectHolder.cbHandler and switches between the list and
 * the no-data panel. Pull-to-refresh asks cbHandler for the data again when
 * ObjectHolder.refreshLiveRms allows it; otherwise it just stops the spinner.
 */
package com.bridafen.manubhai.cb;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.req.structure.cb.StructCBDBChartReq;
import com.bridafen.manubhai.respstructure.analytics.StructCPDDetails;
import com.bridafen.manubhai.respstructure.fist.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsScripDetails;

import java.util.ArrayList;

public class CBDetails extends Fragment implements ReqSent, View.OnClickListener {

    /**
     * Public and static, so it is reachable without a fragment reference; created in onCreateView
     * and set to null in onDestroy, so a sender has to expect null.
     */
    public static Handler uiHandler;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Passed to getDetailsData and matched in UIHandler, which ties the update messages to this
     * screen.
     */
    private final int MSGCODE = 405;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_DETAILS = "param2";

    private LinearLayout listLayout;
    private ListView listView;
    private LinearLayout noData;

    private StructCBDBChartReq req;

    private OnFragmentInteractionListener mListener;

    public CBDetails() {
        // Required empty public constructor
    }

    /**
     * Only the request is read back in onCreateView; the fragment is returned even if building the
     * arguments fails.
     */
    public static CBDetails newInstance(int position, StructCBDBChartReq req) {
        CBDetails fragment = new CBDetails();
        try {

            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, position);
            args.putSerializable(ARG_DETAILS, req);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * force is forwarded as given; the swipe handler passes false.
     */
    private void sendForceFullyReq(boolean force) {
        ObjectHolder.cbHandler.sendCBDBDetailsReq(req, force);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_details, container, false);

        uiHandler = new UIHandler();

        try {

            // Throws if the fragment was made without newInstance; the catch then reports the
            // error and the view is returned without its list set up.
            req = (StructCBDBChartReq) getArguments().getSerializable(ARG_DETAILS);

            TitleHandler titleHandler = new TitleHandler();

            titleHandler.setTitle(view, "Historical Trade Summary " + DateUtil.dateFormatter(req.timePeriod.getValue(), "ddMMMyy"));

            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Asks for new data only when ObjectHolder.refreshLiveRms allows a refresh;
                    // otherwise the spinner is stopped straight away.
                    if (ObjectHolder.refreshLiveRms.isRefresh()) {
                        sendForceFullyReq(false);
                    } else {
                        dismissSwipeRefresh(false);
                    }

                }
            });

            // The adapter starts empty; rows arrive through refreshData.
            final ArrayList<StructBase> list = new ArrayList<>();

            listView = (ListView) view.findViewById(R.id.tradeListView);

            titleHandler.addHeader(R.layout.cb_details_row, view);

            FistAdapter historicalAdapter = new FistAdapter(GlobalClass.mainContext, R.layout.cb_details_row, list);
            listView.setAdapter(historicalAdapter);

            noData = (LinearLayout) view.findViewById(R.id.noData);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // pull-to-refresh only when the list is scrolled to the top
                    int topRowVerticalPosition =
                            (view != null && view.getChildCount() != 0) ? view.getChildAt(0).getTop() : 0;
                    // With an empty list the top is taken as 0, so refresh stays enabled; a first
                    // row scrolled partly off the top gives a negative top and disables it.
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);


                }
            });


        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }

        return view;
    }

    private void showDetails(StructLiveRmsDetails data, int fistType) {

        if (data != null) {
            GlobalClass.fragmentClick(LiveRmsScripDetails.newInstance(fistType, data), R.id.holdingFrame);
        }
    }


    private void dismissSwipeRefresh(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Reloads on every resume, so rows that arrived while the fragment was paused are shown.
     */
    public void onResume() {
        super.onResume();
        try {
            refreshData();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Drops the static reference to the handler this fragment created.
     */
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Stops any spinner, then asks cbHandler for details (passing true, the request and MSGCODE)
     * and shows them. The result is copied into a new list each time, so setList clearing the
     * adapter's previous list never touches cbHandler's collection. With no rows the no-data panel
     * replaces the list, but the adapter keeps its old rows.
     */
    private void refreshData() {
        try {

            dismissSwipeRefresh(false);

            ArrayList<StructBase> arrHolding = new ArrayList<>(ObjectHolder.cbHandler.getDetailsData(true, req, MSGCODE));
            if (arrHolding.size() > 0) {

                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(arrHolding);

                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }


    /**
     * Callers pass opposite values: GONE and VISIBLE shows the list, VISIBLE and GONE shows the
     * empty state.
     */
    private void enableDisableUi(int showNoData, int showList) {
        noData.setVisibility(showNoData);

        listLayout.setVisibility(showList);
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // Only the msgCode integer in the message's data bundle is read; a missing key
                    // yields 0 and is ignored.
                    switch (bundle.getInt("msgCode")) {

                        case MSGCODE:
                            refreshData();
                            break;

                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

    @Override
    public void reqSent(int msgCode) {
    }

    /**
     * Keeps its own list instead of ArrayAdapter's storage, and getCount and getView read from it;
     * each element must be a StructCPDDetails.
     */
    public class FistAdapter extends ArrayAdapter {

        private Context mContext;
        private int resource;
        private ArrayList<StructBase> list;

        public FistAdapter(Context c, int resource, ArrayList<StructBase> value) {
            super(c, resource);
            this.resource = resource;
            this.mContext = c;
            this.list = value;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the row; the row's StructCPDDetails is set as the view tag
            // in getView.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            View view = arg1;
            try {
                // Inflates only when no recycled view is given, applying the minimum row height
                // once for each new view.
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(resource, null);

                    int height = (int) getResources().getDimension(R.dimen.item_height);
                    view.setMinimumHeight(height);
                }

                // The cast fails for any other StructBase; the catch reports it and the view is
                // returned as it is.
                StructCPDDetails details = (StructCPDDetails) list.get(arg0);


                TextView textView;


                textView = (TextView) view.findViewById(R.id.scripName);
                textView.setText(details.name.getValue());

                textView = (TextView) view.findViewById(R.id.buyQty);
                textView.setText("" + details.buyQty.getValue());

                textView = (TextView) view.findViewById(R.id.sellQty);
                textView.setText("" + details.sellQty.getValue());

                textView = (TextView) view.findViewById(R.id.netQty);
                textView.setText("" + details.netQty.getValue());

                textView = (TextView) view.findViewById(R.id.buyAvg);
                textView.setText("" + details.buyAvg.getValue());

                textView = (TextView) view.findViewById(R.id.sellAvg);
                textView.setText("" + details.sellAvg.getValue());

                view.setTag(details);

                // Alternates row colours by position: indexes 1, 3 and so on get the odd colour,
                // and 0, 2 and so on get the even one.
                if (arg0 % 2 == 1) {
                    view.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.even_list_color));
                }


            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }

            return view;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        /**
         * Empties the list being replaced before switching references, then notifies the ListView
         * to redraw with the new rows.
         */
        public void setList(ArrayList<StructBase> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }

    }
}
