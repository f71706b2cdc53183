/*
 * Shows one table as two side-by-side swipeable lists: the first fixHeaderLength columns go in a
 * name list and the remaining columns go in a value list. The header labels come from the
 * headerList entries that carry a "+". Both adapters only build rows of placeholder "0.0" labels
 * and pass each row view to the listener's onRefresh, so any real value shown in a cell comes from
 * the listener. Scroll listeners copy each list's position onto the other and switch the optional
 * SwipeRefreshLayout on or off. Tapping a row opens a detail dialog, and which dialog depends on
 * isFromGreekCalc.
 */
package com.bridafen.manubhai.analytics.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.localstruct.OptionChainCalcData;
import com.bridafen.manubhai.localstruct.StructGreekCalc;
import com.bridafen.manubhai.mktwatchtview.lib.BaseSwipListAdapter;
import com.bridafen.manubhai.mktwatchtview.lib.SwipeMenu;
import com.bridafen.manubhai.mktwatchtview.lib.SwipeMenuCreator;
import com.bridafen.manubhai.mktwatchtview.lib.SwipeMenuItem;
import com.bridafen.manubhai.mktwatchtview.lib.SwipeMenuListView;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.RSDialogClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The onClick and reqSent callbacks are empty; the two lists share the item-click and long-click
 * handlers.
 */
