/*
 * Animates a set of inflated bubble views that drift inside a RelativeLayout, bounce off its edges
 * and reverse when they overlap. displayAnimation resets the shared droid1 list and adds one
 * bubble per start-delay tick on the UI thread through createView. It then hands this object and
 * the delay to a new TimerClass. Each collideNUpdate call runs collide then update under a lock on
 * ViewAnimation.class, the same lock createView takes when adding. update ends with draw, which
 * posts the view moves to the UI thread. Positions held by each Droid are centres, and draw
 * converts them to top-left corners.
 */
package com.bridafen.manubhai.bubble;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements CollideNUpdate so TimerClass can be given this instance; context must be an Activity
 * because every hop to the UI thread casts it to one.
 */
public class ViewAnimation implements CollideNUpdate{
    private static final String TAG = "ViewAnimation";

    private final Context context;
    private RelativeLayout relativeLayout;
    /**
     * Static, so all instances share one list, and each displayAnimation call replaces it with a
     * new empty one; additions happen under the ViewAnimation.class lock.
     */
    public static ArrayList<Droid> droid1;
    public static int arrLenth = 10;
    private BubbleClick bubbleClick;

    /**
     * One bubble is created per entry; the entry becomes both the TextView text and the view tag.
     */
    private final String[] bubbleContent;
    /**
     * Layout resource id inflated once for every bubble.
     */
    private final int bubble;

    /**
     * Optional position codes indexed like bubbleContent; read only when bubbleStartDelay is
     * non-zero, and needs an entry for every bubble or that bubble's creation fails.
     */
    private int[] bubblePos;
    /**
     * Period in ms between bubble additions; a value of 0 also places every bubble at (0, 0).
     */
    private int bubbleStartDelay = 0;
    /**
     * Step size given to each Droid; the constructors and setSteppingSpeed ignore 0, so the
     * default 7 stays.
     */
    private int bubbleSpeed = 7;
    /**
     * Interval handed to TimerClass; changed through setSpeed, which ignores 0.
     */
    private int delay = 100;
    TimerClass timer;
    private boolean starting = true;
    /**
     * Index of the next bubbleContent entry to create; read on the timer thread and incremented on
     * the UI thread.
     */
    private int count = 0;

    /**
     * When false, collide skips the overlap check and bubbles only bounce off the edges.
     */
    private boolean collide = true;


    /**
     * Leaves bubbleClick and bubblePos null and the start delay at 0, so until the setters are
     * called every bubble starts at (0, 0).
     */
    public ViewAnimation(Context context, RelativeLayout relativeLayout, int bubble, String[] bubbleContent) {
        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
    }

    /**
     * A bubbleSpeed of 0 keeps the default step of 7.
     */
    public ViewAnimation(Context context, int bubbleStartDelay, BubbleClick bubbleClick, RelativeLayout relativeLayout, int bubble, String[] bubbleContent, int[] bubblePos, int bubbleSpeed) {
        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = bubblePos;
        this.bubbleStartDelay = bubbleStartDelay;
        if (bubbleSpeed != 0) {
            this.bubbleSpeed = bubbleSpeed;
        }
    }

    public ViewAnimation(Context context, int bubbleStartDelay, BubbleClick bubbleClick, RelativeLayout relativeLayout, int bubble, String[] bubbleContent, int[] bubblePos) {
        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = bubblePos;
        this.bubbleStartDelay = bubbleStartDelay;
    }

    public ViewAnimation(Context context, int bubbleStartDelay, BubbleClick bubbleClick, RelativeLayout relativeLayout, int bubble, String[] bubbleContent, int bubbleSpeed) {
        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = null;
        this.bubbleStartDelay = bubbleStartDelay;
        if (bubbleSpeed != 0) {
            this.bubbleSpeed = bubbleSpeed;
        }
    }

    public ViewAnimation(Context context,int bubbleStartDelay, RelativeLayout relativeLayout, int bubble, String[] bubbleContent, int bubbleSpeed) {
        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = null;
        this.bubbleStartDelay = bubbleStartDelay;
        if (bubbleSpeed != 0) {
            this.bubbleSpeed = bubbleSpeed;
        }
    }

    public void setBubblePosition(int[] bubblePos) {
        this.bubblePos = bubblePos;
    }

