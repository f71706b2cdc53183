/*
 * Shows the futures contracts listed for one underlying scrip and keeps each row's price, change,
 * quantity and open-interest cells current. onCreateView normalises the scrip name from the
 * arguments, installs an empty adapter and calls refreshList, which fills the shared list field
 * from the market-watch cache. When GlobalClass.isFNO is set, refreshList also sends a search
 * request; the reply, handled by the static uiHandler as message 701, puts a cash-scrip row at the
 * top of that same list. Live updates arrive as message 5001 and redraw only visible rows, while
 * row taps and list-size changes are posted to MarketDepthFragment's handler.
 */
package com.bridafen.manubhai.bridafen.watches;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructSearchScripReq;
import com.bridafen.manubhai.respstructure.StructFutScripCodes;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructSearchScripResp;
import com.bridafen.manubhai.sudip.market.MarketDepthFragment;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FutScripWatch extends Fragment implements ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_NAME = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Underlying name after onCreateView trims it; used as the cache lookup key, the search text
     * and the prefix of scripName2 sent on a row tap.
     */
    private String scripName;
    /**
     * Scrip code from the arguments, or -1 if absent; in FNO mode rows carrying this code are
     * dropped from the list.
     */
    private int initialScripCode;

    private OnFragmentInteractionListener mListener;
    private ListView listView;
    private TextView noData;
    private String currentExch;
    /**
     * Static so other code can post to the live fragment; set in onCreateView and set to null in
     * onDestroy. Its messages trigger refreshList, single-row refreshes and search-reply handling.
     */
    public static Handler uiHandler;
    /**
     * Records from the latest search reply; getView shows the first record's name in row 0 while
     * this is non-empty.
     */
    private ArrayList<GroupScripDetails> searchList;

    /**
     * Working list built by refreshList and later extended by populateSearchScripData, so a search
     * reply must be handled after refreshList has assigned it.
     */
    private ArrayList<StructFutScripCodes> list;
    private View view;
    /**
     * Row for the cash scrip; its code comes from the first search record and it is inserted at
     * index 0 of the list.
     */
    private StructFutScripCodes cash_sfsc;
    /**
     * Expiry text of the last tapped row, appended to scripName in the tap message.
     */
    private String EpDate;

	private View myScrollview;
	private LinearLayout radioLinear;

	public FutScripWatch() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FutScripWatch.
     */
    public static FutScripWatch newInstance(int param1, String param2,int param3,String exch) {
        FutScripWatch fragment = new FutScripWatch();
        try{
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putString(ARG_NAME, param2);
            args.putInt(ARG_PARAM3, param3);
            args.putString(ARG_PARAM4, exch);

            fragment.setArguments(args);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_fut_mktwatch, container, false);
        try{
            int bkgColor = ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name);
            view.findViewById(R.id.main_lin).setBackgroundColor(bkgColor);
            // A new handler is made for each view and replaces the static reference, so messages
            // reach the most recently created instance.
            uiHandler = new UIHandler();
            scripName = getArguments().getString(ARG_NAME, "");
            initialScripCode = getArguments().getInt(ARG_PARAM3, -1);
            currentExch = getArguments().getString(ARG_PARAM4, "");
            cash_sfsc = new StructFutScripCodes();
            searchList = new ArrayList<>();
            // With a hyphen, the second hyphen-separated part is kept ("A-B" gives "B");
            // otherwise, with a space, the first word is kept ("A B" gives "A").
            if (scripName.contains("-")) {
                String[] split = scripName.split("-");
                scripName = split[1];
            }
            else if (scripName.contains(" ")) {
                String[] split = scripName.split(" ");
                scripName = split[0];
            }
            noData =  view.findViewById(R.id.noData);
            noData.setVisibility(View.GONE);
            listView = view.findViewById(R.id.msgListView);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            new TitleHandler().addHeader(R.layout.row_layout_fut_scrip_header, view);
            // The adapter copies this empty local list, so it starts with no rows and refreshList
            // below supplies them.
            ArrayList<StructFutScripCodes> list = new ArrayList<>();
            final ListAdapter adapter = new ListAdapter(GlobalClass.mainContext, R.layout.row_fut_scrip, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tag is the scrip code string that getView sets on each row.
                    String tag3 = view.getTag().toString();
                    int tag1 = Integer.parseInt(tag3);
                    EpDate = ((TextView) view.findViewById(R.id.expiry)).getText().toString();
                    Handler mktDepthHandler = MarketDepthFragment.mktDepthHandler;
                    // Forwards the tapped scrip code and scripName plus expiry under message code
                    // 8509; nothing is sent while that handler is null.
                    sendDataToHandler(mktDepthHandler, 8509, tag1);
                }
            });
            listView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    // Stops the enclosing scroll view from scrolling while a finger is down or
                    // moving on the list and re-enables it on release, so drags scroll the list
                    // rather than the page.
                    CustomScrollView vParentScrollv = GlobalClass.mScrollView.findViewById(R.id.parentScroll);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            vParentScrollv.setEnableScrolling(false);
                            break;
                        case MotionEvent.ACTION_UP:
                            vParentScrollv.setEnableScrolling(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            vParentScrollv.setEnableScrolling(false);
                            break;
                    }
                    // Returning false leaves the event to the list itself, so scrolling and item
                    // clicks still work.
                    return false;
                }
            });
            noData.setVisibility(View.GONE);
            refreshList();

        }catch(Exception ex){
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return view;
    }

    /**
     * Builds the bundle layout the depth handler reads: msgCode, scripCode, scripName2 and an
     * empty orgData array.
     */
    private void sendDataToHandler(Handler hndl, int msgCode, int scripCode) {
        if(hndl != null){
            try {
                Message msg = Message.obtain(hndl);
                Bundle dataBndl = new Bundle();
                dataBndl.putInt("msgCode", msgCode);
                dataBndl.putInt("scripCode", scripCode);
                dataBndl.putString("scripName2", scripName+" "+EpDate);
                byte[] mktData = new byte[]{};

                dataBndl.putByteArray("orgData", mktData);
                msg.setData(dataBndl);
                hndl.sendMessage(msg);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference, so senders that read uiHandler afterwards find null instead
        // of this fragment's handler.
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
    public void reqSent(int reqCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Holds its own copy of the rows in lst; after construction the rows change only through
     * setList.
     */
    class ListAdapter extends ArrayAdapter{
        private int resource;
        private Context mContext;
        private List<StructFutScripCodes> lst = new ArrayList<>();

        public ListAdapter(Context context, int resource, ArrayList<StructFutScripCodes> list){
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.lst.addAll(list);
        }

        @Override
        public int getCount() {
            return lst == null ? 0 : lst.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            try{
                // Recycled rows are reused; only new ones are inflated and given the item height.
                if(convertView == null){
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(resource, null);
                    convertView.setMinimumHeight( (int) getResources().getDimension(R.dimen.item_height) );
                }
                StructFutScripCodes objSFSC = lst.get(position);
                TextView expiry = (TextView) convertView.findViewById(R.id.expiry);
                setItemTextColor(convertView);
                // In FNO mode row 0 is the cash row inserted by populateSearchScripData, so it
                // shows the search record's name instead of an expiry; every other row shows
                // expiryDate formatted as ddMMMyy.
                if(GlobalClass.isFNO == true){
                    // first row holds the cash scrip added from the search response
                    if(position==0 && searchList.size() > 0){
                        expiry.setText(searchList.get(0).scripName.getValue());
                    }else{
                        expiry.setText(DateUtil.dateFormatter(objSFSC.expiryDate.getValue(), "ddMMMyy"));
                    }
                }else{
                    expiry.setText(DateUtil.dateFormatter(objSFSC.expiryDate.getValue(), "ddMMMyy"));
                }

                int scripCode = objSFSC.scripCode.getValue();
                // This string tag is what the item-click listener parses back into an int.
                convertView.setTag(""+scripCode);
                ((TextView) convertView.findViewById(R.id.ltp)).setText("");
                ((TextView) convertView.findViewById(R.id.chg)).setText("");
                ((TextView) convertView.findViewById(R.id.qty)).setText("");
                ((TextView) convertView.findViewById(R.id.oi)).setText("");
                // The cells are blanked first so a recycled row never shows another scrip's
                // figures when the cache holds no data for this code.
                refreshData(convertView, scripCode);

            }catch (Exception ex){
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }
            return convertView;
        }

        private void setItemTextColor(View parent){
            int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            ((TextView)parent.findViewById(R.id.expiry)).setTextColor(textColor);
            ((TextView)parent.findViewById(R.id.qty)).setTextColor(textColor);
            ((TextView)parent.findViewById(R.id.ltp)).setTextColor(textColor);
            ((TextView)parent.findViewById(R.id.chg)).setTextColor(textColor);
            ((TextView)parent.findViewById(R.id.oi)).setTextColor(textColor);
        }

        public List<StructFutScripCodes> getList(){
            return lst;
        }

        /**
         * Linear search by scrip code that returns -1 when the code is absent; callRefreshData's
         * visible-range test then rejects it.
         */
        public int indexOf(int scripCode){
            for(int i = 0; i < lst.size(); i++){
                StructFutScripCodes objSFSC = lst.get(i);
                if(objSFSC.scripCode.getValue() == scripCode)
                    return i;
            }
            return -1;
        }

        /**
         * Reports the new size to the depth handler before copying the rows, then notifies the
         * list so it redraws.
         */
        public void setList(ArrayList<StructFutScripCodes> lst) {
            sendListSizetoDepth(lst.size());
            this.lst.clear();
            this.lst.addAll(lst);
            notifyDataSetChanged();
        }
    }

    class UIHandler extends Handler {

        public UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle dataBndl = msg.getData();
                if (dataBndl != null) {
                    int msgCode = dataBndl.getInt("msgCode");
                    switch (msgCode) {
                        // 23001 rebuilds the list from the cache.
                        case 23001:
                            noData.setVisibility(View.GONE);
                            refreshList();
                            break;
                        // 5001 is a price update for one scrip code, which redraws only that row
                        // and only if it is visible.
                        case 5001:
                            int scripCode = dataBndl.getInt("scripCode");
                            callRefreshData(scripCode);
                            break;
                        // 701 carries the raw bytes of the search reply.
                        case 701:
                            byte[] orgData = dataBndl.getByteArray("orgData");
                            populateSearchScripData(orgData);
                    }
                }
                super.handleMessage(msg);
            } catch (Exception ex) {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }
        }
    }

    private void searchRequest(){
        try{
            StructSearchScripReq struct = new StructSearchScripReq();
            String currentExch = this.currentExch;
            int exchCode = Exchange.getExchangeCode(currentExch);
            struct.exchange.setValue(exchCode);
            struct.searchText.setValue(scripName);
            // Fixed filter values sent with every search, together with scripName as the text and
            // the exchange code derived from currentExch.
            struct.instrument.setValue(1);
            struct.expiry.setValue(1);
            struct.expType.setValue(0);

            // Request code 701 matches the uiHandler case that parses the reply.
            SendDataToServer objSendData = new SendDataToServer(
                    GlobalClass.mainContext, this, 701, struct.data.getByteArr((short) 701)
            );
            objSendData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void populateSearchScripData (byte[] orgData){
        try {
            // Old results are discarded so row 0's label always comes from the newest reply.
            if(searchList.size() > 0)
                searchList.clear();
            StructSearchScripResp resp = new StructSearchScripResp(orgData);
            int noOfRecs = resp.noOfRecs.getValue();
			// With zero records, the cash row keeps whatever scrip code it held before.
			if(noOfRecs != 0) {
				GroupScripDetails[] scripDetailsArr = resp.scripDetailsArr;
				searchList.addAll((Arrays.asList(scripDetailsArr)));
				cash_sfsc.scripCode.setValue(searchList.get(0).scripCode.getValue());
			}
            // The cash row is inserted at the top even when the reply had no records, which is why
            // getView checks searchList before labelling row 0.
            list.add(0, cash_sfsc);
            for(int i=0; i<list.size(); i++){
                if (list.get(i).scripCode.getValue()==initialScripCode){
                    list.remove(i);
                }
            }
            ListAdapter adapter = (ListAdapter) listView.getAdapter();
            adapter.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshList(){
        list = new ArrayList<>();
        // Starts from the cached futures for scripName; each call replaces the list field.
        list.addAll(ObjectHolder.mktWatchDataHandler.getFutScripList(scripName));
        if(GlobalClass.isFNO == true){
            // The search reply is handled later through uiHandler and adds the cash row to this
            // same list.
            searchRequest();
                // Walks backwards so removing an element does not skip the one after it; for
                // example, codes [7,7,9] with initial code 7 leave [9].
                for(int i=list.size()-1; i>=0; i--){
                    if(list.get(i).scripCode.getValue()==initialScripCode)
                        list.remove(i);
                }
        }
        // An empty cache list may still be filled by the search reply, so the choice between the
        // no-data text and the list is deferred by 2000 ms and then made from the adapter's count.
        if(list.size() > 0){
            ListAdapter adapter = (ListAdapter) listView.getAdapter();
            adapter.setList(list);
            enableDisableUi(View.GONE, View.VISIBLE);
        } else {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(listView.getAdapter().getCount() > 0)
                        enableDisableUi(View.GONE, View.VISIBLE);
                    else
                        enableDisableUi(View.VISIBLE, View.GONE);
                }
            }, 2000);
        }
    }

    private void enableDisableUi(int showNoData, int showList) {
        noData.setVisibility(showNoData);
        listView.setVisibility(showList);
    }

    public void callRefreshData(int scripCode) {
        try{
            // Only visible rows have child views; the child index is the adapter position minus
            // the first visible position, so position 5 with first visible 3 is child 2. A code
            // not in the list gives -1 and fails the range test.
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            ListAdapter adapter = (ListAdapter) listView.getAdapter();
            int inIndex = adapter.indexOf(scripCode);
            int listSize = listView.getLastVisiblePosition();
            if(inIndex >= firstVisiblePosition && inIndex <= listSize){
                View parent =  listView.getChildAt(inIndex - listView.getFirstVisiblePosition());
                refreshData(parent, scripCode);
            }
        }catch(Exception ex){
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    public void refreshData(View parent, int scripCode) {
        if(parent == null)
            return;
        try{
            // Reads the cached market data; when none is cached, the row's cells are left
            // unchanged.
            StructMktWatch mkt5001Data = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, false);
            if(mkt5001Data != null) {
                mkt5001Data.lastRate.getValue();
                TextView view = (TextView) parent.findViewById(R.id.ltp);
                // The data object formats and colours the last price and the percent change
                // itself.
                mkt5001Data.setLtpWithBkgColor(view);
                view = (TextView) parent.findViewById(R.id.chg);
                mkt5001Data.setPerChgWithColor(view);
                view = (TextView) parent.findViewById(R.id.qty);
                // Quantity and open interest are written only if the row layout contains those
                // views.
                if(view != null)
                    view.setText(Formatter.convertIntToValue(mkt5001Data.totalQty.getValue()));
                view = (TextView) parent.findViewById(R.id.oi);
                if(view != null)
                    view.setText(Formatter.convertIntToValue(mkt5001Data.openInterest.getValue()));
            }
        }catch(Exception ex){
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Message 30000 carries the row count to the depth handler, with scripCode 0 and no data
     * bytes; it is skipped while that handler is null.
     */
    private void sendListSizetoDepth(int listSize) {
        Handler mktDepthHandler = MarketDepthFragment.mktDepthHandler;
        if(mktDepthHandler != null){
            Message msg = Message.obtain(mktDepthHandler);
            Bundle dataBndl = new Bundle();
            dataBndl.putInt("msgCode", 30000);
            dataBndl.putInt("scripCode", 0);
            dataBndl.putInt("listSize", listSize);
            byte[] mktData = null;
            dataBndl.putByteArray("orgData", mktData);
            msg.setData(dataBndl);
            mktDepthHandler.sendMessage(msg);
        }
    }

}
