/*
 * Shows the trade book as a list that a spinner can narrow to one scrip name, and opens a detail
 * screen when a row is tapped. onCreateView copies the shared trade list from
 * ObjectHolder.objTradeBook and builds the spinner entries: "All" followed by each distinct scrip
 * name. It also wires up the adapter, which reads the fragment's tradeList field directly.
 * onResume and pull-to-refresh ask the shared trade book to send a request with code 48. When a
 * message whose msgCode is 48 reaches the static tradeBookHandler, refreshTradeBook re-reads all
 * trades and filters them again by the current spinner selection.
 */
package com.bridafen.manubhai.sudip.reports;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.details.TradeBookDetails;

import java.util.ArrayList;
import java.util.List;

public class TradeBookFragment extends Fragment implements ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Set to a new TradeBookHandler in onCreateView and back to null in onDestroy, so code that
     * posts to it must allow for null.
     */
    public static Handler tradeBookHandler;
    private final String className = this.getClass().getName();
    private ListView listView;
    private LinearLayout noData;
    private Spinner statusSpinner;
    /**
     * tradeList is the filtered list the adapter shows; allTradeList holds every trade from the
     * trade book.
     */
    private ArrayList<StructMobTradeConf> tradeList, allTradeList;
    private TradeBookAdapter adapter;
    /**
     * Distinct scrip names in first-seen order, used as the spinner entries after "All".
     */
    private List<String> ScriptNameLists;
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refreshLayout;

    public TradeBookFragment() {

    }

    public static TradeBookFragment newInstance(int param1) {
        TradeBookFragment fragment = new TradeBookFragment();

        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Sends the trade book request only when checkForRefetchTradeBook says a refetch is needed;
     * otherwise it just stops the swipe indicator.
     */
    private void senReq(boolean fetch) {
        if (ObjectHolder.objTradeBook.checkForRefetchTradeBook()) {
            sendForceFullyReq(fetch);
        } else {
            dismissSwipeRefresh(false);
            refreshLayout.setRefreshing(false);
        }
    }

    private void sendForceFullyReq(boolean onResume) {
        // Request code 48 matches the msgCode that TradeBookHandler reacts to, and this fragment
        // is passed as the ReqSent callback.
        ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, this, 48, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View tOne = inflater.inflate(R.layout.activity_tradebook, container, false);
        // Created before the try block, so the handler exists even if the view setup below throws.
        tradeBookHandler = new TradeBookHandler();
        try {

            refreshLayout = (SwipeRefreshLayout) tOne.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull sends a new request only when refreshTradeBook.isRefresh() is true;
                    // otherwise the indicator is stopped at once.
                    if (ObjectHolder.refreshTradeBook.isRefresh()) {
                        // The refresh indicator stays on until the code-48 message runs
                        // refreshTradeBook, which calls dismissSwipeRefresh(false).
                        sendForceFullyReq(false);
                    } else {
                        dismissSwipeRefresh(false);
                    }
                }
            });

            new TitleHandler().setTitle(tOne, "TRADE BOOK");
            tradeList = ObjectHolder.objTradeBook.getAllTrades();

            // Copied into a new list, while tradeList keeps the list that getAllTrades returned
            // until refreshTradeBook replaces it.
            allTradeList = new ArrayList<>(tradeList);

            ScriptNameLists = new ArrayList<>();
            List<String> list = new ArrayList<String>();

            list.add("All");
            // For example, trades for A, B and A again give the spinner entries All, A, B.
            if (allTradeList.size() > 0) {
                for (int i = 0; i < allTradeList.size(); i++) {
                    StructMobTradeConf tradeConf = allTradeList.get(i);
                    if (!ScriptNameLists.contains(tradeConf.scripName.getValue())) {
                        ScriptNameLists.add(tradeConf.scripName.getValue());
                    }
                }
                list.addAll(ScriptNameLists);
            }

            this.listView = (ListView) tOne.findViewById(R.id.tradeListView);
            // The adapter is built with no items of its own; its count and rows come from the
            // fragment's tradeList.
            this.adapter = new TradeBookAdapter(GlobalClass.mainContext, R.layout.trade_report_row);
            listView.setAdapter(this.adapter);

            this.noData = (LinearLayout) tOne.findViewById(R.id.noData);

            // Hidden at start; refreshTradeBook switches between this view and the list depending
            // on whether any trades match.
            noData.setVisibility(View.GONE);

            statusSpinner = (Spinner) tOne.findViewById(R.id.spn);
            statusSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
            final ArrayAdapter<String> orderTypeAdapter = new ArrayAdapter<String>(GlobalClass.mainContext, R.layout.custom_spinner_item, list);

            orderTypeAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            statusSpinner.setAdapter(orderTypeAdapter);


            // Choosing an entry rebuilds tradeList for that scrip name, or for all trades when
            // "All" is chosen.
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    String type = statusSpinner.getSelectedItem().toString();

                    refreshTradeBook(type);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is the "exchOrderID|exchTradeID" key that getView sets on each row.
                    String fullKey = view.getTag().toString();

                    showTradeDetails(fullKey, position);
                }

            });

            this.listView.setOnScrollListener(new ListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // only allow pull-to-refresh when the list is scrolled to the top
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                    // When the first child's top is negative, the list is scrolled down and
                    // refresh is turned off; an empty list gives 0, so refresh stays on.
                    refreshLayout.setEnabled((topRowVerticalPosition >= 0));
                }

            });
        } catch (Exception e) {
            // Errors are passed to GlobalClass.onError, and the inflated view is still returned,
            // even if partly set up.
            GlobalClass.onError("Error in " + className, e);
        }
        return tOne;
    }

    private void dismissSwipeRefresh(boolean show) {
        refreshLayout.setRefreshing(show);
    }

    /**
     * Stores the row key and position in the shared trade book before showing TradeBookDetails in
     * the tbFrame container.
     */
    private void showTradeDetails(String fullKey, int position) {
        try {
            ObjectHolder.objTradeBook.setSelectedTradeKey(fullKey);
            ObjectHolder.objTradeBook.setSelectedPos(position);
            GlobalClass.fragmentClick(new TradeBookDetails(), R.id.tbFrame);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume may start a fetch, depending on what checkForRefetchTradeBook reports.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is an inner class that holds this fragment, so clearing the static field
        // drops that reference.
        tradeBookHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void reqSent(int code) {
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
        switch (v.getId()) {

        }
    }

    /**
     * Re-reads all trades and keeps those whose scrip name equals type, ignoring case, so
     * "reliance" matches "RELIANCE". "All" keeps every trade. Then it either shows the list or the
     * no-data view.
     */
    private void refreshTradeBook(String type) {

        try {
            dismissSwipeRefresh(false);
            allTradeList.clear();
            allTradeList = ObjectHolder.objTradeBook.getAllTrades();
            tradeList = new ArrayList<StructMobTradeConf>();
            if (type.equalsIgnoreCase("All")) {
                tradeList.addAll(allTradeList);
            } else {

                for (StructMobTradeConf tradeId : allTradeList) {
                    if (tradeId.scripName.getValue().equalsIgnoreCase(type))
                        tradeList.add(tradeId);
                }
            }
            // The adapter reads the tradeList field on every call, so it picks up the new list
            // assigned above.
            adapter.notifyDataSetChanged();
            if (tradeList.size() > 0) {
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * The first argument sets the no-data view's visibility, and the second sets the list's.
     */
    private void enableDisableUi(int visible, int visible2) {
        noData.setVisibility(visible);
        listView.setVisibility(visible2);
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Reacts only to msgCode 48; a bundle without that key gives 0 from getInt and is ignored.
     */
    class TradeBookHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();

                if (data != null) {
                    int msgCode = data.getInt("msgCode");
                    if (msgCode == 48) {
                        // statusSpinner is null if onCreateView never reached the spinner setup.
                        if (statusSpinner != null) {
                            String type = statusSpinner.getSelectedItem().toString();
                            refreshTradeBook(type);
                        }
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }
    }

    public class TradeBookAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;

        public TradeBookAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return tradeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the trade; rows are read from tradeList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            try {
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(resource, null);
                    // The minimum height is applied only when a row is first inflated; recycled
                    // rows keep it.
                    int height = (int) getResources().getDimension(R.dimen.item_height);
                    view.setMinimumHeight(height);
                }
                StructMobTradeConf tradeConf = tradeList.get(position);

                String scripName = tradeConf.scripName.getValue();

                // Outside the FNO segment, the product type is appended, for example "NAME
                // (product)"; FNO rows show the bare scrip name.
                if (tradeConf.exchSegment.getValue() != Exch.FNO.value) {
                    scripName = scripName + " (" + tradeConf.getProductType() + ")";
                }

                ((TextView) view.findViewById(R.id.scripName)).setText(scripName);
                ((TextView) view.findViewById(R.id.time)).setText(DateUtil.dateFormatter(tradeConf.exchTradeTime.getValue(),"HH:mm:ss"));
                ((TextView) view.findViewById(R.id.buyOrSellDet)).setText(tradeConf.getBuySellDet());

                // For example, order ID 101 and trade ID 7 give the key "101|7", which the click
                // listener passes to showTradeDetails.
                String fullKey = tradeConf.exchOrderID.getValue() + "|" + tradeConf.exchTradeID.getValue();

                view.setTag(fullKey);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
            return view;
        }
    }
}
