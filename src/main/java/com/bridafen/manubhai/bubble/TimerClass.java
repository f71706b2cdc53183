/*
 * Timer that starts working as soon as it is built: it schedules a task that runs at once and then
 * every delay milliseconds. Each run calls collideNUpdate on the given target from the timer's
 * background thread, so the target has to post view changes to the UI thread itself. Calling
 * cancel stops the runs.
 */
package com.bridafen.manubhai.bubble;

import java.util.Timer;
import java.util.TimerTask;

public class TimerClass extends Timer {
    private CollideNUpdate collideNUpdate;
    private TimerTaskClass timerTaskClass;

    public TimerClass(CollideNUpdate collideNUpdate, int delay) {
        this.collideNUpdate = collideNUpdate;
        timerTaskClass = new TimerTaskClass();
        schedule(timerTaskClass, 0, delay);
    }

    public TimerClass(CollideNUpdate collideNUpdate, Droid droid, int delay) {
        this.collideNUpdate = collideNUpdate;
        schedule(new TimerTaskClass(), 0, delay);
    }

    /**
     * Inner class, so each run reads the collideNUpdate field of its enclosing timer.
     */
    class TimerTaskClass extends TimerTask {
        public void run() {
            collideNUpdate.collideNUpdate();
        }
    }
}
