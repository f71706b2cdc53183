/*
 * Shows the client's equity holdings in a pull-to-refresh list whose rows can update their last
 * rate and MTM in place. The records live in ObjectHolder.holdingEquity: senReq either asks it to
 * fetch again or re-reads its list, and refreshHoldingData points the adapter's source at that
 * list. Replies arrive on the static holdingHandler, where code 42 reloads the whole list and code
 * 5001 redraws one visible row for a scrip code. Tapping a row records its position in
 * holdingEquity and opens a details fragment.
 */
package com.bridafen.manubhai.sudip.reports;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructHoldingData;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.details.HoldingEquityDetails;

import java.util.ArrayList;

public class HoldingEquityFragment extends Fragment implements ReqSent, View.OnClickListener{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Static so request code elsewhere can post replies here; set in onCreateView and nulled in
     * onDestroy.
     */
    public static Handler holdingHandler;
    /**
     * Reassigned, not filled, by refreshHoldingData with holdingEquity's list; the adapter reads
     * this field on every call.
     */
    private ArrayList<StructHoldingData> holdingDataList;
    private ListView listView;
    private LinearLayout listLayout,noData;
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refreshLayout;
    private final String className = getClass().getName();
    private HoldingAdapter adapter;

    public HoldingEquityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HoldingEquityFragment.
     */
    public static HoldingEquityFragment newInstance(int param1) {
        HoldingEquityFragment fragment = new HoldingEquityFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        }catch (Exception e){
            GlobalClass.onError("Error in ",e);
        }
        return fragment;
    }

    /**
     * When ObjectHolder.refreshHolding.isRefresh() is true, progress is shown and holdingEquity
     * fetches again with the flag passed through; otherwise the swipe spinner stops and the stored
     * list is shown at once. Swipe refresh passes false and the first load passes true.
     */
    private void senReq(boolean progress){
        try {
            if(ObjectHolder.refreshHolding.isRefresh()) {
                StaticMethods.showProgress();
                ObjectHolder.holdingEquity.sendHoldingReq(GlobalClass.mainContext, progress);
            }else {
                dismissSwipeRefresh(false);
                refreshHoldingData();
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_holding_equity, container, false);
        // Set before senReq at the end of this method, so the reply has a handler to reach; built
        // on the UI thread, it handles messages there.
        holdingHandler = new HoldingHandler();
        new TitleHandler().setTitle(view,"HOLDING EQUITY");
        try {
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    senReq(false);
                }
            });
            // Starts empty so getCount returns 0 until refreshHoldingData swaps in the shared
            // list.
            holdingDataList = new ArrayList<>();
            listView = (ListView) view.findViewById(R.id.holdingListView);
            // Setting the divider
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);

            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);

                adapter = new HoldingAdapter(GlobalClass.mainContext, R.layout.holding_report_row);
                listView.setAdapter(adapter);
                noData = (LinearLayout) view.findViewById(R.id.noData);
                // The empty-state view starts hidden; refreshHoldingData later decides which of it
                // and the list to show.
                noData.setVisibility(View.GONE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showHoldingDetails(position);
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe-to-refresh is enabled only while the first child's top is at or below
                    // the list's top edge, so a pull in mid-list scrolls instead of refreshing; an
                    // empty list counts as top 0 and stays refreshable.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            setColors(view);
                senReq(true);
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
        return view;
    }

    /**
     * Paints the screen background from the colour handler and styles the row with id
     * holdingRowLayout through TitleHandler.
     */
    private void setColors(View view) {
        View main_lin=view.findViewById(R.id.main_lin);
        main_lin.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

        View listRow = view.findViewById(R.id.holdingRowLayout);
        new TitleHandler().setChildProperty(listRow);
    }
    private void setHeader(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    TextView v = (TextView) vg.getChildAt(i);
                    v.setTypeface(null, Typeface.BOLD);
                }
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    private void showHoldingDetails(int position) {
        try {
            // Stores the tapped position in holdingEquity, then places HoldingEquityDetails in
            // R.id.holdingFrame.
            ObjectHolder.holdingEquity.setSelectedPosition(position);
            GlobalClass.fragmentClick(new HoldingEquityDetails(),R.id.holdingFrame);

        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-reads the shared list on every resume, so changes made while the fragment was not
            // resumed appear.
            refreshHoldingData();
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        holdingHandler = null;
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
     * Takes View visibility constants; callers always pass opposite values, so only one of noData
     * and listLayout shows.
     */
    private void enableDisableUi(int noDataView, int listLayoutView){
        noData.setVisibility(noDataView);
        listLayout.setVisibility(listLayoutView);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void reqSent(int msgCode) {

    }

    private void dismissSwipeRefresh(boolean status){
        refreshLayout.setRefreshing(status);
    }
    /**
     * Points holdingDataList at holdingEquity's list and notifies the adapter. A non-empty list is
     * shown at once; for an empty one the choice between list and empty view waits 2000 ms on this
     * thread's looper and is then checked again.
     */
    private void refreshHoldingData(){
        try {
            dismissSwipeRefresh(false);
            holdingDataList = ObjectHolder.holdingEquity.getHoldingDataList();
            adapter.notifyDataSetChanged();
            if(holdingDataList.size() > 0){
                enableDisableUi(View.GONE, View.VISIBLE);
                return;
            }else {
                Handler mHandler = new Handler(Looper.myLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the runnable runs, so it sees a list a later
                        // refresh assigned, or items added to the same list within the two
                        // seconds.
                        if(holdingDataList.size() > 0){
                            enableDisableUi(View.GONE, View.VISIBLE);
                        }else {
                            enableDisableUi(View.VISIBLE, View.GONE);
                        }
                    }
                },2000);
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }
    /**
     * Code 42 reloads the whole list; code 5001 updates only the row of the scrip named in the
     * Bundle. Both dismiss the progress indicator first, and every message then goes to the base
     * Handler.
     */
    class HoldingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgData = bundle.getByteArray("orgData");
                    switch (msgCode) {
                        case 42: // Holding Equity
                            StaticMethods.dismissProgress();
                            GlobalClass.log("receive holding data");
                            refreshHoldingData();
                            break;
                        case 5001:
                            StaticMethods.dismissProgress();
                            int scripCode = bundle.getInt("scripCode");
                            // callRefreshData does nothing unless that scrip's row is on screen.
                            callRefreshData(scripCode);
                    }
                }
                super.handleMessage(msg);
            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }
    /**
     * Refreshes the row of the given scrip if it is currently visible.
     * @param scripCode scrip code of the row to refresh
     */

    public void callRefreshData(int scripCode){
        try {
            ListView list = listView;
            int first = list.getFirstVisiblePosition();

            // This index is used directly in both holdingDataList and the ListView, so
            // holdingEquity's ordering must match the adapter's.
            int postion = ObjectHolder.holdingEquity.indexOfScripCode(scripCode);

            int last = list.getLastVisiblePosition();
            // Example: with rows 3 to 9 visible, a scrip at 5 gives child 5 - 3 = 2; a scrip at 12
            // returns without redrawing, and its row picks up the rate when getView binds it.
            if((postion>=first && postion<=last) == false){
                return;
            }
            View v = listView.getChildAt(postion - listView.getFirstVisiblePosition());
            refreshData(holdingDataList.get(postion),v);

        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    private void refreshData(StructHoldingData data, View view){
        try {
            // setRate is called first so getLastRate and getMTM reflect the current rate; the MTM
            // colour is chosen from the formatted text.
            data.setRate();
            float ltPrate = data.getLastRate();
            String ltp = Formatter.formatter.format(ltPrate);
            String mtm = Formatter.formatter.format(data.getMTM());
            ((TextView) view.findViewById(R.id.ltp)).setText(ltp);
            ((TextView) view.findViewById(R.id.mtm)).setText(mtm);
            ((TextView) view.findViewById(R.id.mtm)).setTextColor(GlobalClass.setUpDownColor(GlobalClass.mainContext,mtm));
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }
    /**
     * Reads the outer holdingDataList on every call, so swapping that field and calling
     * notifyDataSetChanged is how the shown data changes; getItem returns the position, not the
     * record.
     */
    public class HoldingAdapter extends ArrayAdapter{

        private int resource;
        private Context mContext;

        public HoldingAdapter(Context context, int resource){
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return holdingDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          View view = convertView;
          try{
              if(view == null) {
                  view = LayoutInflater.from(mContext).inflate(resource, null);
                  // Minimum height applies only to freshly inflated rows; recycled ones already
                  // have it.
                  view.setMinimumHeight((int)getResources().getDimension(R.dimen.item_height));
              }
              StructHoldingData data = holdingDataList.get(position);
                ((TextView) view.findViewById(R.id.symbolName)).setText(data.scripName.getValue());
                ((TextView) view.findViewById(R.id.totalQty)).setText("" + data.bodQty.getValue());
                ((TextView) view.findViewById(R.id.netQty)).setText("" + data.getNetQty());

                // Last rate and MTM go through refreshData, the same code callRefreshData uses for
                // single-row updates, so both paths format them alike.
                refreshData(data,view);
          }catch (Exception e){
              GlobalClass.onError("Error in "+className,e);
          }
            return view;
        }
    }
}
