/*
 * Shows the client's holdings as a three-column grid of coloured cells, sorted by percentage
 * change, with counts of advancing, declining and unchanged scrips. `onResume` installs the static
 * handler and then either uses cached 7002 holdings or requests them. The handler reacts to 7002
 * (holdings) by calling `refreshData` and to 5001 (market ticks) by storing the tick.
 * `refreshData` fills `grpDetailsMap` and `listFor5001Respone`; once every holding has market
 * data, `refreshHeatMap` sorts everything into `sortedList`. After that, single ticks only swap an
 * item with a neighbour in `refreshAllowed`. The three collections are shared by the handler, the
 * delayed runnables and the adapter. `sortingAvl` chooses between a full sort and an incremental
 * update, and `isScroll` holds back updates while the user drags.
 */
package com.bridafen.manubhai.sudip.market.Heatmaps;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.BasanLog;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.JsonKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class PortfolioHeatmapFragment extends Fragment implements View.OnClickListener,ReqSent {

    /**
     * Holds a handler only between `onResume` and `onPause`; in between it is null.
     */
    public static Handler mktWatchHandler;
    /**
     * Milliseconds after a drag starts before `isScroll` is cleared again, even if the list is
     * still moving.
     */
    private static final int SCROLL_ENABLE_TIME = 1500;
    /**
     * Milliseconds to wait before filling placeholders for holdings that still have no market
     * data.
     */
    private static final int MISCELLANEOUS_ADDED_TIME = 2500;

    @BindView(R.id.advance_tv)
    TextView advance_tv;
    @BindView(R.id.decline_tv)
    TextView decline_tv;
    @BindView(R.id.neutral_tv)
    TextView neutral_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.showHide)
    TextView showHide;
    @BindView(R.id.chartLinear)
    LinearLayout chartLinear;

    private PortfolioHeamapAdapter phma;
    private HomeActivity homeActivity;
    private Handler scrollStateHandler;
    private Runnable runnable;
    /**
     * While true, incoming ticks are still stored but the order and the cells are not updated.
     */
    private boolean isScroll = false;
    /**
     * True means the next update must be a full sort. `refreshData` sets it, and it is cleared
     * only after a full sort has reached the screen.
     */
    private boolean sortingAvl = true;

    /**
     * Dragging sets `isScroll` and arms the reset timer. Reaching idle clears `isScroll` at once.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch(newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    isScroll = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isScroll = true;
                    setUpdateEnableHandler();
                    break;
            }
        }
    };
    /**
     * Maps scrip code to name details for each holding. Its key order also gives the index passed
     * to the market-depth screen.
     */
    private SparseArray<GroupScripDetails> grpDetailsMap = new SparseArray<>();
    /**
     * Maps token to the latest market data. Entries are added only for tokens already present in
     * `grpDetailsMap`.
     */
    private SparseArray<StructMktWatch> listFor5001Respone = new SparseArray<>();
    /**
     * Tokens in display order, highest percentage change first; adapter position `n` shows
     * `sortedList.get(n)`.
     */
    private ArrayList<Integer> sortedList = new ArrayList<>();

    public static PortfolioHeatmapFragment newInstance(){
        return new PortfolioHeatmapFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof HomeActivity){
            homeActivity = (HomeActivity)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.portfolioheatmap_new,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        new TitleHandler().setTitle(view, "PORTFOLIO HEATMAP");
        advance_tv.setOnClickListener(this);
        neutral_tv.setOnClickListener(this);
        decline_tv.setOnClickListener(this);
        showHide.setOnClickListener(this);

        // Three cells per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(homeActivity,3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        phma = new PortfolioHeamapAdapter();
        recyclerView.setAdapter(phma);
        // Without an item animator, `notifyItemChanged` redraws swapped cells immediately instead
        // of cross-fading them.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler is created on every resume, because `onPause` nulls it.
        mktWatchHandler = new MktWatchHandler();
        // Cached holdings go straight to `refreshData`; with none cached, the holdings are
        // requested from the server.
        if (new ArrayList<>(ObjectHolder.fistHandler.getFistData(7002, "")).size() > 0){
            refreshData();
        }else {
            createRequestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mktWatchHandler = null;
    }

    //==============================================
    // REQUEST SENDING PART
    //==============================================

    private void createRequestData() {
        try {
            // The progress indicator is dismissed after a full sort reaches the screen, or when there are no holdings.
            StaticMethods.showProgress();
            // Request body with the client code, tag "2" and an empty holding type, sent as bytes
            // under code 7002.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JsonKeys.jClientCode, ObjectHolder.loginHandler.getClCode());
            jsonObject.put(JsonKeys.jTag, "2");
            jsonObject.put(JsonKeys.jHoldingType, "");

            byte[] bytes = jsonObject.toString().getBytes();

            SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this,
                    7002, bytes, true, true);
            // Runs on the thread pool; when holdings arrive, the handler's 7002 case calls
            // `refreshData`.
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            AppException.Print(e);
        }
    }


    @Override
    public void reqSent(int reqCode) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.showHide:
                // Toggles the chart area and keeps the button label in step with its visibility.
                if(chartLinear.getVisibility() == View.VISIBLE){
                    showHide.setText("Show Chart");
                    chartLinear.setVisibility(View.GONE);
                }else{
                    showHide.setText("Hide Chart");
                    chartLinear.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private class MktWatchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                if(data != null){
                    switch (data.getInt("msgCode")){
                        case 5001:
                            byte[] byteResponse = data.getByteArray("orgData");
                            StructMktWatch mktWatch = new StructMktWatch(byteResponse);
                            // Ticks for scrips that are not among the holdings are ignored.
                            if(grpDetailsMap.get(mktWatch.token.getValue()) != null){
                                listFor5001Respone.put(mktWatch.token.getValue(),mktWatch);
                                // Updates wait until every holding has data. A tick stored during
                                // a scroll shows only when its cell is next bound or re-sorted.
                                if(!isScroll && listFor5001Respone.size() >= grpDetailsMap.size()){
                                    refreshAllowed(mktWatch);
                                }
                            }
                            break;
                        case 7002:
                            refreshData();
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                AppException.Print(e);
            }
        }
    }

    private void refreshData() {
        try {
            // A fresh holdings load always ends in a full re-sort rather than neighbour swaps.
            sortingAvl = true;
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler
                    .getFistData(7002, ""));
            if (list.size() > 0) {
                for (StructBase base : list) {
                    StructHoldingDetails details = (StructHoldingDetails) base;
                    // Only scrip codes not seen before are added, so repeated loads do not
                    // duplicate entries.
                    if (grpDetailsMap.get(details.getScripcode()) == null) {
                        GroupScripDetails grp = new GroupScripDetails();
                        grp.scripCode.setValue(details.getScripcode());
                        grp.scripName.setValue(details.getScripname());
                        grpDetailsMap.put(details.getScripcode(),grp);
                        // Seeds the entry from already cached market data, which may be absent.
                        StructMktWatch mktWatch = ObjectHolder.mktWatchDataHandler
                                .getMkt5001DataWithNull(details.getScripcode());
                        if(mktWatch != null){
                            listFor5001Respone.put(details.getScripcode(),mktWatch);
                        }
                    }
                }
                // Example: with 5 holdings and cached data for only 3, the grid waits for
                // `addMiscellaneousWatches` instead of sorting now.
                if(listFor5001Respone.size() >= grpDetailsMap.size()){
                    refreshHeatMap();
                }else{
                    addMiscellaneousWatches();
                }
            } else {
                // With no holdings, the grid stays empty and the progress indicator is dismissed
                // here.
                StaticMethods.dismissProgress();
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    // After a delay, fills in empty watches for scrips that got no market data yet
    private void addMiscellaneousWatches() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<grpDetailsMap.size();i++){
                    // A placeholder carries only the token, so the scrip can be sorted and shown
                    // before real data arrives.
                    if(listFor5001Respone.get(grpDetailsMap.keyAt(i)) == null){
                        StructMktWatch mktWatch = new StructMktWatch();
                        mktWatch.token.setValue(grpDetailsMap.keyAt(i));
                        listFor5001Respone.put(grpDetailsMap.keyAt(i),mktWatch);
                    }
                    // Once every holding has an entry, a full sort runs, but only if none has
                    // completed since the last `refreshData`.
                    if(listFor5001Respone.size() >= grpDetailsMap.size()){
                        if(sortingAvl){
                            refreshHeatMap();
                        }
                    }else{
                        addMiscellaneousWatches();
                    }
                }
            }
        },MISCELLANEOUS_ADDED_TIME);
    }


    private void refreshHeatMap() {
        try {
            // Rebuilds the whole display order from scratch.
            sortedList.clear();
            ArrayList<StructMktWatch> dummyList = new ArrayList<>();
            int advance = 0,decline = 0, neutral = 0;
            for(int i=0;i<listFor5001Respone.size();i++){
                dummyList.add(listFor5001Respone.valueAt(i));
            }
            Collections.sort(dummyList, new Comparator<StructMktWatch>() {
                @Override
                public int compare(StructMktWatch d1, StructMktWatch d2) {
                    // Descending order, for example 2.5, 0.0 and -1.0 in that order.
                    return Double.compare(d2.getPerChg(),d1.getPerChg());
                }
            });

            for(StructMktWatch mktwatch:dummyList){
                sortedList.add(mktwatch.token.getValue());
                // Exactly zero counts as neutral; any positive or negative change counts as
                // advance or decline.
                if(mktwatch.getPerChg() > 0)
                    advance += 1;
                else if(mktwatch.getPerChg() < 0)
                    decline += 1;
                else
                    neutral += 1;
            }
            // Copies the counts into effectively final locals so the anonymous runnable can read
            // them.
            int finalAdvance = advance;
            int finalNeutral = neutral;
            int finalDecline = decline;
            // Views are touched only on the UI thread. `sortingAvl` turns false only once the grid
            // shows the full sort, so later ticks switch to swaps.
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    advance_tv.setText(""+ finalAdvance);
                    neutral_tv.setText(""+ finalNeutral);
                    decline_tv.setText(""+ finalDecline);
                    phma.refreshAdapter();
                    sortingAvl = false;
                    StaticMethods.dismissProgress();
                }
            });
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    // Swaps the updated item with a neighbour when their order no longer matches the change percentage
    private void refreshAllowed(StructMktWatch mktWatch) {
        try {
            // Until a full sort has been shown, any tick triggers another full sort instead of a
            // swap.
            if(sortingAvl){
                refreshHeatMap();
                return;
            }
            StructMktWatch nextMktWatch,prevMktWatch;
            nextMktWatch = prevMktWatch = null;
            // A token outside the current order, for example one that arrived after the last full
            // sort, is not placed.
            if (sortedList.contains(mktWatch.token.getValue())) {
                int indexOfItem = sortedList.indexOf(mktWatch.token.getValue());
                int nextIndex = indexOfItem+1;
                int prevIndex = indexOfItem-1;
                // The first cell has only a next neighbour (if more than one cell exists), the
                // last has only a previous one, and a middle cell has both.
                if(indexOfItem <= 0){
                    if(sortedList.size() > 1){
                        nextMktWatch = listFor5001Respone.get(sortedList.get(nextIndex));
                    }
                }else if(indexOfItem >= sortedList.size()-1){
                    prevMktWatch = listFor5001Respone.get(sortedList.get(prevIndex));
                }else{
                    nextMktWatch = listFor5001Respone.get(sortedList.get(nextIndex));
                    prevMktWatch = listFor5001Respone.get(sortedList.get(prevIndex));
                }
                if(nextMktWatch != null){
                    // Moves the item one step down if it fell below its next neighbour. Example: A
                    // 3%, B 2%, C 1%; B drops to 0.5% and the order becomes A, C, B. Clearing
                    // `prevMktWatch` stops it also moving up in the same tick.
                    if(mktWatch.getPerChg() < nextMktWatch.getPerChg()){
                        // Each remove/add pair replaces the element in place, so the list size
                        // stays the same.
                        sortedList.remove(indexOfItem);
                        sortedList.add(indexOfItem,nextMktWatch.token.getValue());
                        sortedList.remove(nextIndex);
                        sortedList.add(nextIndex,mktWatch.token.getValue());
                        phma.refreshItem(nextIndex);
                        prevMktWatch = null;
                    }
                }
                if(prevMktWatch != null){
                    // Moves the item one step up if it rose above its previous neighbour. A larger
                    // jump takes several ticks, one step each.
                    if(mktWatch.getPerChg() > prevMktWatch.getPerChg()){
                        sortedList.remove(indexOfItem);
                        sortedList.add(indexOfItem,prevMktWatch.token.getValue());
                        sortedList.remove(prevIndex);
                        sortedList.add(prevIndex,mktWatch.token.getValue());
                        phma.refreshItem(prevIndex);
                    }
                }

                // Always redraws the original position, which now holds either the same item with
                // new values or the swapped neighbour.
                phma.refreshItem(indexOfItem);
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Returns the text after the first '-', so "AB-CD-EF" gives "CD". A null name, or one like
     * "AB-" with nothing after the dash, throws inside the try and yields "".
     */
    private String getFormatedScripName(String name) {
        try {
            BasanLog.LogI(name);
            if (name.contains("-")) {
                return name.split("-")[1];
            }
            return name;
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return "";
    }

    /**
     * Receives the percentage change. Zero gives near-white. Otherwise the strength is |p|/0.05 up
     * to |p| < 11, and 220 beyond. Positive values lower red and blue, giving green; negative
     * values lower green and blue, giving red. Example: 2.0 gives strength 40 and
     * rgb(180,250,180); -5.0 gives strength 100 and rgb(250,120,120). Every channel stays within
     * 0–250.
     */
    private int getItemColor(double scripCode) {
        int g = 250 , b = 250,r = 250;

        if(scripCode != 0){
            int color = 220;
            if(scripCode < 11 && scripCode > -11){
                try {
                    color = (int) Math.abs(scripCode / 0.05);
                } catch (Exception e) {
                    AppException.Print(e);
                    return Color.rgb(250, 250, 250);
                }
            }
            if(scripCode > 0){
                r = 220 - color;
                b = 220 - color;
            }else{
                g = 220 - color;
                b = 220 - color;
            }
        }else{
            g = b = 250;
            r = 250;
        }
        return Color.rgb(r, g, b);
    }

    /**
     * Reads the fragment's shared collections directly and holds no list of its own.
     */
    public class PortfolioHeamapAdapter extends RecyclerView.Adapter<PortfolioHeamapAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_heatmap,viewGroup,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Relies on every token in `sortedList` having entries in both maps.
            final int token = sortedList.get(position);
            StructMktWatch mktWatch = listFor5001Respone.get(token);
            holder.scripName.setText(getFormatedScripName(grpDetailsMap.get(token).scripName.getValue()));
            holder.ltp.setText(Formatter.getTwoDigitFormatter(mktWatch.lastRate.getValue()));
            holder.volume.setText(""+mktWatch.totalQty.getValue());
            holder.perChg.setText(Formatter.getTwoDigitFormatter(mktWatch.getPerChg())+"%");
            holder.root.setBackgroundColor(getItemColor(mktWatch.getPerChg()));

            // Passes all holdings plus this token's index in `grpDetailsMap`. `SparseArray` keeps
            // keys ascending, so the index is the scrip's rank by code, not its grid position.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GroupScripDetails> detailsList = new ArrayList<>();
                    for(int i=0;i<grpDetailsMap.size();i++){
                        detailsList.add(grpDetailsMap.valueAt(i));
                    }
                    GlobalClass.showMktDepth(detailsList, grpDetailsMap.indexOfKey(token), 0L, OrderType.NONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sortedList == null ? 0 : sortedList.size();
        }

        public void refreshAdapter() {
            notifyDataSetChanged();
        }

        public void refreshItem(int position) {
            notifyItemChanged(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.scripName)
            TextView scripName;
            @BindView(R.id.ltp)
            TextView ltp;
            @BindView(R.id.volume)
            TextView volume;
            @BindView(R.id.perChg)
            TextView perChg;
            @BindView(R.id.root)
            LinearLayout root;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this,view);
            }
        }
    }


    /**
     * Each drag cancels the pending reset and starts a new 1.5 s timer, so only the latest timer
     * clears `isScroll`.
     */
    private void setUpdateEnableHandler() {
        try {
            if (scrollStateHandler != null) {
                scrollStateHandler.removeCallbacks(runnable);
            }
            scrollStateHandler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    // Clearing the flag lets the next tick apply. Ticks skipped during the scroll
                    // are not replayed.
                    isScroll = false;
                    scrollStateHandler = null;
                    runnable = null;
                }
            };
            scrollStateHandler.postDelayed(runnable, SCROLL_ENABLE_TIME);
        } catch (Exception e) {
            AppException.Print(e);
        }
    }
}