public class MultiListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener, ReqSent {
    private final String className = this.getClass().getName();
    public SwipeMenuListView valuesListView;
    public SwipeMenuListView nameListView;
    private String tag_sort = "";
    private int height;
    private int width, labelWidth;
    private Context context;
    /**
     * Row data with no element type; onItemClick casts each element to StructGreekCalc or
     * OptionChainCalcData depending on isFromGreekCalc, so every element must match that flag.
     */
    private ArrayList multiList;
    /**
     * After init this holds only the "+"-marked headers with the "+" removed; the adapters and
     * onRefresh receive this filtered list.
     */
    private List<String> headerList;
    /**
     * Number of leading columns placed in the name list; the adapters use it as the split index
     * into the filtered headerList.
     */
    private int fixHeaderLength;
    private MultilListViewListener listener;
    /**
     * Kept as a field so the dialog's close button can reach the dialog, which is created after
     * that listener is attached.
     */
    private AlertDialog grkDialog;
    /**
     * Built in init but attached only from SyncedScrollListener1.onScrollStateChanged, which puts
     * these instances back on a list when scrolling goes idle.
     */
    private SyncedScrollListener1 name_syncScrollListener;
    private SyncedScrollListener1 values_syncScrollListener;
    private ListAdapter valueListAdapter;
    private ValueAdapter nameListAdapter;
    private boolean isFromGreekCalc = false;
    /**
     * Codes in the same order as the rows; callRefreshData maps a code to a row position with
     * indexOf.
     */
    private ArrayList<Integer> uniqueCode;
    /**
     * May be null; the scroll listeners skip the enable/disable step in that case.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * The order matters: the layout must be inflated before init looks up the list and header
     * views, and init must filter headerList before initAdapter builds the adapters that read it.
     * Any exception stops the remaining steps and is passed to GlobalClass.onError, which leaves a
     * partly built view.
     */
    public MultiListView(Context context, int fixHeaderLength, ArrayList multiList, ArrayList<Integer> uniqueCode, SwipeRefreshLayout refreshLayout, List<String> headerList, MultilListViewListener listener, boolean isFromGreekCalc) {
        super(context);
        try {
            this.refreshLayout = refreshLayout;
            this.headerList = headerList;
            this.multiList = multiList;
            this.uniqueCode = uniqueCode;
            this.context = context;
            this.fixHeaderLength = fixHeaderLength;
            this.listener = listener;
            this.isFromGreekCalc = isFromGreekCalc;

            setScreenWidthHeight();
            addView(LayoutInflater.from(context).inflate(R.layout.multi_listview, null));
            init();
            setColors();
            initAdapter();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void setColors() {
        // Only the name-side header strip gets the theme header color here; the value header keeps
        // whatever the layout sets.
        findViewById(R.id.nameListViewHeaderLayout).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
    }

    private void setScreenWidthHeight() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
            // A quarter of the screen width, for example 1080 px wide gives 270.
            labelWidth = (int) (width * .25);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Builds a swipe menu with a green-resource "Buy" item followed by a "Sell" item, each 65 dp
     * wide with white 16-size titles, added in that order.
     */
    private SwipeMenuCreator getMenuCreater() {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                try {
                    SwipeMenuItem buyItem = new SwipeMenuItem(context.getApplicationContext());
                    buyItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tick_up)));
                    buyItem.setWidth(dp2px(65));
                    buyItem.setTitle("Buy");
                    buyItem.setTitleSize(16);
                    buyItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(buyItem);

                    SwipeMenuItem sellItem = new SwipeMenuItem(context.getApplicationContext());
                    sellItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tick_down)));
                    sellItem.setWidth(dp2px(65));
                    sellItem.setTitleColor(Color.WHITE);
                    sellItem.setTitle("Sell");
                    sellItem.setTitleSize(16);
                    menu.addMenuItem(sellItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result; for example 65 dp at
     * density 2.0 gives 130 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private void init() {
        try {
            nameListView = (SwipeMenuListView) findViewById(R.id.nameListView);
            valuesListView = (SwipeMenuListView) findViewById(R.id.valueListView);

            nameListView.setSwipeDirection(-1);

            // These extra listener instances exist so SyncedScrollListener1 can restore a known
            // listener on the partner list when scrolling stops.
            name_syncScrollListener = new SyncedScrollListener1();
            values_syncScrollListener = new SyncedScrollListener1();

            // Each list gets a listener that copies its scroll position onto the other list, so
            // rows stay aligned across the two halves.
            nameListView.setOnScrollListener(new SyncedScrollListener(valuesListView));
            nameListView.setOverScrollMode(SwipeMenuListView.OVER_SCROLL_NEVER);

            valuesListView.setOnScrollListener(new SyncedScrollListener(nameListView));
            valuesListView.setOverScrollMode(SwipeMenuListView.OVER_SCROLL_NEVER);


            // A row has the same position in both lists, so a tap on either half resolves to the
            // same multiList element.
            nameListView.setOnItemClickListener(this);
            valuesListView.setOnItemClickListener(this);
            nameListView.setOnItemLongClickListener(this);
            valuesListView.setOnItemLongClickListener(this);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.valueListTitle);
            LinearLayout l3 = (LinearLayout) findViewById(R.id.nameListViewHeaderLayout);
            ArrayList<String> temp = new ArrayList<>();
            // Only entries containing "+" survive. For example, ["Strike+","Hidden","LTP+","IV+"]
            // with fixHeaderLength 2 puts Strike in the name header and LTP and IV in the value
            // header, and becomes ["Strike","LTP","IV"].
            for (int i = 0; i < headerList.size(); i++) {
                String txt = headerList.get(i);
                // replace removes every "+" in the entry, not just a trailing one.
                if (txt.contains("+")) {
                    txt = txt.replace("+", "");
                    temp.add(txt);
                    MktLabel txtView = new MktLabel(context, txt, txt);
                    txtView.setTypeface(GlobalClass.setAvenirFont(3), Typeface.BOLD);
                    txtView.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    txtView.setTextSize((float) 13.0);
                    txtView.setOnClickListener(this);

                    // This test uses the position in the original list, whereas the row adapters
                    // later apply fixHeaderLength to the filtered list.
                    if (i < fixHeaderLength) {
                        l3.addView(txtView);
                        txtView.setCustomGravity(Gravity.LEFT);
                    } else ll2.addView(txtView);
                }
            }
            // Replaces the field so that later readers (the adapters, callRefreshData and
            // onRefresh) see only the filtered, "+"-free names.
            headerList = new ArrayList<>(temp);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    // set Adapter in list
    protected void initAdapter() {

        try {
            // The name list uses ValueAdapter and the value list uses ListAdapter; both report the
            // same count from multiList, so the rows pair up one to one.
            nameListAdapter = new ValueAdapter();
            valueListAdapter = new ListAdapter();
            nameListView.setAdapter(nameListAdapter);
            valuesListView.setAdapter(valueListAdapter);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * Swaps in a new row list and redraws both halves on the UI thread; uniqueCode is not
     * replaced, so it must still match the new rows for callRefreshData.
     */
    public void notifyDataSetChanged(final ArrayList multiList) {
        try {
            Activity activity = (Activity) getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The list is assigned inside the runnable, so the adapters' getCount,
                        // which also runs on the UI thread, never sees the new list before the
                        // notify calls.
                        MultiListView.this.multiList = multiList;
                        nameListAdapter.notifyDataSetChanged();
                        valueListAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }


    /**
     * For use when multiList was changed in place; both adapters are told to redraw on the UI
     * thread.
     */
    public void notifyDataSetChanged() {
        try {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        nameListAdapter.notifyDataSetChanged();
                        valueListAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    /**
     * Re-runs onRefresh for a single on-screen row found by its unique code in either half,
     * without rebuilding the adapter.
     */
    public void callRefreshData(boolean isNameList, int uCode) {

        try {
            ListView tempList;
            if (isNameList) tempList = nameListView;
            else tempList = valuesListView;

            int first = tempList.getFirstVisiblePosition();
            // An unknown code gives -1, which is always below the first visible position, so
            // nothing is refreshed.
            int index = uniqueCode.indexOf(uCode);
            int last = tempList.getLastVisiblePosition();
            if (index >= first && index <= last) {
                // Child views are indexed from the first visible row; for example, if first is 3
                // and the index is 5, this takes child 2.
                View view1 = tempList.getChildAt(index - tempList.getFirstVisiblePosition());
                listener.onRefresh(view1, index, isNameList, fixHeaderLength, headerList);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {

            if (multiList != null) {
                if (isFromGreekCalc) {
                    showCallPutDialog((StructGreekCalc) multiList.get(position));
                } else {
                    new RSDialogClass(context, (OptionChainCalcData) multiList.get(position)).customPOP();
                }
            }

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Fills the Greek-values dialog from one row plus the shared search symbol, then shows it with
     * a transparent window background.
     */
    private void showCallPutDialog(StructGreekCalc oc) {
        try {
            View root = getViewLayout(R.layout.greek_calc_data_dialog_screen);
            final AlertDialog.Builder ad = new AlertDialog.Builder(GlobalClass.mainContext, R.style.AlertDialogStyle2);
            ad.setView(root);

            // The symbol must have at least three "@"-separated parts; with fewer, the index
            // access below throws and the dialog is not shown.
            String[] symbols = GlobalClass.greekCalcSearchSymbol.split("@");

            TextView symbol = (TextView) root.findViewById(R.id.symbol);
            TextView cp_future = (TextView) root.findViewById(R.id.cp_future);
            TextView strike_price = (TextView) root.findViewById(R.id.strike_price);

            TextView ltp = (TextView) root.findViewById(R.id.ltp);
            TextView iv = (TextView) root.findViewById(R.id.iv);
            TextView delta = (TextView) root.findViewById(R.id.delta);
            TextView gamma = (TextView) root.findViewById(R.id.gamma);
            TextView theta = (TextView) root.findViewById(R.id.theta);
            TextView vega = (TextView) root.findViewById(R.id.vega);
            TextView rho = (TextView) root.findViewById(R.id.rho);
            TextView vanna = (TextView) root.findViewById(R.id.vanna);
            TextView charm = (TextView) root.findViewById(R.id.charm);
            TextView color = (TextView) root.findViewById(R.id.color);
            TextView dual = (TextView) root.findViewById(R.id.dual);
            TextView volga = (TextView) root.findViewById(R.id.volga);

            symbol.setText(symbols[0]);
            cp_future.setText(symbols[1] + " " + symbols[2]);
            strike_price.setText("" + oc.getStrikePrice());

            // Only theta and color swap a "NaN" result for "0.0000"; the other fields show
            // whatever the formatter returns.
            String theta_v = Formatter.getFourDigitFormatter(oc.getTheta());
            theta_v = theta_v.equalsIgnoreCase("NaN") ? "0.0000" : theta_v;

            String color_v = Formatter.getFourDigitFormatter(oc.getColor());
            color_v = color_v.equalsIgnoreCase("NaN") ? "0.0000" : color_v;

            ltp.setText(Formatter.getTwoDigitFormatter(oc.getLtp()));

            iv.setText(Formatter.getFourDigitFormatter(oc.getIv()));

            delta.setText(Formatter.getFourDigitFormatter(oc.getDelta()));

            gamma.setText(Formatter.getFourDigitFormatter(oc.getGamma()));

            theta.setText(theta_v);

            vega.setText(Formatter.getFourDigitFormatter(oc.getVega()));

            rho.setText(Formatter.getFourDigitFormatter(oc.getRho()));

            vanna.setText(Formatter.getFourDigitFormatter(oc.getVanna()));

            charm.setText(Formatter.getFourDigitFormatter(oc.getCharm()));

            color.setText(color_v);

            dual.setText(Formatter.getFourDigitFormatter(oc.getDual()));

            volga.setText(Formatter.getFourDigitFormatter(oc.getVolga()));

            // The listener reads grkDialog when it is clicked, so it dismisses the dialog assigned
            // just below.
            root.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    grkDialog.dismiss();
                }
            });

            grkDialog = ad.create();
            // The window background is cleared so that only the inflated layout's own background
            // is drawn.
            grkDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            grkDialog.show();

        } catch (Exception ex) {
            GlobalClass.onError("Error in ", ex);
        }
    }

    private View getViewLayout(int resource) {
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        LayoutInflater layoutInflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(resource, null);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            switch (parent.getId()) {
                case R.id.nameListView:
                    Toast.makeText(context, "R.id.nameListView", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.valueListView:
                    Toast.makeText(context, "R.id.valueListView", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

        return true;
    }

    @Override
    public void reqSent(int reqType) {
    }

    /**
     * Clears the sort arrows on the name label and on every value header label, then puts one
     * arrow on the tapped label based on tag_sort.
     */
    private void setSortingImage(String set_title, View view) {
        try {

            final LinearLayout LV = (LinearLayout) findViewById(R.id.valueListTitle);
            ((TextView) findViewById(R.id.name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            for (int i = 0; i < LV.getChildCount(); ++i) {
                ((TextView) LV.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // If tag_sort holds this title with "+", an up arrow is shown and tag_sort is left as
            // is; otherwise tag_sort records the title with "-" and a down arrow is shown.
            if (tag_sort.equalsIgnoreCase(set_title + "+")) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                ((TextView) view).setCompoundDrawablePadding(3);
            } else {
                tag_sort = set_title + "-";
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                ((TextView) view).setCompoundDrawablePadding(3);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Zebra striping by position; both adapters call this with the same position, so the two
     * halves of a row share a color.
     */
    private void setBackgroundRowColor(int position, View view) {
        if (position % 2 == 0)
            view.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
        else
            view.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

    }

    /**
     * A single-line header or cell label, right-aligned by default, whose tag carries its column's
     * header name.
     */
    public class MktLabel extends AppCompatTextView {

        public MktLabel(Context context, String text, String tag) {
            super(context);
            try {
                this.setText(text);
                this.setTypeface(GlobalClass.setAvenirFont(3), Typeface.NORMAL);
                this.setSingleLine(true);
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // setWidth takes pixels, so columns are 135 px wide whatever the screen density.
                this.setWidth(135);

                this.setHeight((int) this.getResources().getDimension(R.dimen.item_height));
                this.setTag(tag);
                this.setPadding(2, 0, 2, 0);
            } catch (Exception ex) {
                GlobalClass.onError("Error in " + className, ex);
            }
        }

        /**
         * Replaces the horizontal alignment while keeping the vertical centering from the
         * constructor.
         */
        public void setCustomGravity(int gravity) {
            this.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Adapter for the name list; it builds one label for each of the first fixHeaderLength
     * headers.
     */
    class ValueAdapter extends BaseSwipListAdapter {
        @Override
        public int getCount() {
            try {
                // A null multiList throws here and is reported as an empty list.
                return multiList.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                // Labels are created only for new row views; recycled rows keep their columns,
                // which relies on headerList and fixHeaderLength staying unchanged.
                if (convertView == null) {
                    Resources resources = getResources();
                    convertView = new LinearLayout(context);
                    for (int i = 0; i < fixHeaderLength; i++) {
                        MktLabel view = new MktLabel(context, "0.0", headerList.get(i));
                        view.setTextColor(resources.getColor(R.color.white_color));
                        view.setCustomGravity(Gravity.LEFT);
                        view.setTextSize((float) 12.0);

                        ((LinearLayout) convertView).addView(view);
                    }
                    convertView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
                    convertView.setMinimumHeight((int) resources.getDimension(R.dimen.dimen_30));

                }
                // Recolored on every bind because a recycled view may still have the color of a
                // row with the other parity.
                setBackgroundRowColor(position, convertView);
                // true marks this as the name half; the listener receives the row view whose
                // labels are tagged by column name.
                listener.onRefresh(convertView, position, true, fixHeaderLength, headerList);
                return convertView;
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
                return null;
            }
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            return true;
        }
    }

    /**
     * Adapter for the value list; it builds labels for headers from fixHeaderLength to the end of
     * the filtered list.
     */
    class ListAdapter extends BaseSwipListAdapter {
        LayoutInflater li = LayoutInflater.from(getContext());

        @Override
        public int getCount() {
            int value = 0;
            try {
                // A null multiList throws here, only a log line is written, and the count stays 0.
                value = multiList.size();
            } catch (Exception e) {
                GlobalClass.log("Error in getView method of ListAdapter in ");
            }

            return value;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {

                if (convertView == null) {
                    Resources resources = getResources();
                    convertView = new LinearLayout(context);
                    for (int i = fixHeaderLength; i < headerList.size(); i++) {
                        MktLabel view = new MktLabel(context, "0.0", headerList.get(i));
                        view.setTextColor(resources.getColor(R.color.white_color));

                        ((LinearLayout) convertView).addView(view);
                    }
                    // The value rows use item_height as their minimum, while the name rows use
                    // dimen_30.
                    convertView.setMinimumHeight((int) resources.getDimension(R.dimen.item_height));

                }
                setBackgroundRowColor(position, convertView);
                // false marks the value half.
                listener.onRefresh(convertView, position, false, fixHeaderLength, headerList);
                return convertView;
            } catch (Exception e) {
                GlobalClass.log("Error in getView method of ListAdapter in ");
                return null;
            }

        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            return true;
        }
    }

    /**
     * Scroll mirror that works out its partner list from the view being scrolled and detaches the
     * partner's listener during touch scrolling.
     */
    private class SyncedScrollListener1 implements AbsListView.OnScrollListener {
        String className;

        public SyncedScrollListener1() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                // Starts as the value list, so a view that is neither list is mirrored onto the
                // value list.
                ListView listView = valuesListView;
                if (view == nameListView) {
                    listView = valuesListView;
                } else if (view == valuesListView) {
                    listView = nameListView;
                }
                int top = 0;
                // Pull-to-refresh is allowed only while the partner's first visible child sits at
                // or below the list's top edge (top >= 0).
                if (refreshLayout != null) {
                    if (listView == null || listView.getChildCount() == 0)
                        top = 0;
                    else top = listView.getChildAt(0).getTop();
                    refreshLayout.setEnabled(top >= 0);
                }

                // Returns early when no children are visible, so getChildAt(0) is not reached.
                if (visibleItemCount == 0) {
                    return;
                }
                View firstView = view.getChildAt(0);

                View secondView = listView.getChildAt(0);

                if (firstView != null && secondView != null) {
                    // Repositioning only when the first row or the tops differ ends the ping-pong,
                    // because setSelectionFromTop fires the partner's onScroll, which calls back here.
                    if (secondView.getTop() != firstView.getTop() || listView.getFirstVisiblePosition() != firstVisibleItem) {
                        listView.setSelectionFromTop(firstVisibleItem, firstView.getTop());
                    }
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            try {
                // When scrolling stops, the partner gets its SyncedScrollListener1 back, so it can
                // drive mirroring again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view == nameListView) {
                        valuesListView.setOnScrollListener(values_syncScrollListener);
                    } else if (view == valuesListView) {
                        nameListView.setOnScrollListener(name_syncScrollListener);
                    }
                } else {

                    // While the user drags one list, the partner's listener is removed so that
                    // repositioning the partner does not echo back.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        if (view == nameListView) {
                            valuesListView.setOnScrollListener(null);
                        } else if (view == valuesListView) {
                            nameListView.setOnScrollListener(null);
                        }
                    } else {
                        // A fling leaves the listeners as they are, so a partner detached by the
                        // earlier drag stays detached until idle.
                        return;
                    }
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }

        }
    }

    /**
     * Scroll mirror bound to one fixed partner; each list gets one instance pointing at the other.
     */
    public class SyncedScrollListener implements AbsListView.OnScrollListener {

        private ListView mSyncedView;

        public SyncedScrollListener(ListView syncedView) {
            // A null partner is rejected here, because onScroll uses it without a null check.
            if (syncedView == null) {
                throw new IllegalArgumentException("syncedView is null");
            }

            this.mSyncedView = syncedView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // No visible children means there is no first row to align.
            if (visibleItemCount == 0) {
                return;
            }
            try {
                if (refreshLayout != null) {
                    int top = 0;
                    // Unlike SyncedScrollListener1, this checks the scrolled list's own first
                    // child when switching refresh on or off.
                    if (mSyncedView == null || view.getChildCount() == 0)
                        top = 0;
                    else top = view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(top >= 0);
                }

                View firstView = view.getChildAt(0);

                View secondView = mSyncedView.getChildAt(0);

                if (firstView != null && secondView != null) {
                    // For example, if this list shows row 5 at top -12 and the partner shows row 4
                    // at -30, the partner is moved to row 5 at -12; once they match, nothing more
                    // moves.
                    if (secondView.getTop() != firstView.getTop() || mSyncedView.getFirstVisiblePosition() != firstVisibleItem) {
                        mSyncedView.setSelectionFromTop(firstVisibleItem, firstView.getTop());
                    }
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }

    }


}
