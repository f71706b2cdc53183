/*
 * Shows net trading positions in a filterable list, with header totals for open and booked profit
 * and loss and for buy and sell values, all read from the shared ObjectHolder.objNetPosn store. On
 * resume it either asks the trade book to refetch or rebuilds the list directly.
 * refreshNetPosition is the single path that reloads the rows, the totals, the token list and the
 * empty-state views. A static Handler exists between onCreateView and onDestroy and receives coded
 * messages: code 48 reloads the list, and code 5001 carries a market-watch tick whose last rate is
 * pushed into the matching rows. For ticks, only rows currently on screen are redrawn in place;
 * off-screen rows wait for the adapter's next getView.
 */
package com.bridafen.manubhai.bridafen.report;

import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.sudip.reports.NetPositionFragment;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.details.NetPositionDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class NetPositionOld extends Fragment implements ReqSent,View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    public NetPositionOld() {
        // Required empty public constructor
    }

    /**
     * Creates a new NetPositionFragment with the given id as its argument.
     *
     * @return A new instance of fragment NetPositionFragment.
     */
    public static NetPositionFragment newInstance(int id) {
        NetPositionFragment fragment = new NetPositionFragment();
        try{
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, id);
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * Prefix for every error reported through GlobalClass.onError in this fragment.
     */
    private final String className = this.getClass().getName();
    private NetPositionAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView titleOpenPL,titleValBookedPl,valSell,valBuy;
    private LinearLayout noData,listLayout;
    /**
     * Static so other components can post to it without holding a fragment reference. It is
     * replaced on each onCreateView and set to null in onDestroy, so senders must expect null.
     */
    public static Handler netPositionHandler;
    /**
     * Rows shown under the current filter. The adapter reads this field on every call, so
     * reassigning it in refreshNetPosition is enough for the list to see new data once notified.
     */
    private ArrayList<StructMobNetPosition> netPositionList;

    /**
     * Scrip codes of the shown rows in row order, rebuilt on every reload and checked before a
     * tick updates a row.
     */
    private ArrayList<Integer> tokenList;
    private Spinner statusSpinner;

    /**
     * When the trade book needs a refetch, this sends the request and leaves the reload to the
     * handler's code 48. Otherwise it stops the spinner and rebuilds from cached positions under
     * the current filter; isShowDialog is only passed through.
     */
    private void senReq(boolean isShowDialog) {
        try {
            if (ObjectHolder.objTradeBook.checkForRefetchTradeBook()) {
                sendForceFullyReq(isShowDialog);


            } else {
                dismissSwipeRefresh(false);
                refreshNetPosition(statusSpinner.getSelectedItem().toString());

            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    private void sendForceFullyReq(boolean isShowDialog){
        // 48 is the same code that the handler's switch treats as a cue to reload, and the
        // fragment itself is passed as the ReqSent callback.
        ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, NetPositionOld.this, 48, isShowDialog);
    }

    private void dismissSwipeRefresh(boolean isRefreshing){
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_netposition, container, false);
        // Created before the try so that the static handler exists even if a view lookup below
        // throws.
        netPositionHandler = new NetPositionHandler();
        try {
            netPositionList = new ArrayList<>();
            tokenList = new ArrayList<>();
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull forces a refetch only when the shared refresh flag allows it.
                    // Otherwise the spinner is stopped at once so it does not keep spinning.
                    if (ObjectHolder.refreshTradeBook.isRefresh()) {
                        sendForceFullyReq(false);


                    } else {
                        dismissSwipeRefresh(false);
                    }
                }
            });

            noData = (LinearLayout) rootView.findViewById(R.id.noData);
            titleOpenPL = (TextView) rootView.findViewById(R.id.titleValOpenPl);
            titleValBookedPl = (TextView) rootView.findViewById(R.id.titleValBookedPl);
            valBuy = (TextView) rootView.findViewById(R.id.valBuy);

            valSell = (TextView) rootView.findViewById(R.id.valSell);

            listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);
            listView = (ListView) rootView.findViewById(R.id.netPositionListView);

            adapter = new NetPositionAdapter(GlobalClass.mainContext, R.layout.activity_netposition_row1);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showNetPositionDetails(position);


                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                    // position indexes the filtered list, but the popup receives the index of the
                    // same object in the full list from getAllNetPosition(), which can differ when
                    // a filter hides rows.
                    final StructMobNetPosition netPosition = netPositionList.get(position);
                    if(ObjectHolder.objNetPosn.getVisibilityOfModifyCancelBtn(netPosition,NetPositionOld.this)==View.VISIBLE){
                        new NPPopupMenu().showItemOptions(GlobalClass.mainContext,v,netPosition,ObjectHolder.objNetPosn.getAllNetPosition().indexOf(netPosition));
                    }

                    // Returning true consumes the long press, so the details screen from the
                    // item-click listener does not open as well.
                    return true;
                }});

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe-to-refresh stays enabled only while the first child's top edge is not
                    // above the list's top. For example, a top of -12 pixels disables it, so a
                    // downward drag scrolls the list instead of refreshing.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            statusSpinner = (Spinner) rootView.findViewById(R.id.spn);

            final ArrayAdapter<CharSequence> spinnerAdapter=ArrayAdapter.createFromResource(GlobalClass.mainContext,
                    R.array.net_position, R.layout.custom_spinner_item);
            spinnerAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            statusSpinner.setAdapter(spinnerAdapter);
            // Restores the filter index held by the shared store before the selection listener is
            // attached.
            statusSpinner.setSelection(ObjectHolder.objNetPosn.getSelectedSpinnerOption());
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label text itself is the filter key passed on to getAllNetPosition.
                    String filterBy = spinnerAdapter.getItem(position).toString();
                    refreshNetPosition(filterBy);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Fills the header totals straight away, before any row reload happens.
            setData();

            CheckBox cfdChkBox=(CheckBox)rootView.findViewById(R.id.cfdChkBox);
            cfdChkBox.setChecked(ObjectHolder.objNetPosn.isWithCfd());
            cfdChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The CFD choice lives in the shared store, so the reload that follows reads
                    // it from there.
                    ObjectHolder.objNetPosn.withCfd(isChecked);
                    refreshNetPosition(statusSpinner.getSelectedItem().toString());
                }
            });

            // Bolds the header row's labels so they stand apart from the data rows that share the
            // same layout.
            setHeader(rootView.findViewById(R.id.netPositionRowLayout));


        } catch (Exception e) {
            GlobalClass.onError("Error in "+className,e);
        }
        return rootView;
    }

    private void setHeader(View rootView){
        try{
            // Bolds each direct child of the header row, each of which is cast to TextView; any
            // failure is logged through the catch.
            if(rootView instanceof ViewGroup){
                ViewGroup viewGroup=(ViewGroup)rootView;
                for(int i=0;i<viewGroup.getChildCount();i++){
                    ((TextView)viewGroup.getChildAt(i)).setTypeface(null, Typeface.BOLD);
                }
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+this.getClass().getName(),e);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void showNetPositionDetails(int position){
        try {
            // The filtered-list index is put into the shared store before the details fragment is
            // shown, so that fragment can read which row was tapped.
            ObjectHolder.objNetPosn.setSelectedPos(position);
            GlobalClass.fragmentClick(new NetPositionDetails(),R.id.npFrame);
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each return to the foreground re-checks the trade book, passing true for
            // isShowDialog.
            senReq(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that the destroyed fragment is no longer reachable
        // through it.
        netPositionHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callback for the host of this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    private void setData(){
        try{
            // Called after each reload and at view creation, so the header shows the store's
            // latest totals.
            titleOpenPL.setText(ObjectHolder.objNetPosn.getTotalOpenPL());
            titleValBookedPl.setText(ObjectHolder.objNetPosn.getTotalBookedPL());
            valSell.setText(ObjectHolder.objNetPosn.getTotalSellValue());
            valBuy.setText(ObjectHolder.objNetPosn.getTotalBuyValue());
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }

    }
    /**
     * Single reload path. It stops the spinner, replaces the rows with the store's positions for
     * filterBy, rebuilds tokenList in the same order, swaps the empty-state and list layouts, and
     * notifies the adapter. The second argument to getAllNetPosition is always an empty string
     * here.
     */
    private void refreshNetPosition(String filterBy){
        try{
            dismissSwipeRefresh(false);
            netPositionList.clear();
            tokenList.clear();

            netPositionList = ObjectHolder.objNetPosn.getAllNetPosition(filterBy, "");
            setData();

            for (StructMobNetPosition npList:netPositionList){
                tokenList.add(npList.scripCode.getValue());
            }

            // An empty result shows the noData layout and hides the list; one or more rows reverse
            // that.
            if(netPositionList.size()>0){
                enableDisableUi(View.GONE,View.VISIBLE);
            }else{
                enableDisableUi(View.VISIBLE,View.GONE);
            }

            // adapter is still null if a message triggers a reload before onCreateView has created
            // it.
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    /**
     * The first argument sets the noData layout's visibility and the second sets the list layout's
     * visibility.
     */
    private void enableDisableUi(int isDataEmpty,int isDataNotEmpty){
        noData.setVisibility(isDataEmpty);
        listLayout.setVisibility(isDataNotEmpty);
    }

    @Override
    public void reqSent(int msgcode) {

    }

    /**
     * Count and rows come from the outer netPositionList, not from items added to the
     * ArrayAdapter, so notifyDataSetChanged after a reassignment is enough to redraw.
     */
    public class NetPositionAdapter extends ArrayAdapter{
        private int resource;
        private Context mContext;
        public NetPositionAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
            mContext = context;
        }

        @Override
        public int getCount() {
            return netPositionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself; getView reads row objects from netPositionList by
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View child=convertView;
            try{
                // A row is inflated only when no recycled view is offered, and the minimum height
                // set here stays on the view when it is recycled.
                if(convertView==null){
                    LayoutInflater inflater=LayoutInflater.from(mContext);
                    child=inflater.inflate(resource,null);
                    child.setMinimumHeight((int)getResources().getDimension(R.dimen.np_header_height));
                }

                // Colours alternate by index: odd positions get the odd colour and even ones,
                // including 0, get the even colour. The colour is set on every bind because a
                // recycled view still carries its previous row's colour.
                if(position%2==1){
                    child.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
                }else{
                    child.setBackgroundColor(getResources().getColor(R.color.even_list_color));
                }

                final StructMobNetPosition mobNetPosition=netPositionList.get(position);
                // no product type for segment 2
                String scripName=mobNetPosition.scripName.getValue();
                // Rows outside the FNO segment get the product type appended in brackets after a
                // space, as in a scrip name followed by " (" + product type + ")".
                if(mobNetPosition.exchSegment.getValue()!= Exch.FNO.value) {
                    scripName=scripName+" ("+mobNetPosition.getProductType()+")";
                }
                ((TextView)child.findViewById(R.id.scripName)).setText(scripName);
                ((TextView)child.findViewById(R.id.positionDetails)).setText(mobNetPosition.getNetDet());
                ((TextView)child.findViewById(R.id.valOpenPl)).setText(Formatter.formatter.format(mobNetPosition.getOpenPL()));
                ((TextView)child.findViewById(R.id.valBookedPl)).setText(Formatter.formatter.format(mobNetPosition.getBookedPL()));

            }catch (Exception e){
                GlobalClass.onError("Error in "+className,e);
            }

            return child;
        }
    }

    /**
     * Maps each filtered-list index to its position for every row whose scrip code equals token.
     * Several rows can share one token, and an empty map means the tick concerns no shown row.
     */
    private HashMap<Integer , StructMobNetPosition> getNetPositionList(int token){
        HashMap<Integer , StructMobNetPosition> netPositionDetails=new HashMap<Integer, StructMobNetPosition>();
        try{
            for(int i=0;i<netPositionList.size();i++){
                StructMobNetPosition netPosition=netPositionList.get(i);
                if(netPosition.scripCode.getValue()== token){
                    netPositionDetails.put(i, netPosition);
                }
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }

        return netPositionDetails;
    }

    public void callRefreshData(StructMobNetPosition matchedNetPosition,final int token,final int listPosition){
        try{
            // Ticks for off-screen rows are skipped. For example, with rows 5 to 12 visible,
            // listPosition 14 is ignored and that row is bound fresh when it scrolls into view.
            final int first=listView.getFirstVisiblePosition();
            final int last=listView.getLastVisiblePosition();

            if(listPosition>=first && listPosition<=last) {
                refreshData(listPosition, token, matchedNetPosition);
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    public void refreshData(int listPosition,int token,StructMobNetPosition matchedNetPosition){
        try {
            // ListView children cover only the visible rows, so the child index is the list
            // position minus the first visible one. For example, position 7 with first visible 5
            // gives child 2; null means that row is not laid out.
            View child = listView.getChildAt(listPosition - listView.getFirstVisiblePosition());
            if (child == null) {
                return;
            }

            TextView openPl = (TextView) child.findViewById(R.id.valOpenPl);

            if (openPl != null) {
                try {
                    // Only the open P&L cell is redrawn; the row's other cells keep the values
                    // from their last bind.
                    openPl.setText(Formatter.formatter.format(matchedNetPosition.getOpenPL()));
                } catch (Exception e) {
                    GlobalClass.onError("Error in update MTMPL", e);
                }
            }

        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    public void updateMTMPLValue(StructMobNetPosition matchedNetPosition,int listPosition){
        try {
            // titleOpenPL is null until onCreateView has run, so ticks that arrive earlier change
            // nothing.
            if(titleOpenPL!=null){
                GlobalClass.log("updateMTMPLValue netposition");
                titleOpenPL.setText(ObjectHolder.objNetPosn.getTotalOpenPL());

                if(tokenList.contains(matchedNetPosition.scripCode.getValue())){
                    callRefreshData(matchedNetPosition,matchedNetPosition.scripCode.getValue(), listPosition);
                }

            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    // HANDLERS------------------------------------
    class NetPositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try{
                // Each message carries its payload in a Bundle: the code under msgCode and, for
                // ticks, the raw bytes under orgData.
                Bundle bundle=msg.getData();
                if(bundle!=null){
                    final int msgCode=bundle.getInt("msgCode");
                    final byte[] response=bundle.getByteArray("orgData");
                    switch (msgCode){
                        case 48:
                            refreshNetPosition(statusSpinner.getSelectedItem().toString());
                            break;

                        case 5001:
                            GlobalClass.log("mkt netposition");
                            // Decodes the raw tick and collects the shown rows for its token. The
                            // map keys come back as Objects and are turned back into ints through
                            // their string form.
                            StructMktWatch mktWatch = new StructMktWatch(response);
                            final int token=mktWatch.token.getValue();

                            HashMap<Integer , StructMobNetPosition> netPositionDetails=getNetPositionList(token);
                            Object[] netEntries=netPositionDetails.keySet().toArray();
                            for (int i=0;i<netEntries.length;i++){
                                final int listPosition=Integer.parseInt(netEntries[i].toString());
                                final StructMobNetPosition netPosition=netPositionDetails.get(listPosition);
                                if(netPosition!=null){
                                    // Each matching row gets the tick's last rate stored on its
                                    // position object, and then updateMTMPLValue redraws the
                                    // header total and, when the row is on screen, its open P&L
                                    // cell.
                                    if(tokenList.contains(netPosition.scripCode.getValue())){
                                        netPosition.lastRate.setValue(mktWatch.getLastRate());
                                        updateMTMPLValue(netPosition, listPosition);
                                    }

                                }

                            }

                            break;
                    }
                }

                // The message is passed on to the base Handler for every code, including those the
                // switch does not handle.
                super.handleMessage(msg);
            }catch (Exception e){
                GlobalClass.onError("Error in "+className,e);
            }

        }
    }
}
