/*
 * Shows a list of option rows for one of two analytics kinds, picked from the section number,
 * under three money tabs (in, out and at the money). Requests go through
 * ObjectHolder.analyticsHandler, which also holds the result lists. The static tejiMandiHandler
 * reloads the list when a message with msgCode 12 arrives. refreshTejiMandiData then reads the
 * held list for the current kind and moneyType into tmDataList, which the adapter reads directly.
 * Tapping a row toggles its options panel and records it in selectItem, so only that row keeps its
 * panel across redraws.
 */
package com.bridafen.manubhai.sudip.analystics.fno;

import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.analytics.TejiMandiMoney;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.localstruct.TejiMandiLTPRSDataStructure;
import com.bridafen.manubhai.respstructure.analytics.TejiMandi;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.reports.HoldingEquityFragment;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.NavigationOption;

import java.util.ArrayList;

public class TejiMandiFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the error label in onCreateView and in the adapter's getView.
     */
    private final String className = getClass().getName();
    private static final String ARG_PARAM1 = "param1";
    /**
     * Position of the last tapped row. getView hides the options panel of every other row, and -1
     * means no row is chosen, so every panel starts hidden.
     */
    private int selectItem = -1;
    /**
     * Static and public, so a message can reach the fragment without a reference to it. It is
     * replaced in each onCreateView and set to null in onDestroy.
     */
    public static Handler tejiMandiHandler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * moneyType holds one TejiMandiMoney value, set by the tab clicks and read by both request
     * paths. sectionNumber comes from the arguments and only feeds getTejiMandi.
     */
    private int moneyType, sectionNumber;
    private TextView inTheMoney, outTheMoney, atTheMoney;
    private LinearLayout noData, listLayout;
    private TejiMandiAdapter adapter;
    /**
     * Replaced as a whole by each read from analyticsHandler, not edited in place. The adapter
     * takes its count and rows from this field.
     */
    private ArrayList<TejiMandi> tmDataList;
    private ListView listView;
    private MaterialAnimatedSwitch pinSwitch;


    private HoldingEquityFragment.OnFragmentInteractionListener mListener;

    public TejiMandiFragment() {
    }

    /**
     * The section number is stored under ARG_PARAM1 and read back with getArguments in
     * onCreateView. A fragment built with the bare constructor has no arguments, so its setup
     * stops in the catch there.
     */
    public static TejiMandiFragment newInstance(int sectionNo) {
        TejiMandiFragment fragment = new TejiMandiFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, sectionNo);
            fragment.setArguments(args);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return fragment;
    }

    /**
     * When ifLocal is true a new request is always sent. Otherwise the held list for the current
     * kind and moneyType is shown if it has rows, and a request is sent only when it is null or
     * empty. For example, going back to a tab whose rows are still held shows them at once, with
     * no progress dialog. The swipe spinner is stopped first on both paths.
     */
    private void senReq(boolean isRefresh, boolean ifLocal) {
        try {
            int teji_mandi = getTejiMandi();
            dismissSwipeRefresh(false);
            if (ifLocal) {
                senReq(isRefresh, teji_mandi);
            } else {
                tmDataList = ObjectHolder.analyticsHandler.getTejiMandi(teji_mandi, moneyType);
                if (tmDataList != null && tmDataList.size() > 0)
                    refreshTejiMandiData();
                else
                    senReq(isRefresh, teji_mandi);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The progress shown here is dismissed by refreshTejiMandiData when the data is reloaded. The
     * pin state is read at send time, so each request carries the switch value in force when it is
     * sent.
     */
    private void senReq(boolean isRefresh, int teji_mandi) {
        StaticMethods.showProgress();
        boolean switchVal = pinSwitch.isChecked();
        ObjectHolder.analyticsHandler.sendTejiMandiReq(teji_mandi, moneyType, isRefresh, switchVal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_analysis_teji, container, false);
        // Stored before the try block, so it is set even if the setup below throws.
        GlobalClass.savedView = rootView;
        try {
            // onCreateView runs on the main thread, so this Handler is tied to the main looper and
            // handleMessage can update views. It is created before the first request below is
            // sent.
            tejiMandiHandler = new TejiMandiHandler();
            sectionNumber = getArguments().getInt(ARG_PARAM1);
            // Starts on the in-the-money tab, to match the onTabSelection(true, false, false) call
            // further down.
            moneyType = TejiMandiMoney.INTHEMONEY.value;

            /*********** Swipe ********************************************************/
            pinSwitch = rootView.findViewById(R.id.pin);
            // Toggling the pin discards every held tab and sends a fresh request, with the new
            // switch value passed along, so rows from the other pin state are never shown.
            pinSwitch.setOnCheckedChangeListener(isChecked -> {
                ObjectHolder.analyticsHandler.clearTejiMandi();
                senReq(true, true);
            });
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            // A swipe always sends a new request and skips any held list for the tab.
            refreshLayout.setOnRefreshListener(() -> {
                senReq(false, true);
            });
            String title = getResources().getString(R.string.teji);
            // The title follows getTejiMandi.
            if (getTejiMandi() == com.bridafen.manubhai.enums.analytics.TejiMandi.MANDI.value) title = getResources().getString(R.string.mandi);
            new TitleHandler().setTitle(rootView, title);
            inTheMoney = (TextView) rootView.findViewById(R.id.inTheMoney);
            inTheMoney.setOnClickListener(this);

            outTheMoney = (TextView) rootView.findViewById(R.id.outTheMoney);
            outTheMoney.setOnClickListener(this);

            atTheMoney = (TextView) rootView.findViewById(R.id.atTheMoney);
            atTheMoney.setOnClickListener(this);
            // This must follow the three findViewById calls, because setSelectedTabDesign writes
            // to all three TextViews.
            onTabSelection(true, false, false);
            // Set to an empty list before the adapter is attached, so getCount returns 0 until
            // data is loaded.
            tmDataList = new ArrayList<TejiMandi>();
            listView = (ListView) rootView.findViewById(R.id.listView);
            listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);
            listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
            listView.setDividerHeight(1);
            adapter = new TejiMandiAdapter(GlobalClass.mainContext, R.layout.teji_mandi_row);
            listView.setAdapter(adapter);
            noData = rootView.findViewById(R.id.noData);
            /*************************************************************************************/
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // only allow pull-to-refresh when the list is scrolled to the top
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    // With no children the position counts as 0, so an empty list can still be
                    // pulled to refresh.
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

            });
            /*********** rows ********************************************************/
            LinearLayout rowHeaderLayout = rootView.findViewById(R.id.tejiMandiRowLayout);
            setHeader(rowHeaderLayout);
            /***********************************************************************************/
            // Held tabs are cleared so the opening request does not show rows asked for on an
            // earlier visit, perhaps with the pin on.
            ObjectHolder.analyticsHandler.clearTejiMandi();
            // This runs only after the list, the adapter and the no-data view exist, because the
            // held-data path calls refreshTejiMandiData, which uses all three.
            senReq(true, false);
            setColors(rootView);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return rootView;
    }

    /**
     * Colors are looked up by eColor name. The screen and header backgrounds are set, and the
     * header's children get the normal text color.
     */
    private void setColors(View rootView) {
        String key = eColor.NORMAL_TEXT_COLOR.name;
        int textColor = ObjectHolder.colorHandler.getColor(key);
        key = eColor.SCREEN_BACKGROUND.name;
        rootView.findViewById(R.id.swipeRefresh).setBackgroundColor(ObjectHolder.colorHandler.getColor(key));
        key = eColor.HEADER_BACKGROUND.name;
        rootView.findViewById(R.id.tejiMandiRowLayout).setBackgroundColor(ObjectHolder.colorHandler.getColor(key));
        TitleHandler titleHandler = new TitleHandler();
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.tejiMandiRowLayout);
        titleHandler.setChildColor(header, textColor);
    }

    /**
     * Every direct child is cast to TextView. A child of another type throws, and the catch then
     * leaves that child and any later ones without bold.
     */
    private void setHeader(View header) {
        try {
            if (header instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) header;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    TextView textView = (TextView) viewGroup.getChildAt(i);
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {

            // Reloads the held list whenever the fragment resumes, so the screen shows what
            // analyticsHandler holds now. This also dismisses any progress dialog.
            refreshTejiMandiData();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field so that it no longer points at this destroyed fragment's
        // handler.
        tejiMandiHandler = null;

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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The Teji menu id selects TEJI. Every other section number selects MANDI.
     */
    private int getTejiMandi() {
        int teji_mandi = com.bridafen.manubhai.enums.analytics.TejiMandi.MANDI.value;
        if (sectionNumber == com.bridafen.manubhai.enums.eMenu.ANALYTICS_TEJI.value) teji_mandi = com.bridafen.manubhai.enums.analytics.TejiMandi.TEJI.value;
        return teji_mandi;
    }

    /**
     * Both arguments are View visibility constants, such as View.GONE and View.VISIBLE.
     */
    private void enableDisableUi(int isNoData, int isList) {
        noData.setVisibility(isNoData);
        listLayout.setVisibility(isList);
    }

    /**
     * setRefreshing(false) hides the swipe spinner. Every caller here passes false.
     */
    private void dismissSwipeRefresh(boolean isDismiss) {
        refreshLayout.setRefreshing(isDismiss);
    }

    /**
     * Called from the held-data path of senReq, from onResume and from the handler on msgCode 12.
     * Each time it takes a fresh list for the current kind and moneyType, redraws the rows and
     * switches between the list and the no-data view.
     */
    private void refreshTejiMandiData() {
        try {
            boolean switchVal = pinSwitch.isChecked();
            dismissSwipeRefresh(false);
            tmDataList = ObjectHolder.analyticsHandler.getTejiMandi(getTejiMandi(), moneyType);
            adapter.notifyDataSetChanged();
            // The list layout is only made visible when there are rows. With an empty result the
            // no-data view is shown instead.
            if (tmDataList.size() > 0) enableDisableUi(View.GONE, View.VISIBLE);
            else enableDisableUi(View.VISIBLE, View.GONE);
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * moneyType is set before senReq because both request paths and refreshTejiMandiData read the
     * field. senReq(true, false) first tries the rows already held for the new tab.
     */
    @Override
    public void onClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.inTheMoney: {
                moneyType = TejiMandiMoney.INTHEMONEY.value;
                onTabSelection(true, false, false);
                senReq(true, false);
                break;
            }
            case R.id.outTheMoney: {
                moneyType = TejiMandiMoney.OUTTHEMONEY.value;
                onTabSelection(false, true, false);
                senReq(true, false);
                break;
            }
            case R.id.atTheMoney: {
                moneyType = TejiMandiMoney.ATTHEMONEY.value;
                onTabSelection(false, false, true);
                senReq(true, false);
                break;
            }
        }
    }

    /**
     * The selected tab gets tab_sel_color and its long label, and the other two get text_color and
     * their short labels. Only the first true flag is used. With all flags false, nothing changes.
     */
    private void onTabSelection(boolean inMoney, boolean outMoney, boolean atMoney) {
        Resources resources = getResources();
        int inMoneySelected = resources.getColor(R.color.tab_sel_color);
        int outMoneySelected = resources.getColor(R.color.tab_sel_color);
        int atMoneySelected = resources.getColor(R.color.tab_sel_color);
        int textColor = resources.getColor(R.color.text_color);
        if (inMoney) setSelectedTabDesign(inMoneySelected, textColor, textColor, resources.getString(R.string.in_the_money), resources.getString(R.string.o_m), resources.getString(R.string.a_m));
        else if (outMoney)
            setSelectedTabDesign(textColor, outMoneySelected, textColor, resources.getString(R.string.i_m), resources.getString(R.string.out_the_money), resources.getString(R.string.a_m));
        else if (atMoney)
            setSelectedTabDesign(textColor, textColor, atMoneySelected, resources.getString(R.string.i_m), resources.getString(R.string.o_m), resources.getString(R.string.at_the_money));
    }

    private void setSelectedTabDesign(int inMoneySelected, int outMoneySelected, int atMoneySelected, String inMoneyStr, String outMoneyStr, String atMoneyStr) {
        inTheMoney.setTextColor(inMoneySelected);
        inTheMoney.setText(inMoneyStr);
        outTheMoney.setTextColor(outMoneySelected);
        outTheMoney.setText(outMoneyStr);
        atTheMoney.setTextColor(atMoneySelected);
        atTheMoney.setText(atMoneyStr);
    }

    public void callRefreshData(int scripCode) {
        try {
            int index;
            ListView listView = this.listView;
            int first = listView.getFirstVisiblePosition();
            index = ObjectHolder.holdingEquity.indexOfScripCode(scripCode);
            int last = listView.getLastVisiblePosition();
            if ((first <= index) && (index <= last)) {
                listView.getChildAt(index - listView.getFirstVisiblePosition());
            }


        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Binds row pos from tmDataList into a row view that may have been recycled. The click
     * listener is replaced on every bind, so it always uses this row's pos, options panel and
     * scrip data, not those of an earlier row.
     */
    private void refreshData(int pos, View itemView, LinearLayout options) {
        try {
            TejiMandi tm = tmDataList.get(pos);
            TextView symbolName = (TextView) itemView.findViewById(R.id.symbolName);
            symbolName.setText(tm.scripName.getValue());
            int colorUp = ObjectHolder.colorHandler.getColor(eColor.TICK_UP_COLOR.name);
            int colorDown = ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name);
            double bidPriceDouble = tm.bidPrice.getValue();
            String bidPriceStr = Formatter.formatter.format(bidPriceDouble);
            TextView bidPrice = (TextView) itemView.findViewById(R.id.bidPrice);
            bidPrice.setText(bidPriceStr);
            // Only a value above zero gets the up color. For example, a bid of 0.0 is shown in the
            // down color, the same as a negative one.
            bidPrice.setTextColor(bidPriceDouble > 0 ? colorUp : colorDown);
            String totalPremiumStr = Formatter.formatter.format(tm.totalPremium.getValue());
            TextView totalPremium = (TextView) itemView.findViewById(R.id.totalPremium);
            totalPremium.setText(totalPremiumStr);
            double returnDouble = tm.returnPerc.getValue();
            String returnPercStr = Formatter.formatter.format(returnDouble);
            TextView returnPerc = (TextView) itemView.findViewById(R.id.returnPerc);
            returnPerc.setText(returnPercStr);
            returnPerc.setTextColor(returnDouble > 0 ? colorUp : colorDown);
            double uPriceDouble = tm.underlyingPrice.getValue();
            String uPriceStr = Formatter.formatter.format(uPriceDouble);
            TextView uPrice = (TextView) itemView.findViewById(R.id.uPrice);
            uPrice.setText(uPriceStr);
            uPrice.setTextColor(uPriceDouble > 0 ? colorUp : colorDown);
            // The scrip code and xToken are turned into strings, the scrip name fills both name
            // fields, and the exchange is always NSE. The result is stored as the view's tag.
            StructTokenNameReports tn = new StructTokenNameReports();
            tn.setScripCode("" + tm.ScripCode.getValue());
            tn.setScripName(tm.scripName.getValue());
            tn.setxToken("" + tm.xToken.getValue());
            tn.setScripNameB(tm.scripName.getValue());
            tn.setExch(Exch.NSE);
            itemView.setTag(tn);
            // Built once per bind and passed with tn to NavigationOption when the panel opens.
            TejiMandiLTPRSDataStructure lrs = new TejiMandiLTPRSDataStructure(tm.lastRate.getValue(), tm.prevClose.getValue(), tm.high.getValue(), tm.low.getValue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing after selectItem is set hides the panel on every other row. For
                    // example, tapping row 3 and then row 5 opens row 5, and the redraw closes row
                    // 3 because 3 is not 5. Tapping row 5 again closes it, but selectItem stays 5.
                    selectItem = pos;
                    if (options.getVisibility() == View.GONE) {
                        options.setVisibility(View.VISIBLE);
                        NavigationOption.setNavigationDetailsData(lrs, tn, itemView);
                    } else {
                        options.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * Acts only on msgCode 12 and ignores any other code. A bundle without msgCode reads as 0, so
     * it is ignored as well.
     */
    class TejiMandiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    if (msgCode == 12) {
                        GlobalClass.log("receive holding data");
                        refreshTejiMandiData();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

    /**
     * Raw ArrayAdapter whose own item store is left empty. The count and the row data come from
     * the fragment's tmDataList, so replacing that list and calling notifyDataSetChanged is enough
     * to redraw.
     */
    public class TejiMandiAdapter extends ArrayAdapter {
        private int NO_POS = -1;
        private Context mContext;
        private int id;
        private int selected_pos = NO_POS;

        public void setSelectedPosition(int pos) {
            this.selected_pos = pos;
        }

        public int getSelectedPosition() {
            return selected_pos;
        }

        public TejiMandiAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.id = textViewResourceId;
            mContext = context;
        }


        @Override
        public int getCount() {
            return tmDataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not a row object. Rows are read from tmDataList by
            // position in refreshData.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {
            try {
                // A view is inflated only when none is passed in to be recycled, and the minimum
                // height is set once at that point.
                if (itemView == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    itemView = inflater.inflate(id, null);
                    int minHeight = (int) getResources().getDimension(R.dimen.item_height);
                    itemView.setMinimumHeight(minHeight);
                }
                LinearLayout listChildItem = itemView.findViewById(R.id.tejiMandiRowLayout);
                TitleHandler titleHandler = new TitleHandler();
                titleHandler.setListRowChildProperty(listChildItem);
                LinearLayout options = itemView.findViewById(R.id.options);
                TextView rsoption = itemView.findViewById(R.id.rsoption);
                rsoption.setVisibility(View.VISIBLE);
                // Recycled views keep the panel state of the row they showed before, so every row
                // except selectItem has its panel hidden here. The selected row keeps whatever
                // state its click set.
                if (position != selectItem) options.setVisibility(View.GONE);
                refreshData(position, itemView, options);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
            return itemView;
        }

    }

}
