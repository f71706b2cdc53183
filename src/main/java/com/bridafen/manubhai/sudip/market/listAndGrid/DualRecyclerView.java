/*
 * Shows one group of scrips as two side-by-side lists: a name column and a values column whose
 * headers come from the saved column list, with both lists kept in step by one shared scroll
 * listener. Loading a group fills grpDetailsMap and listFor5001Respone, both keyed by scrip code.
 * Once every scrip has a market watch entry, refreshHeatMap sorts by the saved sort tag into
 * sortedList, and both adapters read rows from it by position. onUpdate takes live updates and
 * either runs the first sort or rebinds only the visible row of the updated scrip. Header taps
 * flip the sort direction and re-sort, and row taps and long presses open scrip views or a dialog.
 */
package com.bridafen.manubhai.sudip.market.listAndGrid;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.columnTags;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructBestBidOff;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.dialogs.WatchLongClick;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Custom View class for dual scrollable recycler view.
 */
public class DualRecyclerView extends LinearLayout implements View.OnClickListener, ReqSent, DialogInterface.OnDismissListener {


    private ValueAdapter valueListAdapter;
    public static final String TIME_FORMAT = "HH:mm:ss";
    /**
     * A sort tag is a column name followed by one direction character: with "+" the header shows
     * an up arrow, and with "-" the comparator reverses the order.
     */
    public static final String DEFAULT_SORTTAG = "Name+";
    public RecyclerView nameListView;
    public RecyclerView valuesListView;
    private HomeActivity homeActivity;
    private NameAdapter nameListAdapter;
    private LinearLayout valueListTitle, main;
    /**
     * Scrip codes in display order; both adapters map an adapter position to a scrip code through
     * this list.
     */
    private ArrayList<Integer> sortedList;
    /**
     * Scrip codes in the order of grpScripList, so an index here is also an index into
     * grpScripList, as showMktDepth and the long-click dialog need.
     */
    private ArrayList<Integer> scripCodeList;
    /**
     * Static, so it is shared by every instance: 1 while the values list is dragged, 2 while the
     * names list is, and -1 before any drag. Only the dragged list forwards its scroll, so the
     * mirrored scrollBy on the other list does not echo back.
     */
    private static int draggingView = -1;
    /**
     * Cleared when a long-click dialog opens and set again in onDismiss, so a long press starts no
     * second dialog while one is showing.
     */
    private boolean isLongClickAvl = true;
    /**
     * Delay in milliseconds before placeholder entries are added; the no-data timer waits this
     * plus 500, which is 2500 ms.
     */
    private static final int MISCELLANEOUS_ADDED_TIME = 2000;
    private CountDownTimer countDownTimer;
    private int mGroupCode = -1;
    /**
     * True while the user drags; onUpdate skips all refreshes while it is set. It is reset on idle
     * or 1500 ms after a drag starts.
     */
    private boolean isScroll = false;
    /**
     * Set on every group load and cleared when a sort finishes; while set, refreshAllowed runs a
     * full sort instead of rebinding one row.
     */
    private boolean sortingAvl = true;
    /**
     * True while refreshHeatMap builds sortedList, so that onUpdate does not refresh rows from a
     * half-built list.
     */
    private boolean sortingRunning = false;
    /**
     * Width of every value cell and header, a quarter of the screen width.
     */
    private int mColumnWidth;
    private int textTopBottomPadding = 0;
    private int textRightPadding = 2;
    /**
     * Column chosen for the running sort; the comparator reads it on each comparison.
     */
    private columnTags currentTag;
    /**
     * When true, an empty group shows the no-data view at once instead of after the timer.
     */
    private boolean isFromMovers = false;

    //5001 market watch data and group scrip details, keyed by scrip code
    private SparseArray<StructMktWatch> listFor5001Respone;
    /**
     * Its size is the number of scrips that must have market data before the first sort may run.
     */
    private SparseArray<GroupScripDetails> grpDetailsMap;
    /**
     * The list as passed in, kept because market depth and the long-click dialog take an index
     * into it.
     */
    ArrayList<GroupScripDetails> grpScripList;

