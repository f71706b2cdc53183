/*
 * Drives a pull-down indices panel with two alternating displays: a two-column RecyclerView grid
 * and a bubble layout animated by MultiBubbleAnimation. A tap on the table layout shows the panel,
 * and each showing switches between grid and bubbles through GRIDE_OR_BUBBLE_INDICES. Another tap,
 * a touch on the bubble layout, or a 30-second timer hides it with a slide-up that shrinks both
 * layouts to zero size. Index entries read index data and other scrips read market-watch data, and
 * each value is compared with its previous snapshot to choose up, down or neutral colours. Callers
 * push updates by scrip code through refreshData and refreshBubbleData, and isUpdateAvl tells them
 * when the panel is fully shown.
 */
package com.bridafen.manubhai.sudip.snView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.bubble.BubbleClick;
import com.bridafen.manubhai.bubble.ModuleClass;
import com.bridafen.manubhai.bubble.MultiBubbleAnimation;
import com.bridafen.manubhai.bubble.StructIndicesCalData;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Indices;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.respstructure.StructIndex;
import com.bridafen.manubhai.respstructure.StructIndicesArrResp;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IndicesGrid implements View.OnClickListener, BubbleClick {

    /**
     * Scrip codes in the same order as indicesList, so indexOf(token) gives both the adapter
     * position and the list index.
     */
    private ArrayList<Integer> scripCodeList = new ArrayList<>();
    private RecyclerView snGrid;
    private LinearLayout indicesLayout;
    private RelativeLayout indicesLayout2;
    /**
     * True from the start of showSNView until hideSNView. It makes each method act only once per
     * change of state.
     */
    private boolean isShowView = false;
    private Timer snTimer;
    private SNAdapter indicesGridAdapter;
    private Activity activity;
    private ArrayList<StructIndicesArrResp> indicesList;
    /**
     * Becomes true only when the slide-down animation ends, and false as soon as hiding starts.
     */
    private boolean updateAvl = false;
    /**
     * Start slots handed to bubbles in turn. Seven bubbles get 0, 3, 1, 4, 8, 0, 3.
     */
    private int positions[] = {0, 3, 1, 4, 8};
    private View[] bubbleview;
    private MultiBubbleAnimation mb;
    private RelativeLayout main;
    private LinearLayout btnLayout;
    private FrameLayout mainLayout;

    /**
     * Names the display the next show will use. It starts as "GRID", so the first show is the
     * grid, the second the bubbles, and so on.
     */
    public String GRIDE_OR_BUBBLE_INDICES = "GRID";
    public String GRID_INDICES = "GRID";
    /**
     * Cleared when the bubble display opens and set again 7 s later by display. While it is false,
     * taps on the table layout are ignored.
     */
    private boolean isClickAvailable = true;

    @SuppressLint("ClickableViewAccessibility")
    public IndicesGrid(RecyclerView snView, LinearLayout indicesLayout, RelativeLayout indicesLayout2, TableLayout snMainView, ArrayList<StructIndicesArrResp> indicesList) {
        try {
            this.snGrid = snView;
            this.indicesList = indicesList;
            // A failed cast or lookup here is caught and reported, which leaves the remaining
            // fields unset.
            activity = (Activity) GlobalClass.mainContext;
            setScripCodeList();
            indicesGridAdapter = new SNAdapter();
            snGrid.setLayoutManager(new GridLayoutManager(activity, 2));
            snGrid.setAdapter(indicesGridAdapter);
            this.indicesLayout = indicesLayout;
            this.indicesLayout2 = indicesLayout2;
            indicesLayout.setOnClickListener(this);
            snMainView.setOnClickListener(this);
            // Returning false lets the touch continue to the bubble views after the panel starts
            // hiding.
            indicesLayout2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideSNView();
                    return false;
                }
            });
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void setScripCodeList() {
        scripCodeList.clear();
        for (StructIndicesArrResp i : indicesList) scripCodeList.add(i.scripCode.getValue());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.indicesLayout:
                hideSNView();
                break;

            case R.id.tableLayout:
                // The same tap shows or hides the panel depending on the current state.
                if (isClickAvailable) {
                    if (isShowView) hideSNView();
                    else showSNView();
                }
                break;
        }
    }

    public void refreshData(int token) {

        try {
            // The payload is not read by this adapter, so the matching row is rebound in full from
            // current data.
            int pos = scripCodeList.indexOf(token);
            indicesGridAdapter.notifyItemChanged(pos, false);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    public void refreshBubbleData(int token) {
        try {
            // Bubbles are matched through the tag display set on them, which is the scrip code as
            // a string. The matching view is refilled by setInstanceData.
            int pos = scripCodeList.indexOf(token);
            StructIndicesArrResp indices = indicesList.get(pos);
            for (int i = 0; i < bubbleview.length; i++) {
                View v = bubbleview[i];
                if (v.getTag().toString().equalsIgnoreCase("" + token)) {
                    setInstanceData(v, indices);
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Chooses the data source by the isIndices flag. exch stays 0 for index entries; only
     * market-watch rows supply a segment for the currency format check.
     */
    private void setData(boolean isIndices, int scripCode, SNAdapter.ViewHolder holder) {
        try {
            double val = 0, prevVal = 0, absChg = 0, perChg = 0;
            int exch = 0;

            if (isIndices) {

                // Index lookups are keyed by short, so the code is narrowed here.
                StructIndex index = ObjectHolder.mktWatchDataHandler.getIndicesData((short) scripCode);
                StructIndex prevIndex = ObjectHolder.mktWatchDataHandler.getPrevIndicesData((short) scripCode);
                val = index.indexValue.getValue();
                prevVal = prevIndex.indexValue.getValue();
                absChg = index.getAbsChg();
                perChg = index.getPerChg();

            } else {
                StructMktWatch mkt = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, false);
                StructMktWatch prevMkt = ObjectHolder.mktWatchDataHandler.getPrevMkt5001Data(scripCode);
                exch = mkt.segment.getValue();
                val = mkt.getLastRate();
                prevVal = prevMkt.getLastRate();
                absChg = mkt.getAbsChg();
                perChg = mkt.getPerChg();
            }
            setIndicesValue(holder, val, prevVal, absChg, perChg, exch);

        } catch (Exception e) {
            StaticMethods.showException(e);
        }

    }


    private void setIndicesValue(SNAdapter.ViewHolder holder, double val, double prevVal, double absChg, double perChg, int exch) {

        try {
            // The value colour compares the current value with the previous one, while both change
            // fields take their colour from the sign of absChg. An absChg of exactly 0 counts as
            // up.
            int valCol = getIndicesColor(prevVal, val);
            holder.val.setTextColor(valCol);

            // Currency segment values are shown with four decimals, and all others use the shared
            // formatter.
            if (exch == WSegment.NSECUR.value) {
                holder.val.setText("" + Formatter.getFourDigitFormatter(val));
            } else
                holder.val.setText("" + Formatter.formatter.format(val));

            int color = absChg >= 0 ? activity.getResources().getColor(R.color.tick_up) : activity.getResources().getColor(R.color.tick_down);
            setChg(holder.absChg, color, absChg, exch, "");
            setChg(holder.perChg, color, perChg, exch, "%");


        } catch (Exception e) {
            StaticMethods.showException(e);
        }

    }


    /**
     * Writes one change figure with its colour and a suffix: "" for absolute change, "%" for
     * percentage change.
     */
    private void setChg(TextView textView, int color, double chg, int exch, String suffix) {
        textView.setTextColor(color);
        if (exch == WSegment.NSECUR.value) {
            textView.setText("" + Formatter.getFourDigitFormatter(chg) + suffix);
        } else {
            textView.setText("" + Formatter.formatter.format(chg) + suffix);
        }
    }

    /**
     * A previous value of 100 and a current value of 101 give tick_up, 99 gives tick_down, and an
     * equal value gives white.
     */
    private int getIndicesColor(double prevVal, double val) {
        if (prevVal > val) return activity.getResources().getColor(R.color.tick_down);
        else if (prevVal < val) return activity.getResources().getColor(R.color.tick_up);
        else
            return activity.getResources().getColor(R.color.whitecolor);

    }

    /**
     * Any code that Indices.isIndices accepts gives false even when it is in the list, so only
     * non-index scrips are reported.
     */
    public boolean containsToken(int scripCode) {
        return !Indices.isIndices(scripCode) ? scripCodeList.contains(scripCode) : false;
    }

    public void hideSNView() {
        try {
            // Both flags are cleared and the timer is cancelled before animating, so timer ticks
            // or repeat taps during the slide-up do nothing.
            if (isShowView) {
                isShowView = false;
                updateAvl = false;
                cancelSNTimer();
                final Animation mAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_up_animation);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The slide-up is attached only to layouts that are visible. The same
                        // Animation object is shared when both are visible.
                        if (indicesLayout.getVisibility() == View.VISIBLE) {
                            snGrid.clearAnimation();
                            snGrid.setAnimation(mAnim);
                        }
                        if (indicesLayout2.getVisibility() == View.VISIBLE) {
                            indicesLayout2.clearAnimation();
                            indicesLayout2.setAnimation(mAnim);
                        }
                        mAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Zero-size params hide both layouts without changing their
                                // visibility. showSNView later restores full size.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                                indicesLayout.setLayoutParams(params);
                                indicesLayout2.setLayoutParams(params);
                            }
                        });
                    }

                });
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    public void showSNView() {
        try {
            if (!isShowView) {
                isShowView = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both layouts are set to GONE first, so only the chosen display is shown
                        // at full size.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                        indicesLayout2.setVisibility(View.GONE);
                        indicesLayout.setVisibility(View.GONE);
                        final Animation mAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_down_animation);

                        // In the grid branch the next mode becomes "BUBBLE". The else branch
                        // switches back to grid, blocks taps, and rebuilds the bubbles from
                        // current data before animating.
                        if (GRID_INDICES.equalsIgnoreCase(GRIDE_OR_BUBBLE_INDICES)) {
                            GRIDE_OR_BUBBLE_INDICES = "BUBBLE";
                            indicesLayout.setLayoutParams(params);
                            GlobalClass.isGridIndicesVisible = true;
                            indicesLayout.setVisibility(View.VISIBLE);
                            snGrid.setAnimation(mAnim);
                        } else {
                            GRIDE_OR_BUBBLE_INDICES = GRID_INDICES;
                            isClickAvailable = false;
                            GlobalClass.isGridIndicesVisible = false;
                            indicesLayout2.setVisibility(View.VISIBLE);
                            indicesLayout2.setLayoutParams(params);
                            display(indicesLayout2);
                            indicesLayout2.setAnimation(mAnim);
                        }


                        mAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Outside updates and the auto-hide timer start only after the
                                // slide-down has finished.
                                updateAvl = true;
                                startSNTimer();
                            }
                        });
                    }

                });
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Any earlier timer is cancelled first. The first tick comes after 30000 ms and later ticks
     * every 1000 ms. The identity check stops a task from a replaced timer from hiding a newer
     * showing, and hideSNView cancels the timer once it runs.
     */
    private void startSNTimer() {
        cancelSNTimer();
        final Timer timer = new Timer();
        snTimer = timer;
        snTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowView && snTimer == timer) hideSNView();
                    }
                });
            }
        }, 30000, 1000);
    }


    private void cancelSNTimer() {
        if (snTimer != null) {
            snTimer.cancel();
            snTimer = null;
        }
    }

    public boolean isUpdateAvl() {
        return updateAvl;
    }


    public boolean isShowSN() {
        return isShowView;
    }


    /**
     * Binds one grid cell to each entry of indicesList, in the same order as scripCodeList.
     */
    class SNAdapter extends RecyclerView.Adapter<SNAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.indices_grid_item_layout, parent, false);
            view.setMinimumHeight((int) activity.getResources().getDimension(R.dimen.indices_grid_height));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the holder's current adapter position rather than the bound position argument.
            StructIndicesArrResp indices = indicesList.get(holder.getAdapterPosition());
            holder.indice.setText(getIndicesName(indices.scripName.getValue()));
            setData(indices.isIndices.getValue(), indices.scripCode.getValue(), holder);
        }

        @Override
        public int getItemCount() {
            return indicesList.size();
        }

        private String getIndicesName(String indices) {
            return indices.toUpperCase();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView indice, val, absChg, perChg;

            public ViewHolder(View view) {
                super(view);
                indice = view.findViewById(R.id.indicesName_grid);
                val = view.findViewById(R.id.val);
                absChg = view.findViewById(R.id.absChg);
                perChg = view.findViewById(R.id.perChg);

            }
        }
    }

    @Override
    public void bubbleClickListener(View view) {

    }

    /**
     * Rebuilds the bubble display from scratch. Each scrip gets an inflated bubble filled by
     * setInstanceData, a tag holding its scrip code for refreshBubbleData, and a start slot from
     * positions. MultiBubbleAnimation then animates the bubble array inside screen with collision
     * on, and reports clicks to bubbleClickListener.
     */
    private void display(RelativeLayout screen) {
        try {
            screen.removeAllViews();
            int n = scripCodeList.size();
            View c[] = new View[n];
            int pos = 0;
            int arr[] = new int[n];

            for (int i = 0; i < scripCodeList.size(); i++) {
                View v;
                LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.bubble, null);
                StructIndicesArrResp indices = indicesList.get(i);
                setInstanceData(v, indices);
                c[i] = v;

                // bubble start positions cycle through the positions array
                if (pos == positions.length) pos = 0;
                // With five slots, the sixth bubble finds pos equal to 5, resets it to 0, and gets
                // slot 0 again.
                arr[i] = positions[pos++];
                v.setTag("" + indices.scripCode.getValue());
            }

            // Kept so refreshBubbleData can find the bubble views of this build.
            bubbleview = c;

            mainLayout = new FrameLayout(activity);

            ImageView push_pin = new ImageView(activity);
            push_pin.setImageResource(R.drawable.ic_launcher);
            push_pin.setPadding(ModuleClass.intTODP(activity, 5), ModuleClass.intTODP(activity, 5), ModuleClass.intTODP(activity, 5), ModuleClass.intTODP(activity, 5));
            push_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity, "do somethisn", Toast.LENGTH_SHORT).show();
                }
            });

            btnLayout = new LinearLayout(activity);
            btnLayout.setGravity(Gravity.RIGHT);
            btnLayout.setBackgroundResource(0);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnLayout.addView(push_pin, layParams);
            mainLayout.addView(btnLayout);

            RelativeLayout rellay = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rellay.addView(ModuleClass.getFooterContent(activity), params2);
            mainLayout.addView(rellay);


            // Initialize MultiBubbleAnimation
            mb = new MultiBubbleAnimation(activity, screen, c);
            mb.setSteppingSpeed(1);
            mb.setSpeed(30);
            mb.setStartDelay(2000);
            mb.setBubblePosition(arr);
            mb.setColiision(true);
            mb.setOnBubbleClickListener(this);

            // start animation on screen
            mb.displayAnimation();

            // display runs inside showSNView's runOnUiThread block, so this handler posts to the
            // main looper. Taps come back 7000 ms after the animation starts.
            Handler h = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    isClickAvailable = true;
                }
            };
            h.postDelayed(runnable, 7000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gathers the same values as setData into a StructIndicesCalData for the bubbles. On any
     * failure it reports the exception and returns a newly constructed object.
     */
    private StructIndicesCalData getData(boolean isIndices, int scripCode) {
        try {
            StructIndicesCalData indicesCalData = new StructIndicesCalData();
            double val = 0, prevVal = 0, absChg = 0, perChg = 0;
            int exch = 0;

            if (isIndices) {
                StructIndex index = ObjectHolder.mktWatchDataHandler.getIndicesData((short) scripCode);
                StructIndex prevIndex = ObjectHolder.mktWatchDataHandler.getPrevIndicesData((short) scripCode);
                val = index.indexValue.getValue();
                prevVal = prevIndex.indexValue.getValue();
                absChg = index.getAbsChg();
                perChg = index.getPerChg();

            } else {
                StructMktWatch mkt = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, false);
                StructMktWatch prevMkt = ObjectHolder.mktWatchDataHandler.getPrevMkt5001Data(scripCode);
                exch = mkt.segment.getValue();
                val = mkt.getLastRate();
                prevVal = prevMkt.getLastRate();
                absChg = mkt.getAbsChg();
                perChg = mkt.getPerChg();
            }
            indicesCalData.val.setValue(val);
            indicesCalData.prevVal.setValue(prevVal);
            indicesCalData.absChg.setValue(absChg);
            indicesCalData.perChg.setValue(perChg);
            indicesCalData.exch.setValue(exch);

            return indicesCalData;

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return new StructIndicesCalData();

    }

    /**
     * Uses four decimals for the currency segment and the shared formatter otherwise, matching the
     * grid's formatting.
     */
    private String getFormattedValue(int exch, double val) {
        if (exch == WSegment.NSECUR.value) {
            return Formatter.getFourDigitFormatter(val);
        }
        return Formatter.formatter.format(val);

    }

    /**
     * Fills one bubble view. Unlike the grid, name, value and percentage change all share a single
     * colour, taken from comparing the current value with the previous one.
     */
    public void setInstanceData(View v, StructIndicesArrResp indices) {

        StructIndicesCalData indicesCalData = getData(indices.isIndices.getValue(), indices.scripCode.getValue());

        int color = getIndicesColor(indicesCalData.prevVal.getValue(), indicesCalData.val.getValue());

        TextView symbol = (TextView) v.findViewById(R.id.symbol);
        symbol.setText(indices.scripName.getValue());
        symbol.setTextColor(color);

        TextView ltp = (TextView) v.findViewById(R.id.ltp_tv);
        ltp.setText(getFormattedValue(indicesCalData.exch.getValue(), indicesCalData.val.getValue()));
        ltp.setTextColor(color);

        TextView per_change = (TextView) v.findViewById(R.id.per_change);
        // The percentage change gets a "%" suffix, so 1.25 is shown as "1.25%" in the non-currency
        // format.
        per_change.setText(getFormattedValue(indicesCalData.exch.getValue(), indicesCalData.perChg.getValue()) + "%");
        per_change.setTextColor(color);


    }
}
