/*
 * Shows the user's net positions in a filterable list, with open and booked profit and loss
 * totals, buy and sell values, and a way to square off selected positions. Data comes from
 * ObjectHolder.objNetPosn: refreshNetPosition fetches the list for the current status spinner and
 * exchange filter, rebuilds tokenList and has the adapter redraw. When the trade book must be
 * refetched, a request goes out with screen code 48, and a message with msgCode 48 on the static
 * netPositionHandler runs the same refresh. Messages with msgCode 5001 carry market ticks that
 * update the last rate, the totals and the visible MTM cell. Checking rows fills squareoffList,
 * and each confirmed entry is sent as an opposite-side order by sendOrderRequest1.
 */
package com.bridafen.manubhai.sudip.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.AppId;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.NPPopupMenu;
import com.bridafen.manubhai.bridafen.report.details.NetPositionDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * ReqSent lets the fragment be passed as the callback to the trade book request and to
 * SendDataToServer. OnClickListener serves the filter button, and OnCheckedChangeListener serves
 * the five exchange checkboxes of the filter dialog.
 */
public class NetPositionFragment extends Fragment implements ReqSent,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Key under which newInstance stores the section number; nothing in this class reads it back.
     */
    private final static String ARG_SECTION_NUMBER = "param1";
    /**
     * Rows currently shown. refreshNetPosition replaces this reference rather than refilling the
     * list, and the adapter reads the field directly, so each replacement must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<StructMobNetPosition> netPositionList;
    private ListView listView;
    private Spinner statusSpinner;
    /**
     * Used as the label in the error reports.
     */
    private final String className = this.getClass().getName();
    private TextView titleOpenPL;
    private TextView titleValBookedPl;
    private TextView valBuy;
    private TextView valSell;
    private SwipeRefreshLayout refreshLayout;
    private Button filter_btn;
    private Spinner filter_spn;
    private Button dialog_ok_btn;
    private LinearLayout noData;
    private LinearLayout listLayout;
    int count = 0;
    private CheckBox nse_cash;
    private CheckBox bse_cash;
    private CheckBox nse_fno;
    private CheckBox nse_curr;
    private CheckBox mcx;
    /**
     * Positions whose row checkbox is checked. The square-off button is visible only while this
     * list is non-empty, and the list is emptied after an order is sent.
     */
    private ArrayList<StructMobNetPosition> squareoffList = new ArrayList<>();
    private Button squareOff_btn;

    /**
     * Stores the section number in the argument bundle; any failure is printed and the fragment is
     * still returned.
     */
    public static NetPositionFragment newInstance(int sectionNumber) {
        NetPositionFragment fragment = new NetPositionFragment();
        try {

            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * When checkForRefetchTradeBook returns true, a trade book request is sent and the list is
     * refreshed later through msgCode 48. Otherwise the spinner is stopped and the list is rebuilt
     * at once from data already held in objNetPosn. Both spinners are read, so this must run after
     * onCreateView has set them up.
     */
    private void senReq(boolean isFullRefresh) {
        try {
            if (ObjectHolder.objTradeBook.checkForRefetchTradeBook()) {
                sendForceFullyReq(isFullRefresh);
            } else {
                dismissSwipeRefresh(false);
                refreshNetPosition(statusSpinner.getSelectedItem().toString(),filter_spn.getSelectedItem().toString());
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void sendForceFullyReq(boolean isFullRefresh) {
        // Screen code 48 is the same code NetPositionHandler treats as the signal to rebuild the
        // list. isFullRefresh is only passed through.
        ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, this, 48, isFullRefresh);
    }

    /**
     * Every call shown passes false, which stops the pull-to-refresh spinner.
     */
    private void dismissSwipeRefresh(final boolean status) {
        refreshLayout.setRefreshing(status);
    }

    /**
     * Replaced by a new instance after each square-off order, so code should go through this field
     * rather than keep its own reference.
     */
    NetPositionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created before the try block, so it exists even if later setup throws.
        View view = inflater.inflate(R.layout.activity_netposition, container, false);
        netPositionHandler = new NetPositionHandler();
        try {
            // Both lists must exist before any spinner, checkbox or handler callback calls
            // refreshNetPosition, which clears them.
            netPositionList = new ArrayList<>();
            tokenList = new ArrayList<>();
            TitleHandler titlehandler = new TitleHandler();
            titlehandler.setTitle(view, "NET POSITION");

            squareOff_btn = view.findViewById(R.id.squareOff_btn);


            refreshLayout = view.findViewById(R.id.swipeRefresh);
            refreshLayoutMethod();
            noData = view.findViewById(R.id.noData);
            noData.setVisibility(View.GONE);
            titleOpenPL = view.findViewById(R.id.titleValOpenPl);
            titleValBookedPl = view.findViewById(R.id.titleValBookedPl);
            valBuy = view.findViewById(R.id.valBuy);
            valSell = view.findViewById(R.id.valSell);
            setColors(view);
            listLayout = view.findViewById(R.id.listLayout);
            listView = (ListView) view.findViewById(R.id.netPositionListView);

            // Hidden until at least one row checkbox is checked.
            squareOff_btn.setVisibility(View.GONE);
            adapter = new NetPositionAdapter(GlobalClass.mainContext, R.layout.activity_netposition_row1);
            listView.setAdapter(adapter);

            squareOff_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One confirmation dialog is opened per selected position. Each dialog keeps
                    // its own entry, taken from squareoffList when the dialogs are opened, so that
                    // YES in each dialog squares off only that entry.
                    for (int i=0;i<squareoffList.size();i++) {
                        final int finalI = i;
                        final StructMobNetPosition selected = squareoffList.get(finalI);
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Black));
                        builder.setMessage("Are you sure to square off Selected orders?");
                        builder.setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendOrderRequest1(selected);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });




            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                            // position indexes the filtered list. showNetPositionDetails maps it
                            // to the full list.
                            showNetPositionDetails(position);

                        }
                    });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The pressed row is matched against the full list by scripCode and prodType
                    // to get the index NPPopupMenu receives. If several entries match, the last
                    // one wins; if none match, i stays 0. Example: for a full list [A intraday, B
                    // delivery, A delivery], pressing A delivery gives i = 2.
                    StructMobNetPosition structMobNetPosition = netPositionList.get(pos);
                    ArrayList<StructMobNetPosition> structMobNetPositionArrayList = ObjectHolder.objNetPosn.getAllNetPosition();
                    int i = 0;
                    for (int j = 0; j < structMobNetPositionArrayList.size(); j++) {
                        StructMobNetPosition scrip = structMobNetPositionArrayList.get(j);

                        if (structMobNetPosition.scripCode.getValue() == scrip.scripCode.getValue()) {
                            if (structMobNetPosition.prodType.getValue() == scrip.prodType.getValue()) {
                                i = j;
                            }
                        }
                    }

                    // The popup menu opens only when getVisibilityOfModifyCancelBtn returns 0 for
                    // this position.
                    if (ObjectHolder.objNetPosn.getVisibilityOfModifyCancelBtn(structMobNetPosition, NetPositionFragment.this) == 0) {
                        NPPopupMenu npPopupMenu = new NPPopupMenu();
                        npPopupMenu.showItemOptions(GlobalClass.mainContext, view, structMobNetPosition, i);
                    }
                    // Returning true consumes the long press, so the item click that opens the
                    // details screen does not fire as well.
                    return true;
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {


                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is only allowed while the list is scrolled to the top
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ?
                            0 : view.getChildAt(0).getTop();
                    // Example: after scrolling, the first child's top is -12, so swipe refresh is
                    // disabled; at the top it is 0, so it is enabled again.
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);

                }

            });


            statusSpinner = view.findViewById(R.id.spn);
            statusSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());

            filter_spn = view.findViewById(R.id.filter_spn);
            filter_spn.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
            filter_btn = view.findViewById(R.id.filter_btn);
            filter_btn.setOnClickListener(this);
            // This local adapter shadows the list adapter field; it only feeds the exchange filter
            // spinner.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.net_position_filter_exchange, R.layout.custom_spinner_item);
            adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            filter_spn.setAdapter(adapter);

            filter_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both spinners are read as text because refreshNetPosition filters by the
                    // selected item strings, not by position.
                    String selectedItem = statusSpinner.getSelectedItem().toString();
                    String selectedStockCurrencyItem = filter_spn.getSelectedItem().toString();
                    refreshNetPosition(selectedItem,selectedStockCurrencyItem);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.net_position, R.layout.custom_spinner_item);
            adapter1.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            statusSpinner.setAdapter(adapter1);
            // Restores the status option held in objNetPosn before the listener is attached.
            statusSpinner.setSelection(ObjectHolder.objNetPosn.getSelectedSpinnerOption());
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItem = statusSpinner.getSelectedItem().toString();
                    String selectedStockCurrencyItem = filter_spn.getSelectedItem().toString();
                    refreshNetPosition(selectedItem,selectedStockCurrencyItem);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Fills the totals and the buy and sell values before any list refresh runs.
            setData();

            CheckBox btn = view.findViewById(R.id.cfdChkBox);
            btn.setChecked(ObjectHolder.objNetPosn.isWithCfd());
            btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The CFD flag is stored in objNetPosn first, then the list is rebuilt for the
                    // current spinner values.
                    ObjectHolder.objNetPosn.withCfd(b);
                    String selectedItem = statusSpinner.getSelectedItem().toString();
                    String selectedStockCurrencyItem = filter_spn.getSelectedItem().toString();
                    refreshNetPosition(selectedItem,selectedStockCurrencyItem);
                }
            });

            ObjectHolder.CORBEL_BOLD.overrideFonts(view.findViewById(R.id.netPositionRowLayout));
            // After 2000 ms the same swipe listener is attached again.
            final Handler handler = new Handler();
            int milSec = 2000;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayoutMethod();
                }
            }, milSec);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return view;
    }

    /**
     * Each call replaces the earlier listener, so the calls from onCreateView, the delayed
     * runnable and onResume leave one listener in place. On a swipe, if
     * refreshTradeBook.isRefresh() is true, a non-full trade book request is sent; otherwise the
     * spinner is just stopped.
     */
    private void refreshLayoutMethod() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ObjectHolder.refreshTradeBook.isRefresh()) {
                    sendForceFullyReq(false);
                } else {
                    dismissSwipeRefresh(false);
                }
            }
        });
    }

    /**
     * Values get the normal text color, labels get the light text color, and the root gets the
     * screen background. setOpenBookedPL later overrides the color of the two P/L values by sign.
     */
    private void setColors(View view) {
        int normalTextColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        int lightTextColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        titleOpenPL.setTextColor(normalTextColor);
        titleValBookedPl.setTextColor(normalTextColor);
        valBuy.setTextColor(normalTextColor);
        valSell.setTextColor(normalTextColor);
        ((TextView) view.findViewById(R.id.openPl)).setTextColor(lightTextColor);
        ((TextView) view.findViewById(R.id.titleValBookedPl_tv)).setTextColor(lightTextColor);
        ((TextView) view.findViewById(R.id.valBuy_tv)).setTextColor(lightTextColor);
        ((TextView) view.findViewById(R.id.valSell_tv)).setTextColor(lightTextColor);

    }


    /**
     * Bolds each direct child of a ViewGroup. A child that is not a TextView throws
     * ClassCastException, which is caught and reported, and children before it stay bold. A view
     * that is not a ViewGroup is left unchanged.
     */
    private void setHeader(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {

                    ((TextView) vg.getChildAt(i)).setTypeface(null, Typeface.BOLD);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }

    }

    private void showNetPositionDetails(int position) {
        try {
            // indexOf maps the filtered row to its index in the full list, or -1 if it is not
            // there. That index is stored as the selected position before NetPositionDetails is
            // placed in npFrame.
            int actualPos = ObjectHolder.objNetPosn.getAllNetPosition().indexOf(netPositionList.get(position));
            ObjectHolder.objNetPosn.setSelectedPos(actualPos);
            NetPositionDetails futFragment = new NetPositionDetails();
            GlobalClass.fragmentClick(futFragment, R.id.npFrame);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume requests a full refresh.
            senReq(true);
            // refreshLayout is null if onCreateView never assigned it, so the listener is attached
            // only when the view exists.
            if(refreshLayout != null) {
                refreshLayoutMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static handler is cleared here, so anything posting to it has to expect null
        // afterwards.
        netPositionHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards the uri only when mListener is non-null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the filter button routes here; the square-off button has its own listener.
        if (v.getId() == R.id.filter_btn) {
            initDialog();
        }
    }

    /**
     * Each opening builds a new dialog and rebinds the five checkbox fields to its views, so
     * onCheckedChanged reads the boxes of the dialog now shown. The listeners are attached before
     * the stored states are applied, so restoring each box also fires onCheckedChanged.
     */
    private void initDialog() {
        final Dialog dialog = new Dialog(GlobalClass.mainContext);
        dialog.setContentView(R.layout.filter_dialog_layout);
        dialog.setTitle("Select Exchange");
        dialog.setCanceledOnTouchOutside(false);
        nse_cash = dialog.findViewById(R.id.nse_cash);
        bse_cash = dialog.findViewById(R.id.bse_cash);
        nse_fno = dialog.findViewById(R.id.nse_fno);
        nse_curr = dialog.findViewById(R.id.nse_curr);
        mcx = dialog.findViewById(R.id.mcx);
        dialog_ok_btn = dialog.findViewById(R.id.dialog_ok_btn);

        nse_cash.setOnCheckedChangeListener(this);
        bse_cash.setOnCheckedChangeListener(this);
        nse_fno.setOnCheckedChangeListener(this);
        nse_curr.setOnCheckedChangeListener(this);
        mcx.setOnCheckedChangeListener(this);

        // These five keys are the same ones onCheckedChanged writes.
        boolean nse_cash_bool = ObjectHolder.applicationPreference.getSharedPrefFromTag("NSE_CASH01");
        boolean bse_cash_bool = ObjectHolder.applicationPreference.getSharedPrefFromTag("BSE_CASH01");
        boolean nse_fno_bool = ObjectHolder.applicationPreference.getSharedPrefFromTag("NSE_FNO01");
        boolean nse_curr_bool = ObjectHolder.applicationPreference.getSharedPrefFromTag("NSE_CURR01");
        boolean mcx_bool = ObjectHolder.applicationPreference.getSharedPrefFromTag("MCX01");

        nse_cash.setChecked(nse_cash_bool);
        bse_cash.setChecked(bse_cash_bool);
        nse_fno.setChecked(nse_fno_bool);
        nse_curr.setChecked(nse_curr_bool);
        mcx.setChecked(mcx_bool);


        dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK only redraws the rows. The flags were already saved as each box changed, and
                // refreshNetPosition is not run here.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Instead of updating just the box that changed, this clears all five flags and then sets true
     * for each box checked at that moment, so the stored flags match the five boxes. Example: with
     * only nse_fno and mcx checked, NSE_FNO01 and MCX01 are true and the other three are false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            ObjectHolder.applicationPreference.storeSharedPref("NSE_CASH01",false);
            ObjectHolder.applicationPreference.storeSharedPref("BSE_CASH01",false);
            ObjectHolder.applicationPreference.storeSharedPref("NSE_FNO01",false);
            ObjectHolder.applicationPreference.storeSharedPref("NSE_CURR01",false);
            ObjectHolder.applicationPreference.storeSharedPref("MCX01",false);

            if(nse_cash.isChecked()){
                ObjectHolder.applicationPreference.storeSharedPref("NSE_CASH01", true);
            }

            if(bse_cash.isChecked()){
                ObjectHolder.applicationPreference.storeSharedPref("BSE_CASH01", true);
            }

            if(nse_fno.isChecked()){
                ObjectHolder.applicationPreference.storeSharedPref("NSE_FNO01", true);
            }

            if(nse_curr.isChecked()){
                ObjectHolder.applicationPreference.storeSharedPref("NSE_CURR01", true);
            }

            if(mcx.isChecked()){
                ObjectHolder.applicationPreference.storeSharedPref("MCX01", true);
            }

    }




    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /*To handle the data for MTM P&L*/
    public static Handler netPositionHandler;

    /**
     * Created with the no-argument Handler constructor in onCreateView, so messages run on that
     * thread's looper, where the views here can be touched.
     */
    class NetPositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {

                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // A bundle without "msgCode" gives 0 from getInt and matches no case.
                    int msgCode = bundle.getInt("msgCode");
                    switch (msgCode) {
                        case 48:
                            refreshNetPosition(statusSpinner.getSelectedItem().toString(),filter_spn.getSelectedItem().toString());
                            break;
                        case 5001:
                            // The tick's scrip code gives market watch data, whose token
                            // getNetPositionList matches against the scrip codes of the shown
                            // rows. Each match that is also in tokenList gets the new last rate,
                            // and updateMTMPLValue recalculates the totals and redraws the row's
                            // MTM if it is on screen. Example: token 500 at rows 1 and 4 updates
                            // both rows.
                            int scripCode = bundle.getInt("scripCode");
                            boolean bTesting = true;
                            StructMktWatch structMktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, bTesting);
                            int tokenNo = structMktWatch.token.getValue();
                            HashMap<Integer, StructMobNetPosition> selNetPositionList = getNetPositionList(tokenNo);
                            Object[] keyArray = selNetPositionList.keySet().toArray();
                            for (int i = 0; i < keyArray.length; i++) {
                                // The keys are Integer row indexes; the string round trip gives
                                // back the same int.
                                String netPosStr = "" + keyArray[i];
                                int netPosPos = Integer.parseInt(netPosStr);
                                StructMobNetPosition structMobNetPosition = selNetPositionList.get(netPosPos);
                                if (structMobNetPosition != null) {
                                     if (tokenList.contains( structMobNetPosition.scripCode.getValue())) {
                                         GlobalClass.log("mkt netposition: "+  structMobNetPosition.scripName.getValue());
                                         structMobNetPosition.lastRate.setValue(structMktWatch.getLastRate());
                                         updateMTMPLValue(structMobNetPosition, netPosPos);
                                     }

                                }
                            }
                            break;
                    }
                }
                // The base Handler.handleMessage runs after the switch, whichever case matched.
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }
    }

    //Arraylist of integers to track all the token numbers

    ArrayList<Integer> tokenList ;
    /**
     * Order of steps: stop the spinner, clear both lists, fetch the filtered list by status text
     * and exchange filter, update the totals, rebuild tokenList from the new rows, switch between
     * the no-data view and the list, and notify the adapter. An empty result shows noData and
     * hides the list.
     */
    private void refreshNetPosition(final String selectedItem,final String stock_cur_filter) {
        try {
            dismissSwipeRefresh(false);
            // The old list object is cleared before the field is pointed at the newly fetched
            // list.
            netPositionList.clear();
            tokenList.clear();
            netPositionList = ObjectHolder.objNetPosn.getAllNetPosition(selectedItem,stock_cur_filter);
            setData();
            for(StructMobNetPosition str : netPositionList){
                tokenList.add(str.scripCode.getValue());
            }

            if(netPositionList.size()>0){
                enableDisableUi(View.GONE,View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE,View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Every call shown passes opposite values, so exactly one of the two views is visible.
     */
    private void enableDisableUi(final int noDataVisibility, final int listLayoutVisibility) {
        noData.setVisibility(noDataVisibility);
        listLayout.setVisibility(listLayoutVisibility);
    }

    //Return a hashmap of net position data for netPositionList Arraylist
    private HashMap<Integer, StructMobNetPosition> getNetPositionList(int scrip_code) {
        // Keys are indexes into netPositionList at call time, valid until the next
        // refreshNetPosition. Example: for rows [A(100), B(200), C(100)] and scrip_code 100 the
        // result is {0:A, 2:C}. The map is empty when nothing matches or the loop throws.
        HashMap<Integer, StructMobNetPosition> selMktWatchList = new HashMap<>();
        try {
            for (int i = 0; i < netPositionList.size(); i++) {
                StructMobNetPosition structMobNetPosition = netPositionList.get(i);
                if (structMobNetPosition.scripCode.getValue() == scrip_code) {
                    selMktWatchList.put(i, structMobNetPosition);
                }

            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return selMktWatchList;
    }

    /**
     * Keeps no items of its own: the super constructor gets none, and the count and rows come from
     * the fragment's netPositionList.
     */
    public class NetPositionAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;


        public NetPositionAdapter(Context mContext, int resource) {
            super(mContext, resource);
            this.resource = resource;
            this.mContext = mContext;

        }

        /**
         * The count follows whatever list netPositionList references at the moment.
         */
        public int getCount() {

            return netPositionList.size();

        }


        /**
         * Returns the position itself, not the row object; row data has to be taken from
         * netPositionList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {

                // A row is inflated only when no recycled view is supplied, and its minimum height
                // comes from np_header_height.
                if (convertView == null) {
                    convertView = (LayoutInflater.from(mContext)).inflate(resource, null);
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.np_header_height));
                }
                // The row object is captured by the checkbox listener below, so checking adds this
                // exact object to squareoffList.
                final StructMobNetPosition or = netPositionList.get(position);
                String scripName = or.scripName.getValue();


                ((TextView) convertView.findViewById(R.id.scripName)).setText(scripName);
                ((TextView) convertView.findViewById(R.id.qty)).setText(or.showNetQtyStr());
                ((TextView) convertView.findViewById(R.id.netPrice)).setText(or.getNetPriceStr());
                ((TextView) convertView.findViewById(R.id.productType)).setText(or.getProductType());
                TextView mtmTv = convertView.findViewById(R.id.mtm);
                mtmTv.setText(or.getMTMStr());
                mtmTv.setTextColor(GlobalClass.setUpDownColor(mContext, or.getMTMStr()));
                ((CheckBox) convertView.findViewById(R.id.netposition_checkbox)).setChecked(false);

                // The checkbox is hidden when the net quantity text is exactly "0", so flat
                // positions cannot be selected for square off.
                if (or.showNetQtyStr().equalsIgnoreCase("0")) {
                    ((CheckBox) convertView.findViewById(R.id.netposition_checkbox)).setVisibility(View.INVISIBLE);
                }
                else {
                    ((CheckBox) convertView.findViewById(R.id.netposition_checkbox)).setVisibility(View.VISIBLE);
                }
                
                ((CheckBox) convertView.findViewById(R.id.netposition_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

                        // The button appears on the first check; later checks leave it visible.
                        if(isCheck){
                            squareoffList.add(or);
                            count++;
                           if(squareoffList.size() > 0){
                               squareOff_btn.setVisibility(View.VISIBLE);
                           }

                        }else{
                            // Removes the first entry equal to this row's object; the button hides
                            // only when none remain.
                            squareoffList.remove(or);
                            count--;
                            if(squareoffList.size() == 0){
                                squareOff_btn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
             catch (Exception e) {
                GlobalClass.onError("Error in "  + className, e);
            }
             return convertView;
        }


    }

    public void callRefreshData(StructMobNetPosition structPosition, int tokenNo, int poz) {
        try {
            // Redraws only when poz is inside the visible range, with both ends inclusive.
            // Example: with rows 3 to 9 visible, poz 9 is refreshed and poz 10 is skipped.
            int firstPosition = listView.getFirstVisiblePosition();
            int wantedChild = listView.getLastVisiblePosition();
            if (poz >= firstPosition && poz <= wantedChild) {
                refreshData(poz, tokenNo, structPosition);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    public void refreshData(int position, int token, StructMobNetPosition netPosition) {
        try {
            int first = listView.getFirstVisiblePosition();

            // Converts an adapter position to a child index. Example: first visible 3 and position
            // 5 give child 2. An off-screen row gives null and nothing is drawn.
            View wantedView = listView.getChildAt(position - first);

            if (wantedView == null) {
                return;
            } else {

                TextView id;
                if ((id = (TextView) wantedView.findViewById(R.id.mtm)) != null) {
                    try {

                        // Only the text changes here; getView also sets the MTM color, which this
                        // path leaves as it was.
                        id.setText(netPosition.getMTMStr());
                    } catch (Exception e) {
                        GlobalClass.onError("Error in update MTMPL", e);
                    }
                }

            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * Does nothing while titleOpenPL is null, which means the view was not built. The filtered
     * totals are recalculated and shown before the row itself is redrawn.
     */
    public void updateMTMPLValue(StructMobNetPosition selStructure, int pos) {
        try {
              StructMobNetPosition netPositionStruct = selStructure;
            if (titleOpenPL != null) {
                GlobalClass.log("updateMTMPLValue netposition");
                ObjectHolder.objNetPosn.calculateTotalOpenPL_BKedPL_BuyValue_SellValue_filter();
                setOpenBookedPL();
                if (tokenList.contains(netPositionStruct.scripCode.getValue())) {
                    callRefreshData(netPositionStruct, netPositionStruct.scripCode.getValue(), pos);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public void reqSent(int screenType) {

    }


    /**
     * The P/L totals and the buy and sell values all come from the filtered getters of objNetPosn.
     */
    private void setData() {
        try {
            setOpenBookedPL();
            valSell.setText(ObjectHolder.objNetPosn.getFilterSellValue());
            valBuy.setText(ObjectHolder.objNetPosn.getFilterBuyValue());

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void setOpenBookedPL() {
        try {
            // Example: "-125.50" is shown in the tick-down color, "340.00" in the tick-up color
            // and "0.00" in the normal text color.
            String openPL = ObjectHolder.objNetPosn.getFilterOpenPL();
            titleOpenPL.setText(openPL);
            // The sign is taken from the formatted text. "0.00" is shown in the normal text color.
            if (openPL.contains("-")) {
                titleOpenPL.setTextColor(BasanColor.TICK_DOWN);
            } else {
                if (!openPL.equalsIgnoreCase("0.00")) {
                    titleOpenPL.setTextColor(BasanColor.TICK_UP);
                } else {
                    titleOpenPL.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                }
            }

            String bookedPL = ObjectHolder.objNetPosn.getFilterBookedPL();
            titleValBookedPl.setText(bookedPL);
            // Booked P/L follows the same color rule as open P/L.
            if (bookedPL.contains("-")) {
                titleValBookedPl.setTextColor(BasanColor.TICK_DOWN);
            } else {
                if (!bookedPL.equalsIgnoreCase("0.00")) {
                    titleValBookedPl.setTextColor(BasanColor.TICK_UP);
                } else {
                    titleValBookedPl.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }


    private void sendOrderRequest1(StructMobNetPosition structPosition) {
        try {
            // The upper-cased client code is used as the placement request code, the client code
            // and the order request code.
            String clCode = ObjectHolder.loginHandler.getClCode().toUpperCase();
            // The original order is looked up by the position's brokerOrderId, and most fields are
            // copied from it. If the lookup fails, the exception is caught below and no order is
            // sent.
            StructOrderRequest orderBook = ObjectHolder.objOrderBook.getOrderBookStructure(structPosition.brokerOrderId.getValue());

            int mExchSegment = orderBook.exchSegment.getValue();

            StructOrderRequest orderRequest = new StructOrderRequest();
            orderRequest.underlyingType.setValue(orderBook.underlyingType.getValue());
            // preOpen and preMkt come from the market status for the order's exchange segment.
            orderRequest.preOpen.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getPreOpen(mExchSegment));
            orderRequest.pendQty.setValue(orderBook.pendQty.getValue());
            orderRequest.qty.setValue(orderBook.qty.getValue());
            orderRequest.scripName.setValue(orderBook.scripName.getValue());
            orderRequest.preMkt.setValue(ObjectHolder.mktStatusHandler.getMktStatust().getNoMktStatus(mExchSegment));
            orderRequest.bookType.setValue(orderBook.bookType.getValue());
            orderRequest.orderPlaceReqCode.setValue(clCode);
            orderRequest.exchSegment.setValue(mExchSegment);
            // Square off: place the opposite side of the original order
            if (orderBook.getBuySellDet().equalsIgnoreCase(OrderType.SELL.name)) {
                orderRequest.orderType.setValue(OrderType.BUY.value);
            } else {
                orderRequest.orderType.setValue(OrderType.SELL.value);
            }
            orderRequest.token.setValue(orderBook.token.getValue());
            orderRequest.strikePrice.setValue(orderBook.strikePrice.getValue());
            orderRequest.underlyingType.setValue(orderBook.underlyingType.getValue());
            orderRequest.symbol.setValue(orderBook.symbol.getValue());

            // For MCX, instType and validityDate are set to 0 and securityID to the scrip name,
            // though securityID is later replaced by the order's own value.
            if (mExchSegment == Exch.MCX.value) {
                String scripName = orderBook.scripName.getValue();
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
                orderRequest.instType.setValue(0);
                orderRequest.scripName.setValue(scripName);
                orderRequest.validityDate.setValue(0);
                orderRequest.securityID.setValue(scripName);
                orderRequest.discQty.setValue(orderBook.discQty.getValue());
            } else if (mExchSegment == Exch.FNO.value || mExchSegment == Exch.NSECUR.value) {
                orderRequest.scripName.setValue(orderBook.scripName.getValue());
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
                short instType = orderBook.instType.getValue();
                orderRequest.instType.setValue(instType);
                // When instType is 0, strikePrice is set to -0.01, replacing the value copied from
                // the order above.
                if (instType == 0) {
                    orderRequest.strikePrice.setValue((float) -0.01);
                }
            } else {
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
                orderRequest.instType.setValue(0);
            }
            orderRequest.discQty.setValue(orderBook.discQty.getValue());
            orderRequest.series.setValue(orderBook.series.getValue());
            orderRequest.expiryDate.setValue(orderBook.expiryDate.getValue());
            // qtyType is 0 for every segment.
            orderRequest.qtyType.setValue(0);
            if (mExchSegment == Exch.NSECUR.value) {
                orderRequest.limitPrice.setValue(orderBook.limitPrice.getValue());
                orderRequest.triggerPrice.setValue(orderBook.triggerPrice.getValue());
            } else {
                orderRequest.limitPrice.setValue(orderBook.limitPrice.getValue());
                orderRequest.triggerPrice.setValue(orderBook.triggerPrice.getValue());
            }
            orderRequest.atMarket.setValue(orderBook.atMarket.getValue());
            orderRequest.stopLoss.setValue(orderBook.stopLoss.getValue());
            orderRequest.ioc.setValue(orderBook.ioc.getValue());
            if (orderBook.exchSegment.getValue() == Exch.MCX.value) {
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
            } else {
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
            }
            if (orderBook.exchSegment.getValue() == Exch.MCX.value) {
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
            } else {
                orderRequest.prodType.setValue(orderBook.prodType.getValue());
            }
            orderRequest.afterHours.setValue(78);
            orderRequest.clientCode.setValue(clCode);
            orderRequest.orderRequestCode.setValue(clCode);
            orderRequest.proClient.setValue(1);
            // The local id is the DateUtil second count divided by 10; for example 12340 seconds
            // gives 1234.
            orderRequest.localOrderID.setValue((DateUtil.getTimeDiffInSeconds() / 10));
            orderRequest.localOrderTime.setValue(new Date());
            orderRequest.expl.setValue(78);
            orderRequest.exerciseOrder.setValue(78);
            // Replaces the scrip name set as securityID in the MCX branch.
            orderRequest.securityID.setValue(orderBook.securityID.getValue());
            orderRequest.timeInForce.setValue(orderBook.timeInForce.getValue());
            orderRequest.timeInForce.setValue(orderBook.timeInForce.getValue());
            orderRequest.marketLot.setValue(orderBook.marketLot.getValue());
            orderRequest.appID.setValue(AppId.APPID.value);
            orderRequest.clientType.setValue(1);
            orderRequest.status.setValue("Sent to Broker");

            // The request is serialized with code 100 and sent on the thread pool, so the network
            // work stays off the UI thread. This fragment is the callback.
            new SendDataToServer(GlobalClass.mainContext, this, 100, orderRequest.data.getByteArr((short) 100)
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // A fresh adapter makes every row inflate again, so all row checkboxes come back
            // unchecked, and the selection is cleared to match.
            adapter = new NetPositionAdapter(GlobalClass.mainContext, R.layout.activity_netposition_row1);
            listView.setAdapter(adapter);
            squareoffList.clear();
            count = 0;
            // Hidden because squareoffList is now empty.
            squareOff_btn.setVisibility(View.GONE);

        } catch (Exception e) {
            // On any failure the error is printed, and the adapter and selection reset above are
            // skipped.
            AppException.Print(e);
        }
    }
}
