/*
 * Shows a panel of floating bubbles, one per entry in the given indices list, each with the
 * entry's name, last value and percent change, coloured by direction against the previous close. A
 * click on the table layout toggles the panel. showSNView expands the layout, builds the bubbles
 * through display and hands them to MultiBubbleAnimation; once the slide-down ends it sets
 * updateAvl and starts a timer that hides the panel after thirty seconds. hideSNView clears both
 * flags, cancels the timer and collapses the layout to zero size once the slide-up ends. While the
 * panel is shown, refreshData redraws the bubbles whose tag matches a changed token.
 */
package com.bridafen.manubhai.bubble;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Indices;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.MktDataHandler;
import com.bridafen.manubhai.respstructure.StructIndex;
import com.bridafen.manubhai.respstructure.StructIndicesArrResp;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BubbleIndicesGrid implements View.OnClickListener, BubbleClick, ReturnedView {
    private LinearLayout btnLayout;
    private FrameLayout mainLayout;
    private RelativeLayout main;
    private ArrayList<StructIndicesArrResp> indicesList;
    /**
     * Holds each entry's scrip code at the same position as the entry in indicesList; display and
     * refreshData rely on that order to map a code back to its entry.
     */
    private ArrayList<Integer> scripCodeList = new ArrayList<Integer>();
    private RelativeLayout indicesLayout;
    /**
     * True from the moment showSNView starts until hideSNView starts, so repeated calls to either
     * method do nothing.
     */
    private boolean isShowView = false;
    private Activity activity;
    private Timer snTimer;
    /**
     * Set only after the slide-down animation ends and cleared on hide; exposed through
     * isUpdateAvl.
     */
    private boolean updateAvl = false;
    private MultiBubbleAnimation mb;
    /**
     * One inflated bubble per scrip code, tagged with its code as text; null until display has
     * run.
     */
    private View[] bubbleview;
    /**
     * Start positions cycled over the bubbles in display; the values are BubblePosition constants,
     * not array indexes.
     */
    private int[] positions = {BubblePosition.leftTop, BubblePosition.rightTop, BubblePosition.leftBottom, BubblePosition.rightBottom, BubblePosition.center};

    /**
     * Registers this object as click listener on both layouts and takes the Activity from
     * GlobalClass.mainContext. Any failure here, including a null list, goes to
     * StaticMethods.showException.
     */
    public BubbleIndicesGrid(RelativeLayout indicesLayout, TableLayout tableLayout, ArrayList<StructIndicesArrResp> indicesList) {
        try {
            this.indicesList = indicesList;
            activity = (Activity) GlobalClass.mainContext;
            setScripCodeList();
            this.indicesLayout = indicesLayout;
            indicesLayout.setOnClickListener(this);
            tableLayout.setOnClickListener(this);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Rebuilds scripCodeList in the same order as indicesList. Duplicate codes are kept, so
     * indexOf later finds the first one.
     */
    private void setScripCodeList() {
        scripCodeList.clear();
        for (StructIndicesArrResp structIndices : indicesList) {
            scripCodeList.add(structIndices.scripCode.getValue());
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the indicesLayout2 view only hides the panel, a click on the table toggles
        // it, and other views are ignored.
        switch (v.getId()) {
            case R.id.indicesLayout2:
                hideSNView();
                break;
            case R.id.tableLayout:
                if (isShowView) {
                    hideSNView();
                } else {
                    showSNView();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Collects current and previous values for one scrip from the market data handler. Index codes
     * are narrowed to short and read from the index tables; other codes come from the 5001 market
     * watch data, whose segment also becomes exch. On any exception, such as missing data, it
     * reports it and returns a fresh StructIndicesCalData.
     */
    private StructIndicesCalData getData(boolean isIndex, int scripCode) {
        try {
            MktDataHandler mktDataHanlder = ObjectHolder.mktWatchDataHandler;
            // Stays 0 for indices, since only market watch data carries a segment.
            int exch = 0;
            StructIndicesCalData structMktCalData = null;
            double scripLTP = 0, prevDayClose = 0, absChg = 0, perChg = 0;

            if (isIndex) {
                // Narrowing keeps codes up to 32767 unchanged; for example, 40000 becomes -25536.
                short token = (short) scripCode;
                StructIndex indicesData = mktDataHanlder.getIndicesData(token);
                StructIndex prevIndicesData = mktDataHanlder.getPrevIndicesData(token);
                scripLTP = indicesData.indexValue.getValue();
                prevDayClose = prevIndicesData.indexValue.getValue();
                absChg = indicesData.getAbsChg();
                perChg = indicesData.getPerChg();
            } else {
                StructMktWatch mkt5001Data = mktDataHanlder.getMkt5001Data(scripCode, false);
                StructMktWatch mkt5001Data1 = mktDataHanlder.getPrevMkt5001Data(scripCode);
                exch = mkt5001Data.segment.getValue();
                scripLTP = mkt5001Data.getLastRate();
                prevDayClose = mkt5001Data1.getLastRate();
                absChg = mkt5001Data.getAbsChg();
                perChg = mkt5001Data.getPerChg();
            }
            structMktCalData = new StructIndicesCalData();
            structMktCalData.val.setValue(scripLTP);
            structMktCalData.prevVal.setValue(prevDayClose);
            structMktCalData.absChg.setValue(absChg);
            structMktCalData.perChg.setValue(perChg);
            structMktCalData.exch.setValue(exch);
            return structMktCalData;
        } catch (Exception e) {
            StaticMethods.showException(e);
            return new StructIndicesCalData();
        }
    }

    /**
     * Values in the NSECUR segment go through getFourDigitFormatter; every other segment uses the
     * shared formatter.
     */
    private String getFormattedValue(int exch, double value) {
        if (exch == WSegment.NSECUR.value) {
            return Formatter.getFourDigitFormatter(value);
        }
        return Formatter.formatter.format(value);
    }

    /**
     * Compares the previous close with the current value. Prev 100 with cur 101 picks the tick-up
     * colour, 101 with 100 picks tick-down, and equal values pick the normal text colour.
     */
    private int getIndicesColor(double prevVal, double curVal) {
        if (prevVal > curVal) {
            return ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name);
        } else if (prevVal < curVal) {
            return ObjectHolder.colorHandler.getColor(eColor.TICK_UP_COLOR.name);
        }
        return ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
    }

    /**
     * Tokens that Indices.isIndices accepts always give false, even when listed; other tokens are
     * looked up in scripCodeList.
     */
    public boolean containsToken(int token) {
        if (!Indices.isIndices(token)) {
            return scripCodeList.contains(token);
        }
        return false;
    }

    /**
     * The flags are cleared and the timer cancelled before the animation, so a timer tick or a
     * second call during the slide-up does nothing. The view work is posted to the UI thread
     * because the timer calls this method from its own thread.
     */
    public void hideSNView() {
        try {
            if (isShowView) {
                isShowView = false;
                updateAvl = false;
                cancelSNTimer();

                final Animation slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up_animation);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        indicesLayout.clearAnimation();
                        indicesLayout.setAnimation(slideUpAnimation);
                        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Collapsing to zero size after the slide-up hides the layout
                                // without removing its bubbles.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                                indicesLayout.setLayoutParams(params);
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
     * isShowView is set before posting, so a second click before the runnable runs does not build
     * the bubbles twice.
     */
    public void showSNView() {
        try {
            if (!isShowView) {
                isShowView = true;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // expand indices view to fill its parent
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        indicesLayout.setLayoutParams(params);

                        Animation slideDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_down_animation);
                        // display runs after the layout has been expanded, so the bubbles are
                        // built into the full-size layout.
                        display(indicesLayout);
                        indicesLayout.setAnimation(slideDownAnimation);
                        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Updates and the auto-hide timer start only once the slide-down
                                // has finished.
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
     * Cancels any earlier timer first, so only one runs at a time. After 30000 ms the task hides
     * the panel if it is shown; hideSNView cancels this timer, so the 1000 ms repeat stops at that
     * point.
     */
    private void startSNTimer() {
        cancelSNTimer();

        snTimer = new Timer();
        snTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (isShowView) {
                    hideSNView();
                }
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
     * Rebuilds the bubbles from scratch on each show. It clears the layout, inflates one bubble
     * per scrip code, fills and tags it, then starts MultiBubbleAnimation over indicesLayout with
     * the views and their start positions. Exceptions are only printed.
     */
    private void display(RelativeLayout indicesLayout) {
        try {

            indicesLayout.removeAllViews();
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            String[] CountryNames = new String[]{"Alex", "Blake", "Casey", "Drew", "Ellis"};

            bubbleview = new View[scripCodeList.size()];
            int[] bubblePositions = new int[scripCodeList.size()];
            int i = 0;
            // j indexes scripCodeList and indicesList together, which holds because
            // setScripCodeList built the codes in list order.
            for (int j = 0; j < scripCodeList.size(); j++) {
                LayoutInflater inflater = (LayoutInflater) (activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
                View bubbleview = inflater.inflate(R.layout.bubble, null);
                StructIndicesArrResp indicesArrResp = indicesList.get(j);
                setInstanceData(bubbleview, indicesArrResp);

                this.bubbleview[j] = bubbleview;

                // Wraps the position index, so seven bubbles get leftTop, rightTop, leftBottom,
                // rightBottom, center, leftTop, rightTop.
                if (i == positions.length) {
                    i = 0;
                }

                bubblePositions[j] = positions[i];
                i++;
                // The tag is the scrip code as text; refreshData finds bubbles by comparing it
                // with the token.
                bubbleview.setTag(indicesArrResp.scripCode.getValue() + "");
            }

            // Builds a frame holding an icon button and a footer bar from
            // ModuleClass.getFooterContent; the bubbles themselves go into indicesLayout through
            // MultiBubbleAnimation.
            mainLayout = new FrameLayout(activity);

            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.ic_launcher);
            imageView.setPadding(ModuleClass.intTODP(activity, 5), ModuleClass.intTODP(activity, 5),
                    ModuleClass.intTODP(activity, 5), ModuleClass.intTODP(activity, 5));
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Toast.makeText(activity, "do somethisn", Toast.LENGTH_SHORT).show();

                }
            });

            btnLayout = new LinearLayout(activity);
            btnLayout.setGravity(Gravity.RIGHT);
            btnLayout.setBackgroundResource(0);

            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            btnLayout.addView(imageView, ll);
            mainLayout.addView(btnLayout);

            RelativeLayout container = new RelativeLayout(activity);

            RelativeLayout.LayoutParams footerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            footerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            container.addView(ModuleClass.getFooterContent(activity), footerLP);
            mainLayout.addView(container);
            // Animation settings are step 1, speed 30, a 2000 ms start delay, the cycled start
            // positions and collisions on; bubble clicks come back to bubbleClickListener.
            mb = new MultiBubbleAnimation(activity, indicesLayout, bubbleview);
            mb.setSteppingSpeed(1);
            mb.setSpeed(30);
            mb.setStartDelay(2000);
            mb.setBubblePosition(bubblePositions);
            mb.setColiision(true);
            mb.setOnBubbleClickListener(this);

            mb.setViewInstance(this);

            mb.displayAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one bubble. It fetches values with getData and picks one colour from the previous
     * close against the current value. It then writes the name, the formatted value and the
     * formatted percent change with a trailing percent sign, all in that colour.
     */
    public void setInstanceData(View bubbleview, StructIndicesArrResp indicesArrResp) {
        StructIndicesCalData mktCalData = getData(indicesArrResp.isIndices.getValue(), indicesArrResp.scripCode.getValue());
        int color = getIndicesColor(mktCalData.prevVal.getValue(), mktCalData.val.getValue());

        TextView scripCodeTV = (TextView) bubbleview.findViewById(R.id.symbol);
        scripCodeTV.setText(indicesArrResp.scripName.getValue());
        scripCodeTV.setTextColor(color);

        TextView ltpTV = (TextView) bubbleview.findViewById(R.id.ltp_tv);
        ltpTV.setText(getFormattedValue(mktCalData.exch.getValue(), mktCalData.val.getValue()));
        ltpTV.setTextColor(color);

        TextView perChngTV = (TextView) bubbleview.findViewById(R.id.per_change);
        perChngTV.setText(getFormattedValue(mktCalData.exch.getValue(), mktCalData.perChg.getValue()) + "%");
        perChngTV.setTextColor(color);
    }

    /**
     * Finds the entry for a token through scripCodeList and refills every bubble tagged with that
     * token. An unknown token gives index -1, so get throws and the exception goes to
     * showException; so does a call made before display has created bubbleview.
     */
    public void refreshData(int token) {
        try {
            int customIndex = scripCodeList.indexOf(token);
            StructIndicesArrResp indicesArrResp = indicesList.get(customIndex);

            for (int j = 0; j < bubbleview.length; j++) {
                View bubbleview = this.bubbleview[j];
                if (bubbleview.getTag().toString().equalsIgnoreCase(token + "")) {
                    setInstanceData(bubbleview, indicesArrResp);
                }
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Shows the clicked bubble's tag, its scrip code, as a toast.
     */
    @Override
    public void bubbleClickListener(View v) {
        TextView ltpTV = (TextView) v.findViewById(R.id.ltp_tv);
        Toast.makeText(activity, v.getTag().toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void rView(View view) {

    }
}