    public void setOnBubbleClickListener(BubbleClick bubbleClick) {
        this.bubbleClick = bubbleClick;
    }

    public void setStartDelay(int bubbleStartDelay) {
        this.bubbleStartDelay = bubbleStartDelay;
    }

    /**
     * This sets the TimerClass interval, not the per-step distance, and it only takes effect at
     * the next displayAnimation call.
     */
    public void setSpeed(int delay) {
        if (delay != 0) {
            this.delay = delay;
        }
    }

    /**
     * Only affects bubbles created afterwards, because createView passes the current int value
     * into each new Droid.
     */
    public void setSteppingSpeed(int bubbleSpeed) {
        if (bubbleSpeed != 0) {
            this.bubbleSpeed = bubbleSpeed;
        }
    }

    public void setColiision(boolean collide) {
        this.collide = collide;
    }

    // adds one bubble per start-delay tick, then starts the movement timer
    public void displayAnimation() {
        try {

            // A fresh list on each run, so the collide and update calls below find no bubbles;
            // here they only post an empty draw.
            droid1 = new ArrayList<>();

            collide();
            update();

            count = 0;

            final Timer timerneed = new Timer();

            // One bubble is added every bubbleStartDelay ms. java.util.Timer rejects a period of 0
            // or less, so a delay of 0 uses the shortest period it accepts.
            timerneed.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        // Checked again on the UI thread below: several posted runnables can be
                        // queued before any runs and increments count, and without the second
                        // check a late one would index past the end of bubbleContent.
                        if (count < bubbleContent.length) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (count < bubbleContent.length) {
                                        createView(count++);
                                        System.out.println("...............Bubble " + count + " Added...................");
                                        System.out.println("...............BubbleContent size " + bubbleContent.length + "...................");
                                    } else {
                                        // java.util.Timer allows cancelling from inside its own
                                        // task; no later runs of this task happen.
                                        timerneed.cancel();
                                        System.out.println("...............Bubble " + count + " Timer Cancelled...................");
                                    }
                                }
                            });
                        } else {
                            timerneed.cancel();
                            System.out.println("...............Bubble " + count + " Timer Cancelled...................");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, Math.max(1, bubbleStartDelay));


            // Cancels the timer from an earlier call before making a new one with the current
            // delay.
            if (timer != null)
                timer.cancel();
            timer = new TimerClass(ViewAnimation.this, delay);
            starting = true;
            Log.d(TAG, "View added");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bubble for bubbleContent[c] and adds its view to relativeLayout. It inflates the
     * layout, makes a lone TextView square by measuring it unconstrained and raising the shorter
     * side to the longer (120x40 measured gives a minimum height of 120), and picks a start
     * position. It then wraps the view in a Droid with bubbleSpeed passed for both step arguments.
     * Any exception, such as bubblePos having no index c, skips only this bubble.
     */
    private void createView(int c) {

        try {

            RelativeLayout rl = (RelativeLayout) View.inflate(context, bubble, null);

            // Only a layout whose root holds exactly one child is treated as a TextView to fill;
            // other layouts are added as inflated.
            if (rl.getChildCount() == 1) {
                TextView tv = (TextView) rl.getChildAt(0);
                tv.setText(bubbleContent[c]);

                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tv.measure(unspecified, unspecified);
                if (tv.getMeasuredWidth() > tv.getMeasuredHeight()) {
                    tv.setMinimumHeight(tv.getMeasuredWidth());
                } else {
                    tv.setMinimumWidth(tv.getMeasuredHeight());
                }
            }

            int[] xy;
            // With no start delay every bubble starts at the corner; otherwise the position code
            // comes from bubblePos[c], or is 8 when no positions were given.
            if (bubbleStartDelay == 0) {
                xy = new int[]{0, 0};
            } else if (bubblePos != null) {
                xy = BubblePosition.getXYPosition(relativeLayout, bubblePos[c]);
            } else {
                xy = BubblePosition.getXYPosition(relativeLayout, 8);
            }

            Droid droid = new Droid(ViewAnimation.this, rl, xy[0], xy[1], bubbleSpeed, bubbleSpeed);

            // Same lock collideNUpdate holds, so the list does not grow in the middle of a collide
            // and update pass.
            synchronized (ViewAnimation.class) {
                droid1.add(droid);
            }

            rl.setTag(bubbleContent[c]);
            // bubbleClick is read at click time, so a listener set after the bubble was created
            // still receives its clicks.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bubbleClick != null) {
                        bubbleClick.bubbleClickListener(v);
                    }
                }
            });

            relativeLayout.addView(droid.getView());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops only the movement timer; the bubble-adding timer is local to displayAnimation and
     * cancels itself once count reaches the end of bubbleContent.
     */
    public void cancelAnimation() {
        try {
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //# update all of the objects
    public void update() {
        try {
            for (int i = 0; i < droid1.size(); i++) {
                // Positions are centres, so an edge is reached when the centre plus or minus half
                // the size meets the layout bound, and the direction check makes each bounce fire
                // once. Example: a 100-wide bubble moving right at x 950 in a 1000-wide layout
                // gives 950 + 50 >= 1000 and turns left.
                if (droid1.get(i).getSpeed().getxDirection() == 1
                        && droid1.get(i).getX() + droid1.get(i).getView().getWidth() / 2 >= relativeLayout.getWidth()) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }

                if (droid1.get(i).getSpeed().getxDirection() == -1
                        && droid1.get(i).getX() - droid1.get(i).getView().getWidth() / 2 <= 0) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }

                if (droid1.get(i).getSpeed().getyDirection() == 1
                        && droid1.get(i).getY() + droid1.get(i).getView().getHeight() / 2 >= relativeLayout.getHeight()) {
                    droid1.get(i).getSpeed().toggleYDirection();
                }

                if (droid1.get(i).getSpeed().getyDirection() == -1
                        && droid1.get(i).getY() - droid1.get(i).getView().getHeight() / 2 <= 0) {
                    droid1.get(i).getSpeed().toggleYDirection();
                }

                // Droid.update runs after any reversal above, so it sees the new direction on the
                // same tick.
                droid1.get(i).update();
            }

            // Posts the new positions to the UI thread once for all bubbles.
            draw();

            starting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // moves every bubble view to its current position on the UI thread
    public void draw() {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < droid1.size(); i++) {
                        // setX/setY take the top-left corner, so half the width and half the
                        // height are subtracted from the centre.
                        float centerX = droid1.get(i).getX() - droid1.get(i).getView().getWidth() / 2;
                        float centerY = droid1.get(i).getY() - droid1.get(i).getView().getHeight() / 2;

                        droid1.get(i).getView().setX(centerX);
                        droid1.get(i).getView().setY(centerY);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same centre-to-corner move for a single droid; the parameter hides the static list of the
     * same name.
     */
    public void draw(final Droid droid1) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float centerX = droid1.getX() - droid1.getView().getWidth() / 2;
                    float centerY = droid1.getY() - droid1.getView().getHeight() / 2;

                    droid1.getView().setX(centerX);
                    droid1.getView().setY(centerY);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares every ordered pair, so each overlapping pair is seen twice and both bubbles reverse
     * in both directions. Half of each width serves as a radius: two 100-wide bubbles 60 apart
     * give sumRadius 100 and reverse, while at 100 apart they do not.
     */
    public void collide() {
        try {
            if (collide) {
                for (int j = 0; j < droid1.size(); j++) {

                    droid1.get(j).getX();

                    droid1.get(j).getY();

                    for (int k = 0; k < droid1.size(); k++) {

                        if (droid1.get(j) == droid1.get(k)) {
                            continue;
                        }

                        //Distance between them
                        float dx = droid1.get(k).getX() - droid1.get(j).getX();
                        float dy = droid1.get(k).getY() - droid1.get(j).getY();

                        float dist = (float) Math.sqrt((dx * dx + dy * dy)); //real distance between centers;

                        // Integer halves, so a 101-wide view counts as radius 50.
                        float sumRadius = droid1.get(j).getView().getWidth() / 2 + droid1.get(k).getView().getWidth() / 2;

                        if (dist < sumRadius) {
                            droid1.get(j).getSpeed().toggleXDirection();
                            droid1.get(j).getSpeed().toggleYDirection();

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void collideNUpdate() {
        // Held for the whole pass, so createView cannot add to droid1 between collide and update.
        synchronized (ViewAnimation.class) {
            collide();
            update();
        }
    }
}
