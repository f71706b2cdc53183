/*
 * Shows per-scrip trade rows for the logged-in client, fetched from the server as a binary packet
 * under message code 6055. onCreateView binds an empty GlobalReportResponse to
 * GlobalReportAdapter, then sends the request off the UI thread. UIHandler receives the reply,
 * parses it into a new GlobalReportResponse and hands it to the adapter's setList. The handler is
 * published through the static uiHandler field, and onDestroyView withdraws it and drops queued
 * messages.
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

public class GlobalReportFragment extends Fragment implements ReqSent,View.OnClickListener{


    private LinearLayout main;

    private final int MSGCODE = 7021;
    /**
     * Static entry point for replies; it holds the handler of the instance that last ran
     * onCreateView and becomes null when that instance's view is destroyed.
     */
    public static Handler uiHandler;
    /**
     * Kept apart from uiHandler so onDestroyView can tell whether the static field still refers to
     * this instance.
     */
    private Handler ownHandler;

    ListView last5daystrade_recycler;

    GlobalReportAdapter adapter;
    /**
     * Placeholder until the reply arrives: its record count starts at 0, so getCount returns 0 and
     * getView never touches its unset record array.
     */
    GlobalReportResponse reportResponse;
        //------------------------------------------------------- Create New Instance of the Fragment
    public static GlobalReportFragment newInstance() {
        GlobalReportFragment fragment = new GlobalReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.globalrepostscreen,container,false);
        last5daystrade_recycler = (ListView)view.findViewById(R.id.globalreport_recycler);
        main = (LinearLayout)view.findViewById(R.id.main);
        new TitleHandler().setTitle(view,"Global Report");
        reportResponse = new GlobalReportResponse();
        // Registered before the request below is sent, so the reply has a handler to reach; built
        // here on the UI thread, it handles its messages there.
        ownHandler = new UIHandler();
        uiHandler = ownHandler;

        adapter = new GlobalReportAdapter(GlobalClass.mainContext,R.layout.globalreport_row,reportResponse);
        last5daystrade_recycler.setAdapter(adapter);
        sendGlobalreportRequest();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only while it still holds this instance's handler, so a newer instance that has
        // registered its own keeps receiving replies.
        if (uiHandler == ownHandler) {
            uiHandler = null;
        }
        if (ownHandler != null) {
            // A null token removes every pending callback and message, so no queued reply reaches
            // the adapter after the view is gone.
            ownHandler.removeCallbacksAndMessages(null);
            ownHandler = null;
        }
    }

    /**
     * Shows progress first, and only UIHandler's 6055 case dismisses it, so a failure here is just
     * printed and the indicator stays up; the send itself runs on the thread-pool executor.
     */
    private void sendGlobalreportRequest() {
        try {
            StaticMethods.showProgress();
            StructNetoutstandingRequest request = new StructNetoutstandingRequest();
            request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] byteArr = request.data.getByteArr((short)6055);
            SendDataToServer mCommunicate = new SendDataToServer(GlobalClass.mainContext, this,6055, byteArr);
            mCommunicate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reqSent(int msgCode) {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Reads msgCode and orgData from the message Bundle; only 6055 is acted on, and every message,
     * matched or not, is then passed to the base Handler.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgData = bundle.getByteArray("orgData");

                    switch (msgCode) {
                        case 6055:
                            // GlobalReportResponse catches and prints its own parse errors, so
                            // malformed bytes do not reach the catch below; the whole data set is
                            // replaced, not merged.
                            GlobalReportResponse obj = new GlobalReportResponse(orgData);
                            adapter.setList(obj);
                            // Dismissed after the adapter has the new data; if setList throws, the
                            // catch logs and the indicator stays up.
                            StaticMethods.dismissProgress();
                            break;
                    }
                }
                super.handleMessage(msg);
            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }
    /**
     * Row count comes from the response's noOfRecs, not from _thmArray's length, so the two must
     * agree for getView to find a record at every position.
     */
    class GlobalReportAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;
        private GlobalReportResponse response;

        public GlobalReportAdapter(Context context, int resource,GlobalReportResponse list) {
            // No list is passed to ArrayAdapter, so its own storage stays empty; getCount,
            // getItem, getItemId and getView are overridden to read the response instead.
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.response = list;
        }

        @Override
        public int getCount() {
            return response.noOfRecs.getValue();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not a record; code that needs the model must read
            // _thmArray.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                GlobalReportResponseModel model = response._thmArray[position];
                TextView scrpname = (TextView)view.findViewById(R.id.scrpname);
                scrpname.setSelected(true);
                scrpname.setText(model._scpname.getValue());
                ((TextView)view.findViewById(R.id.clientcode)).setText(model._code.getValue());
                ((TextView)view.findViewById(R.id.scrpcode)).setText(model._scpcode.getValue());
                ((TextView)view.findViewById(R.id.bqty)).setText(GlobalClass.stringTointstring(model._bqty.getValue()));
                ((TextView)view.findViewById(R.id.sqty)).setText(GlobalClass.stringTointstring(model._sqty.getValue()));
                ((TextView)view.findViewById(R.id.balqty)).setText(GlobalClass.stringTointstring(model._balqty.getValue()));
                // Rates arrive as text; parseDouble throws on empty or non-numeric input, the
                // catch logs it, and the remaining views of a recycled row keep the previous row's
                // values.
                double netpl = Double.parseDouble(model._balrate.getValue());
                ((TextView)view.findViewById(R.id.balrate)).setText(GlobalClass.valueToString(netpl));
                netpl = Double.parseDouble(model._brate.getValue());
                ((TextView)view.findViewById(R.id.brate)).setText(GlobalClass.valueToString(netpl));
                netpl = Double.parseDouble(model._srate.getValue());
                ((TextView)view.findViewById(R.id.srate)).setText(GlobalClass.valueToString(netpl));
                netpl = Double.parseDouble(model._closerate.getValue());
                ((TextView)view.findViewById(R.id.closerate)).setText(GlobalClass.valueToString(netpl));

                TextView netplView = (TextView)view.findViewById(R.id.netpl);
                netpl = Double.parseDouble(model._netpl.getValue());
                netplView.setText(GlobalClass.valueToString(netpl));
                // Colour follows the raw text, not the parsed number: any '-' gives the down
                // colour, so "-0.00" shows as a loss and "0" as a gain.
                if(model._netpl.getValue().contains("-")){
                    netplView.setTextColor(getResources().getColor(R.color.tick_down_color));
                }else {
                    netplView.setTextColor(getResources().getColor(R.color.tick_up_color));
                }

                TextView expDate = (TextView)view.findViewById(R.id.tv_expdate_title);
                TextView duedateView = (TextView)view.findViewById(R.id.expdate);
                if(model.isShowExpiry()){
                    expDate.setVisibility(View.VISIBLE);
                    duedateView.setVisibility(View.VISIBLE);
                }else {
                    expDate.setVisibility(View.GONE);
                    duedateView.setVisibility(View.GONE);
                }
                duedateView.setText(model._duedate.getValue());

                TextView strkrtTxt = (TextView)view.findViewById(R.id.tv_strkrt_title);
                TextView strkrt  = (TextView)view.findViewById(R.id.strkrt);
                // Text that does not parse throws here and skips the rest of the row; a parsed
                // rate of zero or less hides both the label and the value.
                double strikeRate = Double.parseDouble(model._strikerate.getValue());
                if(strikeRate>0){
                    strkrtTxt.setVisibility(View.VISIBLE);
                    strkrt.setVisibility(View.VISIBLE);
                }else {
                    strkrtTxt.setVisibility(View.GONE);
                    strkrt.setVisibility(View.GONE);
                }
                strkrt.setText(GlobalClass.valueToString(strikeRate));

            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
            return view;
        }

        /**
         * Replaces the whole response; notifyDataSetChanged makes the ListView re-read getCount
         * from the new noOfRecs.
         */
        public void setList(GlobalReportResponse resp){
            response = resp;
            notifyDataSetChanged();
        }
    }
}
