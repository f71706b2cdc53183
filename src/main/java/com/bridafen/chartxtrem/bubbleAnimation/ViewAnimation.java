package com.bridafen.chartxtrem.bubbleAnimation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridafen.manubhai.bubble.BubbleClick;
import com.bridafen.manubhai.bubble.BubblePosition;
import com.bridafen.manubhai.bubble.CollideNUpdate;
import com.bridafen.manubhai.bubble.Droid;
import com.bridafen.manubhai.bubble.TimerClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Floats bubble views inside a RelativeLayout, one per bubbleContent entry, added every
 * bubbleStartDelay ms; update() moves them and bounces them off the layout edges and each other.
 * The context must be an Activity, and view changes are posted with runOnUiThread.
 */
public class ViewAnimation implements CollideNUpdate {
    //bubble/TIMER speed here
    private int bubbleSpeed = 7;
    //Timer delay here
    private int delay = 100;
    private static final String TAG = "ViewAnimation";
    //passing all the content included as string Array in bubbleContent
    private final String[] bubbleContent;
    /**
     * Position index per bubble, read in step with bubbleContent and only when bubbleStartDelay is
     * nonzero.
     */
    private int[] bubblePos;
    private int bubbleStartDelay;

    private final int bubble;
    private final Context context;
    //Bubble/TIMER obj have bubbles which will be added on the wallpaper layout
    public static ArrayList<Droid> droid1;
    private boolean starting = true;

    TimerClass timer;
    private RelativeLayout relativeLayout;
    private final BubbleClick bubbleClick;
    /**
     * Index of the next bubbleContent entry; read and incremented on the timer thread.
     */
    private int count = 0;
    public static int arrLenth = 10;

    //whether bubbles bounce off each other
    private boolean collide = true;

    public ViewAnimation(Context context, int bubbleStartDelay,
                         BubbleClick bubbleClick, RelativeLayout relativeLayout,
                         int bubble, String[] bubbleContent, int[] bubblePos) {


        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = bubblePos;
        this.bubbleStartDelay = bubbleStartDelay;
    }

    public ViewAnimation(Context context, int bubbleStartDelay,
                         BubbleClick bubbleClick, RelativeLayout relativeLayout,
                         int bubble, String[] bubbleContent, int[] bubblePos, int speed) {


        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = bubblePos;
        this.bubbleStartDelay = bubbleStartDelay;
        // Zero keeps the default stepping speed of 7.
        if (speed != 0) {
            this.bubbleSpeed = speed;
        }
    }


    public ViewAnimation(Context context, int bubbleStartDelay,
                         BubbleClick bubbleClick, RelativeLayout relativeLayout,
                         int bubble, String[] bubbleContent, int speed) {


        this.relativeLayout = relativeLayout;
        this.context = context;
        this.bubbleContent = bubbleContent;
        this.bubble = bubble;
        this.bubbleClick = bubbleClick;
        this.bubblePos = null;
        this.bubbleStartDelay = bubbleStartDelay;
        if (speed != 0) {
            this.bubbleSpeed = speed;
        }

    }

    //if you want to chang bubble/TIMER speed pass speed value in setSpeed
    public void setSpeed(int speed) {
        // Sets the TimerClass period, not the step size; zero is ignored. displayAnimation reads
        // delay once, so call this before it.
        if (speed != 0) {
            this.delay = speed;
        }
    }

    //if you want to chang bubble/TIMER Stepping speed pass speed value in setSteppingSpeed
    public void setSteppingSpeed(int speed) {
        // Read in createView, so only bubbles added after this call get the new step.
        if (speed != 0) {
            this.bubbleSpeed = speed;
        }
    }

    //if you want that bubble overlapping in calling this function and pass false. Default true
    public void setColiision(boolean coliision) {
        this.collide = coliision;
    }

