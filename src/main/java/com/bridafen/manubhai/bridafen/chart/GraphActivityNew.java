package com.bridafen.manubhai.bridafen.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ColorBox;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.ChartDataProcess;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.List;

/**
 * Price chart of one scrip (a Fragment, despite its name). It asks the server for the tick
 * history (29) through ChartDataProcess, draws the price line (with traded quantity bars below
 * for non-index scrips) once graphHandler is told the download is complete, and extends the line
 * with every rate update (5001) TCPClient passes to uiHandler. In full-screen mode only the chart
 * is shown (e.g. inside the market depth panel); otherwise a header shows name, LTP and change.
 */
public class GraphActivityNew extends Fragment {

    private static final String ARG_MENU_ID = "menuId";
    private static final String ARG_TOKEN = "token";
    private static final String ARG_NAME = "scripName";
    private static final String ARG_INDICES = "isIndices";
    private static final String ARG_FULL_SCREEN = "fullScreen";

    /**
     * Told (msgCode 0, "scripCode") when the tick history of a scrip has been downloaded.
     */
    public static Handler graphHandler;
    /**
     * Receives the 5001 rate updates ("struct" = StructMktWatch) of the charted scrip.
     */
    public static Handler uiHandler;

    private int token;
    private String scripName;
    private boolean isIndices;
    private boolean fullScreen;

    private ChartDataProcess chartDataProcess;
    private PriceChartView chartView;
    private TextView txtName, txtLtp, txtChange, txtStatus;

    public GraphActivityNew() {
    }

