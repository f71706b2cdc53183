/*
 * Animates a fixed set of caller-supplied views so they drift and bounce inside one
 * RelativeLayout. displayAnimation resets the static droid1 list and starts a Timer that adds one
 * view per tick on the UI thread through createView. It also starts a TimerClass that repeatedly
 * calls collideNUpdate on a background thread. That call runs collide, which reverses droids whose
 * centres come too close, then update, which reverses droids at the layout edges, moves each one
 * and posts the new positions to the UI thread through draw. The setters must be called before
 * displayAnimation, because delay, step and positions are read only when the timers start and the
 * views are created.
 */
package com.bridafen.manubhai.bubble;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MultiBubbleAnimation implements CollideNUpdate {
    /**
     * Static, so every instance shares one list and each displayAnimation call replaces it. The
     * movement timer walks this list on its own thread while createView appends to it on the UI
     * thread.
     */
    public static ArrayList<Droid> droid1;
    public static int arrLenth = 10;
    private static final String TAG = MultiBubbleAnimation.class.getSimpleName();
    private final View bubble[];
    private final Context context;
    /**
     * Per-tick step handed to each new Droid as both its x and its y speed.
     */
    private int bubbleSpeed = 7;
    private RelativeLayout relativeLayout;
    private int[] bubblePos;
    private BubbleClick bubbleClick;
    private int bubbleStartDelay = 0;
    /**
     * Period in milliseconds of the TimerClass that drives collideNUpdate.
     */
    private int delay = 100;
    private boolean starting = true;
    /**
     * Index of the next view to add. It is read on the bubble timer thread but advanced only on
     * the UI thread.
     */
    private int count = 0;
    private boolean collide = true;
    TimerClass timer;

    public MultiBubbleAnimation(Context context, RelativeLayout relativeLayout,
                                View[] bubble) {
        this.relativeLayout = relativeLayout;
        this.context = context;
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

    /**
     * Zero is ignored, so the movement period stays at its default of 100 ms. The value only takes
     * effect when displayAnimation creates the timer.
     */
    public void setSpeed(int speed) {
        if (speed != 0)
            delay = speed;
    }

    /**
     * Zero is ignored, keeping the default step of 7. Only views created after this call get the
     * new step.
     */
    public void setSteppingSpeed(int StepSpeed) {
        if (StepSpeed != 0)
            bubbleSpeed = StepSpeed;
    }

    public void setColiision(boolean coll) {
        collide = coll;
    }

    /**
     * The first collide and update run on the new empty list, so they change nothing and only post
     * an empty draw. The bubble timer uses bubbleStartDelay as its period, so setStartDelay needs
     * a positive value first, because java.util.Timer throws for a period of zero.
     */
    public void displayAnimation() {
        try {
            droid1 = new ArrayList<>();
            final MultiBubbleAnimation mj = this;
            collide();
            mj.update();
            count = 0;

            // Adds one bubble per tick until every view has been placed
            final Timer timer1 = new Timer();
            timer1.schedule(new TimerTask() {
                public void run() {
                    try {
                        if (count < bubble.length) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // count is checked again here because several ticks can queue
                                    // runnables before the UI thread runs any of them. Without
                                    // this check, a queued runnable could index past the end of
                                    // bubble.
                                    if (count < bubble.length) {
                                        createView(count++);
                                    } else {
                                        timer1.cancel();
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
            }, 0, bubbleStartDelay);

            // Starts after the bubble timer, so early ticks move only the views added so far.
            timer = new TimerClass(mj, delay);
            starting = true;
            Log.d(TAG, "View added");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createView(int posiCount) {
        try {
            final View view = bubble[posiCount];
            int[] xy;
            // With no start delay, every view starts at (0, 0). Otherwise BubblePosition picks the
            // point inside the layout, using this index's code from bubblePos, or 8 when no
            // positions were set.
            if (bubbleStartDelay == 0)
                xy = new int[]{0, 0};
            else if (bubblePos != null)
                xy = BubblePosition.getXYPosition(relativeLayout, bubblePos[posiCount]);
            else
                xy = BubblePosition.getXYPosition(relativeLayout, 8);

            Droid droid = new Droid(view, xy[0], xy[1], bubbleSpeed, bubbleSpeed);
            droid1.add(droid);

            // bubbleClick is read at click time, so a listener set after the view was added still
            // gets clicks. With no listener, clicks are ignored.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (bubbleClick != null)
                        bubbleClick.bubbleClickListener(view);
                }
            });
            relativeLayout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only the movement timer. The bubble-adding timer cancels itself once count reaches
     * bubble.length.
     */
    public void cancelAnimation() {
        try {
            if(timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        try {
            for (int i = 0; i < droid1.size(); i++) {
                // The stored x is treated as the view centre. A droid moving right (direction 1)
                // reverses once x plus half its width reaches the layout width. For example, x 460
                // with a 100-wide view in a 500-wide layout gives 510 >= 500.
                if (droid1.get(i).getSpeed().getxDirection() == 1
                        && droid1.get(i).getX()
                        + droid1.get(i).getView().getWidth() / 2 >= relativeLayout
                        .getWidth()) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }
                // Moving left (direction -1) reverses once the left edge, x minus half the width,
                // reaches 0 or below. The top and bottom checks below follow the same rule with y
                // and height.
                if (droid1.get(i).getSpeed().getxDirection() == -1
                        && droid1.get(i).getX()
                        - droid1.get(i).getView().getWidth() / 2 <= 0) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }
                if (droid1.get(i).getSpeed().getyDirection() == 1
                        && droid1.get(i).getY()
                        + droid1.get(i).getView().getHeight() / 2 >= relativeLayout
                        .getHeight()) {
                    droid1.get(i).getSpeed().toggleYDirection();
                }
                if (droid1.get(i).getSpeed().getyDirection() == -1
                        && droid1.get(i).getY()
                        - droid1.get(i).getView().getHeight() / 2 <= 0) {
                    droid1.get(i).getSpeed().toggleYDirection();
                }
                // Directions are settled before the move, so a droid at an edge already steps away
                // from it on this tick.
                droid1.get(i).update();
            }
            draw();
            starting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw() {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < droid1.size(); i++) {
                        // Offsets x by half the view width and y by half the view height to place
                        // the view around its stored point. This runs on the UI thread because
                        // views may only be moved there.
                        float drawX = droid1.get(i).getX() - droid1.get(i).getView().getWidth() / 2;
                        float drawY = droid1.get(i).getY() - droid1.get(i).getView().getHeight() / 2;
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
     * Compares every ordered pair, so n droids cost n times n distance checks per tick.
     */
    public void collide() {
        try {
            if (collide) {
                for (int i = 0; i < droid1.size(); i++) {
                    float x = droid1.get(i).getX();
                    float y = droid1.get(i).getY();
                    for (int j = 0; j < droid1.size(); j++) {
                        if (droid1.get(i) != droid1.get(j)) {
                            float distanceX = droid1.get(j).getX() - droid1.get(i).getX();
                            float distanceY = droid1.get(j).getY() - droid1.get(i).getY();
                            float radi = (float) Math.sqrt((distanceX * distanceX)
                                    + (distanceY * distanceY));
                            // Two droids count as touching when their centre distance is below the
                            // sum of their half widths. For example, centres 50 apart with two
                            // 60-wide views gives 50 < 30 + 30. Only droid i reverses here, but
                            // the pair is visited in both orders, so both reverse, and this
                            // repeats on each tick that they still touch.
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
     * Called by TimerClass on its timer thread once per period. Collision runs first, so update's
     * edge checks and moves use the already reversed directions.
     */
    @Override
    public void collideNUpdate() {
        collide();
        update();
    }

    public void setViewInstance(ReturnedView returnedView) {

    }

}
