/*
 * Shows a group's scrips as a two-column grid of live market-watch cards inside a parent layout,
 * and keeps the cards current as quote updates arrive. generateGroupScripMap resets all state,
 * indexes the group's scrips and takes any cached quotes. When every scrip has a quote,
 * refreshHeatMap sorts tokens by scrip name into sortedList, which the adapter reads position by
 * position. Otherwise addMiscellaneousWatches first fills the gaps with placeholder quotes. Later
 * onUpdate calls either re-sort the whole grid or redraw one visible card, based on the
 * sortingAvl, sortingRunning and isScroll flags.
 */
package com.bridafen.manubhai.sudip.market.listAndGrid;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.dialogs.WatchLongClick;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The view adds itself to the supplied parent layout, or replaces the parent's content with an
 * empty-group message, so the caller does not attach it.
 */
public class WatchGridView extends LinearLayout {

    private RecyclerView recyclerGrid;
    //region Private Variables
    private HomeActivity homeActivity;
    private WatchGridAdapter watchGridAdapter;
    private SparseArray<GroupScripDetails> grpDetailsMap;
    /**
     * Both maps are keyed by scrip token; listFor5001Respone holds the latest quote to draw, and
     * prev5001Respone holds the quote last drawn for that token, which decides the tick arrow.
     */
    private SparseArray<StructMktWatch> listFor5001Respone, prev5001Respone;
    /**
     * sortedList maps adapter position to token in scrip-name order, while scripCodeList keeps the
     * tokens in the caller's list order, so grid positions can be turned back into indexes of
     * grpScripList.
     */
    private ArrayList<Integer> sortedList,scripCodeList;
    private LinearLayout main;
    private CountDownTimer countDownTimer;
    /**
     * A group code of 99 makes card clicks open the index screen instead of market depth.
     */
    private int mGroupCode = -1;
    ArrayList<GroupScripDetails> grpScripList;
    private static final int MISCELLANEOUS_ADDED_TIME = 2000;
    /**
     * isScroll blocks single-card redraws while the user drags; sortingAvl asks the next refresh
     * to do a full re-sort; sortingRunning stops updates from starting a second sort while one is
     * pending.
     */
    private boolean isScroll = false, sortingAvl = true, sortingRunning = false;
    /**
     * Tracks drag state for onUpdate and hides the floating action button while scrolling down and
     * shows it while scrolling up.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging sets isScroll, and the idle state clears it; the delayed reset in
            // setStateHandler also clears it if the idle state is not reported.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    isScroll = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isScroll = true;
                    setStateHandler();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when the content moves up, so the button hides during downward
            // scrolling.
            if (dy > 0 && HomeActivity.fab.getVisibility() == View.VISIBLE) {
                HomeActivity.fab.hide();
            } else if (dy < 0 && HomeActivity.fab.getVisibility() != View.VISIBLE) {
                HomeActivity.fab.show();
            }
        }

        private Handler scrollStateHandler;
        private Runnable runnable;

        // Removes any pending reset before posting a new one, so only the latest drag's 1500 ms
        // timer can clear isScroll.
        private void setStateHandler() {
            try {
                if (scrollStateHandler != null)
                    scrollStateHandler.removeCallbacks(runnable);
                scrollStateHandler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isScroll) isScroll = false;
                        scrollStateHandler = null;
                        runnable = null;
                    }
                };
                // The Handler is created on the calling thread's looper; scroll callbacks arrive
                // on the UI thread, so the reset runs there too.
                scrollStateHandler.postDelayed(runnable, 1500);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    };
    //endregion

    public WatchGridView(Context context, ArrayList<GroupScripDetails> scripMap, int mGroupCode,
                         LinearLayout main, boolean flag) {
        // The context is cast to HomeActivity, so this view can only be built with that activity
        // as its context.
        super(context);
        homeActivity = (HomeActivity) context;

        //Get Layout reference
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.new_watchgrid, this, true);
        //assign global variables
        this.main = main;
        this.mGroupCode = mGroupCode;
        this.grpScripList = scripMap;

        //Instantiate the Global variable GroupScripDetails.
        grpDetailsMap = new SparseArray<>();

        //Instantiate the Global variable 5001 Response.
        listFor5001Respone = new SparseArray<>();
        prev5001Respone = new SparseArray<>();

        //instantiate sorted List
        sortedList = new ArrayList<>();
        scripCodeList=new ArrayList<>();

        //show progressbar
        StaticMethods.showProgress();

        //grid view initalize with two span count
        recyclerGrid = findViewById(R.id.recyclerGrid);
        // GridLayoutManager extends LinearLayoutManager, which is why refreshAllowed can cast it
        // to find the visible range.
        recyclerGrid.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerGrid.addOnScrollListener(scrollListener);
        // Without an item animator, frequent notifyItemChanged calls on ticking prices redraw in
        // place instead of cross-fading.
        recyclerGrid.setItemAnimator(null);
        recyclerGrid.addItemDecoration(new RecyclerItemDecoration());

        //set the adapter with grid view
        watchGridAdapter = new WatchGridAdapter();
        recyclerGrid.setAdapter(watchGridAdapter);
        // This runs last because it needs the adapter, the maps and the parent layout that were
        // set up above.
        generateGroupScripMap(scripMap);
    }

    /**
     * Rebuilds everything for a new scrip list, as the constructor and notifyDataSetChanged both
     * require. The adapter is notified right after clearing, so it never binds positions that are
     * no longer present.
     */
    private void generateGroupScripMap(ArrayList<GroupScripDetails> grpScripList) {
        try {
            sortingAvl = true;
            grpDetailsMap.clear();
            listFor5001Respone.clear();
            prev5001Respone.clear();
            scripCodeList.clear();
            sortedList.clear();
            // sortingAvl is set to true above so that the first refresh after a reset re-sorts the
            // grid from scratch.
            watchGridAdapter.notifyDataSetChanged();
            this.grpScripList=grpScripList;

            StaticMethods.showProgress();
            // The parent is emptied first; this view is added back only when the list has scrips,
            // and otherwise the timer may later show a message in the empty parent.
            main.removeAllViews();
            if (grpScripList != null && grpScripList.size() > 0) {
                main.addView(this);
                for (GroupScripDetails details : grpScripList) {
                    scripCodeList.add(details.scripCode.getValue());
                    grpDetailsMap.put(details.scripCode.getValue(), details);
                    StructMktWatch structMktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001DataWithNull(details.scripCode.getValue());
                    if (structMktWatch != null) {
                        listFor5001Respone.put(details.scripCode.getValue(), structMktWatch);
                        prev5001Respone.put(details.scripCode.getValue(), structMktWatch);
                    }
                }
                // With three scrips and cached quotes for all three, the grid sorts at once. With
                // quotes for only two, the placeholder pass runs after 2000 ms.
                if (listFor5001Respone.size() >= grpDetailsMap.size()) {
                    refreshHeatMap();
                } else {
                    // Until the grid is sorted, sortedList stays empty, so the grid shows no cards
                    // while quotes are missing.
                    addMiscellaneousWatches();
                }
            } else {
                // For an empty or null list, the spinner is closed and the empty-group message is
                // considered after 2500 ms.
                StaticMethods.dismissProgress();
                setTimerForScripChecking();
            }

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * The timer uses one 2500 ms interval and does its work only in onFinish.
     */
    private void setTimerForScripChecking() {
        countDownTimer = new CountDownTimer(2500, 2500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The message appears only if nothing has been put into the parent during the
                // wait.
                if (main.getChildCount() < 1) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.no_scrip_found, main, false);
                    main.removeAllViews();
                    main.addView(view);
                    TextView txtDesc = view.findViewById(R.id.desc);
                    String scripGrp = ObjectHolder.mktGroupHandler.getSelectedGrpName();
                    String defaultMsg = "There are no scrip in " + scripGrp + ". " + "Please select another Group from above drop down.";
                    // Editable groups get the longer message, which also points to the add button;
                    // the other groups get the default text.
                    String msg = Groups.isEditable(scripGrp) ?
                            "There are no scrip in " + scripGrp + ". " + "Please select another Group from above drop down or add any scrip into "
                                    + scripGrp + " by click the below + button." : defaultMsg;
                    txtDesc.setText(msg);
                }
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * Runs the finish step at once while a timer object is held, which may put the empty-group
     * message in place immediately.
     */
    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
    }

    //For Scrip list Added in group manual in which no scrip own market watch is received
    private void addMiscellaneousWatches() {
        // Uses the main looper, so the placeholder pass and any refreshHeatMap it starts run on
        // the UI thread whatever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < grpDetailsMap.size(); i++) {
                    // A scrip with no quote gets a new StructMktWatch whose only set field is the
                    // token. The token is all the name sort needs, and the card can then bind with
                    // default values.
                    if (listFor5001Respone.get(grpDetailsMap.keyAt(i)) == null) {
                        StructMktWatch mktWatch = new StructMktWatch();
                        mktWatch.token.setValue(grpDetailsMap.keyAt(i));
                        listFor5001Respone.put(grpDetailsMap.keyAt(i), mktWatch);
                        prev5001Respone.put(grpDetailsMap.keyAt(i), mktWatch);
                    }
                    // The completeness check runs inside the loop after each key. A full set
                    // re-sorts only while sortingAvl is still true, and an incomplete set
                    // schedules another pass 2000 ms later.
                    if (listFor5001Respone.size() >= grpDetailsMap.size()) {
                        if (sortingAvl)
                            refreshHeatMap();
                    } else
                        addMiscellaneousWatches();
                }
            }
        }, MISCELLANEOUS_ADDED_TIME);
    }

    /**
     * Rebuilds sortedList in scrip-name order and then redraws the whole grid. Every token in
     * listFor5001Respone must have an entry in grpDetailsMap, or the comparator fails.
     */
    private void refreshHeatMap() {
        try {
            sortingRunning = true;
            sortedList.clear();
            // SparseArray cannot be sorted directly, so its values are copied into a list for
            // sorting.
            final ArrayList<StructMktWatch> listFor5001ResponeTemp = new ArrayList<>();
            for (int i = 0; i < listFor5001Respone.size(); i++) {
                listFor5001ResponeTemp.add(listFor5001Respone.valueAt(i));
            }
            // The order is case-sensitive String order of scrip names, so a name starting with
            // "ACC" comes before one starting with "BANK", and upper-case names come before
            // lower-case ones.
            Collections.sort(listFor5001ResponeTemp, new Comparator<StructMktWatch>() {
                @Override
                public int compare(StructMktWatch d1, StructMktWatch d2) {
                    return grpDetailsMap.get(d1.token.getValue()).scripName.getValue()
                            .compareTo(grpDetailsMap.get(d2.token.getValue()).scripName.getValue());
                }
            });
            for (StructMktWatch mktWatch : listFor5001ResponeTemp) {
                sortedList.add(mktWatch.token.getValue());
            }
            // The adapter must be notified on the UI thread, and this method can be reached from
            // onUpdate on whatever thread delivers quotes.
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    watchGridAdapter.notifyDataSetChanged();
                    // Clearing sortingAvl here means later updates redraw single cards instead of
                    // re-sorting, until the next generateGroupScripMap.
                    sortingAvl = false;
                    sortingRunning = false;
                    StaticMethods.dismissProgress();
                }
            });
        } catch (Exception e) {
            AppException.Print(e);
        }
    }


    /**
     * Public entry point for swapping in a new scrip list, which resets the whole grid.
     */
    public void notifyDataSetChanged(ArrayList<GroupScripDetails> scripMap) {
        generateGroupScripMap(scripMap);
    }
    /*
     * @param isLive - the update is applied only when it is false
     * @param token - token of the script
     * it is used to update the data */
    public void onUpdate(boolean isLive, int token) {
        // Only updates with isLive false are applied; the quote is then read again from the shared
        // handler by token.
        if (!isLive) {
            StructMktWatch structMktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(token, false);
            // Quotes for tokens outside this group are ignored, so updates broadcast for other
            // groups do not change the grid.
            if (grpDetailsMap.get(structMktWatch.token.getValue()) != null) {
                listFor5001Respone.put(structMktWatch.token.getValue(), structMktWatch);
                // The new quote is always stored, but the card redraws only when the user is not
                // dragging, no sort is pending and every scrip has a quote. A skipped redraw still
                // shows on the next bind.
                if (!isScroll && !sortingRunning && listFor5001Respone.size() >= grpDetailsMap.size())
                    refreshAllowed(structMktWatch);
            }
        }
    }

    /**
     * Chooses between a full re-sort, while sortingAvl is true, and a redraw of one card that is
     * currently on screen.
     */
    private void refreshAllowed(StructMktWatch structMktWatch) {
        try {
            if (sortingAvl)
                refreshHeatMap();
            else {
                int updatingScripToken = structMktWatch.token.getValue();
                // With sortedList [101, 205, 307], an update for 205 has position 1. If positions
                // 0 to 3 are visible, only item 1 is rebound, and cards off screen pick up the new
                // quote when they scroll into view.
                if (sortedList.contains(updatingScripToken)) {
                    //position of updating tokrn
                    int updatingTokenPosition = sortedList.indexOf(updatingScripToken);
                    //first visible item
                    int firstVisible = ((LinearLayoutManager) recyclerGrid.getLayoutManager()).findFirstVisibleItemPosition();
                    //last visible position
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerGrid.getLayoutManager()).findLastVisibleItemPosition();

                    if (updatingTokenPosition >= firstVisible && updatingTokenPosition <= lastVisibleItemPosition)
                        watchGridAdapter.notifyItemChanged(updatingTokenPosition);
                }
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    //For Indices
    public void indexCall(int position) {
        // The position is turned into a token through sortedList and then into that scrip's
        // details.
        GroupScripDetails details = grpDetailsMap.get(sortedList.get(position));
        int scripCode = details.scripCode.getValue();
        String temp2 = details.scripName.getValue();
        // The prefix before the first "-" in the scrip name picks which index screen opens; a name
        // without "-" uses the whole name.
        String[] tempArr = temp2.split("-");
        if (tempArr[0].equalsIgnoreCase("NE"))
            GlobalClass.displayView(60, GlobalClass.getScripNameFromScripCode(scripCode));
        else
            GlobalClass.displayView(61, GlobalClass.getScripNameFromScripCode(scripCode));
    }

    //Market Depth
    private void showMktDepth(int position) {
        // Market depth expects an index into the caller's original list, so the grid position is
        // mapped back through scripCodeList.
        GlobalClass.showMktDepth(grpScripList, scripCodeList.indexOf(sortedList.get(position)), 0, OrderType.NONE);
    }

    /**
     * Binds cards in sortedList order, taking each card's data from the outer view's maps.
     */
    public class WatchGridAdapter extends RecyclerView.Adapter<WatchGridAdapter.ViewHolder> {

        private LayoutInflater inflater;

        public WatchGridAdapter() {
            super();
            inflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.mkt_grid_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // The bounds check skips binds whose position is outside the current sortedList.
            if (position < sortedList.size() && position >= 0) {
                int token = sortedList.get(position);
                StructMktWatch mktWatch = listFor5001Respone.get(token);
                // The number format depends on the quote's segment. Placeholder quotes use
                // whatever segment a new StructMktWatch has.
                NumberFormat formatter = new Formatter().getFormatter(mktWatch.segment.getValue());
                try {
                    holder.txtScripName.setText(grpDetailsMap.get(token).scripName.getValue());
                    holder.txtLtp.setText(formatter.format(mktWatch.getLastRate()));
                    mktWatch.setPerChgWithColor(holder.txtPerChange);
                    holder.txtVolume.setText("" + mktWatch.totalQty.getValue());
                    holder.txtAvg.setText(formatter.format(mktWatch.getAverage()));
                    String absChg = formatter.format(mktWatch.getAbsChg());
                    // A formatted change of "-1.25" and one of "0.00" are shown as they are, and
                    // "1.25" becomes "+1.25".
                    if (absChg.contains("-")) {
                        holder.txtChange.setText(absChg);
                    } else if (absChg.equalsIgnoreCase("0.00")) {
                        holder.txtChange.setText(absChg);
                    } else {
                        holder.txtChange.setText("+" + absChg);
                    }
                    // The arrow points up when the last rate rose and down when it fell since this
                    // token was last drawn. Equal rates leave whatever arrow the recycled view
                    // already had.
                    StructMktWatch prevMktWatch = prev5001Respone.get(token);
                    if (prevMktWatch != null) {
                        if (prevMktWatch.getLastRate() < mktWatch.getLastRate()) {
                            holder.arrImageView.setImageResource(R.drawable.tickup_vector);
                        } else if (prevMktWatch.getLastRate() > mktWatch.getLastRate()) {
                            holder.arrImageView.setImageResource(R.drawable.tickdown_vector);
                        }
                    }
                    // Recording the drawn quote makes the next bind compare against this rate.
                    // When the stored and new quote are the same object, the rates match and the
                    // arrow stays as it is.
                    prev5001Respone.put(token, mktWatch);
                } catch (Exception e) {
                    AppException.Print(e);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Before the first sort, sortedList is empty, so the grid shows no items.
            if (sortedList == null)
                return 0;
            return sortedList.size();
        }

        /**
         * Colours each card from the current theme and wires the tap and long-press actions, which
         * read the card's live adapter position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtScripName, txtLtp, txtChange, txtPerChange, txtVolume, txtAvg;
            ImageView arrImageView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // One normal-text colour is applied to every label and value, and the change
                // colour is set later by setPerChgWithColor.
                int color = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
                TextView lblVolume = itemView.findViewById(R.id.lblVolume);
                lblVolume.setTextColor(color);
                TextView lblAvg = itemView.findViewById(R.id.lblAvg);
                lblAvg.setTextColor(color);
                LinearLayout main = itemView.findViewById(R.id.main);
                main.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());
                txtScripName = itemView.findViewById(R.id.txtScripName);
                txtScripName.setTextColor(color);

                // Set the TextView to scroll the text if it does not fit in the TextView

                txtScripName.setHorizontallyScrolling(true);
                txtScripName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                txtScripName.setMarqueeRepeatLimit(1);
                // A marquee animates only while its TextView is selected, so long scrip names
                // scroll once, as setMarqueeRepeatLimit(1) allows.
                txtScripName.setSelected(true);
                txtScripName.setSingleLine(true);

                txtLtp = itemView.findViewById(R.id.txtLtp);
                txtLtp.setTextColor(color);
                txtPerChange = itemView.findViewById(R.id.txtPerChange);
                txtPerChange.setTextColor(color);
                txtChange = itemView.findViewById(R.id.txtChange);
                txtChange.setTextColor(color);
                txtVolume = itemView.findViewById(R.id.txtVolume);
                txtVolume.setTextColor(color);
                txtAvg = itemView.findViewById(R.id.txtAvg);
                txtAvg.setTextColor(color);
                arrImageView = itemView.findViewById(R.id.arrow);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int id = mGroupCode;
                        // Group code 99 opens the index screen, and every other group opens market
                        // depth.
                        if (id == 99) {
                            indexCall(getAdapterPosition());
                        } else {
                            showMktDepth(getAdapterPosition());
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long-press dialog also takes an index into the caller's original
                        // list, found through scripCodeList from the card's token.
                        new WatchLongClick(GlobalClass.mainContext, grpScripList, scripCodeList.indexOf(sortedList.get(getAdapterPosition()))
                                , null);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Gives every card the same inset on all sides.
     */
    public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

        private int itemOffset = 10;

        public RecyclerItemDecoration() {
            super();
            // The default of 10 is always replaced by the dimension resource value, converted to
            // pixels and truncated to an int.
            itemOffset = (int) getResources().getDimension(R.dimen.dimen_2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adjacent cards each add their own inset, so the gap between two cards is twice the
            // gap at the grid's edge.
            outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
        }
    }

}
