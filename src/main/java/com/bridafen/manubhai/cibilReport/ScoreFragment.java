package com.bridafen.manubhai.cibilReport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import org.json.JSONObject;

/**
 * "Score" page of the CIBIL report pager: the client's name and credit score read from
 * GlobalClass.cibilData (ReportType.ScoreType.ScoreValue), drawn on a 300-900 gauge. A score of
 * -1 (no credit history) or a report without a score shows NA.
 */
public class ScoreFragment extends Fragment {

    public static final int MIN_SCORE = 300;
    public static final int MAX_SCORE = 900;

    public ScoreFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView name = new TextView(context);
        name.setTextColor(textColor);
        name.setTextSize(18);
        name.setGravity(Gravity.CENTER);
        name.setText(getFullName());
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int score = getScoreValue();
        ScoreGauge gauge = new ScoreGauge(context, score, textColor);
        root.addView(gauge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * getResources().getDisplayMetrics().density)));

        TextView rating = new TextView(context);
        rating.setTextColor(textColor);
        rating.setTextSize(16);
        rating.setGravity(Gravity.CENTER);
        rating.setText(getRating(score));
        root.addView(rating, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The score, or -1 when the report has none.
     */
    private int getScoreValue() {
        try {
            JSONObject reportType = new JSONObject(GlobalClass.cibilData).getJSONObject("ReportType");
            return reportType.getJSONObject("ScoreType").getInt("ScoreValue");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private String getFullName() {
        try {
            return new JSONObject(GlobalClass.cibilData).getJSONObject("RequestBodyType").getString("fullName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean hasScore(int score) {
        return score >= MIN_SCORE && score <= MAX_SCORE;
    }

    private static String getRating(int score) {
        if (!hasScore(score)) {
            return "No credit score available";
        }
        if (score >= 750) {
            return "Excellent";
        } else if (score >= 700) {
            return "Good";
        } else if (score >= 650) {
            return "Fair";
        }
        return "Poor";
    }

    /**
     * Half-circle gauge from 300 (left) to 900 (right): red, orange, yellow and green bands, a
     * needle at the score and the score in the middle.
     */
    static class ScoreGauge extends View {
        private static final int[] BAND_LIMITS = {MIN_SCORE, 650, 700, 750, MAX_SCORE};
        private static final int[] BAND_COLORS = {Color.rgb(229, 57, 53), Color.rgb(251, 140, 0),
                Color.rgb(253, 216, 53), Color.rgb(67, 160, 71)};

        private final int score;
        private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF arcRect = new RectF();
        private final float density;

        ScoreGauge(Context context, int score, int textColor) {
            super(context);
            this.score = score;
            density = context.getResources().getDisplayMetrics().density;
            bandPaint.setStyle(Paint.Style.STROKE);
            bandPaint.setStrokeWidth(18 * density);
            needlePaint.setColor(textColor);
            needlePaint.setStrokeWidth(3 * density);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        private float angleOf(int value) {
            return 180f + (value - MIN_SCORE) * 180f / (MAX_SCORE - MIN_SCORE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float stroke = bandPaint.getStrokeWidth();
            float radius = Math.min(getWidth() / 2f, getHeight() - stroke) - stroke;
            if (radius <= 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() - stroke;
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            for (int i = 0; i < BAND_COLORS.length; i++) {
                bandPaint.setColor(BAND_COLORS[i]);
                float start = angleOf(BAND_LIMITS[i]);
                canvas.drawArc(arcRect, start, angleOf(BAND_LIMITS[i + 1]) - start, false, bandPaint);
            }
            textPaint.setTextSize(12 * density);
            canvas.drawText(String.valueOf(MIN_SCORE), cx - radius, cy + stroke, textPaint);
            canvas.drawText(String.valueOf(MAX_SCORE), cx + radius, cy + stroke, textPaint);

            textPaint.setTextSize(32 * density);
            if (hasScore(score)) {
                double angle = Math.toRadians(angleOf(score));
                float needle = radius - stroke;
                canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * needle, cy + (float) Math.sin(angle) * needle, needlePaint);
                canvas.drawCircle(cx, cy, 5 * density, needlePaint);
                canvas.drawText(String.valueOf(score), cx, cy - radius / 2.5f, textPaint);
            } else {
                canvas.drawText("NA", cx, cy - radius / 2.5f, textPaint);
            }
        }
    }
}