    public static GraphActivityNew newInstance(int menuId, int token, String scripName, boolean isIndices, boolean fullScreen) {
        GraphActivityNew fragment = new GraphActivityNew();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        args.putInt(ARG_TOKEN, token);
        args.putString(ARG_NAME, scripName);
        args.putBoolean(ARG_INDICES, isIndices);
        args.putBoolean(ARG_FULL_SCREEN, fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            token = args.getInt(ARG_TOKEN);
            scripName = args.getString(ARG_NAME, "");
            isIndices = args.getBoolean(ARG_INDICES);
            fullScreen = args.getBoolean(ARG_FULL_SCREEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        try {
            int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            if (!fullScreen) {
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(LinearLayout.HORIZONTAL);
                header.setGravity(Gravity.CENTER_VERTICAL);
                int pad = (int) (8 * getResources().getDisplayMetrics().density);
                header.setPadding(pad, pad, pad, pad);
                txtName = newText(context, textColor, 16);
                txtName.setText(scripName);
                header.addView(txtName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                txtLtp = newText(context, textColor, 16);
                txtLtp.setPadding(pad, 0, pad, 0);
                header.addView(txtLtp);
                txtChange = newText(context, textColor, 14);
                header.addView(txtChange);
                root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            txtStatus = newText(context, textColor, 12);
            txtStatus.setGravity(Gravity.CENTER);
            txtStatus.setText("Loading chart...");
            root.addView(txtStatus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The Rising, Falling and Volume colours stored by Display settings, else the chart's own.
            chartView = new PriceChartView(context, !isIndices, textColor,
                    ObjectHolder.applicationPreference.getSharedPrefFromTag(ColorBox.RISING.name, getResources().getColor(R.color.tick_up_color)),
                    ObjectHolder.applicationPreference.getSharedPrefFromTag(ColorBox.FALLING.name, getResources().getColor(R.color.tick_down_color)),
                    ObjectHolder.applicationPreference.getSharedPrefFromTag(ColorBox.VOLUME.name, Color.argb(120, 128, 128, 128)));
            root.addView(chartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            graphHandler = new GraphHandler();
            uiHandler = new UIHandler();

            chartDataProcess = new ChartDataProcess(token);
            ObjectHolder.chartDataProcess = chartDataProcess;
            refreshHeader(ObjectHolder.mktWatchDataHandler.getMkt5001Data(token, true));
            chartDataProcess.requestChartData();
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return root;
    }

    private TextView newText(Context context, int color, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setTextSize(sizeSp);
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        graphHandler = null;
        uiHandler = null;
        if (ObjectHolder.chartDataProcess == chartDataProcess) {
            ObjectHolder.chartDataProcess = null;
        }
    }

    private void refreshHeader(StructMktWatch mktWatch) {
        if (fullScreen || mktWatch == null || txtLtp == null) {
            return;
        }
        float ltp = mktWatch.getLastRate();
        if (ltp <= 0) {
            return;
        }
        double perChg = mktWatch.getPerChg();
        txtLtp.setText(Formatter.getTwoDigitFormatter(ltp));
        txtChange.setText(Formatter.getTwoDigitFormatter(mktWatch.getAbsChg()) + " (" + Formatter.getTwoDigitFormatter(perChg) + "%)");
        txtChange.setTextColor(getResources().getColor(perChg >= 0 ? R.color.tick_up_color : R.color.tick_down_color));
    }

    private void refreshChart() {
        List<ChartDataProcess.Tick> ticks = chartDataProcess.getTicks();
        chartView.setTicks(ticks);
        if (ticks.isEmpty()) {
            txtStatus.setText(chartDataProcess.isDownloadComplete() ? "No chart data" : "Loading chart...");
            txtStatus.setVisibility(View.VISIBLE);
        } else {
            ChartDataProcess.Tick last = ticks.get(ticks.size() - 1);
            txtStatus.setText(DateUtil.dateFormatter(last.time, "dd MMM HH:mm:ss"));
        }
    }

    class GraphHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null && b.getInt("scripCode") == token) {
                    refreshChart();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null && b.getInt("msgCode") == 5001) {
                    StructMktWatch mktWatch = (StructMktWatch) b.getSerializable("struct");
                    refreshHeader(mktWatch);
                    if (chartDataProcess.isDownloadComplete() && chartDataProcess.addRate(mktWatch)) {
                        refreshChart();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * Price line over time (x = point order, y = rate) with min/max/last labels, and the traded
     * quantity as bars in the bottom fifth when volume is shown.
     */
    static class PriceChartView extends View {

        private final boolean showVolume;
        private final int upColor, downColor;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint volumePaint = new Paint();
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint gridPaint = new Paint();
        private final Path path = new Path();
        private List<ChartDataProcess.Tick> ticks;

        PriceChartView(Context context, boolean showVolume, int textColor, int upColor, int downColor, int volumeColor) {
            super(context);
            this.showVolume = showVolume;
            this.upColor = upColor;
            this.downColor = downColor;
            float density = context.getResources().getDisplayMetrics().density;
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(1.5f * density);
            fillPaint.setStyle(Paint.Style.FILL);
            volumePaint.setColor(volumeColor);
            textPaint.setColor(textColor);
            textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
            gridPaint.setColor(Color.argb(40, 128, 128, 128));
        }

        void setTicks(List<ChartDataProcess.Tick> ticks) {
            this.ticks = ticks;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (ticks == null || ticks.isEmpty()) {
                return;
            }
            float labelWidth = textPaint.measureText("000000.00") + 8;
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight() - labelWidth;
            float top = getPaddingTop() + textPaint.getTextSize();
            float bottom = getHeight() - getPaddingBottom();
            float volumeTop = bottom;
            if (showVolume) {
                volumeTop = bottom - (bottom - top) / 5;
                bottom = volumeTop - 4;
            }
            if (right <= left || bottom <= top) {
                return;
            }

            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            int maxQty = 0;
            for (ChartDataProcess.Tick tick : ticks) {
                min = Math.min(min, tick.rate);
                max = Math.max(max, tick.rate);
                maxQty = Math.max(maxQty, tick.qty);
            }
            if (max == min) {
                max += 1;
                min -= 1;
            }
            int n = ticks.size();
            float stepX = n > 1 ? (right - left) / (n - 1) : 0;

            for (int i = 0; i <= 4; i++) {
                float y = top + (bottom - top) * i / 4f;
                canvas.drawLine(left, y, right, y, gridPaint);
                float value = max - (max - min) * i / 4f;
                canvas.drawText(Formatter.getTwoDigitFormatter(value), right + 4, y + textPaint.getTextSize() / 3, textPaint);
            }

            boolean up = ticks.get(n - 1).rate >= ticks.get(0).rate;
            int color = up ? upColor : downColor;
            path.reset();
            for (int i = 0; i < n; i++) {
                float x = left + stepX * i;
                float y = bottom - (ticks.get(i).rate - min) / (max - min) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(color);
            canvas.drawPath(path, linePaint);
            path.lineTo(left + stepX * (n - 1), bottom);
            path.lineTo(left, bottom);
            path.close();
            fillPaint.setColor(Color.argb(50, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(path, fillPaint);

            if (showVolume && maxQty > 0) {
                float barWidth = Math.max(1f, stepX * 0.8f);
                for (int i = 0; i < n; i++) {
                    float x = left + stepX * i;
                    float h = (float) ticks.get(i).qty / maxQty * (getHeight() - getPaddingBottom() - volumeTop);
                    canvas.drawRect(x - barWidth / 2, getHeight() - getPaddingBottom() - h, x + barWidth / 2,
                            getHeight() - getPaddingBottom(), volumePaint);
                }
            }
        }
    }
}
