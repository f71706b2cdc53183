/*
 * Drives the action row that expands under a scrip entry in a list. showLayout reveals the row's
 * options panel, sets the exchange toggle from a saved preference and routes six option taps to
 * onClick. onClick saves the toggle state first. It then picks either the token/name pair or the
 * scrip-code/name-B pair of the StructTokenNameReports, based on exchange and toggle, and opens
 * the watchlist, an order window, a chart, market depth, or the support/resistance popup built by
 * customPOP. The static setNavigationDetailsData helpers build a NavigationOption and call its
 * showLayout instead of using this class, and resetOptionDisplay collapses the rows again.
 */
package com.bridafen.manubhai.sudip.utils.listExpand;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.customToggleButton.JellyToggleButton;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.localstruct.TejiMandiLTPRSDataStructure;
import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;

/**
 * Holds per-row state: jtb is assigned only in showLayout, so onClick and showSegmentSelection
 * depend on showLayout having run first on the same instance; stnr and tm are read by onClick and
 * customPOP.
 */
public class ExpandListItem implements View.OnClickListener {
   
    /**
     * Segment codes for exchType; mcx and ncdex make showLayout relabel the toggle, while cash and
     * fno leave the labels from the layout.
     */
    public static int cash = 0;
    public static int fno = 1;
    public static int mcx = 2;
    public static int ncdex = 3;
    private int exchValue;
    private Dialog graphMenuDialog;
    private ArrayList<StructOptionChains> spList;
    /**
     * Starts as cash, so the relabelling in showLayout happens only while this holds mcx or ncdex.
     */
    private int exchType = cash;
    JellyToggleButton jtb;
    private final Context context;
    private ExpandItemModel eim;

    public ExpandListItem(Context context, ExpandItemModel eim) {
        this.context = context;
        this.eim = eim;
    }
    
