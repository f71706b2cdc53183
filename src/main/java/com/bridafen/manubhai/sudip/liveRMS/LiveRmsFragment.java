/*
 * Shows one row per segment of live RMS figures in a swipe-refreshable list, fed by the shared
 * ObjectHolder.fistHandler. onCreateView builds the view once and keeps it for later calls, and
 * creates the static uiHandler. onResume asks fistHandler to send request MSGCODE. refreshData
 * then copies fistHandler's data for that code into the adapter and switches between the list and
 * the no-data layout. It runs at once when sendReq returns false, or later when uiHandler receives
 * a message whose bundle carries that msgCode. Tapping a row that is not a total opens a details
 * fragment built from its position and segment name.
 */
package com.bridafen.manubhai.sudip.liveRMS;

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
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructLiveRms;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsDetails;

import java.util.ArrayList;

public class LiveRmsFragment extends Fragment implements ReqSent, View.OnClickListener {

    /**
     * Identifies this screen's requests to fistHandler and the replies UIHandler accepts; it must
     * equal the "msgCode" int carried in the reply bundle.
     */
    private final int MSGCODE = 7007;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TitleHandler th;
    private int row;
    private View view;
    private ListView listView;
    private LinearLayout noData;
    /**
     * Public and static so it can be reached without a fragment reference; assigned in
     * onCreateView and set to null in onDestroy, so anything posting to it later finds null.
     */
    public static Handler uiHandler;
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout listLayout;

    public LiveRmsFragment() {
    }

