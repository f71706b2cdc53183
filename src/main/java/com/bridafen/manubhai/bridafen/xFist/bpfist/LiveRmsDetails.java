/*
 * Shows one live RMS category as a list of scrip rows that is rebuilt whenever data for it is
 * ready. onResume sends a request for the category through ObjectHolder.fistHandler. If that call
 * returns false, the list is rebuilt at once from fistHandler.getFistData. Otherwise the rebuild
 * waits for a message carrying msgCode 7008 to reach the static uiHandler. Pull-to-refresh sends a
 * forced request only while ObjectHolder.refreshLiveRms allows it. Tapping a non-total row opens
 * LiveRmsScripDetails for that row.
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
import com.bridafen.manubhai.respstructure.fist.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class LiveRmsDetails extends Fragment implements ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_DETAILS = "param2";
    /**
     * Public and static, so whoever posts through LiveRmsDetails.uiHandler reaches the handler
     * made by the latest onCreateView. It is set to null again in onDestroy.
     */
    public static Handler uiHandler;
    /**
     * One code serves as the request's message code, as the value UIHandler matches replies
     * against, and as the key passed to getFistData.
     */
    private final int MSGCODE = 7008;
    /**
     * Category name read from the arguments. It goes into the title, into both request calls and
     * into the data lookup in refreshData.
     */
    private String type;
    private ListView listView;
    private OnFragmentInteractionListener mListener;
    private LinearLayout listLayout;
    private LinearLayout noData;
    private SwipeRefreshLayout refreshLayout;

    public LiveRmsDetails() {
    }

    /**
     * param1 is stored under ARG_PARAM1, but onCreateView reads only ARG_DETAILS, so only param2
     * affects what is shown.
     */
    public static LiveRmsDetails newInstance(int param1, String param2) {
        LiveRmsDetails fragment = new LiveRmsDetails();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putString(ARG_DETAILS, param2);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * When sendReq returns false, the spinner is stopped and the list is rebuilt from the data
     * fistHandler already holds. When it returns true, the rebuild is left to UIHandler.
     */
    private void senReq(boolean isUiRefresh) {
        GlobalClass.LiveRmsTag = "LiveRmsDetails";
        if (!ObjectHolder.fistHandler.sendReq(isUiRefresh, MSGCODE, type, ObjectHolder.fistHandler.getTypeDetailsReqByte(type))) {
            dismissSwipeRefresh(false);
            refreshData();
        }
    }

    /**
     * The result of the forced send is ignored, so the list only changes when a matching message
     * reaches uiHandler. The spinner keeps turning until then.
     */
    private void sendForceFullyReq(boolean isUiRefresh) {
        GlobalClass.LiveRmsTag = "LiveRmsDetails";
        ObjectHolder.fistHandler.sendReqForcelyReq(isUiRefresh, MSGCODE, type, ObjectHolder.fistHandler.getTypeDetailsReqByte(type));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.all_details, container, false);
        // The handler exists before the arguments are read, so a reply can still be handled even
        // if the setup below throws part way.
        uiHandler = new UIHandler();
        try {
            // A missing category becomes an empty string, which is then used as-is for the title
            // and the requests.
            type = getArguments().getString(ARG_DETAILS, "");
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(mView, getString(R.string.live_rms) + ":" + type);

            listLayout = (LinearLayout) mView.findViewById(R.id.listLayout);

            refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // When refreshing is not allowed, the pull gesture only stops the spinner and
                    // sends nothing.
                    if (ObjectHolder.refreshLiveRms.isRefresh()) {
                        sendForceFullyReq(false);
                    } else {
                        dismissSwipeRefresh(false);
                    }
                }
            });

            // The progress indicator shown here is dismissed only in refreshData, on both the
            // empty and the non-empty path.
            StaticMethods.showProgress();

            FistAdapter adapter;
            // The adapter starts with an empty list. refreshData later swaps in the real rows
            // through setList.
            ArrayList<StructBase> arrayList = new ArrayList<>();
            listView = (ListView) mView.findViewById(R.id.tradeListView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            titleHandler.addHeader(R.layout.row_layout_live_rms_details_header, mView);
            adapter = new FistAdapter(GlobalClass.mainContext, R.layout.live_rms_detail_row, arrayList);
            listView.setAdapter(adapter);

            noData = (LinearLayout) mView.findViewById(R.id.noData);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row object comes from the tag that getView sets on each row view. Total
                    // rows do not open a detail screen.
                    StructLiveRmsDetails model = (StructLiveRmsDetails) view.getTag();
                    if (!model.isTotal()) {
                        showDetails(model, position);
                    }
                }
            });
            // swipe refresh is only enabled while the list is scrolled to the top
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // If the first child's top is 0 the list is at rest and refresh stays enabled.
                    // If it is -12 (partly scrolled off), refresh is disabled.
                    int firstVisibleRow = 0;
                    if (view != null && view.getChildCount() != 0) {
                        firstVisibleRow = view.getChildAt(0).getTop();
                    }

                    refreshLayout.setEnabled(firstVisibleRow >= 0);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return mView;
    }

    private void showDetails(StructLiveRmsDetails details, int adapterPosition) {
        if (details != null) {
            LiveRmsScripDetails scripDetails = LiveRmsScripDetails.newInstance(adapterPosition, details);
            GlobalClass.fragmentClick(scripDetails, R.id.holdingFrame);
        }
    }

    /**
     * The argument is the new refreshing state. Every caller in this class passes false to stop
     * the spinner.
     */
    private void dismissSwipeRefresh(boolean swipe) {
        refreshLayout.setRefreshing(swipe);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including returning from the detail screen, so the list is
            // requested again each time it becomes visible.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared handler so later messages no longer reach this fragment's views.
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
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Copies the handler's data into a new list so that the adapter's later clear cannot empty the
     * source. Then either the list or the no-data panel is shown. For example, zero rows shows
     * noData and hides listLayout.
     */
    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            ArrayList<StructBase> arrayList = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, type));
            if (arrayList.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(arrayList);
                enableDisableUi(View.GONE, View.VISIBLE);
                StaticMethods.dismissProgress();
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
                StaticMethods.dismissProgress();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * The first argument is the no-data panel's visibility and the second is the list's. The two
     * values passed are always opposites.
     */
    private void enableDisableUi(int noData, int listLayout) {
        this.noData.setVisibility(noData);
        this.listLayout.setVisibility(listLayout);
    }


    /**
     * The row list is not given to the ArrayAdapter superclass. The row count and the rows
     * themselves come only from the list field.
     */
    public class FistAdapter extends ArrayAdapter {

        private int resource;
        private Context mContext;
        private ArrayList<StructBase> list;

        public FistAdapter(Context context, int simpleListItem1, ArrayList<StructBase> list) {
            super(context, simpleListItem1);
            this.resource = simpleListItem1;
            this.mContext = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and sets a minimum height only on newly inflated
         * rows. Every text and colour is then set again, so a recycled row shows none of its
         * earlier content.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    LayoutInflater l_Inflater = LayoutInflater.from(mContext);
                    convertView = l_Inflater.inflate(resource, null);
                    final int order_height = (int) getResources().getDimension(R.dimen.item_height);
                    convertView.setMinimumHeight(order_height);
                }

                StructLiveRmsDetails liveRmsDetails = (StructLiveRmsDetails) list.get(position);
                ((TextView) convertView.findViewById(R.id.scripName)).setText(liveRmsDetails.getScripname());
                ((TextView) convertView.findViewById(R.id.bod)).setText(liveRmsDetails.getBod());
                ((TextView) convertView.findViewById(R.id.netQty)).setText(liveRmsDetails.getOsPosition());
                ((TextView) convertView.findViewById(R.id.ltp)).setText(liveRmsDetails.getLtp());
                ((TextView) convertView.findViewById(R.id.chg)).setText(liveRmsDetails.getChg());
                // The tag is what the item-click listener reads back to find the row's data.
                convertView.setTag(liveRmsDetails);
                TextView mtm = (TextView) convertView.findViewById(R.id.mtm);
                mtm.setText(liveRmsDetails.getMtm());

                ObjectHolder.fistHandler.setColor(mtm, liveRmsDetails.getMtm());

                // Both branches set the name and MTM colours, so a recycled view never keeps the
                // total-row colouring. Non-total rows also colour the change column from its own
                // value.
                if (liveRmsDetails.isTotal()) {
                    ((TextView) convertView.findViewById(R.id.scripName)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) convertView.findViewById(R.id.mtm)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                } else {
                    ((TextView) convertView.findViewById(R.id.scripName)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) convertView.findViewById(R.id.mtm)).setTextColor(GlobalClass.setUpDownColor(mContext, liveRmsDetails.getMtm()));
                    ((TextView) convertView.findViewById(R.id.chg)).setTextColor(GlobalClass.setUpDownColor(mContext, liveRmsDetails.getChg()));
                }

            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }

            return convertView;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        /**
         * The current list is emptied before the reference is replaced, and the new list becomes
         * the adapter's list without being copied.
         */
        public void setList(ArrayList<StructBase> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Only a message whose Bundle holds msgCode 7008 triggers refreshData. Any other code, or a
     * missing key (read as 0), is passed to the base handler without a refresh.
     */
    class UIHandler extends Handler {

        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    int msgCode = b.getInt("msgCode");
                    if (msgCode == MSGCODE) {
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
