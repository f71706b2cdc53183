package com.bridafen.manubhai.sudip.customWidget.flipProgressDialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Progress dialog that shows the app icon turning over round its vertical axis until dismissed.
 * Not cancellable by the user; the owner dismisses it when the work is done.
 */
public class FlipProgressDialog extends DialogFragment {
    private static final long FLIP_DURATION = 600;
    private ObjectAnimator flip;

    public FlipProgressDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(inflater.getContext().getApplicationInfo().icon);
        int size = (int) (64 * inflater.getContext().getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        flip = ObjectAnimator.ofFloat(image, "rotationY", 0f, 180f);
        flip.setDuration(FLIP_DURATION);
        flip.setRepeatCount(ValueAnimator.INFINITE);
        flip.setRepeatMode(ValueAnimator.RESTART);
        return image;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (flip != null) {
            flip.start();
        }
    }

    @Override
    public void onStop() {
        if (flip != null) {
            flip.cancel();
        }
        super.onStop();
    }
}
