package com.bridafen.manubhai.bridafen;

import android.content.Context;
import android.os.Handler;

import com.bridafen.manubhai.sudip.utils.ObjectHolder;

/**
 * Session inactivity timer. When disconnectCallback runs, it reports the idle time in minutes and
 * asks for a re-login.
 */
public class Disconnector {
    private Handler disconnectHandler = null; // Handler object to fire runnable at given time
    private Context context = null;
    private long DISCONNECT_TIMEOUT;
    private final String className = getClass().getName();

    public Disconnector(Context context)
    {
        try
        {
            this.context = context;
        }
        catch (Exception e)
        {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * The first call creates the Handler on the calling thread's Looper and loads the timeout
     * once. Every call cancels any pending callback and starts the wait again.
     */
    public void resetDisconnectTimer()
    {
        try
        {
            if (disconnectHandler == null)
            {
                disconnectHandler = new Handler();
                setDISCONNECT_TIMEOUT(getTimeInMin());
            }
            disconnectHandler.removeCallbacks(disconnectCallback);
            disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
        }
        catch (Exception e)
        {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Cancels any pending callback. It creates a Handler and loads the timeout if none exists.
     */
    public void stopDisconnectTimer()
    {
        try
        {
            if (disconnectHandler == null)
            {
                disconnectHandler = new Handler();
                setDISCONNECT_TIMEOUT(getTimeInMin());
            }
            disconnectHandler.removeCallbacks(disconnectCallback);
        }
        catch (Exception e)
        {
            GlobalClass.onError("Error in " + className, e);
        }
    }


    private Runnable disconnectCallback = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Converts milliseconds back to minutes, so 10800000 ms prints as 180.
                GlobalClass.handleUiThread(context,"The session has been inactive for " +(DISCONNECT_TIMEOUT / (60 * 1000)) + " minutes. Please re-login to continue.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private int getTimeInMin()
    {
        // The "security" preference is in minutes and defaults to 180.
        return ObjectHolder.applicationPreference.getSharedPrefFromTag("security", 180);
    }

    public void setDISCONNECT_TIMEOUT(long timeOutInMin)
    {
        // Multiplies in long arithmetic, so large minute values do not overflow int. For example,
        // 180 minutes gives 10800000 ms.
        DISCONNECT_TIMEOUT = timeOutInMin* 60 * 1000;
    }
}
