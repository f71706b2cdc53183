package com.bridafen.manubhai.handler;

import android.content.Context;
import android.os.SystemClock;

import com.bridafen.manubhai.bridafen.GlobalClass;

/**
 * Limits how often the user can force one data set to be fetched again by pulling to refresh.
 * One instance per data set (ObjectHolder.refreshOrderBook ...), so each has its own clock.
 */
public class RefreshTimer {

    /**
     * The shortest time between two forced refreshes of the same data set.
     */
    public static final long MIN_INTERVAL_MS = 30 * 1000L;

    private long lastRefresh = 0;
    private boolean refreshed = false;
    private Context context;

    /**
     * The screen on which "please wait" is shown when a refresh is refused.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * True, and the clock restarts, when no refresh was allowed within MIN_INTERVAL_MS; otherwise
     * false and, if a context is set, a toast says how long to wait.
     */
    public synchronized boolean isRefresh() {
        long now = SystemClock.elapsedRealtime();
        if (!refreshed || now - lastRefresh >= MIN_INTERVAL_MS) {
            refreshed = true;
            lastRefresh = now;
            return true;
        }
        if (context != null) {
            long waitSecs = (MIN_INTERVAL_MS - (now - lastRefresh) + 999) / 1000;
            try {
                GlobalClass.showCustomToast(context, "Data is up to date. Please refresh again after " + waitSecs + " seconds.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
