package com.bridafen.manubhai.sudip.customWidget.ios_progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * iOS-style progress HUD: a small dark rounded box in the middle of the screen with a spinner of
 * twelve fading bars, shown in a dialog that dims the screen behind it.
 * Built with create(...), configured through the chained setters and opened with show().
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private boolean cancellable = false;
    private int animationSpeed = 1;
    private float dimAmount = 0f;
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Whether the back key (or a tap outside) closes the HUD.
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * Spinner speed multiplier: 1 is one turn per second, 2 twice as fast.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        this.animationSpeed = scale > 0 ? scale : 1;
        return this;
    }

    /**
     * How much the screen behind the HUD is darkened, 0 (none) to 1 (black).
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        if (dimAmount >= 0 && dimAmount <= 1) {
            this.dimAmount = dimAmount;
        }
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            dialog = buildDialog();
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private Dialog buildDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(10 * density);
        box.setBackgroundDrawable(background);
        box.setMinimumWidth((int) (100 * density));
        box.setMinimumHeight((int) (100 * density));

        int spinSize = (int) (40 * density);
        SpinView spin = new SpinView(context, animationSpeed);
        box.addView(spin, new LinearLayout.LayoutParams(spinSize, spinSize));

        d.setContentView(box);
        d.setCancelable(cancellable);
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
            window.setGravity(Gravity.CENTER);
        }
        return d;
    }

    /**
     * Twelve bars round a circle; the brightest bar steps one place per frame, twelve frames per
     * turn.
     */
    private static class SpinView extends View {
        private static final int BARS = 12;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final long frameTime;
        private int step = 0;
        private boolean running;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                step = (step + 1) % BARS;
                invalidate();
                if (running) {
                    postDelayed(this, frameTime);
                }
            }
        };

        SpinView(Context context, int speed) {
            super(context);
            frameTime = 1000 / BARS / speed;
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            running = true;
            postDelayed(tick, frameTime);
        }

        @Override
        protected void onDetachedFromWindow() {
            running = false;
            removeCallbacks(tick);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float radius = Math.min(w, h) / 2f;
            paint.setStrokeWidth(radius / 6f);
            canvas.save();
            canvas.translate(w / 2f, h / 2f);
            for (int i = 0; i < BARS; i++) {
                int age = (step - i + BARS) % BARS;
                paint.setAlpha(255 - age * 200 / BARS);
                canvas.drawLine(0, -radius * 0.5f, 0, -radius * 0.95f, paint);
                canvas.rotate(360f / BARS);
            }
            canvas.restore();
        }
    }
}