    /**
     * One listener is attached to both lists so that the drag state and the mirroring are shared
     * between them.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private Handler scrollStateHandler;
        private Runnable runnable;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // SCROLL_STATE_SETTLING is not handled, so a fling keeps isScroll as set by the drag
            // until idle or the timed reset.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    isScroll = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (recyclerView == valuesListView) {
                        // Records which list the user touched so onScrolled forwards scrolls from
                        // that list only.
                        draggingView = 1;
                    } else if (recyclerView == nameListView) {
                        draggingView = 2;
                    }
                    isScroll = true;
                    setStateHandler();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A drag on the values list scrolls the names list by the same amount, and the
            // reverse; the other list's own onScrolled then sees a draggingView that does not
            // match it and forwards nothing.
            if (draggingView == 1 && recyclerView == valuesListView) {
                nameListView.scrollBy(dx, dy);
            } else if (draggingView == 2 && recyclerView == nameListView) {
                valuesListView.scrollBy(dx, dy);
            }

            // Scrolling down (dy > 0) hides the activity's floating button and scrolling up shows
            // it; dy of 0 leaves it as it is.
            if (dy > 0) {
                if (HomeActivity.fab.getVisibility() == View.VISIBLE) {
                    HomeActivity.fab.hide();
                }
            } else if (dy < 0) {
                if (HomeActivity.fab.getVisibility() != View.VISIBLE) {
                    HomeActivity.fab.show();
                }
            }
        }

        /*
         * This method is for new StateHandler to
         * state update on Dragging.
         * */
        private void setStateHandler() {
            // Any pending reset is removed first, so each new drag restarts the 1500 ms window.
            // The runnable clears isScroll even if the list is still moving, then drops its own
            // references so the next drag starts fresh.
            try {
                if (scrollStateHandler != null)
                    scrollStateHandler.removeCallbacks(runnable);

                scrollStateHandler = new Handler();

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isScroll) {
                            isScroll = false;
                        }
                        scrollStateHandler = null;
                        runnable = null;
                    }
                };
                scrollStateHandler.postDelayed(runnable, 1500);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    };

    /**
     * The context must be a HomeActivity, since the cast fails for any other context. The list,
     * group code and target layout are taken here, and the group is loaded at the end of
     * construction.
     */
    public DualRecyclerView(Context context, ArrayList<GroupScripDetails> grpScripList, int grpCode, LinearLayout mainLayout, boolean isFromMovers) {
        super(context);
        homeActivity = (HomeActivity) context;
        // Inflates with attachToRoot true, so the lists and headers become children of this view
        // and findViewById on this can reach them.
        LayoutInflater.from(context).inflate(R.layout.new_duallist, this, true);
        mGroupCode = grpCode;
        main = mainLayout;
        this.isFromMovers = isFromMovers;
        grpDetailsMap = new SparseArray<>();
        listFor5001Respone = new SparseArray<>();
        sortedList = new ArrayList<>();
        scripCodeList = new ArrayList<>();

        // MktLabel reads these paddings and mColumnWidth, so they must be set before the headers
        // are built below.
        textTopBottomPadding = (int) getResources().getDimension(R.dimen.dimen_8);
        textRightPadding = (int) getResources().getDimension(R.dimen.dimen_2);

        this.findViewById(R.id.name_header_main).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        ((TextView) this.findViewById(R.id.name)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.DUAL_LIST_HEADER_TEXT.name));
        nameListView = findViewById(R.id.nameListView);
        valuesListView = findViewById(R.id.valueListView);
        valueListTitle = findViewById(R.id.valueListTitle);
        valueListTitle.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));

        nameListView.addOnScrollListener(scrollListener);
        valuesListView.addOnScrollListener(scrollListener);
        nameListView.setOverScrollMode(OVER_SCROLL_NEVER);
        valuesListView.setOverScrollMode(OVER_SCROLL_NEVER);
        // With no item animator, notifyItemChanged rebinds a row in place without a change
        // animation.
        nameListView.setItemAnimator(null);
        valuesListView.setItemAnimator(null);
        nameListAdapter = new NameAdapter();
        valueListAdapter = new ValueAdapter();
        nameListView.setAdapter(nameListAdapter);
        valuesListView.setAdapter(valueListAdapter);

        mColumnWidth = getColumnWidth();

        // Headers must exist before any value row is created, because generateRows copies one cell
        // per header child.
        generateValueListHeaders();
        generateGroupScripMap(grpScripList);
    }

    /**
     * Divides the display width by four, for example 1080 px gives 270 px; if the display lookup
     * throws, 100 is returned.
     */
    private int getColumnWidth() {
        int colWidth = 100;
        try {
            colWidth = xApplication.getdMatrix().widthPixels / 4;
        } catch (Exception e) {
            AppException.Print(e);
        }
        return colWidth;
    }

    /**
     * Clears all per-group state and notifies the adapters first, so no row binds against stale
     * maps. This view goes back into main only when the group has scrips. Scrips with cached
     * market data go into listFor5001Respone. If every scrip has data the sort runs now; otherwise
     * placeholders are added after a delay. The progress shown here is dismissed on the empty path
     * or when the sort finishes.
     */
    private void generateGroupScripMap(ArrayList<GroupScripDetails> groupScripDetailsArrayList) {
        try {
            StaticMethods.showProgress();
            // Forces the next refresh to do a full sort for the new group.
            sortingAvl = true;
            grpDetailsMap.clear();
            listFor5001Respone.clear();
            scripCodeList.clear();
            sortedList.clear();
            refreshAllAdapters();
            grpScripList = groupScripDetailsArrayList;
            main.removeAllViews();
            if (groupScripDetailsArrayList != null && groupScripDetailsArrayList.size() > 0) {
                main.addView(this);
                for (GroupScripDetails s : groupScripDetailsArrayList) {
                    scripCodeList.add(s.scripCode.getValue());
                    grpDetailsMap.put(s.scripCode.getValue(), s);
                    StructMktWatch temp = ObjectHolder.mktWatchDataHandler.getMkt5001DataWithNull(s.scripCode.getValue());
                    if (temp != null) {
                        listFor5001Respone.put(s.scripCode.getValue(), temp);
                    }
                }

                // listFor5001Respone only ever holds codes that are in grpDetailsMap, so equal
                // sizes mean every scrip in the group has an entry.
                if (listFor5001Respone.size() >= grpDetailsMap.size())
                    refreshHeatMap(getViewFromSortingTag());
                else
                    addMiscellaneousWatches();
            } else {
                // Empty group: shown as no data at once for movers; otherwise the timer gives main
                // 2500 ms to gain a child before the no-data view appears.
                if (isFromMovers) {
                    noDataSetter();
                } else
                    setTimerForScripChecking();
                StaticMethods.dismissProgress();
            }
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * Cancels the pending timer so its onFinish cannot change main after this view has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDownTimer();
    }

    /**
     * A single-shot timer of 2500 ms; the tick interval equals the total, so onTick has no work.
     * onFinish shows the no-data view only if main still has no children.
     */
    private void setTimerForScripChecking() {
        countDownTimer = new CountDownTimer(MISCELLANEOUS_ADDED_TIME + 500, MISCELLANEOUS_ADDED_TIME + 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (main.getChildCount() < 1)
                    noDataSetter();

                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the pending timer when the view is detached.
     */
    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Replaces whatever main shows with the no_scrip_found layout. The message uses the group name
     * selected in mktGroupHandler, and it adds the hint about the + button when Groups.isEditable
     * accepts that name.
     */
    private void noDataSetter() {
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.no_scrip_found, main, false);
        main.removeAllViews();
        main.addView(errorView);
        // Layout params are set after addView so the error view fills main in both directions.
        errorView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView descTV = errorView.findViewById(R.id.desc);
        String grpName = ObjectHolder.mktGroupHandler.getSelectedGrpName();
        String descriptions = "There are no scrip in " + grpName + ". Please select another Group from above drop down.";
        if (Groups.isEditable(grpName)) {
            descriptions = "There are no scrip in " + grpName + ". Please select another Group from above drop down or add any scrip into " + grpName + " by click the below + button.";
        }
        descTV.setText(descriptions);
    }

    /**
     * After 2000 ms on the main thread, each group scrip still without data gets a StructMktWatch
     * holding only its token, so sorting can proceed. Those rows show default values until
     * onUpdate stores real data. Once the count reaches the group size a sort runs if sortingAvl
     * is still set. refreshHeatMap clears that flag at once when called on the UI thread, so later
     * iterations do not sort again.
     */
    private void addMiscellaneousWatches() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < grpDetailsMap.size(); i++) {
                    if (listFor5001Respone.get(grpDetailsMap.keyAt(i)) == null) {
                        StructMktWatch tem = new StructMktWatch();
                        tem.token.setValue(grpDetailsMap.keyAt(i));
                        listFor5001Respone.put(grpDetailsMap.keyAt(i), tem);
                    }
                    if (listFor5001Respone.size() >= grpDetailsMap.size()) {
                        if (sortingAvl) {
                            refreshHeatMap(getViewFromSortingTag());
                        }
                    } else
                        addMiscellaneousWatches();
                }
            }
        }, MISCELLANEOUS_ADDED_TIME);
    }

    /**
     * Drops the trailing direction character from the saved tag. The name tag maps to the name
     * header, and any other tag maps to the header view whose id columnTags.ID returns.
     */
    private View getViewFromSortingTag() {
        String prevSortingTag = ApplicationPreferenceHandler.getWATCH_SORTING();
        prevSortingTag = prevSortingTag.substring(0, prevSortingTag.length() - 1);
        if (prevSortingTag.equals(columnTags.NAME.TAG))
            return findViewById(R.id.name);
        else
            return findViewById(columnTags.ID(prevSortingTag));
    }

    /**
     * Copies every market watch entry into a list and sorts it by the saved tag. It then rebuilds
     * sortedList from the tokens and, on the UI thread, refreshes both lists, clears the sorting
     * flags, dismisses the progress and marks the header v, which must be a TextView.
     */
    private void refreshHeatMap(final View v) {
        try {
            sortingRunning = true;
            sortedList.clear();
            ArrayList<StructMktWatch> sortedStructMkt5001 = new ArrayList<>();
            for (int i = 0; i < listFor5001Respone.size(); i++) {
                sortedStructMkt5001.add(listFor5001Respone.valueAt(i));
            }

            final String tempSortTag = ApplicationPreferenceHandler.getWATCH_SORTING();
            String currentName = tempSortTag.substring(0, tempSortTag.length() - 1);

            // The column is resolved through its view id, the same id the header and value cells
            // carry.
            currentTag = columnTags.valueOf(columnTags.ID(currentName));
            Collections.sort(sortedStructMkt5001, new Comparator<StructMktWatch>() {

                @Override
                public int compare(StructMktWatch o1, StructMktWatch o2) {
                    // Descending order is made by swapping the operands. For example, with a "-"
                    // tag, rates 5 and 3 are compared as 3 against 5, giving a negative result, so
                    // 5 sorts first.
                    if (tempSortTag.contains("-")) {
                        StructMktWatch temp = o1;
                        o1 = o2;
                        o2 = temp;
                    }

                    switch (currentTag) {
                        case NAME:
                            // Names come from grpDetailsMap by token and are compared with
                            // String.compareTo, which is case-sensitive.
                            return grpDetailsMap.get(o1.token.getValue()).scripName.getValue().compareTo(grpDetailsMap.get(o2.token.getValue()).scripName.getValue());
                        case CURRENT:
                            return Float.compare(o1.getLastRate(), o2.getLastRate());
                        case PER_CHG:
                            return Double.compare(o1.getPerChg(), o2.getPerChg());
                        case CHANGE:
                            return Double.compare(o1.getAbsChg(), o2.getAbsChg());
                        case OPEN:
                            return Float.compare(o1.getOpen(), o2.getOpen());
                        case HIGH:
                            return Float.compare(o1.getHigh(), o2.getHigh());
                        case LOW:
                            return Float.compare(o1.getLow(), o2.getLow());
                        case BID_QTY:
                            return Integer.compare(o1.bestBidQty.getValue(), o2.bestBidQty.getValue());
                        case BID:
                            return Float.compare(o1.bestBidRate.getValue(), o2.bestBidRate.getValue());
                        case OFFER:
                            return Float.compare(o1.bestAskRate.getValue(), o2.bestAskRate.getValue());
                        case OFF_QTY:
                            return Integer.compare(o1.bestAskQty.getValue(), o2.bestAskQty.getValue());
                        case VALUE:
                            // Same product of average and total quantity that the VALUE column
                            // displays.
                            return Double.compare(o1.getAverage() * o1.totalQty.getValue(), o2.getAverage() * o2.totalQty.getValue());
                        case QTY:
                            return Integer.compare(o1.totalQty.getValue(), o2.totalQty.getValue());
                        case UPPER_CKT:
                            return Float.compare(o1.getUpperCkt(), o2.getUpperCkt());
                        case LOWER_CKT:
                            return Float.compare(o1.getLowerCkt(), o2.getLowerCkt());
                        case P_CLOSE:
                            return Float.compare(o1.getPClose(), o2.getPClose());
                        case TOTAL_BUY:
                            return Integer.compare(o1.totalBidQty.getValue(), o2.totalBidQty.getValue());
                        case TOTAL_SELL:
                            return Integer.compare(o1.totalAskQty.getValue(), o2.totalAskQty.getValue());
                        case TIME:
                            // Compares the update times as epoch milliseconds.
                            return Long.compare(o1.time.getValue().getTime(), o2.time.getValue().getTime());
                        case OI_HIGH:
                            return Float.compare(o1.getHighOI(), o2.getHighOI());
                        case OI_LOW:
                            return Float.compare(o1.getLowOI(), o2.getLowOI());
                        case OPEN_INT:
                            return Integer.compare(o1.openInterest.getValue(), o2.openInterest.getValue());
                        case TICK_AVG:
                            return Float.compare(o1.avgRate.getValue(), o2.avgRate.getValue());
                    }
                    // Any column without its own case sorts by scrip name.
                    return grpDetailsMap.get(o1.token.getValue()).scripName.getValue().compareTo(grpDetailsMap.get(o2.token.getValue()).scripName.getValue());
                }
            });

            // Tokens are used as scrip codes here, matching the keys of listFor5001Respone and
            // grpDetailsMap.
            for (StructMktWatch t : sortedStructMkt5001) {
                sortedList.add(t.token.getValue());
            }

            // Activity.runOnUiThread runs the block at once when already on the UI thread, so the
            // flags clear before this method returns in that case.
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshAllAdapters();
                    nameListView.addItemDecoration(new RecyclerItemDecoration(sortedList.size()));
                    valuesListView.addItemDecoration(new RecyclerItemDecoration(sortedList.size()));
                    sortingAvl = false;
                    sortingRunning = false;
                    StaticMethods.dismissProgress();
                    setSortingImage(v);
                }
            });
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * Removes every header arrow, then puts an up arrow on v for a "+" tag and a down arrow for
     * any other tag.
     */
    private void setSortingImage(View v) {
        initHeaderIcons();
        String prevSortingTag = ApplicationPreferenceHandler.getWATCH_SORTING();
        if (prevSortingTag.contains("+"))
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
        else
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);

        ((TextView) v).setCompoundDrawablePadding(0);
    }

    /**
     * Cast failures on single headers are caught one by one, so one bad child does not stop the
     * rest from being cleared.
     */
    private void initHeaderIcons() {
        ((TextView) this.findViewById(R.id.name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        LinearLayout valuesLayout = (LinearLayout) findViewById(R.id.valueListTitle);
        int vCount = valuesLayout.getChildCount();
        for (int i = 0; i < vCount; i++) {
            try {
                ((TextView) valuesLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } catch (Exception ex) {
                StaticMethods.showException(ex);
            }
        }
    }

    private void refreshAllAdapters() {
        nameListAdapter.notifyDataSetChanged();
        valueListAdapter.notifyDataSetChanged();
    }

    /**
     * Only the values list is rebound, since a price update never changes a scrip's name.
     */
    private void refreshAdaptersItems(int position) {
        valueListAdapter.notifyItemChanged(position);
    }

    /**
     * Saved entries that contain "+" are the shown columns, in saved order. Removing the "+" gives
     * both the label text and, through columnTags.ID, the view id. The name header gets the same
     * click listener, so it also sorts.
     */
    private void generateValueListHeaders() {
        ArrayList<String> headers = ObjectHolder.applicationPreference.getColumnsList("MKTCOLUMNS");
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).contains("+")) {
                String name = headers.get(i).replace("+", "");
                TextView tv = new MktLabel(name, columnTags.ID(name));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                valueListTitle.addView(tv);
                tv.setOnClickListener(this);
                tv.setTextColor(ObjectHolder.colorHandler.getColor(eColor.DUAL_LIST_HEADER_TEXT.name));
            }
        }

        this.findViewById(R.id.name).setOnClickListener(this);
    }

    /**
     * Public entry for loading a new or changed scrip list; it goes through the same reset as
     * construction.
     */
    public void notifyDataSetChanged(ArrayList<GroupScripDetails> groupScripDetailsArrayList) {
        generateGroupScripMap(groupScripDetailsArrayList);
    }

    /**
     * A best bid/offer update is read from the handler and not stored here. A market watch update
     * is stored only if the token belongs to this group. Either kind refreshes only when not
     * dragging, not sorting, and every scrip has data.
     */
    public void onUpdate(boolean isBestBidOff, int token) {
        if (isBestBidOff) {
            StructBestBidOff off = ObjectHolder.mktWatchDataHandler.getMkt5015Data(token);
            if (!isScroll && !sortingRunning && (listFor5001Respone.size() >= grpDetailsMap.size()))
                refreshAllowed(null, off);
        } else {
            StructMktWatch mkt5001 = ObjectHolder.mktWatchDataHandler.getMkt5001Data(token, false);

            if (grpDetailsMap.get(mkt5001.token.getValue()) != null) {
                listFor5001Respone.put(mkt5001.token.getValue(), mkt5001);
                if (!isScroll && !sortingRunning && (listFor5001Respone.size() >= grpDetailsMap.size()))
                    refreshAllowed(mkt5001, null);
            }
        }
    }

    /**
     * On the first update after a load this runs the full sort. After that it finds the scrip's
     * row through sortedList and touches it only if the row lies in the name list's visible range,
     * which relies on both lists being scrolled in step.
     */
    private void refreshAllowed(StructMktWatch mkt5001, StructBestBidOff off) {
        try {
            if (sortingAvl) {
                refreshHeatMap(getViewFromSortingTag());
            } else {
                // Stays 0 when both arguments are null, and then matches a row only if sortedList
                // holds 0.
                int mToken = 0;

                if (mkt5001 != null) {
                    mToken = mkt5001.token.getValue();
                } else if (off != null)
                    mToken = off.token.getValue();
                if (sortedList.contains(mToken)) {
                    int realPosition = sortedList.indexOf(mToken);

                    LinearLayoutManager manager = (LinearLayoutManager) nameListView.getLayoutManager();
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();

                    if (realPosition >= firstVisibleItem && realPosition <= lastVisibleItem) {
                        // A market watch update rebinds the row, and binding reads the stored
                        // entry from listFor5001Respone.
                        if (mkt5001 != null)
                            refreshAdaptersItems(realPosition);

                        // Best bid/offer data is not stored, so it is written straight into the
                        // visible row view. The child index is the position minus the first
                        // visible position; for example, position 12 with position 10 first
                        // visible gives child 2.
                        if (off != null) {
                            View itemView = valuesListView.getChildAt(realPosition - firstVisibleItem);
                            setValueListData(null, off, (LinearLayout) itemView);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    /**
     * Header taps only. The new direction is the opposite of the saved tag's last character: "-"
     * becomes "+", and anything else becomes "-". So tapping any header after an ascending sort,
     * even a different column, sorts it descending. The header text becomes the tag's column name.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view != null) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    String prevSortTag = ApplicationPreferenceHandler.getWATCH_SORTING();
                    String direction = prevSortTag.substring(prevSortTag.length() - 1, prevSortTag.length()).equals("-") ? "+" : "-";
                    ApplicationPreferenceHandler.WATCH_SORTTAG_VALUE = textView.getText().toString() + direction;
                    refreshHeatMap(view);
                }
            }
        } catch (Exception ex) {
            AppException.Print(ex);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        isLongClickAvl = true;
    }

    @Override
    public void reqSent(int requestCode) {

    }

    /**
     * Looks up the scrip at the display position. The text before the first "-" in its name picks
     * between the two displayView screens, and a name without "-" is compared whole. Any failure,
     * such as a position of -1 from a detached holder, is caught and printed.
     */
    public void indexCall(int pos) {
        try {
            GroupScripDetails groupScripDetails = grpDetailsMap.get(sortedList.get(pos));
            int scripToken = groupScripDetails.scripCode.getValue();
            String seg = groupScripDetails.scripName.getValue();
            String[] sarr = seg.split("-");
            String segment = sarr[0];
            if (segment.equalsIgnoreCase("NE")) {
                GlobalClass.displayView(60, GlobalClass.getScripNameFromScripCode(scripToken));
            } else {
                GlobalClass.displayView(61, GlobalClass.getScripNameFromScripCode(scripToken));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a display position into the scrip's index in grpScripList. For example, with
     * sortedList [30,10,20] and scripCodeList [10,20,30], position 0 gives token 30 and index 2. A
     * code missing from scripCodeList opens nothing.
     */
    private void showMktDepth(int pos) {
        try {
            if (pos < sortedList.size()) {
                int scripToken = sortedList.get(pos);
                int scripListCode = 0;

                if (scripCodeList.contains(scripToken)) {
                    scripListCode = scripCodeList.indexOf(scripToken);
                    GlobalClass.showMktDepth(grpScripList, scripListCode, 0, OrderType.NONE);
                }
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Fixed-width, right-aligned, single-line cell. Its id is the column id, which both sorting
     * and setValueListData use to identify the column.
     */
    public class MktLabel extends AppCompatTextView {

        public MktLabel(String name, int id) {
            super(DualRecyclerView.this.getContext());
            try {
                this.setText(name);
                this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                this.setSingleLine(true);
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                this.setWidth(mColumnWidth);
                this.setId(id);
                this.setPadding(0, textTopBottomPadding, textRightPadding, textTopBottomPadding);
            } catch (Exception ex) {
                StaticMethods.showException(ex);
            }
        }
    }

    /**
     * One row per sortedList entry, showing the scrip name from grpDetailsMap, with backgrounds
     * alternating by even and odd position to match the values list.
     */
    public class NameAdapter extends RecyclerView.Adapter<NameAdapter.ViewHolder> {

        private LayoutInflater inflater = LayoutInflater.from(getContext());

        public NameAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = inflater.inflate(R.layout.name_list_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
            viewHolder.text.setText(grpDetailsMap.get(sortedList.get(i)).scripName.getValue());
            if (i % 2 == 0)
                viewHolder.itemView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
            else
                viewHolder.itemView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        }

        @Override
        public int getItemCount() {
            if (sortedList == null)
                return 0;
            return sortedList.size();
        }

        /**
         * The marquee only scrolls while the view is selected, hence setSelected(true); it runs
         * once per selection.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView text;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.text = itemView.findViewById(R.id.txtName);

                this.text.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                this.text.setHorizontallyScrolling(true);
                this.text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.text.setMarqueeRepeatLimit(1);
                this.text.setSelected(true);
                this.text.setSingleLine(true);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so the tap follows the current sort
                        // order.
                        if (mGroupCode == 99)
                            indexCall(getAdapterPosition());
                        else
                            showMktDepth(getAdapterPosition());
                    }
                });

                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isLongClickAvl) {
                            isLongClickAvl = false;
                            // The dialog gets the scrip's index in grpScripList, not its display
                            // position; isLongClickAvl returns to true in onDismiss.
                            new WatchLongClick(GlobalClass.mainContext, grpScripList, scripCodeList.indexOf(sortedList.get(getAdapterPosition())), DualRecyclerView.this);
                        }
                        return true;
                    }
                });
            }
        }
    }


    /**
     * Each row is a LinearLayout of MktLabels built to match the header columns one to one, so
     * cells line up under their headers.
     */
    public class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.ViewHolder> {

        public ValueAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LinearLayout ll = new LinearLayout(getContext());
            generateRows(ll);
            return new ViewHolder(ll);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
            if (i % 2 == 0)
                viewHolder.itemView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
            else
                viewHolder.itemView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

            // The bounds check skips binding data to a position outside sortedList.
            if (i < sortedList.size() && i >= 0) {
                int mToken = sortedList.get(i);
                StructMktWatch item = listFor5001Respone.get(mToken);
                setValueListData(item, null, (LinearLayout) viewHolder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            if (sortedList == null)
                return 0;
            return sortedList.size();
        }

        /**
         * Adds one cell per header child, with the header's column id and a starting text of
         * "0.0".
         */
        private void generateRows(View linearLayout) {
            LinearLayout valuesLayout = (LinearLayout) findViewById(R.id.valueListTitle);
            int vCount = valuesLayout.getChildCount();
            for (int j = 0; j < vCount; j++) {
                try {
                    TextView temp = (TextView) valuesLayout.getChildAt(j);
                    TextView tv = new MktLabel("0.0", columnTags.ID(temp.getText().toString()));
                    ((LinearLayout) linearLayout).addView(tv);
                } catch (Exception e) {
                    StaticMethods.showException(e);
                }
            }
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * At construction getAdapterPosition returns -1, and -1 % 2 is -1, so the second
             * colour is applied; onBindViewHolder sets the colour for the real position.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                if (getAdapterPosition() % 2 == 0)
                    itemView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
                else
                    itemView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGroupCode == 99)
                            indexCall(getAdapterPosition());
                        else
                            showMktDepth(getAdapterPosition());
                    }
                });

                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isLongClickAvl) {
                            isLongClickAvl = false;
                            new WatchLongClick(GlobalClass.mainContext, grpScripList, scripCodeList.indexOf(sortedList.get(getAdapterPosition())), DualRecyclerView.this);
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Picks each cell's field from the column tag of its id. When a market watch record is given
     * it fills every handled column and the best bid/offer argument is ignored. Otherwise the best
     * bid/offer fills only BID, OFFER, TOTAL_BUY and TOTAL_SELL and leaves the other cells
     * untouched.
     */
    private void setValueListData(StructMktWatch mkt5001, StructBestBidOff mkt5015, LinearLayout layout) {
        try {
            if (layout != null) {
                int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = layout.getChildAt(i);
                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        columnTags tag = columnTags.valueOf(tv.getId());
                        if (mkt5001 != null) {
                            NumberFormat formatter = new Formatter().getFormatter(mkt5001.segment.getValue());

                            switch (tag) {
                                case CURRENT:
                                    mkt5001.setLtpWithBkgColor(tv);
                                    break;
                                case PER_CHG:
                                    mkt5001.setPerChgWithColor(tv);
                                    break;
                                case QTY:
                                    tv.setText(Formatter.convertIntToValue(mkt5001.totalQty.getValue()));
                                    break;
                                case BID_QTY:
                                    tv.setText(String.valueOf(mkt5001.bestBidQty.getValue()));
                                    break;
                                case BID:
                                    tv.setText(String.valueOf(mkt5001.getBestBid()));
                                    break;
                                case OFFER:
                                    tv.setText(formatter.format(mkt5001.getBestASK()));
                                    break;
                                case OFF_QTY:
                                    tv.setText(String.valueOf(mkt5001.bestAskQty.getValue()));
                                    break;
                                case HIGH:
                                    tv.setText(formatter.format(mkt5001.getHigh()));
                                    break;
                                case LOW:
                                    tv.setText(formatter.format(mkt5001.getLow()));
                                    break;
                                case OPEN:
                                    tv.setText(formatter.format(mkt5001.getOpen()));
                                    break;
                                case P_CLOSE:
                                    tv.setText(formatter.format(mkt5001.getPClose()));
                                    break;
                                case VALUE:
                                    tv.setText(Formatter.convertDoubleToValue(mkt5001.getAverage() * mkt5001.totalQty.getValue()));
                                    break;
                                case CHANGE:
                                    tv.setText(formatter.format(mkt5001.getAbsChg()));
                                    break;
                                case UPPER_CKT:
                                    tv.setText(formatter.format(mkt5001.getUpperCkt()));
                                    break;
                                case LOWER_CKT:
                                    tv.setText(formatter.format(mkt5001.getLowerCkt()));
                                    break;
                                case TOTAL_BUY:
                                    tv.setText(Formatter.convertIntToValue(mkt5001.totalBidQty.getValue()));
                                    break;
                                case TOTAL_SELL:
                                    tv.setText(Formatter.convertIntToValue(mkt5001.totalAskQty.getValue()));
                                    break;
                                case OPEN_INT:
                                    tv.setText(String.valueOf(mkt5001.openInterest.getValue()));
                                    break;
                                case OI_HIGH:
                                    tv.setText(String.valueOf(mkt5001.getHighOI()));
                                    break;
                                case OI_LOW:
                                    tv.setText(String.valueOf(mkt5001.getLowOI()));
                                    break;
                                case TICK_AVG:
                                    tv.setText(formatter.format(mkt5001.getAverage()));
                                    break;
                                case TIME:
                                    tv.setText(DateUtil.dateFormatter(mkt5001.time.getValue(), TIME_FORMAT));
                                    break;
                            }
                        } else if (mkt5015 != null) {
                            NumberFormat formatter = new Formatter().getFormatter(mkt5015.exch1.getValue());
                            // Prices for the NSECUR exchange are divided by 100000 before
                            // formatting, for example 7500000 becomes 75; other exchanges use the
                            // value as it is.
                            int div = mkt5015.exch1.getValue() == Exch.NSECUR.value ? 100000 : 1;
                            switch (tag) {
                                case BID:
                                    tv.setText(formatter.format(mkt5015.price1.getValue() / div));
                                    break;
                                case OFFER:
                                    tv.setText(formatter.format(mkt5015.price2.getValue() / div));
                                    break;
                                case TOTAL_BUY:
                                    tv.setText(Formatter.convertIntToValue(mkt5015.tBidQ.getValue()));
                                    break;
                                case TOTAL_SELL:
                                    tv.setText(Formatter.convertIntToValue(mkt5015.tOffQ.getValue()));
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    /**
     * Draws a divider under each visible child across the list's padded width, over the item
     * content.
     */
    public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        private int lastPosition = 0;
        private int footerHeight = 40;

        public RecyclerItemDecoration(int size) {
            this.lastPosition = size - 1;
            this.footerHeight = (int) getResources().getDimension(R.dimen.dimen_30);
            mDivider = getContext().getResources().getDrawable(R.drawable.recycler_horizontal_divider);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom edge plus its bottom margin and is as
                // tall as the drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildAdapterPosition(view);
        }
    }
}
