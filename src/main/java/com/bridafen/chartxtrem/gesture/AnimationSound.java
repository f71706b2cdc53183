package com.bridafen.chartxtrem.gesture;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound resource (the tick played on chart and analytics updates). Each call to
 * startsound plays it once from the start; the player is released when the sound completes.
 */
public class AnimationSound {

    private final Context context;
    private final int soundResId;

    public AnimationSound(Context context, int soundResId) {
        this.context = context;
        this.soundResId = soundResId;
    }

    public void startsound() {
        try {
            if (context == null || soundResId == 0) {
                return;
            }
            MediaPlayer player = MediaPlayer.create(context, soundResId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
