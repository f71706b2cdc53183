/*
 * Shows one scrip's live quote and five-level market depth, the user's positions in it, and order
 * entry, and lets the user switch among a list of scrips through a spinner. Choosing a scrip
 * updates the shared fields scripCode, scripName, mktWatch and ssd. It then requests scrip details
 * and a depth subscription and redraws from the caches in ObjectHolder.mktWatchDataHandler. Server
 * replies and pushed updates reach the static mktDepthHandler as Messages keyed by "msgCode"; for
 * 5001 and 5002 it calls the refresh methods only when the message's scrip code matches the
 * current one. The tab row swaps views or child fragments into radioLinear, and onDestroy clears
 * the static handler and cancels the indicator timer.
 */
package com.bridafen.manubhai.sudip.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.anastr.speedviewlib.TubeSpeedometer;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.customview.BuySellWindow;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ClientType;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.LoginHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.listener.OnBuySellWindowListener;
import com.bridafen.manubhai.localstruct.StructScripPosition;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.req.structure.StructCallPutOptionsReq;
import com.bridafen.manubhai.req.structure.StructMobNSEBSESearch;
import com.bridafen.manubhai.req.structure.analytics.LatestSpanMD;
import com.bridafen.manubhai.respstructure.ChgProdTypeRespOrd;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructBuySell;
import com.bridafen.manubhai.respstructure.StructMDDetail;
import com.bridafen.manubhai.respstructure.StructMktDepth;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.respstructure.analytics.LatestSPAN;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBookDataHandler;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.chart.GraphActivityNew;
import com.bridafen.manubhai.bridafen.watches.CustomScrollView;
import com.bridafen.manubhai.bridafen.watches.FutScripWatch;
import com.bridafen.manubhai.bridafen.watches.OpenPriceH3L3Fragment;
import com.bridafen.manubhai.bridafen.watches.OptionsFragment;
import com.bridafen.manubhai.bridafen.watches.StructCallPutOptionItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BuySellWindow reports opening and closing through the OnBuySellWindowListener callbacks, and
 * those callbacks swap the embedded window with the buy and sell button row. onClick serves every
 * tappable view this fragment registers, and reqSent receives send notifications from
 * SendDataToServer requests.
 */
public class MarketDepthFragment extends Fragment implements ReqSent, View.OnClickListener, OnBuySellWindowListener {

    /**
     * Keys for the argument bundle written by newInstance and read in onViewCreated.
     * setScripSelection also rewrites ARG_PARAM_SINDEX, so a recreated fragment reopens on the
     * last selected scrip rather than the initial one.
     */
    private static final String ARG_PARAM_LIST = "list";
    private static final String ARG_PARAM_ENUM = "enum";
    private static final String ARG_PARAM_ID = "id";
    private static final String ARG_PARAM_SINDEX = "sindex";
    /**
     * Prefixes compared in setExchName against the part of a scrip name before its first "-",
     * which decides whether the exchange toggle label reads "BSE" or "NSE".
     */
    private static final String BSE = "BE";
    private static final String NSE = "NE";
    private static final String NSECUR = "NCUF";
    private static final String NSEFO = "NF";
    private ArrayList<GroupScripDetails> scripList;
    /**
     * Cash segment label passed to FutScripWatch when the futures tab opens; setExchName switches
     * it between "NSE CASH" and "BSE CASH" to match the selected scrip's prefix.
     */
    private String curExch = "NSE CASH";
    /**
     * Code of the selected scrip. Every request and cache lookup keys on it, and handler messages
     * 5001 and 5002 are ignored unless their code equals it.
     */
    private int scripCode;
    private String scripName;
    private OnFragmentInteractionListener mListener;
    /**
     * Latest cached quote for scripCode, reloaded by senReqToserver, setTime and
     * refreshMktWatchData. Most display and order methods dereference it directly, so they expect
     * it to be loaded.
     */
    private StructMktWatch mktWatch;
    /**
     * Scrip details for scripCode, filled from the 702 cache. openBSWindow and refreshScripDetails
     * re-request them when they are absent.
     */
    private StructScripDetails ssd;
    private Spinner spinner;
    private Button fundamentalBtn;
    private ArrayList<String> scripNameList;
    private TextView txtQty, txtSep, txtLtp, txtPerChg, txtTradeTime, txtLastUpdateTime,
            txtTotBuy, txtTotSell, txtLowerCkt, txtUpperCkt, totBuyPer, totSellPer, labelUpperCkt, labelLowerCkt, labelTotalBuy, labelTotalSell, txtExchName, cp_options_tv;
    private TubeSpeedometer speedView;
    private View speedoMeterlayout;
    private TubeSpeedometer ySpeedView;
    private View yearlyMeter;
    private TextView diff1TV, diff2TV;
    private TextView yDiff1TV, yDiff2TV;
    private LinearLayout bsWindowLayout, btnBSLayout, intraDayLayout, deliveryLayout, radioLinear;
    private TextView txtIntraday, txtDelivery, lblIntraday, netPosnSeperator;
    private Button btnBuy, btnSell;
    private HomeActivity homeActivity;
    private ArrayAdapter adapter;
    private int exInt = -1;
    private TextView[] noOfBuyers, buyQty, buyRate, sellRate, sellQty, noOfSellers;
    private View view;
    /**
     * Which tab was last chosen: 1 details, 2 chart, 3 futures, 4 options. The spinner listener
     * reopens futures or options for the new scrip when the value is 3 or 4. The open-price tab
     * leaves the value unchanged.
     */
    private int selectionTag = 0;
    /**
     * Reset on every spinner change so that refreshMktWatchData rebuilds the position layout once
     * for the new scrip instead of on every quote update.
     */
    private boolean isIntradayDelDataSet = false;
    /**
     * Reset on every spinner change so that refreshScripDetails reevaluates the futures and
     * options tabs once for the new scrip.
     */
    private boolean isFutureScripDataSet = false;
    /**
     * Action requested by the caller. When it is not NONE, onResume and refreshScripDetails both
     * call openBSWindow to show the matching order window.
     */
    private OrderType ot;
    /**
     * Order number looked up for MODIFY and PRODUCT_TYPE_CHANGE; for SQUAREOFF it is cast to int
     * and used as the key into the net position collection.
     */
    private long id;
    /**
     * currentSpinnarPos tracks the spinner, and pastSpinnerPos holds the position the chart was
     * last drawn for, so the chart is rebuilt only when the two differ.
     */
    private int currentSpinnarPos, pastSpinnerPos;
    /**
     * Drives the automatic cycle through the three indicator panels. It is replaced by
     * setIndicatorTimmer and stopped by cancelTimmer, user taps and onDestroy.
     */
    private Timer indicatorTimmer;

    /**
     * Name-to-code entries for scrips appended by the 704 and 8509 handler cases.
     */
    private HashMap<String, Integer> tempMap;
    private View totBuySellIndicator;
    private ProgressBar progressIndicator;
    private RadioButton details, chart, fut, option_radio, open_price;
    private boolean isFirstTime;
    /**
     * Static entry point through which other components post messages to this fragment. It is set
     * in onViewCreated and set to null in onDestroy, so senders that check for null stop
     * delivering once the fragment is gone.
     */
    public static Handler mktDepthHandler;
    private ListView dialogList;
    /**
     * Call/put dialog state. A null dialogAdapter means no dialog is open, so the next 9011 reply
     * builds a new dialog; otherwise the reply's rows are appended to the open one.
     */
    private AlertDialog cpDialog;
    private ListAdapter dialogAdapter;
    private CustomScrollView myScrollView;

