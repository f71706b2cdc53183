/*
 * Shows the logged-in client's net outstanding positions as a list. onCreateView builds the list
 * over an empty NetOutStandingResponse, puts a UIHandler into the static uiHandler, and then sends
 * a request with message code 6056 in the background. A Message whose bundle carries msgCode 6056
 * and the raw reply bytes under "orgData" reaches that handler on the UI thread. The handler
 * parses the bytes into a new NetOutStandingResponse, swaps it into the adapter and dismisses the
 * progress indicator. onDestroyView replaces the static handler only while it still belongs to
 * this fragment.
 */
package com.bridafen.manubhai.sudip.reports;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class NetOutStandingReport extends Fragment implements ReqSent, View.OnClickListener {
    ListView last5daystrade_recycler;
    NetoutstandingAdpater adapter;
    NetOutStandingResponse nOSM;
    private LinearLayout main;
    /**
     * Public and static so other code can post reply messages here. Each onCreateView overwrites
     * it, so only the most recently created view receives replies.
     */
    public static Handler uiHandler;


    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static NetOutStandingReport newInstance() {
        NetOutStandingReport fragment = new NetOutStandingReport();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netoutstandingreport_screen, container, false);
        last5daystrade_recycler = view.findViewById(R.id.netoutstanding_recycler);
        main = view.findViewById(R.id.main);
        TitleHandler t = new TitleHandler();
        t.setTitle(view, "NET OUTSTANDING");
        // Placeholder until the reply arrives: its record count field is created with 0, which
        // getCount returns, so the list starts empty.
        nOSM = new NetOutStandingResponse();
        // Installed before the request goes out so a reply always finds this fragment's handler.
        uiHandler = new UIHandler();
        adapter = new NetoutstandingAdpater(GlobalClass.mainContext, R.layout.netoutstandingreport_row, nOSM);
        last5daystrade_recycler.setAdapter(adapter);
        // Sent last, once the adapter is attached, because the reply is written straight into that
        // adapter.
        sendnetOutstandingRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field must not keep this fragment's views and adapter alive after they are gone.
        if (uiHandler instanceof UIHandler && ((UIHandler) uiHandler).belongsTo(this)) {
            // Reply messages still queued are dropped. A plain Handler ignores anything posted
            // later, and the field stays non-null for code that posts to it.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = new Handler();
        }
    }


    private void sendnetOutstandingRequest() {
        try {
            // The indicator is dismissed only in the handler's 6056 branch, after the reply has
            // been parsed.
            StaticMethods.showProgress();
            StructNetoutstandingRequest st = new StructNetoutstandingRequest();
            st.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // The struct is serialized with the same message code, passed as a short, that the
            // handler later matches.
            byte requestBytes[] = st.data.getByteArr((short) 6056);
            // Passing this registers the fragment as the ReqSent callback, whose reqSent body is
            // empty here.
            new SendDataToServer(GlobalClass.mainContext, this, 6056, requestBytes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void reqSent(int msgCode) {

    }

    /**
     * The ArrayAdapter gets no items of its own; the count and every row are read from the
     * response held in the field response.
     */
    class NetoutstandingAdpater extends ArrayAdapter {

        private Context mContext;
        private int resource;
        private NetOutStandingResponse response;


        public NetoutstandingAdpater(Context context, int resource, NetOutStandingResponse response) {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.response = response;
        }

        @Override
        public int getCount() {
            // Uses the header's record count, which is also the length the byte constructor gives
            // _thmArray, so each position up to the count indexes that array.
            return this.response.noOfRecs.getValue();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record; rows are built by indexing _thmArray
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            try {
                // Recycled rows are reused as they are; the minimum height is set only when a row
                // is inflated fresh.
                if (convertView == null) {
                    LayoutInflater inflator = LayoutInflater.from(mContext);
                    view = inflator.inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                } else {
                    view = convertView;
                }

                NetOutStandingModel netModel = response._thmArray[position];


                TextView scripname = view.findViewById(R.id.scrpname);
                scripname.setText(netModel._scpname.getValue() + "-" + netModel._scpopt.getValue());

                TextView clientcode = view.findViewById(R.id.clientcode);
                clientcode.setText(netModel._code.getValue());

                TextView duedate = view.findViewById(R.id.duedate);

                // Any due date whose text contains "1970" anywhere is shown as NA.
                if (netModel._duedate.getValue().contains("1970"))
                    duedate.setText("NA");
                else
                    duedate.setText(netModel._duedate.getValue() + "");

                // e.g. a rate of "12.5" is parsed to 12.5 and formatted by
                // GlobalClass.valueToString.
                TextView strikeprice = view.findViewById(R.id.strkprice);
                // Rates arrive as strings. A non-numeric value is shown as received, so every field
                // of the row is still rewritten.
                strikeprice.setText(rateText(netModel._strikerate.getValue()));

                TextView brate = view.findViewById(R.id.brate);
                brate.setText(rateText(netModel._brate.getValue()));

                TextView sickrate = view.findViewById(R.id.srate);
                sickrate.setText(rateText(netModel._srate.getValue()));

                TextView balqty = view.findViewById(R.id.balqty);
                // The balance quantity goes through GlobalClass.stringTointstring before display.
                balqty.setText(GlobalClass.stringTointstring(netModel._balqty.getValue()) + "");


            } catch (Exception e) {
                // A failure in one row is logged, and the view is returned with only the fields
                // set before the failure.
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return view;
        }

        /**
         * "abc" throws NumberFormatException and comes back unchanged. A null value makes
         * parseDouble throw NullPointerException, which is not caught here and ends in getView's
         * catch.
         */
        private String rateText(String value) {
            try {
                return GlobalClass.valueToString(Double.parseDouble(value)) + "";
            } catch (NumberFormatException e) {
                return value;
            }
        }

        /**
         * The adapter only holds a reference. After the swap, notifyDataSetChanged makes the list
         * call getCount and getView again against the new response.
         */
        public void setList(NetOutStandingResponse response) {
            this.response = response;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {


    }

    /**
     * An inner class, so it reaches the adapter of the fragment instance that created it;
     * belongsTo compares that instance.
     */
    class UIHandler extends Handler {
        boolean belongsTo(NetOutStandingReport fragment) {
            return NetOutStandingReport.this == fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle d = msg.getData();
                if (d != null) {
                    int msgCode = d.getInt("msgCode");
                    byte buffer[] = d.getByteArray("orgData");
                    switch (msgCode) {
                        case 6056:
                            // Only message code 6056 is handled; any other code falls through to
                            // the base handler unchanged.
                            NetOutStandingResponse details = new NetOutStandingResponse(buffer);
                            adapter.setList(details);
                            StaticMethods.dismissProgress();
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }



}
