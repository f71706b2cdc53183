/*
 * Shows trade rows (scrip name, trade date, quantity, value) for the logged-in client in a list.
 * onResume installs a fresh UIHandler in the static uiHandler field and sends a request with code
 * 7021 carrying the client code. When a message whose msgCode is 7021 reaches the handler, its
 * orgData bytes are converted to a JSONArray on the UI thread and handed to LastFiveDayAdapter,
 * which renders the rows. onPause clears uiHandler, so the field holds a handler only while the
 * fragment is resumed.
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
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructLastFiveDaysTrade;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class Last5DaysTradeReport extends Fragment implements ReqSent, View.OnClickListener
{

    public static Handler uiHandler;
    /**
     * Request code shared by the outgoing request and the handler's filter; it must equal the
     * literal 7021 used in sendLAstFiveDaysRequest, or responses would be ignored.
     */
    private final int MSGCODE = 7021;
    ListView last5daystrade_recycler;
    private JSONArray jarr;
    private LastFiveDayAdapter adapter;

    public Last5DaysTradeReport()
    {
        super();
        jarr = new JSONArray();
    }

    public static Last5DaysTradeReport newInstance()
    {
        Last5DaysTradeReport fragment = new Last5DaysTradeReport();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.last5daystrade_report_screen, container, false);
        last5daystrade_recycler = (ListView) v.findViewById(R.id.last5daystrade_recycler);
        // The adapter starts with the constructor's empty array and only receives real data
        // through setList when a response arrives.
        adapter = new LastFiveDayAdapter(GlobalClass.mainContext, R.layout.last5daystrade_row, jarr);
        last5daystrade_recycler.setAdapter(adapter);
        return v;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        jarr = new JSONArray();
        uiHandler = new UIHandler();
        sendLAstFiveDaysRequest();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        uiHandler = null;
    }

    private void sendForceFullyReq(boolean isNeedProgress)
    {
        ObjectHolder.fistHandler.sendReqForcelyReq(isNeedProgress, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte());
    }

    @Override
    public void reqSent(int reqCode)
    {
    }

    @Override
    public void onClick(View v)
    {

    }

    private void sendLAstFiveDaysRequest()
    {
        try
        {
            // Progress is shown before the request is built; setdata dismisses it on the response
            // path.
            StaticMethods.showProgress();
            StructLastFiveDaysTrade structLastFiveDaysTrade = new StructLastFiveDaysTrade();
            structLastFiveDaysTrade.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            // The client code from the login state is the only field set; the struct is serialized
            // with request code 7021, matching MSGCODE.
            byte[] reqData = structLastFiveDaysTrade.data.getByteArr((short) 7021);
            // Runs on the thread-pool executor so the task's background work stays off the main
            // thread; this fragment is passed as the ReqSent callback.
            new SendDataToServer(GlobalClass.mainContext, this, 7021, reqData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setdata(byte[] orgData)
    {
        // A response can arrive after the fragment has left its activity; with no activity there
        // is no UI to update, so only the progress indicator is closed.
        if (getActivity() == null)
        {
            StaticMethods.dismissProgress();
            return;
        }
        getActivity().runOnUiThread(() ->
        {
            // Parsing and the adapter update run together on the UI thread, and progress is
            // dismissed only after the list has been replaced.
            JSONArray jArray = GlobalClass.byteArrToJsonArray(orgData);
            adapter.setList(jArray);
            StaticMethods.dismissProgress();
        });
    }

    /**
     * Keeps its own JSONArray reference and overrides count, item and view lookup, so the
     * ArrayAdapter's internal list, never filled here, is not used.
     */
    class LastFiveDayAdapter extends ArrayAdapter
    {
        private int resource;
        private Context mContext;
        private JSONArray jsonArray;

        public LastFiveDayAdapter(Context mContext, int resource, JSONArray jsonArray)
        {
            super(mContext, resource);
            this.resource = resource;
            this.mContext = mContext;
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount()
        {
            // Returns one fewer than the array length, so the final JSON element gets no row; for
            // example, a 6-element response shows rows 0 to 4.
            return jsonArray.length() - 1;
        }

        @Nullable
        @Override
        public Object getItem(int position)
        {

            // Returns the boxed position, not the JSON object; getView reads the array directly by
            // position.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, View v, ViewGroup parent)
        {

            try
            {
                // A new row is inflated only when the ListView offers no recycled view; a recycled
                // row keeps its minimum height and just has its text replaced.
                if (v == null)
                {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    v = inflater.inflate(resource, null);
                    v.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }

                // getJSONObject throws if the element is not an object; the catch below logs it
                // and the row is returned without new text.
                JSONObject jsonObject = jsonArray.getJSONObject(position);

                TextView scripName_row = (TextView) v.findViewById(R.id.scripName_row);
                // optString yields an empty string for a missing key, so an absent field shows
                // blank instead of failing the row.
                scripName_row.setText(jsonObject.optString("scripname"));

                TextView dateofTrade_row = (TextView) v.findViewById(R.id.dateoftrade_row);
                dateofTrade_row.setText(jsonObject.optString("tradedate"));

                TextView quantity_row = (TextView) v.findViewById(R.id.quantity_row);
                quantity_row.setText(jsonObject.optString("buysellqty"));

                TextView tradeValue_row = (TextView) v.findViewById(R.id.tradevalue_row);
                tradeValue_row.setText(jsonObject.optString("tradevalue"));


            }
            catch (Exception e)
            {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return v;
        }

        public void setList(JSONArray jsonArray)
        {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

    }

    class UIHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                Bundle b = msg.getData();
                if (b != null)
                {
                    int msgCode = b.getInt("msgCode");
                    byte[] orgData = b.getByteArray("orgData");
                    // Any other msgCode is ignored; the handler reacts only to the response of its
                    // own request.
                    if (msgCode == MSGCODE)
                        setdata(orgData);
                }
                super.handleMessage(msg);
            }
            catch (Exception e)
            {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

}