    /**
     * The flag is stored in the arguments under ARG_PARAM1.
     */
    public static LiveRmsFragment newInstance(int flag) {
        LiveRmsFragment fragment = new LiveRmsFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, flag);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A second call returns the same view, keeping its adapter, listeners and data, and does
        // not replace uiHandler.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.live_rms_list, container, false);
        uiHandler = new UIHandler();
        try {
            th = new TitleHandler();
            th.setTitle(view, "LIVE RMS");
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh forces a request only when refreshLiveRms allows it;
                    // otherwise the spinner is stopped straight away.
                    if (ObjectHolder.refreshLiveRms.isRefresh()) {
                        sendForceFullyReq(false);
                    } else {
                        dismissSwipeRefresh(false);
                    }
                }
            });
            // The adapter starts empty; rows arrive through setList in refreshData.
            ArrayList<StructBase> list = new ArrayList<StructBase>();
            listView = (ListView) view.findViewById(R.id.tradeListView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            row = R.layout.row_layout_liverms_header;
            th.addHeader(row, view);
            FistAdapter adapter = new FistAdapter(GlobalClass.mainContext, R.layout.live_rms_row, list);
            listView.setAdapter(adapter);
            noData = (LinearLayout) view.findViewById(R.id.noData);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tag is the StructLiveRms that getView set on this row; total rows do not
                    // open details.
                    StructLiveRms rms = (StructLiveRms) view.getTag();
                    if (!rms.isTotal()) {
                        showDetails(rms, i);
                    }
                }
            });

            // The progress indicator stays up until refreshData or UIHandler dismisses it.
            StaticMethods.showProgress();
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe-refresh is enabled only when the first visible child's top is at or
                    // below the list top, so pulling down mid-list scrolls instead of refreshing.
                    // For example, a top of -12 (first row partly scrolled off) disables it, while
                    // an empty list gives 0 and enables it.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sends on every resume with flag true, not just the first time the screen appears.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void senReq(boolean flag) {
        try {
            // When sendReq returns false, the spinner is stopped and the data fistHandler already
            // holds for MSGCODE is shown at once, without waiting for a uiHandler reply.
            if (!ObjectHolder.fistHandler.sendReq(flag, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte())) {
                dismissSwipeRefresh(false);
                refreshData();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void sendForceFullyReq(boolean flag) {
        // Unlike senReq, the result is not checked, so the swipe spinner keeps running until
        // refreshData runs from a uiHandler reply.
        ObjectHolder.fistHandler.sendReqForcelyReq(flag, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte());
    }

    private void showDetails(StructLiveRms struct, int position) {
        if (struct != null) {
            // position is the tapped row's index in the list, passed along with that row's segment
            // name.
            Fragment f = LiveRmsDetails.newInstance(position, struct.getSegmentName());
            GlobalClass.fragmentClick(f, R.id.holdingFrame);
        }
    }

    private void dismissSwipeRefresh(boolean flag) {
        refreshLayout.setRefreshing(flag);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // A fresh ArrayList is needed because setList clears the adapter's previous list.
            // Handing over fistHandler's own list would let the next refresh clear it.
            ArrayList<StructBase> list = new ArrayList<StructBase>(ObjectHolder.fistHandler.getFistData(MSGCODE, ""));
            // With no rows, noData is shown and the list and header are hidden; otherwise the
            // reverse.
            if (list.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(list);
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Both arguments are View visibility constants; the header always follows the list's
     * visibility.
     */
    private void enableDisableUi(int noData, int listVisibility) {
        this.noData.setVisibility(noData);
        listLayout.setVisibility(listVisibility);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.headerLayout);
        headerLayout.setVisibility(listVisibility);
    }

    /**
     * getCount and getView read this class's own list rather than ArrayAdapter's storage, which
     * stays empty; getItem and getItemId both return the index itself.
     */
    class FistAdapter extends ArrayAdapter<Object> {
        private int resourceId;
        private Context ctx;
        private ArrayList<StructBase> list;

        public FistAdapter(Context ctx, int resourceId, ArrayList<StructBase> list) {
            super(ctx, resourceId);
            this.resourceId = resourceId;
            this.ctx = ctx;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View vi, ViewGroup viewGroup) {
            View v = vi;
            StructLiveRms p = null;
            try {
                if (v == null) {
                    LayoutInflater vi2 = LayoutInflater.from(ctx);
                    v = vi2.inflate(resourceId, null);
                    // Minimum height is set only when a row is newly inflated; recycled rows
                    // already have it.
                    v.setMinimumHeight((int) getResources()
                            .getDimension(R.dimen.item_height));
                }
                p = (StructLiveRms) list.get(i);
                TextView tv = (TextView) v.findViewById(R.id.segment);
                tv.setText(p.getSegmentName());

                tv = (TextView) v.findViewById(R.id.trades);
                tv.setText(p.getTrades());

                tv = (TextView) v.findViewById(R.id.liqVal);
                tv.setText(p.getLiqVal());

                tv = (TextView) v.findViewById(R.id.totalMgn);
                tv.setText(p.getTotalMgn());

                tv = (TextView) v.findViewById(R.id.mtm);
                tv.setText(p.getMtm());
                // The mtm cell gets a colour chosen by fistHandler from the mtm value.
                ObjectHolder.fistHandler.setColor(tv, p.getMtm());
                // The item click listener reads this tag to get the row's data.
                v.setTag(p);

                // Every branch sets all five colours because a recycled view may still carry the
                // previous row's total or normal styling.
                if (p.isTotal()) {
                    tv = (TextView) v.findViewById(R.id.segment);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, true));

                    tv = (TextView) v.findViewById(R.id.trades);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, true));

                    tv = (TextView) v.findViewById(R.id.liqVal);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, true));

                    tv = (TextView) v.findViewById(R.id.totalMgn);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, true));

                    tv = (TextView) v.findViewById(R.id.mtm);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, true));
                } else {
                    tv = (TextView) v.findViewById(R.id.segment);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, false));

                    tv = (TextView) v.findViewById(R.id.trades);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, false));

                    tv = (TextView) v.findViewById(R.id.liqVal);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, false));

                    tv = (TextView) v.findViewById(R.id.totalMgn);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, false));

                    tv = (TextView) v.findViewById(R.id.mtm);
                    tv.setTextColor(GlobalClass.setDifTextColor(ctx, false));
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return v;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        /**
         * The old list is cleared, then the caller's list becomes the adapter's list itself, so
         * later changes to it show up on the next redraw.
         */
        public void setList(ArrayList<StructBase> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Built in onCreateView with the no-argument Handler constructor, so it handles messages on
     * the looper of the thread that created it.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    // Messages with any other msgCode are passed only to the base handling.
                    if (msgCode == MSGCODE) {
                        // refreshData also dismisses progress and stops the swipe spinner.
                        StaticMethods.dismissProgress();
                        refreshData();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }
}