    /**
     * Packs the scrip list, starting index, order number and requested action into the argument
     * bundle that onViewCreated unpacks. Any exception is printed, and the fragment is returned
     * anyway.
     */
    public static MarketDepthFragment newInstance(int scripIndex, long id, ArrayList<GroupScripDetails> scripList, OrderType ot) {
        MarketDepthFragment fragment = new MarketDepthFragment();
        try {
            Bundle args = new Bundle();
            args.putParcelableArrayList(ARG_PARAM_LIST, scripList);
            args.putSerializable(ARG_PARAM_ENUM, ot);
            args.putInt(ARG_PARAM_SINDEX, scripIndex);
            args.putLong(ARG_PARAM_ID, id);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, because this cast throws ClassCastException otherwise;
        // the field is used later as the inflater context and for runOnUiThread.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_mktdepth, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            myScrollView = view.findViewById(R.id.parentScroll);
            // Publishes the scroll view globally and clears the global F&O flag;
            // handleIntradayDeliveryLayout sets that flag again once the scrip's segment is known.
            GlobalClass.mScrollView = myScrollView;
            GlobalClass.isFNO = false;
            this.view = view;
            details = (RadioButton) view.findViewById(R.id.details);
            chart = (RadioButton) view.findViewById(R.id.chart);
            fut = (RadioButton) view.findViewById(R.id.fut);
            open_price = (RadioButton) view.findViewById(R.id.open_price);
            option_radio = (RadioButton) view.findViewById(R.id.options);

            // The open-price tab is shown only when the functionality flag returns exactly 1; any
            // other value hides it.
            if (ObjectHolder.functionalityHandler.getopenPriceMD_visibility() == 1){
                open_price.setVisibility(View.VISIBLE);
            }else{
                open_price.setVisibility(View.GONE);
            }

            HomeActivity.enableDisableAppBarLayout(0);
            // The Handler binds to the main looper, the thread this runs on, so messages it
            // receives are processed only after this method returns and the views it updates
            // exist.
            mktDepthHandler = new MktDepthHandler();
            isFirstTime = true;
            tempMap = new HashMap<>();
            Bundle args = getArguments();
            // Copies the argument list, so scrips appended later by handler cases 704 and 8509 do
            // not change the list held in the bundle.
            scripList = new ArrayList<>(args.<GroupScripDetails>getParcelableArrayList(ARG_PARAM_LIST));
            ot = (OrderType) args.getSerializable(ARG_PARAM_ENUM);
            int scripIndex = args.getInt(ARG_PARAM_SINDEX);
            id = args.getLong(ARG_PARAM_ID);
            fundamentalBtn = view.findViewById(R.id.cont_desc);
            fundamentalBtn.setOnClickListener(this);
            btnBSLayout = (LinearLayout) view.findViewById(R.id.btnBSLayout);
            bsWindowLayout = (LinearLayout) view.findViewById(R.id.bsWindowLayout);
            txtExchName = (TextView) view.findViewById(R.id.txtExchName);
            txtExchName.setOnClickListener(this);
            cp_options_tv = (TextView) view.findViewById(R.id.cp_options_tv);
            cp_options_tv.setOnClickListener(this);

            btnBuy = (Button) view.findViewById(R.id.btnBuy);
            btnBuy.setOnClickListener(this);
            btnSell = (Button) view.findViewById(R.id.btnSell);
            btnSell.setOnClickListener(this);
            Button btnOrderBook = (Button) view.findViewById(R.id.btnOrderBook);
            btnOrderBook.setOnClickListener(this);

            txtQty = (TextView) view.findViewById(R.id.txtQty);
            txtSep = (TextView) view.findViewById(R.id.txtSep);
            txtLtp = (TextView) view.findViewById(R.id.txtLTP);
            txtPerChg = (TextView) view.findViewById(R.id.txtPerChg);
            txtTradeTime = (TextView) view.findViewById(R.id.txtTradeTime);
            txtLastUpdateTime = (TextView) view.findViewById(R.id.txtLastUpdateTime);
            totBuyPer = (TextView) view.findViewById(R.id.totalBuyPer);
            totSellPer = (TextView) view.findViewById(R.id.totalSellPer);
            txtTotBuy = (TextView) view.findViewById(R.id.txtTotalBuy);
            txtTotSell = (TextView) view.findViewById(R.id.txtTotalSell);
            txtLowerCkt = (TextView) view.findViewById(R.id.txtLowerCkt);
            txtUpperCkt = (TextView) view.findViewById(R.id.txtUpperCkt);

            labelTotalBuy = (TextView) view.findViewById(R.id.labelTotalBuy);
            labelTotalSell = (TextView) view.findViewById(R.id.labelTotalSell);
            labelLowerCkt = (TextView) view.findViewById(R.id.labelLowerCkt);
            labelUpperCkt = (TextView) view.findViewById(R.id.labelUpperCkt);
            intraDayLayout = (LinearLayout) view.findViewById(R.id.intraDayLayout);
            deliveryLayout = (LinearLayout) view.findViewById(R.id.deliveryLayout);
            netPosnSeperator = (TextView) view.findViewById(R.id.netPosnSeperator);

            txtIntraday = (TextView) view.findViewById(R.id.txtIntraday);
            txtDelivery = (TextView) view.findViewById(R.id.txtDelivery);
            lblIntraday = (TextView) view.findViewById(R.id.lblIntraday);


            RadioGroup indicator = (RadioGroup) view.findViewById(R.id.rdGroup);
            radioLinear = (LinearLayout) view.findViewById(R.id.radioLinear);
            radioLinear.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());

            // When the layout starts with the details tab checked, the details view is inflated
            // now so the first quote refresh has fields to fill.
            if (details.isChecked()) {
                radioLinear.removeAllViews();
                addDetailsView();
            }

            LinearLayout mktDepthTable = (LinearLayout) view.findViewById(R.id.mktDepthTable);

            // Five depth rows. refreshMD fills row i from bid entry i and offer entry i + 5 of the
            // depth structure, so these arrays must keep five slots.
            noOfBuyers = new TextView[5];

            buyQty = new TextView[5];
            buyRate = new TextView[5];
            sellRate = new TextView[5];
            sellQty = new TextView[5];
            noOfSellers = new TextView[5];

            for (int i = 0; i < 5; i++) {
                View inflate = LayoutInflater.from(homeActivity).inflate(R.layout.mkt_depth_row, null);
                // For one client setting, every cell in the row is given the theme's normal text
                // colour instead of the layout's colour.
                if (AppSetting.getClient() == xClients.MANUMANGAL) {
                    ((TextView) inflate.findViewById(R.id.noOfBuyers)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    ((TextView) inflate.findViewById(R.id.buyQty)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    ((TextView) inflate.findViewById(R.id.buyRate)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    ((TextView) inflate.findViewById(R.id.sellRate)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    ((TextView) inflate.findViewById(R.id.sellQty)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    ((TextView) inflate.findViewById(R.id.noOfSellers)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

                }
                noOfBuyers[i] = (TextView) inflate.findViewById(R.id.noOfBuyers);
                buyQty[i] = (TextView) inflate.findViewById(R.id.buyQty);
                buyRate[i] = (TextView) inflate.findViewById(R.id.buyRate);
                sellRate[i] = (TextView) inflate.findViewById(R.id.sellRate);
                sellQty[i] = (TextView) inflate.findViewById(R.id.sellQty);
                noOfSellers[i] = (TextView) inflate.findViewById(R.id.noOfSellers);

                mktDepthTable.addView(inflate);
            }

            setTotBuSellIndicator(view);
            setSpeedOmeter(view);

            spinner = (Spinner) view.findViewById(R.id.spn);

            // Builds the spinner's names in the same order as scripList, so a spinner position
            // indexes both lists.
            setScripNameList();

            adapter = new ArrayAdapter(GlobalClass.mainContext, R.layout.custom_spinner_item, scripNameList);
            adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);

            // Set The Adapter
            spinner.setAdapter(adapter);

            // Sets scripCode and scripName before the spinner is positioned by name, because the
            // listener attached below and the later setup steps read them.
            setScripSelection(scripIndex);
            spinner.setSelection(adapter.getPosition(scripName));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing the two flags lets refreshMktWatchData and refreshScripDetails redo
                    // their one-time work for the newly chosen scrip.
                    currentSpinnarPos = position;
                    isIntradayDelDataSet = false;
                    isFutureScripDataSet = false;

                    handleIntradayDeliveryLayout();
                    // scripCode and scripName must switch here, before the request and refresh
                    // calls below, since all of them key on the current scrip code.
                    setScripSelection(position);
                    // Requests scrip details only when they are not already cached; the 702 reply
                    // arrives through the handler and calls refreshScripDetails.
                    sendScripDetailsReq();
                    refreshMktWatchData();
                    refreshMD();
                    setExchName();
                    // Subscribes to depth for the new scrip and reloads mktWatch, which
                    // setExchName and the following steps read.
                    senReqToserver();
                    BtnOrderBookAction();
                    // The chart is redrawn for the new scrip only when the chart tab is open and
                    // the scrip differs from the one it was last drawn for.
                    if (chart.isChecked() && currentSpinnarPos != pastSpinnerPos) {
                        pastSpinnerPos = currentSpinnarPos;
                        GlobalClass.showChart(R.id.radioLinear, scripName, scripCode, mktWatch.isIndices(), true);
                    }
                    // Restarts the automatic panel cycle from the speedometer for the new scrip.
                    setIndicatorTimmer();

                    // If the options or futures tab was open, it is rebuilt so it reflects the new
                    // scrip instead of the previous one.
                    if (selectionTag == 4){
                        showRSOptions();
                    }
                    if (selectionTag == 3){
                        showFutures();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Empties the tab area and drops detailsView, so the refresh methods stop
                    // writing into a details view that is no longer attached.
                    radioLinear.removeAllViews();
                    detailsView = null;
                    switch (checkedId) {
                        case R.id.details:
                            selectionTag = 1;
                            addDetailsView();
                            refreshMktWatchData();
                            refreshMD();
                            break;
                        case R.id.chart:
                            selectionTag = 2;

                            // The chart takes one fifth of the screen height; on a 1920-pixel-tall
                            // display that is 384 pixels.
                            LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (xApplication.getdMatrix().heightPixels/5));
                            radioLinear.setLayoutParams(param4);
                            // Records the scrip the chart is drawn for, so the spinner listener
                            // redraws the chart only after a different scrip is chosen.
                            pastSpinnerPos = currentSpinnarPos;
                            GlobalClass.fragmentClick(GraphActivityNew.newInstance(111, scripCode, scripName, true, true), R.id.radioLinear, false);
                            break;
                        case R.id.fut:
                            selectionTag = 3;
                            showFutures();
                            break;
                        // Opening the open-price tab leaves selectionTag unchanged, so a spinner
                        // change afterwards may still reopen the futures or options tab.
                        case R.id.open_price:
                            showOpenPrice();
                            break;
                        case R.id.options:
                            selectionTag = 4;

                            // Options content sizes to its own height; a 30000 message can later
                            // fix the height from the list size through refreshRadioLinearHeight.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            radioLinear.setLayoutParams(param);
                            showRSOptions();
                            break;
                    }
                }
            });

            // Requests span data for the current scrip with a progress indicator; the reply comes
            // back to the handler as message code 1010.
            sendLatestSpanReq(Ana_Expiry.NEAR, true);
            setColors();

            // Reapplies the tab colours after one second on the main thread, after the earlier
            // setColors pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRadioGroupColor();
                }
            }, 1000);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Applies theme colours and drawables from ObjectHolder to the screen background, tab buttons,
     * buy and sell buttons, spinner, exchange and call/put labels, quote texts and contract
     * description button. It runs once at setup and again 500 ms after the exchange toggle is
     * tapped.
     */
    private void setColors() {
        try {
            myScrollView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
            setRadioGroupColor();
            btnBuy.setBackground(ObjectHolder.custDrawable.setBuyBtnDrawable());
            btnBuy.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            btnSell.setBackground(ObjectHolder.custDrawable.setSellBtnDrawable());
            btnSell.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            spinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
            txtExchName.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazy());
            txtExchName.setTextColor(ObjectHolder.colorHandler.getColor(eColor.DUAL_LIST_HEADER_TEXT.name));
            cp_options_tv.setBackground(ObjectHolder.custDrawable.setRectBorderWithNonHazy());
            cp_options_tv.setTextColor(ObjectHolder.colorHandler.getColor(eColor.DUAL_LIST_HEADER_TEXT.name));
            txtQty.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            txtSep.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            txtLtp.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            txtTradeTime.setTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));
            txtLastUpdateTime.setTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));
            txtTotBuy.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            txtTotSell.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            txtUpperCkt.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            txtLowerCkt.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            fundamentalBtn.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
            fundamentalBtn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the details button drawable key "L", the options button "R", and the chart, futures
     * and open-price buttons "C", with the shared radio text colour.
     */
    private void setRadioGroupColor() {
        details.setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("L"));
        details.setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
        chart.setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("C"));
        chart.setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
        fut.setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("C"));
        fut.setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
        open_price.setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("C"));
        open_price.setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
        option_radio.setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("R"));
        option_radio.setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
    }

    /**
     * Opens the options fragment with the last rate, previous close, high and low from mktWatch,
     * so mktWatch must already be loaded.
     */
    private void showRSOptions(){
        GlobalClass.fragmentClick(OptionsFragment.newInstance(mktWatch.lastRate.getValue(), mktWatch.prevClose.getValue(), mktWatch.high.getValue(), mktWatch.low.getValue()), R.id.radioLinear, false);
    }

    /**
     * Opens the futures watch for the current scrip name and code, passing curExch as set by
     * setExchName.
     */
    private void showFutures(){
        GlobalClass.fragmentClick(FutScripWatch.newInstance(64, scripName, scripCode, curExch), R.id.radioLinear, false);
    }

    /**
     * Needs ssd to be loaded, because the scrip name comes from the details structure while the
     * token comes from mktWatch.
     */
    private void showOpenPrice(){
        GlobalClass.fragmentClick(OpenPriceH3L3Fragment.newInstance(ssd.getScripName(), mktWatch.token.getValue()), R.id.radioLinear, false);
    }

    /**
     * Builds a message-9011 request from the symbol and expiry in ssd and shows progress. The
     * reply reaches the handler's 9011 case, where displayList dismisses the progress and the rows
     * fill the call/put dialog.
     */
    private void showCPOptions() {
        try {
            StructCallPutOptionsReq csop = new StructCallPutOptionsReq();
            csop.symbolName.setValue(ssd.symbol.getValue());
            csop.expiry.setValue(String.valueOf(ssd.expiry.getValue()));
            byte[] data = csop.data.getByteArr((short) 9011);
            SendDataToServer sendDataToServer = new SendDataToServer(getActivity(), this, 9011, data);
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StaticMethods.showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null only while the details tab is shown; refreshMktWatchData, refreshScripDetails and
     * setIndicatorColor skip details fields when it is null.
     */
    private View detailsView;

    /**
     * Restores a wrap-content height, because the chart tab leaves radioLinear at a fixed height,
     * then inflates and colours a fresh details view.
     */
    private void addDetailsView() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioLinear.setLayoutParams(param);
        detailsView = LayoutInflater.from(homeActivity).inflate(R.layout.details_layout, null);
        setDetailsViewColors(detailsView);
        radioLinear.addView(detailsView);
    }

    /**
     * Gives every label and value in the details view the same normal text colour, read once from
     * the colour handler.
     */
    private void setDetailsViewColors(View detailsView){
        int color = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        ((TextView) detailsView.findViewById(R.id.avg_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtAvg)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.open_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtOpen)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.low_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtLow)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.vol_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtVol)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.haircut_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.haircut)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.pclose_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtPClose)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.high_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtHigh)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.value_tv)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txtVal)).setTextColor(color);

        ((TextView) detailsView.findViewById(R.id.lbl52WeekLow)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txt52WeekLow)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.lbl52WeekHigh)).setTextColor(color);
        ((TextView) detailsView.findViewById(R.id.txt52WeekHigh)).setTextColor(color);
    }

    /**
     * Resubscribes to depth whenever the fragment resumes, and reopens the requested order window
     * when the fragment was created with an action other than NONE.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setRadioGroupColor();
            HomeActivity.showSpeechActivationLayout(View.GONE);
            senReqToserver();

            if (ot != OrderType.NONE) {
                openBSWindow();
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Clears the static handler and the global chart processor, stops the panel timer, and removes
     * the depth registration for the scrip selected at that moment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mktDepthHandler = null;
        ObjectHolder.chartDataProcess = null;
        cancelTimmer();
        ObjectHolder.gScripHandler.removeMktDepth(scripCode);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shows the order book button only with the visibility the order book reports for the scrip's
     * pending quantity; errors are printed and leave the button unchanged.
     */
    private void BtnOrderBookAction() {
        try {
            int pendQtyVisibility = ObjectHolder.objOrderBook.getPendingQty(scripCode).getPendQtyVisibility();
            Button btnOrderBook = (Button) view.findViewById(R.id.btnOrderBook);
            btnOrderBook.setVisibility(pendQtyVisibility);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any previous timer first so only one cycle runs. The Timer fires on a background
     * thread, so each tick posts to the UI thread. Tick 0 at 100 ms shows the speedometer, tick 1
     * at 5100 ms shows the yearly meter, and tick 2 at 10100 ms shows the total buy/sell panel and
     * cancels the timer.
     */
    private void setIndicatorTimmer() {
        try {
            cancelTimmer();
            indicatorTimmer = new Timer();
            indicatorTimmer.scheduleAtFixedRate(new TimerTask() {
                private int count = 0;

                @Override
                public void run() {
                    ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (count == 0)
                                enableDisableIndicator(View.GONE, View.VISIBLE, View.GONE);
                            else if (count == 1)
                                enableDisableIndicator(View.GONE, View.GONE, View.VISIBLE);
                            else {
                                enableDisableIndicator(View.VISIBLE, View.GONE, View.GONE);
                                cancelTimmer();
                            }
                            count++;
                        }
                    });
                }
            }, 100, 5000);

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Cancelling an already cancelled Timer has no effect, and the field keeps the old instance,
     * so this is safe to call repeatedly.
     */
    private void cancelTimmer() {
        if (indicatorTimmer != null)
            indicatorTimmer.cancel();
    }

    /**
     * Makes the total buy/sell panel tappable; onClick moves from it to the speedometer panel.
     */
    private void setTotBuSellIndicator(View view) {
        try {
            totBuySellIndicator = view.findViewById(R.id.totBuySellIndicator);
            progressIndicator = (ProgressBar) view.findViewById(R.id.progressIndicator);
            totBuySellIndicator.setOnClickListener(this);

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The daily and yearly meters reuse the same child ids inside their own containers, so each
     * lookup is scoped to its parent view. Both panels are tappable so onClick can advance the
     * cycle.
     */
    private void setSpeedOmeter(View view) {
        try {
            speedoMeterlayout = view.findViewById(R.id.speedoMeterlayout);
            speedView = (TubeSpeedometer) speedoMeterlayout.findViewById(R.id.speedView);
            diff1TV = (TextView) speedoMeterlayout.findViewById(R.id.diff1);
            diff2TV = (TextView) speedoMeterlayout.findViewById(R.id.diff2);
            speedView.setUnit("ltp");
            speedView.setTextSize(1f);
            speedoMeterlayout.setOnClickListener(this);
            yearlyMeter = view.findViewById(R.id.yearlyMeter);
            ySpeedView = (TubeSpeedometer) yearlyMeter.findViewById(R.id.speedView);
            yDiff1TV = (TextView) yearlyMeter.findViewById(R.id.diff1);
            yDiff2TV = (TextView) yearlyMeter.findViewById(R.id.diff2);
            ySpeedView.setUnit("ltp");
            ySpeedView.setTextSize(1f);
            yearlyMeter.setOnClickListener(this);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Shows or hides the three panels and highlights the labels for the one shown. When the total
     * buy/sell panel becomes visible, refreshMD redraws its numbers at that moment.
     */
    private void enableDisableIndicator(int totBuySellVisibility, int speedOmeterVisibility, int yearlyVisibility) {

        int selected = ObjectHolder.colorHandler.getColor(eColor.DUAL_LIST_HEADER_TEXT.name);
        int unSelected = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);

        try {
            if (totBuySellVisibility == View.VISIBLE) {
                setIndicatorColor(selected, unSelected, unSelected);
                refreshMD();
            } else {
                if (speedOmeterVisibility == View.VISIBLE) {
                    setIndicatorColor(unSelected, selected, unSelected);
                } else
                    setIndicatorColor(unSelected, unSelected, selected);
            }
            totBuySellIndicator.setVisibility(totBuySellVisibility);
            speedoMeterlayout.setVisibility(speedOmeterVisibility);
            yearlyMeter.setVisibility(yearlyVisibility);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The first colour goes to the total labels, the second to the circuit labels, and the third
     * to the 52-week labels, which are coloured only while the details view exists.
     */
    private void setIndicatorColor(int selected, int unSelected, int yearly) {
        labelTotalBuy.setTextColor(selected);
        labelTotalSell.setTextColor(selected);
        labelLowerCkt.setTextColor(unSelected);
        labelUpperCkt.setTextColor(unSelected);
        if (detailsView!=null){
            ((TextView) detailsView.findViewById(R.id.lbl52WeekLow)).setTextColor(yearly);
            ((TextView) detailsView.findViewById(R.id.lbl52WeekHigh)).setTextColor(yearly);
        }
    }

    /**
     * Rebuilds the name list from scripList; the handler's 704 and 8509 cases append to both lists
     * so the positions keep matching.
     */
    private void setScripNameList() {
        scripNameList = new ArrayList<>();
        for (GroupScripDetails scripDetails : scripList) {
            scripNameList.add(scripDetails.scripName.getValue());
        }
    }

    /**
     * Besides updating the current code and name, tells the group scrip handler which scrip depth
     * is showing and stores the position in the arguments for recreation.
     */
    private void setScripSelection(int position) {
        GroupScripDetails gScrips = scripList.get(position);
        scripName = gScrips.scripName.getValue();
        scripCode = gScrips.scripCode.getValue();
        ObjectHolder.gScripHandler.setMdSelScrip(gScrips);
        getArguments().putInt(ARG_PARAM_SINDEX, position);

    }

    /**
     * Tapping a panel advances it: total buy/sell to speedometer, speedometer to yearly meter,
     * yearly meter to total buy/sell, and each tap stops the automatic cycle. A position tap opens
     * an order in the closing direction, so a net quantity of -50 opens a BUY and +50 a SELL.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.cont_desc:
                    GlobalClass.showContractDesc(50, scripCode, mktWatch.segment.getValue());
                    break;
                case R.id.txtExchName:
                    sendNSEBSESearchReq((TextView) view);
                    // Hides the embedded order window before switching exchanges, and theme
                    // colours are reapplied 500 ms later.
                    onClose();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setColors();
                        }
                    }, 500);
                    break;
                case R.id.cp_options_tv:
                    showCPOptions();
                    break;
                case R.id.btnBuy:
                    showBuySellWindow(OrderType.BUY, null, false, false, null, false);
                    break;
                case R.id.btnSell:
                    showBuySellWindow(OrderType.SELL, null, false, false, null, false);
                    break;
                case R.id.btnOrderBook:
                    GlobalClass.displayView(eMenu.Order_Book);
                    break;
                case R.id.totBuySellIndicator:
                    enableDisableIndicator(View.GONE, View.VISIBLE, View.GONE);
                    cancelTimmer();
                    break;
                case R.id.speedoMeterlayout:
                    enableDisableIndicator(View.GONE, View.GONE, View.VISIBLE);
                    cancelTimmer();
                    break;
                case R.id.yearlyMeter:
                    enableDisableIndicator(View.VISIBLE, View.GONE, View.GONE);
                    cancelTimmer();
                    break;
                case R.id.txtDelivery:
                case R.id.txtIntraday: {
                    StructScripPosition position = (StructScripPosition) view.getTag();
                    showBuySellWindow(position.getNetQty() < 0 ? OrderType.BUY : OrderType.SELL, null, false, false, position, false);
                }
                break;
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @Override
    public void reqSent(int msgCode) {

    }

    /**
     * Called when BuySellWindow opens; the window layout becomes visible and the buy and sell
     * button row is hidden.
     */
    @Override
    public void onOpen() {
        enableDisableBSWindow(View.VISIBLE, View.GONE);
    }

    /**
     * Reverses onOpen and clears the global OCO modify flag that openBSWindow sets for MODIFY_OCO.
     */
    @Override
    public void onClose() {
        enableDisableBSWindow(View.GONE, View.VISIBLE);
        BracketOrderBookDataHandler.isOCOModify = false;
    }


    /**
     * Subscribes to depth updates for scripCode and reloads mktWatch from the cache, passing true
     * as the second argument.
     */
    private void senReqToserver() {
        try {
            ObjectHolder.mktWatchDataHandler.sendMktDepthScripReq(scripCode);
            mktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, true);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    /**
     * Fills the five depth rows from the cached depth: entries 0 to 4 are bids and 5 to 9 are
     * offers. For the currency segment prices are divided by 100000, so a raw 7512345 is formatted
     * from 75.12345. The call/put label shows only for F&O when the functionality flag is 1.
     */
    private void refreshMD() {
        try {
            StructMktDepth mktDepth = ObjectHolder.mktWatchDataHandler.getMktDepthData(scripCode);
            if (txtTradeTime != null) {
                setTime(true);
                StructMDDetail[] structMD = mktDepth.structMD;
                NumberFormat formatter = new Formatter().getFormatter(mktWatch.segment.getValue());

                int divideFactor = 1;

                if (mktWatch.segment.getValue() == Exch.NSECUR.value)
                    divideFactor = 100000;

                if (ObjectHolder.functionalityHandler.getCpMD_visibility() == 1) {
                    if (mktWatch.segment.getValue() == Exch.FNO.value){
                        cp_options_tv.setVisibility(View.VISIBLE);
                    }
                    else{
                        cp_options_tv.setVisibility(View.GONE);
                    }
                }else {
                    cp_options_tv.setVisibility(View.GONE);
                }

                for (int i = 0; i < 5; i++) {
                    StructMDDetail mdBuy = structMD[i];
                    StructMDDetail mdSell = structMD[i + 5];

                    noOfBuyers[i].setText((int) mdBuy.noOfOrders.getValue() + "");
                    buyQty[i].setText(mdBuy.qty.getValue() + "");
                    buyRate[i].setText(formatter.format(mdBuy.price.getValue() / (float) divideFactor));
                    sellRate[i].setText(formatter.format(mdSell.price.getValue() / (float) divideFactor));
                    sellQty[i].setText(mdSell.qty.getValue() + "");
                    noOfSellers[i].setText((int) mdSell.noOfOrders.getValue() + "");
                }
                txtTotBuy.setText(mktDepth.totalBidQty.getValue() + "");
                txtTotSell.setText(mktDepth.totalOffQty.getValue() + "");

                setBuySellIndicator(mktDepth.totalBidQty.getValue(), mktDepth.totalOffQty.getValue());

                // For guest logins the depth figures are blurred once 15 minus the value from
                // DateUtil.compareDates for the first guest login time is zero or less.
                if (LoginHandler.clType.equalsIgnoreCase(ClientType.GUEST.name)) {
                    long diff = DateUtil.compareDates(GlobalClass.firstGuestLoginTime);
                    if ((15 - diff) <= 0) {
                        displayBlurText(BlurMaskFilter.Blur.NORMAL);
                    }
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Converts total bid and offer quantities to percentages. Totals of 300 and 700 give 30.00%
     * and 70.00% and a progress of 30. When both are zero, or their sum is not positive, both show
     * "0%" with the inactive drawable.
     */
    private void setBuySellIndicator(int totBuy, int totSell) {
        int total = totBuy + totSell;
        if (total > 0) {

            float totalBuy = (float) totBuy;
            float totalSell = (float) totSell;
            float total1 = (float) total;
            float buyPer = (totalBuy / total1) * 100;
            float sellPer = (totalSell / total1) * 100;

            totBuyPer.setText(Formatter.getTwoDigitFormatter(buyPer) + "%");
            totSellPer.setText(Formatter.getTwoDigitFormatter(sellPer) + "%");
            progressIndicator.setProgressDrawable(getResources().getDrawable(R.drawable.progressindicator_active));
            progressIndicator.setProgress((int) buyPer);
        } else {
            totBuyPer.setText("0%");
            totSellPer.setText("0%");
            progressIndicator.setProgressDrawable(getResources().getDrawable(R.drawable.progressindicator_inactive));
        }
    }

    /**
     * Reloads mktWatch passing false and fills the quote line, meters and details. The shown
     * 52-week high is the larger of the last rate and the stored yearly high, so a 510 last rate
     * against a 500 high shows 510. Value shown is total quantity times average price.
     */
    private void refreshMktWatchData() {
        try {
            mktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, false);
            if (mktWatch != null) {
                NumberFormat formatter = new Formatter().getFormatter(mktWatch.segment.getValue());
                if (txtQty != null) {
                    txtQty.setText(mktWatch.ltq.getValue() + "");
                    txtLtp.setText(formatter.format(mktWatch.getLastRate()));
                    mktWatch.setPerChgWithColor(txtPerChg);
                    txtLowerCkt.setText(formatter.format(mktWatch.getLowerCkt()));
                    txtUpperCkt.setText(formatter.format(mktWatch.getUpperCkt()));

                    setTime(false);
                    setSpeedOMeterData(mktWatch);
                    setYearlyMeter(mktWatch);
                }
                if (detailsView != null) {

                    // 52-week rows appear for every segment except currency and F&O. Cash segments
                    // show the haircut row, and the others show lot, span and exposure rows
                    // instead.
                    if (mktWatch.segment.getValue() != Exch.NSECUR.value && mktWatch.segment.getValue() != Exch.FNO.value) {
                        detailsView.findViewById(R.id.yr_high).setVisibility(View.VISIBLE);
                        detailsView.findViewById(R.id.yr_low).setVisibility(View.VISIBLE);
                    } else {
                        detailsView.findViewById(R.id.yr_high).setVisibility(View.GONE);
                        detailsView.findViewById(R.id.yr_low).setVisibility(View.GONE);
                    }

                    if (mktWatch.segment.getValue() == Exch.BSE.value || mktWatch.segment.getValue() == Exch.NSE.value) {
                        detailsView.findViewById(R.id.haircut_linear).setVisibility(View.VISIBLE);
                        detailsView.findViewById(R.id.mktLotLinear).setVisibility(View.GONE);
                        detailsView.findViewById(R.id.spanLinear).setVisibility(View.GONE);
                        detailsView.findViewById(R.id.expLinear).setVisibility(View.GONE);
                    } else {
                        detailsView.findViewById(R.id.haircut_linear).setVisibility(View.GONE);
                        detailsView.findViewById(R.id.mktLotLinear).setVisibility(View.VISIBLE);
                        detailsView.findViewById(R.id.spanLinear).setVisibility(View.VISIBLE);
                        detailsView.findViewById(R.id.expLinear).setVisibility(View.VISIBLE);
                    }
                    ((TextView) detailsView.findViewById(R.id.txtAvg)).setText(formatter.format(mktWatch.getAverage()));
                    ((TextView) detailsView.findViewById(R.id.txtOpen)).setText(formatter.format(mktWatch.getOpen()));
                    ((TextView) detailsView.findViewById(R.id.txtLow)).setText(formatter.format(mktWatch.getLow()));
                    ((TextView) detailsView.findViewById(R.id.txtVol)).setText(Formatter.convertIntToValue(mktWatch.totalQty.getValue()));
                    ((TextView) detailsView.findViewById(R.id.txtPClose)).setText(formatter.format(mktWatch.getPClose()));
                    ((TextView) detailsView.findViewById(R.id.txtHigh)).setText(formatter.format(mktWatch.getHigh()));
                    ((TextView) detailsView.findViewById(R.id.txtVal)).setText(Formatter.convertDoubleToValue(mktWatch.totalQty.getValue() * mktWatch.getAverage()));

                    ((TextView) detailsView.findViewById(R.id.txt52WeekHigh)).setText(formatter.format(mktWatch.lastRate.getValue() > mktWatch.getYearHigh() ? mktWatch.lastRate.getValue() : mktWatch.getYearHigh()));
                    ((TextView) detailsView.findViewById(R.id.txt52WeekLow)).setText(formatter.format(mktWatch.lastRate.getValue() < mktWatch.getYearLow() ? mktWatch.lastRate.getValue() : mktWatch.getYearLow()));
                }

                // The position layout is built at the first quote after each scrip change and not
                // again on later quote updates.
                if (!isIntradayDelDataSet) {
                    isIntradayDelDataSet = true;
                    handleIntradayDeliveryLayout();
                }

            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Runs on the 702 reply and dismisses its progress. If details are still not cached it asks
     * again and stops. Otherwise it opens any requested order window and fills the details fields;
     * the haircut is multiplied by 100, so 0.25 shows as 25.00.
     */
    private void refreshScripDetails(int scripCode) {
        StaticMethods.dismissProgress();
        ssd = ObjectHolder.mktWatchDataHandler.getMkt702Data(this.scripCode);
        if (ssd == null) {
            sendScripDetailsReq();
            return;
        }
        if (ot != OrderType.NONE)
            openBSWindow();

        if (detailsView != null) {
            ((TextView) detailsView.findViewById(R.id.haircut)).setText(Formatter.getTwoDigitFormatter(ssd.haircut.getValue() * 100));
            ((TextView) detailsView.findViewById(R.id.span)).setText(Formatter.getTwoDigitFormatter(ssd.span.getValue()));
            ((TextView) detailsView.findViewById(R.id.exp)).setText(Formatter.getTwoDigitFormatter(ssd.exposer.getValue()));
            ((TextView) detailsView.findViewById(R.id.mktlot)).setText(ssd.mktLot.getValue() + "");

            if (!isFutureScripDataSet) {
                isFutureScripDataSet = true;
                futureScripDataList();
            }
        }

    }

    /**
     * Builds a message-1010 request from the client code, a fixed expiry value and the current
     * scrip code, and sends it on the thread pool, showing progress when withProgress is true.
     */
    private void sendLatestSpanReq(Ana_Expiry e, boolean withProgress) {
        try {
            LatestSpanMD latestSpanReq = new LatestSpanMD();
            latestSpanReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
            latestSpanReq.expiry.setValue(1214663440);

            latestSpanReq.scripCode.setValue(scripCode);

            byte[] data = latestSpanReq.data.getByteArr((short) 1010);
            SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 1010, data, withProgress);
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }


    /**
     * For a depth update it shows the later of the quote time and depth time, and only when that
     * value is positive, as "ddMMMyy HH:mm:ss". For a quote update it only reloads mktWatch from
     * the cache.
     */
    private void setTime(boolean isDepthUpdate) {
        try {
            if (isDepthUpdate) {
                StructMktDepth mktDepth = ObjectHolder.mktWatchDataHandler.getMktDepthData(scripCode);
                if (mktDepth != null) {
                    int updatedTime = mktWatch.time.getDateInNumber();
                    int depthTime = mktDepth.time.getDateInNumber();
                    int finalTime = updatedTime > depthTime ? updatedTime : depthTime;
                    if (finalTime > 0) {
                        String dateFormatter = DateUtil.dateFormatter(finalTime, "ddMMMyy HH:mm:ss");
                        txtLastUpdateTime.setText("Last Updated : " + dateFormatter);
                    }
                }
            } else {
                mktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, true);
            }
        } catch (Exception e) {
            GlobalClass.onError("", e);
        }
    }

    /**
     * The needle spans the lower to upper circuit. With limits 90 and 110 and a last rate of 102,
     * the two labels read 12 below and 8 above. The needle turns to the down colour when the
     * percentage change is negative.
     */
    private void setSpeedOMeterData(StructMktWatch mktWatch) {
        NumberFormat formatter = new Formatter().getFormatter(mktWatch.segment.getValue());
        try {
            if (mktWatch.getPerChg() < 0)
                speedView.setIndicatorColor(BasanColor.TICK_DOWN);
            else
                speedView.setIndicatorColor(BasanColor.TICK_UP);
            speedView.setMaxSpeed(mktWatch.getUpperCkt());
            speedView.setMinSpeed(mktWatch.getLowerCkt());
            speedView.setSpeedAt(mktWatch.getLastRate());
            speedView.setWithEffects3D(true);
            diff1TV.setText(formatter.format(mktWatch.getLastRate() - mktWatch.getLowerCkt()));
            diff2TV.setText(formatter.format(mktWatch.getUpperCkt() - mktWatch.getLastRate()));

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Same layout as the daily meter, spanning the yearly low to high. A last rate of 102 between
     * 80 and 150 gives 22 from the low and 48 to the high.
     */
    private void setYearlyMeter(StructMktWatch mktWatch) {
        NumberFormat formatter = new Formatter().getFormatter(mktWatch.segment.getValue());
        try {
            if (mktWatch.getPerChg() < 0)
                ySpeedView.setIndicatorColor(BasanColor.TICK_DOWN);
            else
                ySpeedView.setIndicatorColor(BasanColor.TICK_UP);
            ySpeedView.setMaxSpeed(mktWatch.getYearHigh());
            ySpeedView.setMinSpeed(mktWatch.getYearLow());
            ySpeedView.setSpeedAt(mktWatch.getLastRate());
            ySpeedView.setWithEffects3D(true);

            double diff1 = mktWatch.getLastRate() - mktWatch.getYearLow();
            double diff2 = mktWatch.getYearHigh() - mktWatch.getLastRate();
            yDiff1TV.setText(formatter.format(diff1));
            yDiff2TV.setText(formatter.format(diff2));

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    /**
     * Blurs every depth cell except the best buy and best sell rate in row 0, along with the
     * totals and circuit limits.
     */
    private void displayBlurText(BlurMaskFilter.Blur blurStyle) {
        try {
            applyBlurMaskFilter(noOfBuyers[0], blurStyle);
            applyBlurMaskFilter(noOfBuyers[1], blurStyle);
            applyBlurMaskFilter(noOfBuyers[2], blurStyle);
            applyBlurMaskFilter(noOfBuyers[3], blurStyle);
            applyBlurMaskFilter(noOfBuyers[4], blurStyle);

            applyBlurMaskFilter(buyQty[0], blurStyle);
            applyBlurMaskFilter(buyQty[1], blurStyle);
            applyBlurMaskFilter(buyQty[2], blurStyle);
            applyBlurMaskFilter(buyQty[3], blurStyle);
            applyBlurMaskFilter(buyQty[4], blurStyle);

            applyBlurMaskFilter(buyRate[1], blurStyle);
            applyBlurMaskFilter(buyRate[2], blurStyle);
            applyBlurMaskFilter(buyRate[3], blurStyle);
            applyBlurMaskFilter(buyRate[4], blurStyle);

            applyBlurMaskFilter(noOfSellers[0], blurStyle);
            applyBlurMaskFilter(noOfSellers[1], blurStyle);
            applyBlurMaskFilter(noOfSellers[2], blurStyle);
            applyBlurMaskFilter(noOfSellers[3], blurStyle);
            applyBlurMaskFilter(noOfSellers[4], blurStyle);

            applyBlurMaskFilter(sellQty[0], blurStyle);
            applyBlurMaskFilter(sellQty[1], blurStyle);
            applyBlurMaskFilter(sellQty[2], blurStyle);
            applyBlurMaskFilter(sellQty[3], blurStyle);
            applyBlurMaskFilter(sellQty[4], blurStyle);

            applyBlurMaskFilter(sellRate[1], blurStyle);
            applyBlurMaskFilter(sellRate[2], blurStyle);
            applyBlurMaskFilter(sellRate[3], blurStyle);
            applyBlurMaskFilter(sellRate[4], blurStyle);

            applyBlurMaskFilter(txtTotBuy, blurStyle);
            applyBlurMaskFilter(txtTotSell, blurStyle);

            applyBlurMaskFilter(txtLowerCkt, blurStyle);
            applyBlurMaskFilter(txtUpperCkt, blurStyle);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The blur radius is half the text size, so 28-pixel text blurs by 14. The view is switched to
     * a software layer first because mask filters are not drawn on hardware layers. A null style
     * removes the filter.
     */
    protected void applyBlurMaskFilter(TextView tv, BlurMaskFilter.Blur style) {
        try {
            if (style != null) {
                float radius = tv.getTextSize() / 2f;
                BlurMaskFilter filter = new BlurMaskFilter(radius, style);
                tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                tv.getPaint().setMaskFilter(filter);
            } else {
                tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                tv.getPaint().setMaskFilter(null);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Needs scrip details first; if they are missing it requests them and returns, and the 702
     * reply calls this again through refreshScripDetails. Modify and product-change actions turn
     * the stored order's side into the matching BUY or SELL variant, and a square-off opens in the
     * direction opposite the net quantity.
     */
    private void openBSWindow() {
        ssd = ObjectHolder.mktWatchDataHandler.getMkt702Data(this.scripCode);
        if (ssd == null) {
            sendScripDetailsReq();
            return;
        }
        try {
            switch (ot) {
                case BUY:
                case SELL:
                    showBuySellWindow(ot, null, false, false, null, false);
                    break;
                case MODIFY:
                    StructOrderRequest order = ObjectHolder.objOrderBook.getOrder(id);
                    if (order != null) {
                        OrderType orderType = order.orderType.getValue() == OrderType.BUY.value ?
                                OrderType.MODIFYBUY : OrderType.MODIFYSELL;
                        showBuySellWindow(orderType, order, true, false, null, false);
                    }
                    break;
                case MODIFY_OCO:
                    BracketOrderBookDataHandler.isOCOModify = true;
                    StructOrderRequest ocoOrder = BracketOrderBookDataHandler.selectedOrdReqForModify;
                    if (ocoOrder != null) {
                        OrderType orderType = ocoOrder.orderType.getValue() == OrderType.BUY.value ?
                                OrderType.MODIFYBUY : OrderType.MODIFYSELL;
                        showBuySellWindow(orderType, ocoOrder, true, false, null, false);
                    }
                    break;
                case PRODUCT_TYPE_CHANGE:
                    StructOrderRequest orderRequest = ObjectHolder.objOrderBook.getOrder(id);
                    if (orderRequest != null) {
                        OrderType orderType = orderRequest.orderType.getValue() == OrderType.BUY.value ?
                                OrderType.PRODUCT_TYPE_CHANGE_BUY : OrderType.PRODUCT_TYPE_CHANGE_SELL;
                        showBuySellWindow(orderType, orderRequest, true, false, null, true);
                    }
                    break;

                case SQUAREOFF:
                    StructMobNetPosition netPosition = ObjectHolder.objNetPosn.getAllNetPosition().get((int) id);
                    if (netPosition != null)
                        showBuyNetPosnSellWindow(netPosition.getNetQty() < 0 ? OrderType.BUY : OrderType.SELL, netPosition);
                    break;
                case HOLDING:
                    showBuySellWindow(OrderType.SELL, null, false, true, null, false);
                    break;
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    // Using this method we will get the NSE opp scrip for the BSE scrip and vice versa
    private void sendNSEBSESearchReq(TextView tv) {
        try {
            // "BE-ACC-A" swaps to "NE-ACC-A", whose part before the last "-" is "NE-ACC". The
            // first listed name with that same prefix is selected, and the spinner listener then
            // loads it.
            String scripName = spinner.getSelectedItem().toString();
            String oppName;

            if (scripName.contains("BE-")) {
                oppName = scripName.replace("BE", "NE");
                tv.setText("BE");
            } else {
                oppName = scripName.replace("NE", "BE");
                tv.setText("NE");
            }

            String shortName = oppName.substring(0, oppName.lastIndexOf("-"));
            String oppScripName = "";
            for (String name : scripNameList) {
                oppName = name.substring(0, name.lastIndexOf("-"));
                if (oppName.equalsIgnoreCase(shortName)) {
                    oppScripName = name;
                    break;
                }
            }
            // When no listed name matches, a message-704 request for the counterpart is sent on
            // AsyncTask's default executor; the handler's 704 case appends the reply to the list
            // and selects it.
            if (!oppScripName.equalsIgnoreCase("")) {
                spinner.setSelection(adapter.getPosition(oppScripName));
            } else {
                StructMobNSEBSESearch structMobNSEBSESearch = new StructMobNSEBSESearch();
                structMobNSEBSESearch.scripCode.setValue(scripCode);
                structMobNSEBSESearch.exchange.setValue(mktWatch.segment.getValue());
                byte[] data = structMobNSEBSESearch.data.getByteArr((short) 704);
                SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 704, data);
                sendDataToServer.execute();
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The selected name's part before the first "-" decides the toggle. "NE-ACC-EQ" yields "NE",
     * so the toggle reads "BSE" and curExch becomes "NSE CASH". Indices hide the toggle, and any
     * other prefix hides both the toggle and the contract description button.
     */
    private void setExchName() {
        try {
            fundamentalBtn.setText(getResources().getString(R.string.cont_desc));
            String selectedSctip = spinner.getSelectedItem().toString();
            String[] tokens = selectedSctip.split("-");
            String exchCode = tokens[0];
            fundamentalBtn.setVisibility(View.VISIBLE);

            if (mktWatch.isIndices()) {
                txtExchName.setVisibility(View.GONE);
            } else {
                if (exchCode.equalsIgnoreCase(NSE)) {
                    txtExchName.setVisibility(View.VISIBLE);
                    txtExchName.setText("BSE");
                    curExch = "NSE CASH";
                } else if (exchCode.equalsIgnoreCase(BSE)) {
                    txtExchName.setVisibility(View.VISIBLE);
                    txtExchName.setText("NSE");
                    curExch = "BSE CASH";
                } else {
                    txtExchName.setVisibility(View.GONE);
                    fundamentalBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Sends the message-702 request only when details are not cached, showing progress that
     * refreshScripDetails dismisses when the reply arrives.
     */
    private void sendScripDetailsReq() {
        try {
            ssd = ObjectHolder.mktWatchDataHandler.getMkt702Data(this.scripCode);
            if (ssd == null) {
                StaticMethods.showProgress();
                StructAddscripRequest structAddscripRequest = new StructAddscripRequest();
                structAddscripRequest.scripCode.setValue(scripCode);
                structAddscripRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                byte[] data = structAddscripRequest.data.getByteArr((short) 702);
                SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 702, data);
                sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Only CLIENT logins may trade: a client not fully logged in is sent to login, and other types
     * get a guest toast. The square-off window starts at the last rate, or 0 without a quote, and
     * replaces any window already shown.
     */
    private void showBuyNetPosnSellWindow(OrderType orderType, StructMobNetPosition netPosn) {
        try {
            if (LoginHandler.clType.equalsIgnoreCase(ClientType.CLIENT.name)) {
                if (ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                    StructBuySell buySell = new StructBuySell();
                    buySell.scripName.setValue(scripName);
                    buySell.orderType = orderType;

                    float limitPrice = 0;
                    if (mktWatch != null) {
                        buySell.mktWatch = mktWatch;
                        limitPrice = mktWatch.getLastRate();
                    }
                    buySell.limitPrice.setValue(limitPrice);
                    buySell.isSquareOff.setValue(true);
                    buySell.netPosn = netPosn;
                    buySell.scripDetails = ObjectHolder.mktWatchDataHandler.getMkt702Data(scripCode);

                    BuySellWindow wndow = new BuySellWindow(GlobalClass.mainContext, this, buySell, false, ssd);

                    bsWindowLayout.removeAllViews();
                    bsWindowLayout.addView(wndow);

                } else {
                    GlobalClass.showLoginFragment();
                }
            } else {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "You are currently logged in as Guest.");
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void enableDisableBSWindow(final int openBS, final int openBtnBS) {
        try {
            ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bsWindowLayout.setVisibility(openBS);
                    btnBSLayout.setVisibility(openBtnBS);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in enableDisable", e);
        }
    }

    /**
     * Fills the intraday and delivery texts for the current scrip and treats INVISIBLE and GONE
     * alike, hiding either row fully.
     */
    private void showHideIntradayDelivery() {
        StructScripPosition scripPosition = ObjectHolder.objNetPosn.getScripPosition2(scripCode);
        txtIntraday.setText(scripPosition.getiPosition());
        txtDelivery.setText(scripPosition.getdPosition());

        int iVisibility = scripPosition.getiVisibility();

        int dVisibility = scripPosition.getdVisibility();

        if (iVisibility == View.INVISIBLE || iVisibility == View.GONE)
            intraDayLayout.setVisibility(View.GONE);
        else
            intraDayLayout.setVisibility(View.VISIBLE);

        if (dVisibility == View.INVISIBLE || dVisibility == View.GONE)
            deliveryLayout.setVisibility(View.GONE);
        else
            deliveryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For F&O the intraday label reads the position string and the global F&O flag is set. Each
     * position text carries the position as its tag, which onClick reads to choose the closing
     * side. Texts containing "-" get the down colour. The separator shows when either row's
     * visibility is 0, which is View.VISIBLE.
     */
    private void handleIntradayDeliveryLayout() {
        try {
            if (mktWatch != null) {
                if (mktWatch.segment.getValue() == Exch.FNO.value) {
                    lblIntraday.setText(getResources().getString(R.string.position));
                    GlobalClass.isFNO = true;

                } else {
                    GlobalClass.isFNO = false;
                }

                StructScripPosition scripPosition = ObjectHolder.objNetPosn.getScripPosition2(scripCode);
                txtIntraday.setText(scripPosition.getiPosition());
                txtDelivery.setText(scripPosition.getdPosition());

                int iVisibility = scripPosition.getiVisibility();

                int dVisibility = scripPosition.getdVisibility();

                if (iVisibility == View.INVISIBLE || iVisibility == View.GONE)
                    intraDayLayout.setVisibility(View.GONE);
                else
                    intraDayLayout.setVisibility(View.VISIBLE);

                if (dVisibility == View.INVISIBLE || dVisibility == View.GONE)
                    deliveryLayout.setVisibility(View.GONE);
                else
                    deliveryLayout.setVisibility(View.VISIBLE);
                txtIntraday.setTag(scripPosition);
                txtDelivery.setTag(scripPosition);
                txtIntraday.setOnClickListener(this);
                txtDelivery.setOnClickListener(this);

                if (scripPosition.getiPosition().contains("-")) {
                    txtIntraday.setTextColor(ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name));
                } else {
                    txtIntraday.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                }
                if (scripPosition.getdPosition().contains("-")) {
                    txtDelivery.setTextColor(ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name));
                } else {
                    txtDelivery.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                }
                if ((iVisibility == 0) || (dVisibility == 0)) {
                    netPosnSeperator.setVisibility(View.VISIBLE);
                } else {
                    netPosnSeperator.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    /**
     * Forwards the URI to the interaction listener when one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Only fully logged-in CLIENT users reach the window; others are sent to login with source
     * "BuySell" or shown a guest toast. Indices cannot be traded. The window starts at the last
     * rate, replaces any existing window, and the position rows are refreshed afterwards.
     */
    public void showBuySellWindow(OrderType orderType, StructOrderRequest order, boolean modify, boolean isHolding, StructScripPosition scripPosition, boolean isPCT) {
        try {
            if (LoginHandler.clType.equalsIgnoreCase(ClientType.CLIENT.name)) {
                if (ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                    if (mktWatch.isIndices())
                        GlobalClass.showCustomToast(GlobalClass.mainContext, "Can not select index to place order in cash market");
                    else {
                        StructBuySell buySell = new StructBuySell();
                        buySell.scripName.setValue(scripName);
                        buySell.orderType = orderType;
                        buySell.isModify.setValue(modify);
                        buySell.isHolding.setValue(isHolding);
                        buySell.scripPosition = scripPosition;
                        float limitPrice = 0;
                        if (mktWatch != null) {
                            buySell.mktWatch = mktWatch;
                            limitPrice = mktWatch.getLastRate();
                        }
                        buySell.limitPrice.setValue(limitPrice);
                        buySell.scripDetails = ObjectHolder.mktWatchDataHandler.getMkt702Data(scripCode);
                        buySell.order = order;

                        BuySellWindow wndow = new BuySellWindow(GlobalClass.mainContext, this, buySell, isPCT, ssd);

                        bsWindowLayout.removeAllViews();
                        bsWindowLayout.addView(wndow);
                        handleIntradayDeliveryLayout();
                    }
                } else {
                    ObjectHolder.loginHandler.setSource("BuySell");
                    GlobalClass.showLoginFragment();
                }
            } else {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "You are currently logged in as Guest.");
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The options tab shows for exchange names BSE, NSE and FNO. The futures lookup key is the
     * second "-" token, as in "NE-ACC-EQ" giving "ACC", or else the first space token. Right-edge
     * drawables go to the last visible tab, and checking details fires the group listener when
     * another tab was checked.
     */
    private void futureScripDataList() {
        try {
            String exchName = ssd.exchageName.getValue();
            String exch = exchName;
            if (exch.equals(Exch.BSE.name) || exch.equals(Exch.NSE.name) || exch.equals(Exch.FNO.name)) {
                view.findViewById(R.id.options).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.options).setVisibility(View.GONE);
            }
            String[] tokens = null;
            String sName = "";
            if (scripName.contains("-")) {
                tokens = scripName.split("-");
                sName = tokens[1];
            } else if (scripName.contains(" ")) {
                tokens = scripName.split(" ");
                sName = tokens[0];
            }
            if (ObjectHolder.mktWatchDataHandler.getFutScripList(sName).size() > 0) {
                fut.setVisibility(View.VISIBLE);
            } else {
                fut.setVisibility(View.GONE);
            }

            if (fut.getVisibility() == View.GONE && view.findViewById(R.id.options).getVisibility() == View.GONE) {
                chart.setBackground(getResources().getDrawable(R.drawable.radiobtnbg_right));
            } else if (fut.getVisibility() == View.VISIBLE && view.findViewById(R.id.options).getVisibility() == View.GONE) {
                chart.setBackground(getResources().getDrawable(R.drawable.radiobtn_bg_default));
                fut.setBackground(getResources().getDrawable(R.drawable.radiobtnbg_right));
            } else {
                chart.setBackground(getResources().getDrawable(R.drawable.radiobtn_bg_default));
                fut.setBackground(getResources().getDrawable(R.drawable.radiobtn_bg_default));
            }

            details.setChecked(true);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    /**
     * Inflates a layout without a parent through the system inflater of the global main context.
     */
    private View getViewLayout(int layoutXML) {
        return ((LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutXML, null);
    }

    /**
     * The expiry label is the second space-separated token of the scrip name, and is blank when
     * the name has no space. Cancelling or closing the dialog nulls dialogAdapter, so the next
     * 9011 reply opens a new dialog instead of appending.
     */
    public void showCallPutDialog(final ArrayList<StructCallPutOptionItem> lst) {

        try {
            View v = getViewLayout(R.layout.callput_options_screen);
            ImageView crossImage;
            AlertDialog.Builder alertDiag = new AlertDialog.Builder(GlobalClass.mainContext, R.style.AlertDialogStyle2);
            alertDiag.setView(v);

            crossImage = v.findViewById(R.id.cross);
            dialogList = v.findViewById(R.id.listView);
            TextView expiry_tv = v.findViewById(R.id.cp_exp_tv);
            if (scripName.contains(" ")) {
                expiry_tv.setText(scripName.split(" ")[1]);
            } else
                expiry_tv.setText("");

            dialogList.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            dialogList.setDividerHeight(1);
            new TitleHandler().addHeader(R.layout.callput_options_header, v);

            cpDialog = alertDiag.create();
            cpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogAdapter = null;
                }
            });

            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            cpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            cpDialog.show();

            dialogAdapter = new ListAdapter(GlobalClass.mainContext, R.layout.callput_options_items, lst);
            dialogList.setAdapter(dialogAdapter);
            crossImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cpDialog.dismiss();
                    dialogAdapter.ClearData();
                    dialogAdapter = null;
                }
            });


        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }

    }

    /**
     * Turns the 9011 JSON rows into option items, skipping objects that contain a "dc" key. Every
     * other row must carry all seven string fields, or the whole result becomes an empty list. It
     * also dismisses the progress started by showCPOptions.
     */
    private ArrayList<StructCallPutOptionItem> displayList(JSONArray lst) {
        ArrayList<StructCallPutOptionItem> lstCPS = new ArrayList<>();
        try {
            StaticMethods.dismissProgress();

            for (int ix = 0; ix < lst.length(); ix++) {
                JSONObject jsonObject = lst.getJSONObject(ix);

                if (!jsonObject.has("dc")) {
                    StructCallPutOptionItem scpo = new StructCallPutOptionItem();
                    scpo.cOI.setValue(jsonObject.getString("c_oi"));
                    scpo.cperChg.setValue(jsonObject.getString("c_chg"));
                    scpo.cltp.setValue(jsonObject.getString("c_ltp"));
                    scpo.strikePrice.setValue(jsonObject.getString("strkprice"));
                    scpo.pltp.setValue(jsonObject.getString("p_ltp"));
                    scpo.pperChg.setValue(jsonObject.getString("p_chg"));
                    scpo.pOI.setValue(jsonObject.getString("p_oi"));

                    lstCPS.add(scpo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return lstCPS;
    }


    /**
     * Keeps the list passed in as its own data source, so RefreshAdapter appends to that same list
     * and ClearData empties it. getItem returns the position, not the row.
     */
    class ListAdapter extends ArrayAdapter {
        private ArrayList<StructCallPutOptionItem> lst = new ArrayList<>();
        private int resource;
        private Context context;

        public ListAdapter(Context context, int resource, ArrayList<StructCallPutOptionItem> lst) {
            super(context, resource);
            this.resource = resource;
            this.context = context;
            this.lst = lst;
        }

        @Override
        public int getCount() {
            return lst.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // Rows are inflated only when there is no recycled view to reuse, and each new row
                // is given the item-height minimum.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(resource, null);
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                StructCallPutOptionItem scpo = lst.get(position);

                ((TextView) convertView.findViewById(R.id.strikePrice_tv)).setText(scpo.strikePrice.getValue());
                ((TextView) convertView.findViewById(R.id.per_COI)).setText(scpo.cOIPer.getValue());
                ((TextView) convertView.findViewById(R.id.COI)).setText(scpo.cOI.getValue());
                // parseDouble throws on text that is not numeric; the catch below logs it and
                // returns the row with only the fields set before the failure.
                GlobalClass.setValueAndColor(Double.parseDouble(scpo.cperChg.getValue()), ((TextView) convertView.findViewById(R.id.CchgPer)));
                ((TextView) convertView.findViewById(R.id.cLTP)).setText(scpo.cltp.getValue());
                ((TextView) convertView.findViewById(R.id.pLTP)).setText(scpo.pltp.getValue());
                GlobalClass.setValueAndColor(Double.parseDouble(scpo.pperChg.getValue()), ((TextView) convertView.findViewById(R.id.PchgPer)));
                ((TextView) convertView.findViewById(R.id.POI)).setText(scpo.pOI.getValue());
                ((TextView) convertView.findViewById(R.id.per_POI)).setText(scpo.pOIPer.getValue());

            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return convertView;
        }

        public void RefreshAdapter(ArrayList<StructCallPutOptionItem> lst) {
            this.lst.addAll(lst);
            notifyDataSetChanged();
        }

        public void ClearData() {
            lst.clear();
        }

    }

    /**
     * Sizes the tab area to one row more than listSize, plus 15 pixels: with 4 items at 40 pixels
     * each, that is 5 × 40 + 15 = 215. It runs on the UI thread because the request may come from
     * any thread.
     */
    private void refreshRadioLinearHeight(final int listSize) {
        homeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int height = (int) getResources().getDimension(R.dimen.item_height);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((listSize + 1) * height) + 15);
                radioLinear.setLayoutParams(param);
            }
        });
    }

    /**
     * Dispatches on the bundle's "msgCode" value. Quote and depth updates apply only to the
     * current scrip. Cases 704 and 8509 append a scrip to both lists and select it, which runs the
     * spinner listener. 161 handles a product change reply, 30000 resizes the tab area, and 23001
     * reevaluates the futures and options tabs.
     */
    class MktDepthHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgData = bundle.getByteArray("orgData");

                    int scCode = bundle.getInt("scripCode");
                    switch (msgCode) {
                        case 161:
                            populateData(orgData);
                            break;
                        case 189:
                            // nothing to do for this message
                            break;
                        case 9011: {
                            JSONArray details = new JSONArray(new String(orgData));
                            ArrayList<StructCallPutOptionItem> scpline = displayList(details);
                            if (dialogAdapter == null)
                                showCallPutDialog(scpline);
                            else {
                                dialogAdapter.RefreshAdapter(scpline);
                            }
                        }
                        break;
                        case 704: {
                            GroupScripDetails gScrip = new GroupScripDetails(orgData);
                            String gScripName = gScrip.scripName.getValue();

                            scripList.add(gScrip);
                            scripCode = gScrip.scripCode.getValue();
                            scripName = gScripName;
                            tempMap.put(scripName, scripCode);
                            scripNameList.add(scripNameList.size(), gScripName);

                            adapter.notifyDataSetChanged();
                            int pos = adapter.getPosition(gScripName);
                            spinner.setSelection(pos);
                        }
                        break;
                        case 5001:
                            if (scCode == scripCode) {
                                refreshMktWatchData();
                            }
                            break;
                        case 5002:
                            if (scCode == scripCode) {
                                refreshMD();
                            }
                            break;
                        case 702:
                            refreshScripDetails(scCode);
                            break;
                        case 8509: {

                            String scripName2 = bundle.getString("scripName2");
                            GroupScripDetails gScrip = new GroupScripDetails();
                            // A name containing both "-" and a space is cut to its second
                            // space-separated token before being added.
                            if (scripName2.contains("-") && scripName2.contains(" ")) {
                                scripName2 = scripName2.split(" ")[1];
                            }
                            gScrip.scripCode.setValue(scCode);
                            gScrip.scripName.setValue(scripName2);

                            scripList.add(gScrip);
                            scripCode = gScrip.scripCode.getValue();
                            scripName = scripName2;
                            tempMap.put(scripName, scripCode);
                            scripNameList.add(scripNameList.size(), scripName);

                            adapter.notifyDataSetChanged();
                            int pos = adapter.getPosition(scripName);
                            spinner.setSelection(pos);
                        }
                        break;
                        case 1010: {
                            LatestSPAN span = new LatestSPAN(orgData);
                        }
                        break;
                        case 30000:
                            int listSize = bundle.getInt("listSize");
                            refreshRadioLinearHeight(listSize);
                            break;
                        case 23001:
                            futureScripDataList();
                            break;

                    }
                }
                // Called after the dispatch so the base Handler processing still runs for every
                // message.
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * Status 0 means the product change succeeded: net positions are cleared and order and trade
     * books requested again, and a confirmation is posted to the home screen. Any other status
     * shows the server's message. In both cases the order book opens 2 seconds later.
     */
    private void populateData(byte[] orgData) {
        ChgProdTypeRespOrd prodTypeRespOrd = new ChgProdTypeRespOrd(orgData);
        if (prodTypeRespOrd.status.getValue() == 0) {
            ObjectHolder.objNetPosn.clearAllNetPosition();
            ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, this, true);
            ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, this);
            ObjectHolder.objTradeBook.sendCfdTradeBookReq(GlobalClass.mainContext, this);

            String confirmMsg = "PRODUCT TYPE CHANGE CONFIRMATION: Product type changed from " + prevID(prodTypeRespOrd.prodType.getValue()) + " to " + currID(prodTypeRespOrd.prodType.getValue()) + " for " +
                    "holding order " + GlobalClass.ORPCQty + " of " + GlobalClass.ORPCScripName + " in " + Exch.getExch(GlobalClass.ORPCExch).name +
                    " by: " + ObjectHolder.loginHandler.getClCode();
            String str = "ProductConversionConfirmation: " + confirmMsg;
            System.out.println(str);
            generateMSg(confirmMsg, new Date());


        } else {
            GlobalClass.showCustomToast(GlobalClass.mainContext, prodTypeRespOrd.msg.getValue());
        }
        final Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GlobalClass.displayView(eMenu.Order_Book);
            }
        }, 2000);
    }


    /**
     * Names the product type the reply reports, INTRADAY for the intraday value and DELIVERY for
     * any other value.
     */
    private String currID(int id) {
        String str = "";
        if (id == IntradayDelivery.INTRADAY.value) {
            str = IntradayDelivery.INTRADAY.name;
        } else {
            str = IntradayDelivery.DELIVERY.name;
        }
        return str;
    }

    /**
     * Returns the opposite of currID, so an INTRADAY reply reads "changed from DELIVERY to
     * INTRADAY".
     */
    private String prevID(int id) {
        String str = "";
        if (id == IntradayDelivery.INTRADAY.value) {
            str = IntradayDelivery.DELIVERY.name;
        } else {
            str = IntradayDelivery.INTRADAY.name;
        }
        return str;
    }

    /**
     * Wraps the confirmation text and time in an OrderResponse and sends it to the home screen's
     * UI handler with message code 190.
     */
    private void generateMSg(String msg, Date time) {
        try {
            OrderResponse ordResp = new OrderResponse();
            ordResp.msg.setValue(msg);
            ordResp.time.setValue(time);
            notifyMsg(ordResp, 190);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * An empty byte array fills the "orgData" slot, because the message carries only the
     * structure.
     */
    private void notifyMsg(OrderResponse respOrder, int msgCode) {
        try {
            byte[] dummy = new byte[0];
            sendDataToHandler(HomeActivity.refreshUiHandler, msgCode, respOrder, dummy);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }


    /**
     * Uses the same "msgCode" and "orgData" bundle keys that MktDepthHandler reads, plus "struct"
     * for the structure. A null handler silently drops the message.
     */
    private void sendDataToHandler(Handler handler, int msgCode, StructBase structObj, byte[] dataArr) {
        if (handler != null) {
            try {
                Message msg = Message.obtain(handler);
                Bundle dataBundle = new Bundle();
                dataBundle.putInt("msgCode", msgCode);
                dataBundle.putSerializable("struct", structObj);
                dataBundle.putByteArray("orgData", dataArr);
                msg.setData(dataBundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * Callback through which onButtonPressed reports a URI to the listener when one is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