    /**
     * Hides the options row in every sibling of v, meaning every child of v's parent, or in every
     * row of v when v is a ListView. Any
     * exception, such as a child without R.id.options or a non-LinearLayout child in the ListView
     * branch, is only printed, and children already visited stay hidden.
     */
    public static void resetOptionDisplay(View v)
    {
        try
        {
            if(v instanceof LinearLayout)
            {
                // v is itself one of its parent's children, so its own row is hidden along with
                // its siblings; a parent that is not a LinearLayout fails the cast and lands in
                // the catch.
                LinearLayout parent = (LinearLayout)v.getParent();
                for(int i=0;i<parent.getChildCount();i++) {
                    View convertView = parent.getChildAt(i);
                    convertView.findViewById(R.id.options).setVisibility(View.GONE);
                }
            }
            else if(v instanceof ListView)
            {
                ListView parent = (ListView)v;
                for(int i=0;i<parent.getChildCount();i++) {
                    // getChildCount counts only the rows the ListView currently has attached, so
                    // rows laid out later are not touched by this loop.
                    LinearLayout convertView = (LinearLayout)parent.getChildAt(i);
                    convertView.findViewById(R.id.options).setVisibility(View.GONE);
                }
            }
            else if(v instanceof RelativeLayout)
            {

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private StructTokenNameReports stnr;
    
    /**
     * Enables or disables the exchange toggle, and does nothing until showLayout has assigned jtb.
     */
    public void showSegmentSelection(boolean bool) {
        if (jtb != null) {
            jtb.setEnabled(bool);
        }
    }

    public void showLayout(View view) {
        // This method has no catch: if R.id.options or R.id.exchange is missing or of another
        // type, the cast or the next call throws to the caller.
        LinearLayout options = (LinearLayout)view.findViewById(R.id.options);
        options.setVisibility(View.VISIBLE);
        jtb = (JellyToggleButton)options.findViewById(R.id.exchange);
        int currPosition = jtb.mState.v;
        TextView watchlistoption = (TextView)options.findViewById(R.id.watchlistoption);
        TextView depthoption = (TextView)options.findViewById(R.id.depthoption);
        TextView chartoption = (TextView)options.findViewById(R.id.chartoption);
        TextView buyoption = (TextView)options.findViewById(R.id.buyoption);
        TextView selloption = (TextView)options.findViewById(R.id.selloption);
        TextView rsoption = (TextView)options.findViewById(R.id.rsoption);            
        // For commodity segments the two sides of the toggle become NCDEX and MCX, and its checked
        // state then steers the MCX branches in onClick.
        if (exchType == mcx || exchType == ncdex) {
            jtb.setRightText("MCX");
            jtb.setLeftText("NCDEX");
        }       
        // Reads the saved choice back into the global flag before setting the toggle, so the
        // toggle reopens on the side last stored by onClick or by setNavigationDetailsData(View,
        // boolean).
        GlobalClass.isJellyChecked = ObjectHolder.applicationPreference.getSharedPrefFromTag(TagConstraint.NAVIGATION_OPTION_EXCH,GlobalClass.isJellyChecked);
        if(GlobalClass.isJellyChecked)
            jtb.setChecked (true);
        else
            jtb.setChecked (false);
        // All six options share this object as their listener; onClick tells them apart by view
        // id.
        watchlistoption.setOnClickListener(this);
        depthoption.setOnClickListener(this);
        chartoption.setOnClickListener(this);
        buyoption.setOnClickListener(this);
        selloption.setOnClickListener(this);
        rsoption.setOnClickListener(this);
    }   

    @Override
    public void onClick (View view) {
        try
        {
            // The toggle state is stored on every tap before the action runs, so the choice is
            // kept even when the action below throws.
            if(jtb.isChecked ())
            {
                GlobalClass.isJellyChecked=true;
                ObjectHolder.applicationPreference.storeSharedPref(TagConstraint.NAVIGATION_OPTION_EXCH, GlobalClass.isJellyChecked);
            }
            else
            {
                GlobalClass.isJellyChecked=false;
                ObjectHolder.applicationPreference.storeSharedPref(TagConstraint.NAVIGATION_OPTION_EXCH, GlobalClass.isJellyChecked);
            }
            
            // Every action applies one rule: F&O always uses xToken with getScripName; NSE and MCX
            // use the token only while the toggle is checked; anything else uses getScripCode with
            // getScripNameB.
            switch (view.getId ()) {
                case R.id.watchlistoption: {
                    if(stnr.getExch () == Exch.FNO)
                    {
                        GlobalClass.scripcode=stnr.getxToken();
                    }
                    else if (stnr.getExch () == Exch.MCX && !jtb.isChecked ()) {
                        GlobalClass.scripcode=stnr.getScripCode ();
                    } else if((stnr.getExch () == Exch.NSE && jtb.isChecked ()) ||(stnr.getExch () == Exch.MCX  && jtb.isChecked ())){
                        GlobalClass.scripcode = stnr.getxToken ();
                    } else
                        GlobalClass.scripcode = stnr.getScripCode ();
                    // Only GlobalClass.scripcode is set for the watchlist, no name; isFromReports
                    // is raised after displayView returns.
                    GlobalClass.displayView(eMenu.Market_Watch);
                    GlobalClass.isFromReports =  true;
                    graphMenuDialogDismiss ();
                    break;
                }
                case R.id.buyoption: {
                    if (stnr.getExch () == Exch.FNO)
                    {
                        String xtoken = stnr.getxToken();
                        String ScripName = stnr.getScripName();
                        ObjectHolder.BODHANDLER.setxToken(xtoken);
                        ObjectHolder.BODHANDLER.setScripName(ScripName);
                        // Integer.parseInt throws NumberFormatException on a non-numeric token;
                        // the outer catch prints it and graphMenuDialogDismiss is then skipped,
                        // leaving any dialog open.
                        ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(xtoken), ScripName,OrderType.BUY);
                    }
                    else if ((stnr.getExch () == Exch.NSE && jtb.isChecked ()) ||(stnr.getExch () == Exch.MCX && jtb.isChecked ()))
                    {
                        String xtoken = stnr.getxToken();
                        String ScripName = stnr.getScripName();
                        ObjectHolder.BODHANDLER.setxToken(xtoken);
                        ObjectHolder.BODHANDLER.setScripName(ScripName);
                        // In this branch only NSE names go through Exchange.getScripName; MCX
                        // names pass unchanged.
                        ScripName = (stnr.getExch () == Exch.NSE) ? Exchange.getScripName (ScripName, Exch.NSE) : ScripName;
                        ObjectHolder.loginHandler.checkAndOpenBuySellWindow (Integer.parseInt (xtoken), ScripName, OrderType.BUY);
                    }
                    else
                    {
                        String scripcode = stnr.getScripCode();
                        String ScripName = stnr.getScripNameB();
                        ObjectHolder.BODHANDLER.setScripNameB(ScripName);
                        ObjectHolder.BODHANDLER.setScripCode(scripcode);
                        // Example: an NSE scrip with the toggle unchecked reaches this branch, so
                        // its scrip code is parsed and its name-B is mapped with Exch.BSE; an MCX
                        // scrip with the toggle unchecked also lands here but keeps its name-B
                        // unmapped.
                        ScripName = (stnr.getExch () == Exch.NSE) ? Exchange.getScripName (ScripName, Exch.BSE) : ScripName;
                        ObjectHolder.loginHandler.checkAndOpenBuySellWindow (Integer.parseInt (scripcode), ScripName, OrderType.BUY);
                    }
                    graphMenuDialogDismiss ();
                    break;
                }

                // Mirrors the buy case branch for branch; only OrderType.SELL differs.
                case R.id.selloption: {
                    if (stnr.getExch () == Exch.FNO)
                    {
                        String xtoken = stnr.getxToken();
                        String ScripName = stnr.getScripName();
                        ObjectHolder.BODHANDLER.setxToken(xtoken);
                        ObjectHolder.BODHANDLER.setScripName(ScripName);
                        ObjectHolder.loginHandler.checkAndOpenBuySellWindow(Integer.parseInt(xtoken), ScripName,OrderType.SELL);
                    }
                    else if ((stnr.getExch () == Exch.NSE && jtb.isChecked ()) ||(stnr.getExch () == Exch.MCX && jtb.isChecked ()))
                    {
                        String xtoken = stnr.getxToken();
                        String ScripName = stnr.getScripName();
                        ObjectHolder.BODHANDLER.setxToken(xtoken);
                        ObjectHolder.BODHANDLER.setScripName(ScripName);
                        ScripName = (stnr.getExch () == Exch.NSE) ? Exchange.getScripName (ScripName, Exch.NSE) : ScripName;
                        ObjectHolder.loginHandler.checkAndOpenBuySellWindow (Integer.parseInt (xtoken), ScripName, OrderType.SELL);
                    }
                    else
                    {
                        String scripcode = stnr.getScripCode();
                        String ScripName = stnr.getScripNameB();
                        ObjectHolder.BODHANDLER.setScripNameB(ScripName);
                        ObjectHolder.BODHANDLER.setScripCode(scripcode);
                        ScripName = (stnr.getExch () == Exch.NSE) ? Exchange.getScripName (ScripName, Exch.BSE) : ScripName;
                        ObjectHolder.loginHandler.checkAndOpenBuySellWindow (Integer.parseInt (scripcode), ScripName, OrderType.SELL);
                    }
                    graphMenuDialogDismiss ();
                    break;
                }
                case R.id.chartoption:
                    String ScripName;
                    String scripcode;
                    // Same selection rule as buy and sell, but the chart receives the unmapped
                    // name in every branch.
                    if ((stnr.getExch () == Exch.NSE && jtb.isChecked ()) ||(stnr.getExch () == Exch.MCX && jtb.isChecked ())) {
                        scripcode = stnr.getxToken ();
                        ScripName = stnr.getScripName ();
                        } else if(stnr.getExch () == Exch.MCX && !jtb.isChecked ()) {
                        scripcode = stnr.getScripCode ();
                        ScripName = stnr.getScripNameB ();
                    }else if (stnr.getExch () == Exch.FNO) {
                        scripcode = stnr.getxToken ();
                        ScripName = stnr.getScripName ();
                    } else {
                        scripcode = stnr.getScripCode ();
                        ScripName = stnr.getScripNameB ();
                    }
                    // Uses GlobalClass.mainContext rather than this object's context field.
                    GlobalClass.showChart(GlobalClass.mainContext,ScripName, Integer.parseInt(scripcode));
                    graphMenuDialogDismiss ();
                    break;
                case R.id.depthoption:
                    // Unlike the order cases, each non-F&O branch maps the name through
                    // Exchange.getScripName with its own exchange: MCX when checked, NCDEX for MCX
                    // unchecked, NSE when checked and BSE otherwise; the last two showMktDepth
                    // arguments are the same in every branch.
                    if (stnr.getExch () == Exch.FNO) {
                        String xtoken = stnr.getxToken ();
                        String scripName = stnr.getScripName ();
                        ObjectHolder.BODHANDLER.setxToken (xtoken);
                        ObjectHolder.BODHANDLER.setScripName (scripName);
                        GlobalClass.showMktDepth (scripName, Integer.parseInt (xtoken), 0, OrderType.NONE);
                    } else if (stnr.getExch () == Exch.MCX && jtb.isChecked ()) {
                        String xtoken = stnr.getxToken ();
                        String scripName = Exchange.getScripName (stnr.getScripName (), Exch.MCX);
                        ObjectHolder.BODHANDLER.setxToken (xtoken);
                        ObjectHolder.BODHANDLER.setScripName (scripName);
                        GlobalClass.showMktDepth (scripName, Integer.parseInt (xtoken), 0, OrderType.NONE);
                    } else if (stnr.getExch () == Exch.MCX && !jtb.isChecked ()) {
                        String scripCode = stnr.getScripCode ();
                        String scripName = Exchange.getScripName (stnr.getScripNameB (), Exch.NCDEX);
                        ObjectHolder.BODHANDLER.setScripNameB (scripName);
                        ObjectHolder.BODHANDLER.setScripCode (scripCode);
                        GlobalClass.showMktDepth (scripName, Integer.parseInt (scripCode), 0, OrderType.NONE);
                    } else if (stnr.getExch () == Exch.NSE && jtb.isChecked ()) {
                        // The NSE token is written through setScripCode and setScripNameB, the
                        // fields the code-based branches use, not through setxToken and
                        // setScripName.
                        String scripCode = stnr.getxToken ();
                        String scripName = Exchange.getScripName (stnr.getScripName (), Exch.NSE);
                        ObjectHolder.BODHANDLER.setScripCode (scripCode);
                        ObjectHolder.BODHANDLER.setScripNameB (scripName);
                        GlobalClass.showMktDepth (scripName, Integer.parseInt (scripCode), 0, OrderType.NONE);
                    } else {
                        String scripCode = stnr.getScripCode ();
                        String scripName = Exchange.getScripName (stnr.getScripNameB (), Exch.BSE);
                        ObjectHolder.BODHANDLER.setScripNameB (scripName);
                        ObjectHolder.BODHANDLER.setScripCode (scripCode);
                        GlobalClass.showMktDepth (scripName, Integer.parseInt (scripCode), 0, OrderType.NONE);
                    }

                    graphMenuDialogDismiss ();
                    break;

                // Opens the support/resistance popup and, unlike the other options, leaves
                // graphMenuDialog open.
                case R.id.rsoption: {
                    customPOP();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * graphMenuDialog is never assigned in this class, so the null check keeps each option's
     * closing call from throwing when no dialog was set.
     */
    public void graphMenuDialogDismiss(){
        if(graphMenuDialog != null){
            graphMenuDialog.dismiss ();
        }
    }
    private TejiMandiLTPRSDataStructure tm;
    /**
     * Fills a popup with stnr's scrip name and tm's pivot point, R1 to R3 and S1 to S3 levels,
     * each formatted by Formatter.getTwoDigitFormatter. It shows the popup centred over
     * GlobalClass.savedView until the close view, the back key or an outside touch dismisses it.
     */
    public void customPOP(){
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.sr_option_layout,null);
        TextView sr_contract_name = (TextView)customView.findViewById(R.id.sr_contract_name);
        TextView pp = (TextView)customView.findViewById(R.id.p);
        TextView r3 = (TextView)customView.findViewById(R.id.r3);
        TextView r2 = (TextView)customView.findViewById(R.id.r2);
        TextView r1 = (TextView)customView.findViewById(R.id.r1);
        TextView s1 = (TextView)customView.findViewById(R.id.s1);
        TextView s2 = (TextView)customView.findViewById(R.id.s2);
        TextView s3 = (TextView)customView.findViewById(R.id.s3);

        sr_contract_name.setText(stnr.getScripName());
        pp.setText(Formatter.getTwoDigitFormatter(tm.getPivotPoint()));
        r3.setText(Formatter.getTwoDigitFormatter(tm.getR3()));
        r2.setText(Formatter.getTwoDigitFormatter(tm.getR2()));
        r1.setText(Formatter.getTwoDigitFormatter(tm.getR1()));

        s1.setText(Formatter.getTwoDigitFormatter(tm.getS1()));
        s2.setText(Formatter.getTwoDigitFormatter(tm.getS2()));
        s3.setText(Formatter.getTwoDigitFormatter(tm.getS3()));


        final PopupWindow mPopupWindow = new PopupWindow(
                customView,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Outside-touchable, a background drawable and focusable together let touches outside the
        // window and the back key dismiss it; without a background, older platform versions ignore
        // outside touches.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        // GlobalClass.savedView supplies only the window token; Gravity.CENTER with zero offsets
        // centres the popup on screen.
        mPopupWindow.showAtLocation(GlobalClass.savedView, Gravity.CENTER,0,0);
        View close = customView.findViewById(R.id.close);
        // mPopupWindow is final so this anonymous listener can capture it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * The segment is fixed to NavigationOption.cash; the overload taking exch lets the caller
     * choose it.
     */
    public static void setNavigationDetailsData(StructTokenNameReports stnr ,View view) {
        NavigationOption no = new NavigationOption(GlobalClass.mainContext,stnr, NavigationOption.cash);
        no.showLayout(view);
    }

    public static void setNavigationDetailsData(TejiMandiLTPRSDataStructure tm, StructTokenNameReports stnr ,View view) {
        // Same as the two-argument helper, but also hands tm to NavigationOption.
        NavigationOption no = new NavigationOption(GlobalClass.mainContext,stnr, NavigationOption.cash,tm);
        no.showLayout(view);
    }
    public static void setNavigationDetailsData(StructTokenNameReports stnr, View view, int exch) {
        // exch takes the place of the fixed NavigationOption.cash used by the other overloads and
        // is passed through unchecked.
        NavigationOption no = new NavigationOption(GlobalClass.mainContext,stnr, exch);
        no.showLayout(view);
    }

    public static void setNavigationDetailsData(View view, boolean bool) {
        // The scrip comes from the view's tag, so the tag must hold a StructTokenNameReports or
        // the cast throws, as there is no catch here.
        StructTokenNameReports stnr = (StructTokenNameReports) view.getTag();
        NavigationOption no = new NavigationOption(GlobalClass.mainContext, stnr, NavigationOption.cash);
        // True is stored under NAVIGATION_OPTION_EXCH before showLayout runs, and
        // showSegmentSelection follows showLayout, because in this class the toggle reference
        // exists only after showLayout.
        ObjectHolder.applicationPreference.storeSharedPref(TagConstraint.NAVIGATION_OPTION_EXCH, true);
        no.showLayout(view);
        no.showSegmentSelection(bool);
    }
    public static void setNavigationDetailsDataForHoldingDetials(StructTokenNameReports stnr ,View view,int selectedPosi) {
        // selectedPosi indexes the holding-details handler; that entry's segment, last rate,
        // previous close, high and low are passed to NavigationOption, and a null entry throws on
        // the first field access.
        StructMktWatch structMktWatch=ObjectHolder.holdingDetailsDataHandlerForJelly.getStructMktWatch(selectedPosi);
        NavigationOption no = new NavigationOption(GlobalClass.mainContext,stnr, NavigationOption.cash,structMktWatch.segment.getValue(),
                structMktWatch.lastRate.getValue(),structMktWatch.prevClose.getValue(),structMktWatch.high.getValue(),structMktWatch.low.getValue());
        no.showLayout(view);
    }
    public static void setNavigationDetailsData(View view, Dialog dialogdetailmktWatch, int selectedPosi, StructTokenNameReports stnr) {
        // Same lookup as the holdings helper, with dialogdetailmktWatch also passed to
        // NavigationOption.
        StructMktWatch structMktWatch=ObjectHolder.holdingDetailsDataHandlerForJelly.getStructMktWatch(selectedPosi);
        NavigationOption no = new NavigationOption(GlobalClass.mainContext,stnr, NavigationOption.cash,structMktWatch.segment.getValue
                (),dialogdetailmktWatch,structMktWatch.lastRate.getValue(),structMktWatch.prevClose.getValue(),structMktWatch.high.getValue(),structMktWatch.low.getValue());
        no.showLayout(view);
    }

}