    /**
     * Resets the list and count, so calling it again starts over; any exception is printed and
     * ends setup at that point.
     */
    public void displayAnimation() {
        try {
            //used dsiplay metrics to get the screen/layout width height and more properties
            final DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            //Initialize bubble/TIMER obj
            droid1 = new ArrayList<Droid>();
            //number of bubbles added so far
            count = 0;
            //This function is used to "Collision" before adding the bubble/timer
            collide();
            //updated function is internal called all the bubble/TIMER updateation here
            update();
            //Timer is started here
            // This is used for added the each bubbles with timer (one bubble every bubbleStartDelay ms)
            final java.util.Timer timer1 = new java.util.Timer();
            // The first bubble is added at once, then one per bubbleStartDelay ms until every
            // entry has a view.
            timer1.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (count < bubbleContent.length) {
                        final int index = count++;
                        //create the next bubble on the UI thread
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The index was taken on the timer thread when this runnable
                                // was posted.
                                createView(index, metrics);
                                System.out.println("...............Bubble " + (index + 1) + " Added...................");
                            }
                        });

                    } else {

                        //all bubbles added
                        timer1.cancel();
                    }
                }
            }, 0, Math.max(1, bubbleStartDelay));

            //oscillation timer
            if (timer != null)
                timer.cancel();
            timer = new TimerClass(this, delay);
            // Set again after update() has cleared it.
            starting = true;

            Log.d(TAG, "View added");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createView(int count, DisplayMetrics metrics) {
        try {
            final RelativeLayout rl = (RelativeLayout) View.inflate(context,
                    bubble, null);

            // A layout with a single child is taken to hold the bubble text in a TextView.
            if (rl.getChildCount() == 1) {
                TextView textView = (TextView) rl.getChildAt(0);
                textView.setText(bubbleContent[count]);
                // The shorter side is raised to the longer so the bubble is square, which draw()
                // relies on.
                textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (textView.getMeasuredWidth() > textView.getMeasuredHeight()) {
                    textView.setMinimumHeight(textView.getMeasuredWidth());
                } else {
                    textView.setMinimumWidth(textView.getMeasuredHeight());

                }

            }
            int xy[];
            if (bubbleStartDelay == 0 || bubblePos == null)
                xy = new int[]{0, 0};
            else
                xy = BubblePosition.getXYPosition(relativeLayout, bubblePos[count]);
            Droid droid = new Droid(rl, xy[0], xy[1], bubbleSpeed, bubbleSpeed);
            droid1.add(droid);
            // The tag carries the bubble's text so the click handler can tell bubbles apart.
            rl.setTag(bubbleContent[count]);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubbleClick.bubbleClickListener(v);
                }
            });
            relativeLayout.addView(droid.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //if we want to stopped timer then call this function
    public void cancelAnimation() {
        try {
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Moves the bubbles, bouncing them off the layout edges
    public void update() {
        try {
            System.out.println("...SIZE : " + droid1.size());


            // x and y are bubble centres, so half the width or height reaches the edge. A
            // direction flips only while moving toward the edge it touches, so a bubble past an
            // edge turns back once and does not flip every tick.
            for (int i = 0; i < droid1.size(); i++) {

                //x direction
                if ((droid1.get(i).getSpeed().getxDirection() == 1) && (droid1.get(i).getX() + droid1.get(i).getView().getWidth() / 2) >= relativeLayout.getWidth()) {
                    droid1.get(i).getSpeed().toggleXDirection();
                }
                if ((droid1.get(i).getSpeed().getxDirection() == -1 && (droid1.get(i).getX() - droid1.get(i).getView().getWidth() / 2) <= 0))
                    droid1.get(i).getSpeed().toggleXDirection();
                //y direction: bounce off the bottom edge
                if (droid1.get(i).getSpeed().getyDirection() == 1 && (droid1.get(i).getY() + droid1.get(i).getView().getHeight() / 2) >= relativeLayout.getHeight())

                    droid1.get(i).getSpeed().toggleYDirection();
                if (droid1.get(i).getSpeed().getyDirection() == -1 && (droid1.get(i).getY() - droid1.get(i).getView().getHeight() / 2) <= 0)
                    droid1.get(i).getSpeed().toggleYDirection();
                //bounce off the top edge, then move the bubble
                droid1.get(i).update();
            }

            draw();
            starting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //add bubble/TIMER on the wallpaper or on view
    public void draw() {
        try {
            (((Activity) context)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < droid1.size(); i++) {
                        // Centre to top-left: a view 100 wide centred at (300, 200) is placed at
                        // (250, 150) when it is also 100 high. The y offset uses the height.
                        float x = droid1.get(i).getX() - droid1.get(i).getView().getWidth() / 2;
                        float y = droid1.get(i).getY() - droid1.get(i).getView().getHeight() / 2;
                        System.out.println("Bubble " + i + " position :" + x + " and " + y);
                        droid1.get(i).getView().setX(x);
                        droid1.get(i).getView().setY(y);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same placement as draw() for one bubble; the parameter hides the static list.
     */
    public void draw(final Droid droid1) {
        try {
            (((Activity) context)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float x = droid1.getX() - droid1.getView().getWidth() / 2;
                    float y = droid1.getY() - droid1.getView().getWidth() / 2;
                    droid1.getView().setX(x);
                    droid1.getView().setY(y);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //bubble collision repuleshion here if come two or more then one bubble exist same position
    public void collide() {
        try {
            // Every ordered pair is checked, so each bubble of an overlapping pair reverses once.
            // A bubble overlapping two others reverses twice and keeps its direction.
            if (collide) {
                for (int i = 0; i < droid1.size(); i++) {
                    float x1 = droid1.get(i).getX();
                    float y1 = droid1.get(i).getY();
                    for (int j = 0; j < droid1.size(); j++) {

                        // Reference comparison skips the bubble itself.
                        if (droid1.get(i) != droid1.get(j)) {

                            float x2 = droid1.get(j).getX();
                            float y2 = droid1.get(j).getY();

                            float distSq = (x2 - x1) * (x2 - x1) + (y2 - y1)
                                    * (y2 - y1);
                            float distSqrt = (float) Math.sqrt(distSq);
                            // Overlap means the centre distance is below the sum of half widths:
                            // widths 80 and 60 give 70, and centres 50 apart on both axes are
                            // about 70.7 apart, so nothing toggles.
                            if (distSqrt < (droid1.get(j).getView().getWidth() / 2 + droid1.get(i).getView().getWidth() / 2)) {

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

    @Override
    public void collideNUpdate() {
        collide();
        update();
    }
}
