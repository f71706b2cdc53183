/*
 * Animates text bubbles, each inflated from the layout resource id bubble and placed alone in its
 * own RelativeLayout from mainLayout, with index i of bubbleContent going to mainLayout[i].
 * displayAnimation resets the static droid1 list and starts a Timer that creates one bubble per
 * tick on the UI thread. It also replaces any earlier TimerClass with a new one that repeatedly
 * calls collideNUpdate. Under a class-wide lock, that call runs collide, then update, which
 * bounces each droid off its own container's edges, moves it and posts positions to the UI thread.
 * Setters must run before displayAnimation.
 */
package com.bridafen.manubhai.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SingleBubbleAnimation implements CollideNUpdate {
    /**
     * Static and shared by every instance. Additions and each collide-and-update tick lock on
     * SingleBubbleAnimation.class, so a tick never sees the list half-updated.
     */
    public static ArrayList<Droid> droid1;
    public static int arrLenth = 10;
    private static final String TAG = SingleBubbleAnimation.class.getSimpleName();
    private final String bubbleContent[];
    private final int bubble;
    private final Context context;
    private int bubbleSpeed = 7;
    private RelativeLayout mainLayout[];
    private int[] bubblePos;
    private BubbleClick bubbleClick;
    private int bubbleStartDelay = 0;
    private int delay = 100;
    private boolean starting = true;
    /**
     * Index of the next content entry to turn into a bubble; it is advanced only on the UI thread.
     */
    private int count = 0;
    private boolean collide = true;
    private Typeface textTypeFace;
    TimerClass timer;

    public SingleBubbleAnimation(Context context, RelativeLayout[] relativeLayout,
                                 int bubble, String bubbleContent[]) {
        this.mainLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
    }

    public void setBubblePosition(int[] bubblePosition) {
        this.bubblePos = bubblePosition;
    }

    public void setOnBubbleClickListener(BubbleClick bubbleClick) {
        this.bubbleClick = bubbleClick;
    }

    public void setStartDelay(int startDelay) {
        this.bubbleStartDelay = startDelay;
    }

    public void setSpeed(int speed) {
        if (speed != 0)
            delay = speed;
    }

    public void setSteppingSpeed(int StepSpeed) {
        if (StepSpeed != 0)
            bubbleSpeed = StepSpeed;
    }

    public void setColiision(boolean coll) {
        collide = coll;
    }

    /**
     * Applied only to bubbles created after this call, and only when the inflated layout has a
     * single child.
     */
    public void setTypeFace(Typeface textTypeFace) {
        this.textTypeFace = textTypeFace;
    }

    public void displayAnimation() {
        try {
            droid1 = new ArrayList<>();
            final SingleBubbleAnimation mj = this;
            collide();
            mj.update();
            count = 0;

            // Adds one bubble per tick until every content entry has been placed
            final Timer timer1 = new Timer();
            // java.util.Timer rejects a period of zero, so Math.max turns the default start delay
            // of 0 into a 1 ms period between bubbles.
            timer1.schedule(new TimerTask() {
                public void run() {
                    try {
                        if (count < bubbleContent.length) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because ticks can queue several runnables
                                    // before the UI thread runs them. Without this check,
                                    // bubbleContent would be indexed past its end.
                                    if (count < bubbleContent.length) {
                                        createView(count++);
                                        System.out.println("...............Bubble " + count + " Added...................");
                                        System.out.println("...............BubbleContent size " + bubbleContent.length + "...................");
                                    } else {
                                        timer1.cancel();
                                        System.out.println("...............Bubble " + count + " Timer Cancelled...................");
                                    }
                                }
                            });
                        } else {
                            timer1.cancel();
                            System.out.println("...............Bubble " + count + " Timer Cancelled...................");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, Math.max(1, bubbleStartDelay));

            // Cancelling the earlier movement timer keeps repeated displayAnimation calls from
            // stacking several timers on the same list.
            if (timer != null)
                timer.cancel();
            timer = new TimerClass(mj, delay);
            starting = true;
            Log.d(TAG, "View added");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createView(int posiCount) {
        try {
            RelativeLayout layout = (RelativeLayout) View.inflate(context,
                    bubble, null);
            // The layout's single child must be a TextView; with any other child count, the text,
            // sizing and typeface steps are skipped. Measuring without constraints gives the
            // text's natural size.
            if (layout.getChildCount() == 1) {
                TextView textview = (TextView) layout.getChildAt(0);
                textview.setText(bubbleContent[posiCount]);
                textview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Raises the smaller minimum to match the larger measured side, so the bubble
                // comes out roughly square. For example, 80 wide by 40 high gives a minimum height
                // of 80.
                if (textview.getMeasuredWidth() > textview.getMeasuredHeight())
                    textview.setMinimumHeight(textview.getMeasuredWidth());
                else
                    textview.setMinimumWidth(textview.getMeasuredHeight());

                if (textTypeFace != null)
                    textview.setTypeface(textTypeFace);
            }
            int[] xy;
            // With no start delay, the bubble starts at (0, 0). Otherwise BubblePosition places it
            // in its own container, using this index's code from bubblePos, or 8 when none was
            // set.
            if (bubbleStartDelay == 0)
                xy = new int[]{0, 0};
            else if (bubblePos != null)
                xy = BubblePosition.getXYPosition(mainLayout[posiCount], bubblePos[posiCount]);
            else
                xy = BubblePosition.getXYPosition(mainLayout[posiCount], 8);

            Droid droid = new Droid(layout, xy[0], xy[1], bubbleSpeed, bubbleSpeed);
            droid.setParentlayout(mainLayout[posiCount]);
            // Uses the same lock as collideNUpdate, so the timer thread never iterates droid1
            // while it grows.
            synchronized (SingleBubbleAnimation.class) {
                droid1.add(droid);
            }
            // The tag carries the content string, so the click listener's view identifies which
            // entry was tapped.
            layout.setTag(bubbleContent[posiCount]);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bubbleClick != null)
                        bubbleClick.bubbleClickListener(view);
                }
            });
            // Clearing the container first leaves exactly one bubble in it, even when
            // displayAnimation runs again.
            mainLayout[posiCount].removeAllViews();
            mainLayout[posiCount].addView(droid.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAnimation() {
        try {
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Droid i is checked against mainLayout[i], the container that createView filled for the i-th
     * bubble added. The right and bottom limits are that container's size, and the left and top
     * limits are 0.
     */
    public void update() {
        try {
            for (int i = 0; i < droid1.size(); i++) {
                if (droid1.get(i).getSpeed().getxDirection() == 1
                        && droid1.get(i).getX()
                        + droid1.get(i).getView().getWidth() / 2 >= mainLayout[i]
                        .getWidth()) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }
                if (droid1.get(i).getSpeed().getxDirection() == -1
                        && droid1.get(i).getX()
                        - droid1.get(i).getView().getWidth() / 2 <= 0) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }
                if (droid1.get(i).getSpeed().getyDirection() == 1
                        && droid1.get(i).getY()
                        + droid1.get(i).getView().getHeight() / 2 >= mainLayout[i]
                        .getHeight()) {
                    droid1.get(i).getSpeed().toggleYDirection();
                }
                if (droid1.get(i).getSpeed().getyDirection() == -1
                        && droid1.get(i).getY()
                        - droid1.get(i).getView().getHeight() / 2 <= 0) {
                    droid1.get(i).getSpeed().toggleYDirection();
                }
                // Directions are settled before this move, so a droid at an edge steps back inside
                // on the same tick.
                droid1.get(i).update();
            }
            draw();
            starting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the positions to the UI thread. It runs outside the class lock, after collideNUpdate
     * has released it.
     */
    public void draw() {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < droid1.size(); i++) {
                        float drawX = droid1.get(i).getX()
                                - droid1.get(i).getView().getWidth() / 2;
                        float drawY = droid1.get(i).getY()
                                - droid1.get(i).getView().getWidth() / 2;
                        droid1.get(i).getView().setX(drawX);
                        droid1.get(i).getView().setY(drawY);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(final Droid droid1) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float drawX = droid1.getX() - droid1.getView().getWidth() / 2;
                    float drawY = droid1.getY() - droid1.getView().getWidth() / 2;
                    droid1.getView().setX(drawX);
                    droid1.getView().setY(drawY);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every ordered pair is compared, so both droids of a touching pair reverse. For example,
     * centres 40 apart with 50-wide views gives 40 < 25 + 25. The reversal repeats on each tick
     * the pair still touches.
     */
    public void collide() {
        try {
            if (collide) {
                for (int i = 0; i < droid1.size(); i++) {
                    float x = droid1.get(i).getX();
                    float y = droid1.get(i).getY();
                    for (int j = 0; j < droid1.size(); j++) {
                        if (droid1.get(i) != droid1.get(j)) {
                            float distanceX = droid1.get(j).getX()
                                    - droid1.get(i).getX();
                            float distanceY = droid1.get(j).getY()
                                    - droid1.get(i).getY();
                            float radi = (float) Math.sqrt((distanceX * distanceX)
                                    + (distanceY * distanceY));
                            if (radi < (droid1.get(j).getView().getWidth() / 2)
                                    + (droid1.get(i).getView().getWidth() / 2)) {
                                droid1.get(i).getSpeed().toggleXDirection();
                                droid1.get(i).getSpeed().toggleYDirection();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holding the class lock across both steps keeps createView from adding a droid midway through
     * a tick.
     */
    @Override
    public void collideNUpdate() {
        synchronized (SingleBubbleAnimation.class) {
            collide();
            update();
        }
    }
}
