/*
 * Shows bracket-order positions in a list with booked and MTM profit totals, lets the user filter
 * them with a spinner, and opens a details screen for a tapped row. On creation and on
 * pull-to-refresh, sendReq clears the shared position data and sends two book requests, codes 645
 * and 646, on the thread pool. When the static uiHandler gets a 646 message, refreshData pulls the
 * filtered array from BracketOrderBookDataHandler into ocoPosnArr and recomputes the totals;
 * OCOAdapter reads that array directly. bookedData and mtmData are running sums, so resetBooked
 * runs before each refresh.
 */
package com.bridafen.manubhai.sudip.OCO;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBkReq;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBookDataHandler;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOPosnDet;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class BracketOrderPositionFragment extends Fragment implements ReqSent, View.OnClickListener {


    /**
     * Static so that code outside this instance can post to it; it is assigned in onCreateView and
     * set to null in onDestroy, so it is null whenever no view is alive.
     */
    public static Handler uiHandler;
    /**
     * Running totals over the rows of ocoPosnArr; refreshData only adds to them and resetBooked
     * zeroes them.
     */
    private double bookedData, mtmData;

    private ListView net_position_listview;
    /**
     * Rows currently shown; OCOAdapter sizes and fills its rows from this array instead of its own
     * item list, so notifyDataSetChanged is what redraws after this is replaced.
     */
    private StructOCOPosnDet[] ocoPosnArr;
    private TextView mtm_pl_tv, booked_pl_tv;
    private Spinner openCloseSpinner;
    private int selectedSpinnerPosition;
    private SwipeRefreshLayout refreshLayout;
    private OCOAdapter adapter;
    private TextView noData;

    public static BracketOrderPositionFragment newInstance(int sectionNumber) {
        BracketOrderPositionFragment fragment = new BracketOrderPositionFragment();
        try {
            Bundle args = new Bundle();
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bracket_order_pons_fragment_screen, container, false);
        try {
            // A new MsgHandler is created each time the view is built, replacing whatever the
            // static field held.
            uiHandler = new MsgHandler();
            TitleHandler th = new TitleHandler();
            th.setTitle(rootView, "OCO POSITION");
            noData = (TextView) rootView.findViewById(R.id.noData);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            selectedSpinnerPosition = 0;
            booked_pl_tv = (TextView) rootView.findViewById(R.id.booked_pl_tv);
            mtm_pl_tv = (TextView) rootView.findViewById(R.id.mtm_pl_tv);
            openCloseSpinner = (Spinner) rootView.findViewById(R.id.openCloseSpinner);
            openCloseSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext,
                    R.array.bracket_all_open_cls, R.layout.custom_spinner_item);

            adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            openCloseSpinner.setAdapter(adapter);

            openCloseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Changing the filter recomputes from already loaded data without sending a
                    // request; the reset is needed because refreshData adds onto the totals.
                    selectedSpinnerPosition = position;
                    resetBooked();
                    refreshData();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            net_position_listview = (ListView) rootView.findViewById(R.id.net_position_listview);

            this.adapter = new OCOAdapter(GlobalClass.mainContext, R.layout.bracketnetposition_item);
            net_position_listview.setAdapter(this.adapter);
            net_position_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row index is stored in a static field of
                    // BracketOrderBookDataHandler before the details fragment is opened.
                    BracketOrderBookDataHandler.selectedBracketPositionItem = position;
                    showOrderDetails();
                }
            });

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    sendReq(false);
                }
            });

            // Initial load as soon as the view is built.
            sendReq(false);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }

        return rootView;
    }

    private void sendReq(boolean refresh) {

        resetBooked();
        StaticMethods.showProgress();
        // Shared data in BracketOrderBookDataHandler is cleared before the new requests go out.
        BracketOrderBookDataHandler.clearBracketPosnData();
        sendOCOBracketOrderReportReq();
        sendOCONetPosnReq();
        // Both requests run asynchronously, so the swipe indicator stops right after they are
        // dispatched, not when replies arrive; the progress shown above stays until the 646 reply
        // is handled.
        refreshLayout.setRefreshing(false);
    }

    private void showOrderDetails() {
        try {
            Fragment fragment = new BracketPositionDetailsSwipFragment();
            GlobalClass.fragmentClick(fragment, R.id.npFrame);
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void reqSent(int msgCode) {
        //
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Builds a BracketOrderBkReq with bookType 1, the logged-in client code and an empty dealer
     * code, serializes it under message code 646 and sends it on the thread pool. 646 is the code
     * MsgHandler waits for before redrawing; any exception is printed and nothing is sent.
     */
    private void sendOCONetPosnReq() {
        try {
            BracketOrderBkReq bReq = new BracketOrderBkReq();
            bReq.bookType.setValue(1);
            bReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            bReq.dealerCode.setValue("");
            byte[] msg = bReq.data.getByteArr((short) 646);
            SendDataToServer sd = new SendDataToServer(
                    GlobalClass.mainContext, this, 646,
                    msg);
            sd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as the net-position call, but with bookType 2 and code 645; MsgHandler
     * has no case for 645, so this reply alone does not refresh the screen.
     */
    private void sendOCOBracketOrderReportReq() {
        try {
            BracketOrderBkReq bReq = new BracketOrderBkReq();
            bReq.bookType.setValue(2);
            bReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            bReq.dealerCode.setValue("");
            byte[] msg = bReq.data.getByteArr((short) 645);
            SendDataToServer sd = new SendDataToServer(
                    GlobalClass.mainContext, this, 645,
                    msg);
            sd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads msgCode from the message's Bundle and acts only on 646; messages with no Bundle or any
     * other code are passed to the base Handler unchanged.
     */
    class MsgHandler extends Handler {
        public void handleMessage(Message msg) {
            try {
                Bundle bd = msg.getData();
                if (bd != null) {
                    switch (bd.getInt("msgCode")) {

                        // Dismisses the progress shown by sendReq and rebuilds the totals from the
                        // newly stored data.
                        case 646:
                            StaticMethods.dismissProgress();
                            resetBooked();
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
     * Pulls the array for the current spinner filter, switches between the list and the noData
     * view, then adds each row's bkpl and getCalculatedMTM into the totals. For two rows with bkpl
     * 100.0 and -40.0 after a reset, bookedData becomes 60.0; calling it again without resetBooked
     * would give 120.0.
     */
    private void refreshData() {
        try {
            // The spinner's selected index is passed as the filter.
            ocoPosnArr = BracketOrderBookDataHandler.getOCOPosnDataArr(selectedSpinnerPosition);
            if (ocoPosnArr == null || ocoPosnArr.length <= 0) {
                visibilityGone(View.GONE, View.VISIBLE);
            } else {
                visibilityGone(View.VISIBLE, View.GONE);
                adapter.notifyDataSetChanged();
            }

            // Hands over the same array the list shows, whose indices the item click stores.
            BracketOrderBookDataHandler.setSelectedBracketPosition(ocoPosnArr);


            for (StructOCOPosnDet bOrder : ocoPosnArr
                    ) {

                bookedData += bOrder.bkpl.getValue();
                mtmData += bOrder.getCalculatedMTM();
            }
            setBookedData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void resetBooked() {
        bookedData = 0f;
        mtmData = 0f;
    }

    /**
     * Posts the text update 500 ms later on the looper of the calling thread. The Runnable reads
     * bookedData and mtmData only when it runs, so it shows the totals at that moment, not the
     * ones from when it was posted.
     */
    private void setBookedData() {
        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                booked_pl_tv.setText(String.valueOf(bookedData));
                mtm_pl_tv.setText(String.valueOf(mtmData));
            }
        }, 500);
    }

    /**
     * The first argument goes to the list and the second to the noData text, so callers pass
     * opposite values.
     */
    private void visibilityGone(int v1, int v2) {
        net_position_listview.setVisibility(v1);
        noData.setVisibility(v2);
    }


    /**
     * Row count and content come from the enclosing fragment's ocoPosnArr, not from items added to
     * the ArrayAdapter; getItem returns the position number itself.
     */
    public class OCOAdapter extends ArrayAdapter {


        private Context mContext;
        private int resource;

        public OCOAdapter(Context mContext, int resource) {
            super(mContext, resource);
            this.resource = resource;
            this.mContext = mContext;
        }

        public int getCount() {
            if (ocoPosnArr != null) {
                return ocoPosnArr.length;
            }
            return 0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View currentListItem = convertView;
            try {

                if (currentListItem == null) {
                    currentListItem = LayoutInflater.from(mContext).inflate(resource, null);
                    // The minimum height is set only when a new row is inflated; recycled rows
                    // keep the height set earlier.
                    currentListItem.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }

                // Indexes straight into ocoPosnArr, which getCount used to size the list.
                StructOCOPosnDet tempData = ocoPosnArr[position];

                TextView scripname_textview = (TextView) currentListItem.findViewById(R.id.scrept_name_textview);
                TextView scrept_vol_textview = (TextView) currentListItem.findViewById(R.id.scrept_vol_textview);
                TextView mtm_vol_textview = (TextView) currentListItem.findViewById(R.id.mtm_vol_textview);
                TextView booked_vol_textview = (TextView) currentListItem.findViewById(R.id.booked_vol_textview);
                TextView posid_vol_textview = (TextView) currentListItem.findViewById(R.id.posid_vol_textview);

                scripname_textview.setText(tempData.getScripnameWithOrderType());
                scrept_vol_textview.setText(tempData.getNetQtyRate());
                booked_vol_textview.setText(tempData.bkpl.getValue() + "");
                posid_vol_textview.setText(tempData.positionID.getValue() + "");
                // Status is compared to Open ignoring case; open rows show the computed MTM with
                // the label Open, and any other status shows 0.00 with the label Booked.
                if (tempData.status.getValue().equalsIgnoreCase("Open")) {

                    mtm_vol_textview.setText(GlobalClass.valueToString(tempData.getCalculatedMTM()));
                    ((TextView) currentListItem.findViewById(R.id.booked_textview)).setText("Open : ");
                } else {
                    mtm_vol_textview.setText("0.00");
                    ((TextView) currentListItem.findViewById(R.id.booked_textview)).setText("Booked : ");
                }

            } catch (Exception e) {
                GlobalClass.onError("Error in ", e);
            }
            return currentListItem;
        }
    }
}
