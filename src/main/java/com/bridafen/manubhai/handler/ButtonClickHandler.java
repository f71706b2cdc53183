/*
 * Disables an Android button for a given number of milliseconds and then enables it again, either
 * swapping its background through a CountDownTimer or only toggling its state through a delayed
 * Handler post.
 */
package com.bridafen.manubhai.handler;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;

public class ButtonClickHandler {

    public void disableButtonWithBackgrnd(final Button btn, final Drawable disableBackground, final Drawable enableBackground, long time) {
        btn.setEnabled(false);
        btn.setBackgroundDrawable(disableBackground);
        // Interval equals the total time, so onTick has no work to do; only onFinish restores the
        // enabled state and the enabled background.
        new CountDownTimer(time, time) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                btn.setEnabled(true);
                btn.setBackgroundDrawable(enableBackground);
            }

        }.start();
    }

    public void disableButton(final Button btn, long time) {
        btn.setEnabled(false);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn.setEnabled(true);
            }
        }, time);
    }


}
