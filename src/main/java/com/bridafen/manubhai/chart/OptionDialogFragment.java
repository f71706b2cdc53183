/*
 * Shows a dialog with the seven levels that TejiMandiLTPRSDataStructure derives from a last rate,
 * previous close, high and low. They appear either as text or as an MPAndroidChart bar chart.
 * newInstance packs the four inputs into the fragment arguments, and onCreateDialog reads them
 * back, fills the text views, and wires a switch that swaps the text panel for the chart. The
 * label array, the bar entries and the colour array share the same S3-to-R3 order, so each x
 * position, its label and its colour line up.
 */
package com.bridafen.manubhai.chart;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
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
import com.bridafen.manubhai.localstruct.TejiMandiLTPRSDataStructure;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionDialogFragment extends DialogFragment {
    private static final String ARG_LAST_RATE = "lastRate";
    private static final String ARG_PREV_CLOSE = "prevClose";
    private static final String ARG_PREV_HIGH = "prevHigh";
    private static final String ARG_PREV_LOW = "prevLow";
    private View view;
    /**
     * Axis labels indexed by bar x position 0 to 6, in the same order as the entries built in
     * initBarChart.
     */
    private final String[] lebels = {"S3", "S2", "S1", "P", "R1", "R2", "R3"};

    public OptionDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The inputs are stored in the arguments Bundle rather than in fields because Android keeps
     * fragment arguments when it recreates the fragment; onCreateDialog reads them back from
     * there.
     */
    public static OptionDialogFragment newInstance(double lastRate, double prevClose, double prevhigh, double prevlow) {
        OptionDialogFragment fragment = new OptionDialogFragment();
        try {
            Bundle args = new Bundle();
            args.putDouble(ARG_LAST_RATE, lastRate);
            args.putDouble(ARG_PREV_CLOSE, prevClose);
            args.putDouble(ARG_PREV_HIGH, prevhigh);
            args.putDouble(ARG_PREV_LOW, prevlow);
            fragment.setArguments(args);
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }

        return fragment;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflating against a throwaway LinearLayout with attach set to false gives the root view
        // layout params without adding it to any parent, so the dialog can take it as its content.
        view = getActivity().getLayoutInflater().inflate(R.layout.sr_option_fragment_layout, new LinearLayout(getActivity()), false);
        Bundle bundle = getArguments();
        try {
            // All seven levels come from this one object, which the switch listener also captures
            // to build the chart later.
            final TejiMandiLTPRSDataStructure tm = new TejiMandiLTPRSDataStructure(bundle.getDouble(ARG_LAST_RATE), bundle.getDouble(ARG_PREV_CLOSE), bundle.getDouble(ARG_PREV_HIGH), bundle.getDouble(ARG_PREV_LOW));
            TextView tv;
            tv = (TextView) view.findViewById(R.id.p);
            TextView r3 = (TextView) view.findViewById(R.id.r3);
            TextView r2 = (TextView) view.findViewById(R.id.r2);
            TextView r1 = (TextView) view.findViewById(R.id.r1);
            TextView s1 = (TextView) view.findViewById(R.id.s1);
            TextView s2 = (TextView) view.findViewById(R.id.s2);
            TextView s3 = (TextView) view.findViewById(R.id.s3);

            tv.setText(Formatter.getTwoDigitFormatter(tm.getPivotPoint()));
            r3.setText(Formatter.getTwoDigitFormatter(tm.getR3()));
            r2.setText(Formatter.getTwoDigitFormatter(tm.getR2()));
            r1.setText(Formatter.getTwoDigitFormatter(tm.getR1()));
            s1.setText(Formatter.getTwoDigitFormatter(tm.getS1()));
            s2.setText(Formatter.getTwoDigitFormatter(tm.getS2()));
            s3.setText(Formatter.getTwoDigitFormatter(tm.getS3()));

            final LinearLayout detailsLinear = (LinearLayout) view.findViewById(R.id.details);
            final BarChart barChart = (BarChart) view.findViewById(R.id.barchart);

            MaterialAnimatedSwitch pin = (MaterialAnimatedSwitch) view.findViewById(R.id.pin);
            // When the switch is on, the text panel becomes INVISIBLE rather than GONE, so it
            // keeps its space and the chart appears in the same area. The chart is rebuilt and
            // reanimated each time the switch turns on.
            pin.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        detailsLinear.setVisibility(View.INVISIBLE);
                        barChart.setVisibility(View.VISIBLE);
                        initBarChart(barChart, tm);
                    } else {
                        barChart.setVisibility(View.INVISIBLE);
                        detailsLinear.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
        // The dialog has no title and a transparent window background, so only the inflated
        // layout's own background shows.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Sets up a bar chart with zooming, description, legend and right axis turned off. The left
     * axis range comes from setAxisRange, and there is one bar per level with its label supplied
     * by getLebel.
     */
    private void initBarChart(final BarChart barChart, TejiMandiLTPRSDataStructure tm) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        setAxisRange(tm, leftAxis);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = barChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // The x values 0 to 6 serve both as bar positions and as indexes into lebels and
        // getColors.
        yVals1.add(new BarEntry(0f, (float) tm.getS3()));
        yVals1.add(new BarEntry(1f, (float) tm.getS2()));
        yVals1.add(new BarEntry(2f, (float) tm.getS1()));
        yVals1.add(new BarEntry(3f, (float) tm.getPivotPoint()));
        yVals1.add(new BarEntry(4f, (float) tm.getR1()));
        yVals1.add(new BarEntry(5f, (float) tm.getR2()));
        yVals1.add(new BarEntry(6f, (float) tm.getR3()));
        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "");
        set1.setColors(getColors());
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.rgb(230, 168, 0));
        set1.setValueTextSize(10f);
        IValueFormatter formatter = new ChartValueFormatter();
        set1.setValueFormatter(formatter);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.invalidate();
        // The animation starts after the data is set and the chart invalidated, so the new bars
        // are the ones animated.
        barChart.animateXY(500, 500);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextColor(Color.WHITE);
        // Each x-axis value is mapped to its level name; for example, 3.0 gives "P".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getLebel(value);
            }
        });

    }

    /**
     * The range uses the six S and R levels; the pivot is left out. Padding of a tenth of the
     * spread goes below and three tenths above, leaving room for the value labels over the bars;
     * for example, levels from 90 to 110 give a step of 2 and an axis from 88 to 116.
     */
    private void setAxisRange(TejiMandiLTPRSDataStructure tm, YAxis leftAxis) {
        try {
            double minRange = 0, maxRange = 0;
            List<Double> values = new ArrayList<>();
            values.add(tm.getR1());
            values.add(tm.getR2());
            values.add(tm.getR3());
            values.add(tm.getS1());
            values.add(tm.getS2());
            values.add(tm.getS3());
            maxRange = Collections.max(values);
            minRange = Collections.min(values);
            double middleRange = (maxRange - minRange) / 10;
            minRange = minRange - middleRange;
            maxRange = maxRange + middleRange * 3;
            leftAxis.setAxisMinimum((float) minRange);
            leftAxis.setAxisMaximum((float) maxRange);
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    /**
     * The cast truncates the axis value to an index. A value outside 0 to 6 makes the array access
     * throw, which is reported, and an empty label is returned.
     */
    private String getLebel(float value) {
        try {
            return lebels[(int) value];
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
        return "";
    }

    /**
     * Returns one colour per bar, in the S3-to-R3 order of the entries; the array size must stay
     * equal to the seven entries.
     */
    private int[] getColors() {

        int stacksize = 7;

        // one color per bar
        int[] colors = new int[stacksize];
        colors[0] = Color.rgb(31, 81, 6);
        colors[1] = Color.rgb(37, 122, 9);
        colors[2] = Color.rgb(31, 171, 8);
        colors[3] = Color.rgb(241, 196, 15);
        colors[4] = Color.rgb(223, 88, 43);
        colors[5] = Color.rgb(229, 57, 53);
        colors[6] = Color.rgb(183, 28, 28);
        return colors;
    }

    /**
     * Formats bar values with thousands grouping and one decimal place; for example, 12345.67
     * shows as "12,345.7", and 0.04 as "0.0".
     */
    private class ChartValueFormatter implements IValueFormatter {
        protected DecimalFormat mFormat;

        public ChartValueFormatter() {
            this.mFormat = new DecimalFormat("###,###,##0.0");
        }

        /**
         * Constructor that uses the given format for the values.
         *
         * @param mFormat
         */
        public ChartValueFormatter(DecimalFormat mFormat) {
            this.mFormat = mFormat;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }


}
