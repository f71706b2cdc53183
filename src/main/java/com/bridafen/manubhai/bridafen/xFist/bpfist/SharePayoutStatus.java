/*
 * Shows the share payout requests as a read-only list. On each resume it sends request 7018.
 * Either a reply delivered to the static uiHandler or a false return from sendReq leads to
 * refreshData. refreshData copies the rows from getFistData into FistAdapter, or shows the no-data
 * layout when there are none. Each row shows the request id, date, DP id, client id and status. A
 * pull to refresh sends a forced request when the shared refresh flag permits it, and otherwise
 * just stops the spinner.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist;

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
import com.bridafen.manubhai.respstructure.fist.StructSharePayoutStatus;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import java.util.ArrayList;

public class SharePayoutStatus extends Fragment implements ReqSent, View.OnClickListener {
    /**
     * Request and reply code for the status rows; UIHandler matches on it and getFistData is read
     * with it.
     */
    private final int MSGCODE = 7018;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ListView listView;
    /**
     * Static so that reply messages can reach the live screen. It is replaced on each onCreateView
     * and set to null in onDestroy.
     */
    public static Handler uiHandler;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noData, listLayout;
    private OnFragmentInteractionListener mListener;

    /**
     * Puts msgCode in the arguments under ARG_PARAM1. A failure while building the bundle is only
     * printed, and the fragment is still returned.
     */
    public static SharePayoutStatus newInstance(int msgCode) {
        SharePayoutStatus fragment = new SharePayoutStatus();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, msgCode);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public SharePayoutStatus() {

    }

    @Override
    public void reqSent(int msgCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.all_details, container, false);
        // A new handler on each view creation replaces the static one, so replies update the views
        // created here.
        uiHandler = new UIHandler();
        try {
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(rootView, getString(R.string.share_payout_status));
            listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A forced request goes out only when the shared refresh flag allows it;
                    // otherwise the spinner is stopped at once.
                    if (ObjectHolder.refreshLiveRms.isRefresh())
                        sendForceFullyReq(false);
                    else
                        dismissSwipeRefresh(false);
                }
            });
            ArrayList<StructBase> list = new ArrayList<>();
            listView = (ListView) rootView.findViewById(R.id.tradeListView);
            // The header uses the same row layout as the list rows, so the columns line up with
            // the cells below.
            titleHandler.addHeader(R.layout.sharepayout_status_row, rootView);
            FistAdapter fistAdapter = new FistAdapter(GlobalClass.mainContext, R.layout.sharepayout_status_row, list);
            listView.setAdapter(fistAdapter);
            noData = (LinearLayout) rootView.findViewById(R.id.noData);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An empty list counts as top 0, which keeps the refresh enabled. A first
                    // child whose top is above the list edge, for example -8, disables it so the
                    // pull scrolls the list instead.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so coming back to the screen reloads the status rows with a
            // progress indicator.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so later replies do not reach this fragment's views.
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
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Uses its own list instead of ArrayAdapter storage, which this constructor leaves empty;
     * getCount and getView read only this list.
     */
    class FistAdapter extends ArrayAdapter {
        private Context mContext;
        private int resource;
        private ArrayList<StructBase> list;

        public FistAdapter(Context context, int resource, ArrayList<StructBase> objects) {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.list = objects;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                // Each element must be a StructSharePayoutStatus; a cast failure is passed to
                // onError and the view is returned unfilled. Every field is rewritten because
                // views are reused.
                StructSharePayoutStatus sharePayoutStatus = (StructSharePayoutStatus) list.get(position);
                ((TextView) view.findViewById(R.id.reqId)).setText(sharePayoutStatus.getReqId());
                ((TextView) view.findViewById(R.id.reqDate)).setText(sharePayoutStatus.getReqdate());
                ((TextView) view.findViewById(R.id.dpid)).setText(sharePayoutStatus.getDpid());
                ((TextView) view.findViewById(R.id.clientId)).setText(sharePayoutStatus.getClientid());
                ((TextView) view.findViewById(R.id.status)).setText(sharePayoutStatus.getStatus());
                // The row view keeps its data as its tag, and the colour is chosen by position
                // parity on every bind.
                view.setTag(sharePayoutStatus);
                if (position % 2 == 1)
                    view.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
                else
                    view.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return view;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        /**
         * Empties the old list before the swap. refreshData passes a new copy, so the incoming
         * rows are not affected.
         */
        public void setList(ArrayList<StructBase> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    switch (msgCode) {
                        // Only the status code is handled; any other code goes straight to the
                        // base handler.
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

    /**
     * When sendReq returns false, the spinner is stopped and the rows are read at once through
     * refreshData rather than from a reply.
     */
    private void senReq(boolean withProgress) {
        try {
            boolean status = ObjectHolder.fistHandler.sendReq(withProgress, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte());
            if (!status) {
                dismissSwipeRefresh(false);
                refreshData();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void sendForceFullyReq(boolean withProgress) {
        // A forced variant of the same request with the same type bytes; its reply arrives under
        // MSGCODE like the normal one.
        ObjectHolder.fistHandler.sendReqForcelyReq(withProgress, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte());
    }

    private void dismissSwipeRefresh(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // Works on a copy so setList can clear the adapter's old list safely. Rows are shown
            // when present. Otherwise the no-data layout is shown and the adapter keeps its
            // previous rows.
            ArrayList<StructBase> base = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, ""));
            if (base.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(base);
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
            // The progress shown by the request is dismissed once the reply is shown.
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * The first argument sets the no-data layout and the second sets the list; the callers always
     * pass View.GONE and View.VISIBLE in opposite order.
     */
    private void enableDisableUi(int noDataVari, int lstLayoutVari) {
        noData.setVisibility(noDataVari);
        listLayout.setVisibility(lstLayoutVari);
    }
}
