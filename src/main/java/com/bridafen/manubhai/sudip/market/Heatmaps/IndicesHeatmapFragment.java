/*
 * Shows a three-column grid of index scrips for one exchange, coloured and ordered by percentage
 * change. refreshData loads the group's scrips into grpDetailsMap, takes any cached market data
 * into listFor5001Respone and sends a start/stop request for the group. refreshHeatMap sorts the
 * tokens into sortedList, which the adapter reads position by position. Live records reach
 * UIHandler, which stores them and either re-sorts everything (while sortingAvl is set) or moves
 * the updated scrip at most one place through refreshAllowed. The switch tab picks NSE or BSE,
 * clears all three collections and starts over, and a scroll drag pauses reordering for a short
 * time.
 */
package com.bridafen.manubhai.sudip.market.Heatmaps;

import android.content.Context;
import android.graphics.Color;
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
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.customWidget.switchButton.SwitchMultiButton;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IndicesHeatmapFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the exchange argument.
     */
    private static String EXCH="EXCH";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.indicesSwitch)
    SwitchMultiButton indicesSwitch;


    /**
     * Delay in milliseconds before scrips still lacking market data get placeholder records.
     */
    private static final int MISCELLANEOUS_ADDED_TIME = 2500;
    /**
     * Milliseconds after the latest drag before live updates may reorder cells again.
     */
    private static final int SCROLL_ENABLE_TIME = 1500;


    private HomeActivity homeActivity;
    private Exch mExch;
    private int stopGroupCode=-1;                   // current stop lost grp code of market wathces
    /**
     * Both stop fields stay -1 until the first tab switch, so the first start request passes -1 as
     * the pair to stop.
     */
    private int stopSegment =-1;
    private int currentGroupCode=-1;                // current start lost grp code of marketwatches
    private boolean isScroll=false; // true if Scroll false whene done with scrolling
    /**
     * While true, the next complete data set causes a full sort; refreshHeatMap clears it after
     * the adapter refresh, and refreshData sets it again.
     */
    private boolean sortingAvl=true;
    private IndicesHeamapAdapter ihma;

    /**
     * Created in onResume and set to null in onPause, so it is non-null only while the fragment is
     * resumed.
     */
    public static Handler uiHandler;

    private Handler scrollStateHandler;
    private Runnable runnable;

    public IndicesHeatmapFragment() {
    }
    /**
     * Stores the exchange as a serializable argument; if building the bundle fails, the error is
     * printed and the fragment is returned without arguments.
     */
    public static IndicesHeatmapFragment newInstance(Exch exch) {
        IndicesHeatmapFragment indicesHeatmapFragment = new IndicesHeatmapFragment();
        try {
            Bundle args = new Bundle();
            args.putSerializable(EXCH,exch);
            indicesHeatmapFragment.setArguments(args);
        }catch (Exception e){
            AppException.Print(e);
        }
        return indicesHeatmapFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof  HomeActivity)
            homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.indices_heatmap_new, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExch = (Exch) getArguments().getSerializable(EXCH);

        ButterKnife.bind(this, view);
        new TitleHandler().setTitle(view, getString(R.string.INDICES_HEATMAP));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(homeActivity,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ihma = new IndicesHeamapAdapter ();
        recyclerView.setAdapter(ihma);
        // With no item animator, notifyItemChanged redraws a cell in place on each price update,
        // without change animations.
        recyclerView.setItemAnimator(null);
        // The saved tab position overrides the exchange read from the arguments: 1 selects BSE and
        // any other value selects NSE, the same as the switch listener.
        int localHeatmapSegmentSelction = ApplicationPreferenceHandler.getINDICES_HEATMAP_POSITION();
        indicesSwitch.setSelectedTab(localHeatmapSegmentSelction);
        if(localHeatmapSegmentSelction == 1){
            mExch = Exch.BSE;
        }else{
            mExch = Exch.NSE;
        }
        indicesSwitch.setOnSwitchListener(mSwitchListener);
        recyclerView.addOnScrollListener(mScrollListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated on each resume; refreshData then reloads the group and sends the start request
        // for it.
        uiHandler = new UIHandler();
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler=null;
        // Passes -1 as the segment and group to start and the current exchange's group as the pair
        // to stop, so only a stop is requested.
        ObjectHolder.startStopGrpHandler.startStopToServerReq(-1, -1L, mExch.value, getGroupCode(mExch));
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    isScroll=false;
                    break;

                // Dragging marks the list as scrolling, so UIHandler stores updates without
                // reordering, and re-arms the timer that clears the flag.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isScroll=true;
                    setUpdateEnableHandler();
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    };

    private SwitchMultiButton.OnSwitchListener mSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // The previous group and segment are kept as the pair to stop, so the start request
            // sent in refreshData also stops the old exchange's group.
            stopGroupCode = currentGroupCode;
            stopSegment = mExch.value;
            switch (position){
                case 1:
                    mExch = Exch.BSE;
                    break;
                default:
                    mExch = Exch.NSE;
                    break;
            }
            // All three collections are cleared and the grid emptied before reloading, so tokens
            // from the old exchange cannot stay in sortedList.
            grpDetailsMap.clear();
            listFor5001Respone.clear();
            sortedList.clear();
            ihma.notifyDataSetChanged();
            refreshData();
            // onViewCreated restores this saved position the next time the view is created.
            ApplicationPreferenceHandler.INDICES_HEATMAP_POSITION = position;
        }
    };

    private void refreshData(){
        try{
            // Reset so that the first complete data set for this group gets a full sort.
            sortingAvl=true;
            //NSE->1  BSE->50  MCX->34   NCDEX->42
            currentGroupCode = getGroupCode(mExch);
            ArrayList<GroupScripDetails> groupScripList = ObjectHolder.gScripHandler.getGroupScrips(currentGroupCode, mExch.value);
            // An empty group list shows the progress indicator and sends no request; UIHandler
            // calls refreshData again on message code 16.
            if(groupScripList.size() > 0){
                for(GroupScripDetails grpDetails : groupScripList){
                    // Tokens already in the map are skipped, so repeated calls neither duplicate
                    // scrips nor overwrite stored market data with the cached copy.
                    if(grpDetailsMap.get(grpDetails.scripCode.getValue()) == null){
                        grpDetailsMap.put(grpDetails.scripCode.getValue(), grpDetails);
                        StructMktWatch data = ObjectHolder.mktWatchDataHandler.getMkt5001DataWithNull(grpDetails.scripCode.getValue());
                        if(data!=null){
                            listFor5001Respone.put(grpDetails.scripCode.getValue(), data);
                        }
                    }
                }
                // If every scrip already has market data, the grid is sorted now; otherwise
                // placeholders are added after a delay. Example: 20 scrips with 18 cached records
                // gives 18 < 20, so addMiscellaneousWatches runs.
                if(listFor5001Respone.size()>=grpDetailsMap.size()){
                    refreshHeatMap();
                }else {
                    addMiscellaneousWatches();
                }
                ObjectHolder.startStopGrpHandler.startStopToServerReq(mExch.value, currentGroupCode, stopSegment, stopGroupCode);
            } else {
                StaticMethods.showProgress();
            }
        }catch (Exception e){
            AppException.Print(e);
        }
    }

    /**
     * After MISCELLANEOUS_ADDED_TIME, on the main thread, gives each scrip without market data an
     * empty StructMktWatch that carries only its token, so onBindViewHolder finds a record for
     * every sorted token. Each loop iteration checks the count: once it reaches the scrip count
     * and sortingAvl is still set, the grid is re-sorted, and any iteration that finds fewer
     * records posts another delayed pass.
     */
    private void addMiscellaneousWatches() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int index=0; index < grpDetailsMap.size(); index++){
                    if(listFor5001Respone.get(grpDetailsMap.keyAt(index))==null){
                        // placeholder entry for scrips without market data yet
                        StructMktWatch structMktWatch = new StructMktWatch();
                        structMktWatch.token.setValue(grpDetailsMap.keyAt(index));
                        listFor5001Respone.put(grpDetailsMap.keyAt(index), structMktWatch);
                    }
                    if(listFor5001Respone.size()>=grpDetailsMap.size()){
                        if(sortingAvl){
                            refreshHeatMap();
                        }
                    }else {
                        addMiscellaneousWatches();
                    }
                }


            }
        }, MISCELLANEOUS_ADDED_TIME);
    }

    /**
     * Copies every stored record, sorts the records by percentage change from highest to lowest
     * and writes their tokens into sortedList in that order. For example, changes of 1.2, -0.5 and
     * 3.0 end up ordered 3.0, 1.2, -0.5. The adapter refresh, the clearing of sortingAvl and the
     * dismissal of the progress indicator run on the UI thread; after that, updates only shift
     * single cells.
     */
    private void refreshHeatMap() {
        try {
            sortedList.clear();
            ArrayList<StructMktWatch> marketWatches = new ArrayList<>();
            for(int index=0; index<listFor5001Respone.size(); index++){
                marketWatches.add(listFor5001Respone.valueAt(index));
            }

            Collections.sort(marketWatches, new Comparator<StructMktWatch>() {
                @Override
                public int compare(StructMktWatch o1, StructMktWatch o2) {
                    // The arguments are swapped to give descending order.
                    return Double.compare(o2.getPerChg(),o1.getPerChg());
                }
            });

            for(StructMktWatch marketWatch : marketWatches){
                sortedList.add(marketWatch.token.getValue());
            }
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ihma.refreshAdapter();
                    sortingAvl=false;
                    StaticMethods.dismissProgress();
                }
            });

        }catch (Exception e){
            AppException.Print(e);
        }
    }

    /**
     * Maps each exchange to its fixed group code; any other exchange gives -1.
     */
    private int getGroupCode(Exch exch){
        //NSE->1  BSE->50  MCX->34   NCDEX->42
        int grp=-1;
        switch (exch){
            case NSE:
                grp=1;
                break;
            case BSE:
                grp=50;
                break;
            case MCX:
                grp=34;
                break;
            case NCDEX:
                grp=42;
                break;
        }
        return grp;
    }

    /**
     * Group scrip details keyed by scrip token; its size is the number of cells expected.
     * SparseArray keeps its keys in ascending order, so valueAt order and indexOfKey agree in the
     * click handler.
     */
    private SparseArray<GroupScripDetails> grpDetailsMap = new SparseArray<>();
    /**
     * Latest market record per token, real or placeholder; the grid counts as complete once its
     * size reaches that of grpDetailsMap.
     */
    private SparseArray<StructMktWatch> listFor5001Respone = new SparseArray<>();
    /**
     * Tokens in display order: grid position i shows the token at index i.
     */
    private ArrayList<Integer> sortedList = new ArrayList<>();

    /**
     * Reads an int "msgCode" from the message bundle. Code 5001 carries raw bytes that are parsed
     * into a StructMktWatch, code 16 reruns refreshData, and other codes are ignored.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {

                Bundle b = msg.getData();
                if(b!=null){
                    switch (b.getInt("msgCode")) {
                        case 5001:
                            byte[] receivedTCPData5001 = b.getByteArray("orgData");
                            StructMktWatch structMktWatch = null;
                            structMktWatch = new StructMktWatch(receivedTCPData5001);
                            // Records for tokens outside the current group are dropped, so a late
                            // update from the previous exchange does not add a cell.
                            if(grpDetailsMap.get(structMktWatch.token.getValue())!=null){
                                listFor5001Respone.put(structMktWatch.token.getValue(), structMktWatch);
                                // While scrolling, the record is stored but nothing is reordered;
                                // the first update after the flag clears works from the stored
                                // data.
                                if(!isScroll){
                                    if(listFor5001Respone.size()>=grpDetailsMap.size()){
                                        refreshAllowed(structMktWatch);
                                    }
                                }


                            }
                            break;
                        case 16:
                            refreshData();
                            break;
                    }
                }
                super.handleMessage(msg);
            }catch (Exception e){
                AppException.Print(e);
            }
        }
    }


    /**
     * With sortingAvl set, this does a full sort. Otherwise it moves the updated scrip at most one
     * place, comparing it only with its neighbours in sortedList. Example: the order is A (3.0), B
     * (1.2), C (-0.5) and B updates to -1.0, below C, so B and C swap to give A, C, B, and cells 2
     * and 1 are redrawn.
     */
    private void refreshAllowed(StructMktWatch structMktDepth){
        try
        {
            if(sortingAvl)
            {
                refreshHeatMap();
            }
            else
            {
                if(sortedList.contains(structMktDepth.token.getValue()))
                {
                    int index = sortedList.indexOf(structMktDepth.token.getValue());
                    int nextIndex=index+1;
                    int prevIndex=index-1;
                    StructMktWatch nextIndexData = null;
                    StructMktWatch prevIndexData = null;
                    // Index 0 can only compare downward, and a one-item list has no neighbour; the
                    // last index can only compare upward.
                    if(index <= 0){
                        if(sortedList.size()>1){
                            nextIndexData = listFor5001Respone.get(sortedList.get(nextIndex));
                        }
                    }else if(index >=(sortedList.size()-1)){
                        prevIndexData = listFor5001Respone.get(sortedList.get(prevIndex));
                    }else {
                        nextIndexData = listFor5001Respone.get(sortedList.get(nextIndex));
                        prevIndexData = listFor5001Respone.get(sortedList.get(prevIndex));
                    }

                    if(nextIndexData!=null){
                        if(structMktDepth.getPerChg()<nextIndexData.getPerChg()){
                            //swap
                            sortedList.remove(index);
                            sortedList.add(index, nextIndexData.token.getValue());
                            sortedList.remove(nextIndex);
                            sortedList.add(nextIndex, structMktDepth.token.getValue());
                            ihma.refreshItem(nextIndex);
                            // Clearing the previous neighbour after a downward swap limits each
                            // update to one move.
                            prevIndexData = null;
                        }
                    }
                    if(prevIndexData!=null){
                        if(structMktDepth.getPerChg()>prevIndexData.getPerChg()){
                            //swap
                            sortedList.remove(index);
                            sortedList.add(index, prevIndexData.token.getValue());
                            sortedList.remove(prevIndex);
                            sortedList.add(prevIndex, structMktDepth.token.getValue());
                            ihma.refreshItem(prevIndex);
                        }

                    }
                    // The scrip's old position is redrawn in every case, since it now shows either
                    // the swapped neighbour or the scrip's new values.
                    ihma.refreshItem(index);
                }
            }
        }catch (Exception e){
            AppException.Print(e);
        }
    }

    /**
     * Returns the part after the first dash, so "ABC-DEF-GH" gives "DEF". A name with no dash
     * throws on index 1; the error is printed and an empty string is returned.
     */
    private String getFormatedScripName(String scripName) {
        try {
            String[] scripNameSplit = scripName.split("-");
            return scripNameSplit[1];
        } catch (Exception e) {
            AppException.Print(e);
            return "";
        }
    }


    public class IndicesHeamapAdapter extends  RecyclerView.Adapter<IndicesHeamapAdapter.ViewHolder>{

        public IndicesHeamapAdapter(){}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_heatmap, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The position maps to a token through sortedList, and both the record and the group
            // details are looked up by that token, so both collections must hold it.
            final int scripToken = sortedList.get(position);
            StructMktWatch structMktWatch = listFor5001Respone.get(scripToken);
            holder.scripName.setText(getFormatedScripName(grpDetailsMap.get(scripToken).scripName.getValue()));
            holder.ltp.setText(Formatter.getTwoDigitFormatter(structMktWatch.lastRate.getValue()));
            holder.volume.setText(""+structMktWatch.totalQty.getValue());
            holder.perChg.setText(Formatter.getTwoDigitFormatter(structMktWatch.getPerChg())+"%");
            holder.root.setBackgroundColor(getItemColor(structMktWatch.getPerChg()));

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Market depth gets every scrip of the group in grpDetailsMap's key order,
                    // plus the tapped scrip's index in that same order, not its grid position.
                    ArrayList<GroupScripDetails> listOfScrips = new ArrayList<>();
                    for(int index=0; index<grpDetailsMap.size(); index++){
                        listOfScrips.add(grpDetailsMap.valueAt(index));
                    }

                    GlobalClass.showMktDepth(listOfScrips,grpDetailsMap.indexOfKey(scripToken),0L,OrderType.NONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports one cell per sorted token, so the grid stays empty until refreshHeatMap
            // fills sortedList.
            if (sortedList == null){
                return 0;
            }else {
                return sortedList.size();
            }
        }

        public void refreshAdapter(){
            notifyDataSetChanged();
        }
        public void refreshItem(int position){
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
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Near-white (250, 250, 250) means no change; gains get greener and losses redder as the size
     * of the change grows. Each 0.05 percent lowers the other two channels by one from 220, and
     * changes of 11 percent or more either way set those channels to 0. Examples: +2.0 gives 40
     * steps and rgb(180, 250, 180); -1.0 gives 20 steps and rgb(250, 200, 200).
     */
    private int getItemColor(double perChg){
        int r=250;
        int g=250;
        int b=250;
        if(perChg != 0) {
            int defaultColor = 220;
            int intPerChg;
            if(perChg<11 && perChg>-11)
            {
                try
                {
                    intPerChg=((int)Math.abs(perChg/0.05));//breaking into parts of 0.05 to make it readable by rgb code
                }
                catch (Exception e)
                {
                    AppException.Print(e);
                    return Color.rgb(r, g, b);
                }
            }
            else
            {
                intPerChg=220;
            }

            // green shade for gains, red shade for losses
            if (perChg > 0) {
                r = defaultColor - intPerChg;
                g = 250;
                b =  defaultColor - intPerChg;
            } else {
                r = 250;
                g = defaultColor - intPerChg;
                b = defaultColor - intPerChg;
            }
        }
        return Color.rgb(r, g, b);
    }

    /**
     * Cancels any pending clear and posts a new one, so isScroll returns to false only
     * SCROLL_ENABLE_TIME ms after the latest drag starts. The runnable also releases the handler
     * and itself.
     */
    private void setUpdateEnableHandler()
    {
        try
        {
            if(scrollStateHandler!=null)
            {
                scrollStateHandler.removeCallbacks(runnable);
            }
            scrollStateHandler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    isScroll=false;
                    scrollStateHandler=null;
                    runnable=null;
                }
            };
            scrollStateHandler.postDelayed(runnable,SCROLL_ENABLE_TIME);
        }catch (Exception e){
            AppException.Print(e);
        }
    }
}
