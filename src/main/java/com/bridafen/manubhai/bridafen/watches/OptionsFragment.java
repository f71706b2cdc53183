/*
 * Shows support and resistance levels around a pivot for one instrument, built from four prices
 * passed in through the argument bundle. onCreateView reads those prices into a
 * TejiMandiLTPRSDataStructure, writes its seven levels into text views, and wires a switch that
 * swaps the text panel for a bar chart. Each time the switch turns on, initBarChart rebuilds the
 * chart from that same object. It uses setAxisRange for the value axis, and getLebel and getColors
 * for each bar's label and colour, all indexed from S3 to R3 in one shared order.
 */
package com.bridafen.manubhai.bridafen.watches;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.localstruct.TejiMandiLTPRSDataStructure;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them;
     * renaming one side alone makes getDouble return 0.0 for that price.
     */
    private static final String ARG_LAST_RATE = "lastRate";
    private static final String ARG_PREV_CLOSE = "prevClose";
    private static final String ARG_PREV_HIGH = "prevHigh";
    private static final String ARG_PREV_LOW = "prevLow";
    private View view;
    /**
     * Axis labels indexed by bar x position 0 to 6, so this order must match the entries built in
     * initBarChart and the colours in getColors.
     */
    private final String[] lebels = {"S3", "S2", "S1", "P", "R1", "R2", "R3"};

    public OptionsFragment() {
    }

    /**
     * Factory that stores the four prices in the fragment's arguments, which the framework keeps
     * across re-creation; the empty constructor alone sets no arguments.
     */
    public static OptionsFragment newInstance(double lastRate, double prevClose, double prevHigh, double prevLow) {
        OptionsFragment fragment = new OptionsFragment();
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble(ARG_LAST_RATE, lastRate);
            bundle.putDouble(ARG_PREV_CLOSE, prevClose);
            bundle.putDouble(ARG_PREV_HIGH, prevHigh);
            bundle.putDouble(ARG_PREV_LOW, prevLow);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.sr_option_fragment_layout, container, false);
        // If no arguments were set, args is null and the first getDouble throws; the catch below
        // reports it and the view is returned with no levels filled in.
        Bundle args = getArguments();
        try {
            view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

            // Built once per view and declared final so the switch listener below can reuse it
            // each time the chart is shown.
            final TejiMandiLTPRSDataStructure tm = new TejiMandiLTPRSDataStructure(args.getDouble(ARG_LAST_RATE), args.getDouble(ARG_PREV_CLOSE), args.getDouble(ARG_PREV_HIGH), args.getDouble(ARG_PREV_LOW));

            TextView pText = (TextView) view.findViewById(R.id.p);
            TextView r3Text = (TextView) view.findViewById(R.id.r3);
            TextView r2Text = (TextView) view.findViewById(R.id.r2);
            TextView r1Text = (TextView) view.findViewById(R.id.r1);
            TextView s1Text = (TextView) view.findViewById(R.id.s1);
            TextView s2Text = (TextView) view.findViewById(R.id.s2);
            TextView s3Text = (TextView) view.findViewById(R.id.s3);

            pText.setText(Formatter.getTwoDigitFormatter(tm.getPivotPoint()));
            r3Text.setText(Formatter.getTwoDigitFormatter(tm.getR3()));
            r2Text.setText(Formatter.getTwoDigitFormatter(tm.getR2()));
            r1Text.setText(Formatter.getTwoDigitFormatter(tm.getR1()));
            s1Text.setText(Formatter.getTwoDigitFormatter(tm.getS1()));
            s2Text.setText(Formatter.getTwoDigitFormatter(tm.getS2()));
            s3Text.setText(Formatter.getTwoDigitFormatter(tm.getS3()));

            final LinearLayout detailsLinear = (LinearLayout) view.findViewById(R.id.details);
            final BarChart barChart = (BarChart) view.findViewById(R.id.barchart);

            MaterialAnimatedSwitch materialAnimatedSwitch = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);

            // Checked shows the chart and unchecked shows the text panel; INVISIBLE rather than
            // GONE keeps each hidden view's space in the layout.
            materialAnimatedSwitch.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        detailsLinear.setVisibility(View.INVISIBLE);
                        barChart.setVisibility(View.VISIBLE);
                        // Runs on every switch to checked, so each toggle replaces the chart data
                        // and replays the 500 ms animation.
                        initBarChart(barChart, tm);
                    } else {
                        barChart.setVisibility(View.INVISIBLE);
                        detailsLinear.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return view;
    }

    /**
     * Configures a single-dataset chart with one bar per level, sets the data, starts the
     * animation, then styles the x axis.
     */
    private void initBarChart(BarChart barChart, final TejiMandiLTPRSDataStructure tm) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);

        barChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);

        // Sets explicit bounds, so the left axis does not scale itself from the bar values.
        setAxisRange(tm, leftAxis);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // x positions 0 to 6 double as indexes into lebels and getColors, in the order S3, S2, S1,
        // P, R1, R2, R3; each double is narrowed to float, which keeps about seven significant
        // digits.
        yVals1.add(new BarEntry(0, (float) tm.getS3()));
        yVals1.add(new BarEntry(1, (float) tm.getS2()));
        yVals1.add(new BarEntry(2, (float) tm.getS1()));
        yVals1.add(new BarEntry(3, (float) tm.getPivotPoint()));
        yVals1.add(new BarEntry(4, (float) tm.getR1()));
        yVals1.add(new BarEntry(5, (float) tm.getR2()));
        yVals1.add(new BarEntry(6, (float) tm.getR3()));

        BarDataSet set1 = new BarDataSet(yVals1, "");
        // Colours are taken by entry position, so bar 0 (S3) gets the first colour and bar 6 (R3)
        // the last.
        set1.setColors(getColors());
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.rgb(230, 168, 0));
        set1.setValueTextSize(10f);
        set1.setValueFormatter(new ChartValueFormatter());

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);

        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.invalidate();
        barChart.animateXY(500, 500);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);

        // Maps each x-axis position to its level name through getLebel.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getLebel(value);
            }
        });
    }

    /**
     * Formats the number drawn above each bar with grouping separators and exactly one decimal;
     * for example, 12345.67 becomes 12,345.7 in an English locale. Only the no-argument
     * constructor is used here.
     */
    private class ChartValueFormatter implements IValueFormatter
    {

        protected DecimalFormat mFormat;

        public ChartValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        public ChartValueFormatter(DecimalFormat format) {
            this.mFormat = format;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return ""+mFormat.format(value);
        }
    }

    /**
     * Builds the value-axis range from the six support and resistance levels; the pivot is not in
     * the list. The margin is a tenth of their spread, added once below the lowest level and three
     * times above the highest. For example, S3 = 90 and R3 = 110 give a margin of 2 and an axis
     * from 88 to 116. The larger top margin leaves room for the values drawn above the bars.
     */
    private void setAxisRange(TejiMandiLTPRSDataStructure tm, YAxis leftAxis) {
        try {
            List<Double> list = new ArrayList<Double>();

            list.add(tm.getR1());
            list.add(tm.getR2());
            list.add(tm.getR3());
            list.add(tm.getS1());
            list.add(tm.getS2());
            list.add(tm.getS3());

            double maxVal = Collections.max(list);
            double minVal = Collections.min(list);

            double margin = (maxVal - minVal) / 10;

            leftAxis.setAxisMinimum((float) (minVal - margin));
            leftAxis.setAxisMaximum((float) (maxVal + (3 * margin)));
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The float axis value is truncated to an int index, so 2.9 maps to "S1"; an index that
     * truncates outside 0 to 6 throws, is reported, and yields an empty label.
     */
    private String getLebel(float index) {
        try
        {
            return lebels[(int)index];
        }
        catch (Exception e)
        {
            StaticMethods.showException(e);
        }
        return "";
    }

    /**
     * Seven colours, one per bar in the same order as lebels; a new array is built on each call.
     */
    private int[] getColors()
    {
        int[] colors = {Color.rgb(31, 81, 6), Color.rgb(37, 122, 9), Color.rgb(31, 171, 8), Color.rgb(241, 196, 15), Color.rgb(223, 88, 43), Color.rgb(229, 57, 53), Color.rgb(183, 28, 28)};
        return colors;
    }

}
