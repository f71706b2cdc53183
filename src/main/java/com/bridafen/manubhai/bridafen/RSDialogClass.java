/*
 * Shows a centred popup with a pivot and three support and three resistance levels from one
 * OptionChainCalcData, plus an optional bar chart of the same seven values. The constructor first
 * derives the pivot on that object, so customPOP and the chart read it back. A switch in the popup
 * swaps the text panel for the chart and rebuilds the chart each time it turns on. The chart's y
 * range comes from setAxisRange and its x labels from the lebels array through getLebel.
 */
package com.bridafen.manubhai.bridafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.localstruct.OptionChainCalcData;
import com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RSDialogClass {


    private Context context;
    /**
     * This is the caller's object itself; the constructor calls setPivote on it rather than on a
     * copy.
     */
    private OptionChainCalcData tm;

    /**
     * For example, R2 = 110 and S2 = 90 give a pivot of 100, which both the text panel and the P
     * bar then show.
     */
    public RSDialogClass(Context context, OptionChainCalcData tm) {
        this.context = context;
        this.tm = tm;
        // pivot is the midpoint between R2 and S2
        tm.setPivote((tm.getR2() + tm.getS2()) / 2);

    }

    /**
     * Inflates the level layout, fills the seven TextViews through Formatter.getTwoDigitFormatter,
     * wires the switch and shows a popup centred over GlobalClass.savedView. Any exception is only
     * printed, so no popup appears.
     */
    public void customPOP() {

        try {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.sr_option_fragment_layout, null);
            TextView P = popupView.findViewById(R.id.p);
            TextView R3 = popupView.findViewById(R.id.r3);
            TextView R2 = popupView.findViewById(R.id.r2);
            TextView R1 = popupView.findViewById(R.id.r1);
            TextView S1 = popupView.findViewById(R.id.s1);
            TextView S2 = popupView.findViewById(R.id.s2);
            TextView S3 = popupView.findViewById(R.id.s3);
            P.setText(Formatter.getTwoDigitFormatter(tm.getPivote()));
            R3.setText(Formatter.getTwoDigitFormatter(tm.getR3()));
            R2.setText(Formatter.getTwoDigitFormatter(tm.getR2()));
            R1.setText(Formatter.getTwoDigitFormatter(tm.getR1()));
            S1.setText(Formatter.getTwoDigitFormatter(tm.getS1()));
            S2.setText(Formatter.getTwoDigitFormatter(tm.getS2()));
            S3.setText(Formatter.getTwoDigitFormatter(tm.getS3()));
             final LinearLayout detailsLinear = popupView.findViewById(R.id.details);
            final BarChart barChart = popupView.findViewById(R.id.barchart);

            MaterialAnimatedSwitch pinBtn = popupView.findViewById(R.id.pin);
            // Switching on reapplies every chart setting and the data, then reanimates the chart;
            // switching off only swaps visibility. INVISIBLE rather than GONE keeps both views'
            // space reserved, so the popup's size stays the same when toggled.
            pinBtn.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    if (isChecked){
                        detailsLinear.setVisibility(View.INVISIBLE);
                        barChart.setVisibility(View.VISIBLE);
                        initBarChart(barChart,tm);
                    }
                    else {
                        barChart.setVisibility(View.INVISIBLE);
                        detailsLinear.setVisibility(View.VISIBLE);
                    }
                }
            });
            // create the popup window
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            final PopupWindow mPopupWindow = new PopupWindow(popupView, width, height);
            // lets taps outside the popup also dismiss it
            mPopupWindow.setOutsideTouchable(true);
            // On older platform versions a PopupWindow dismisses on outside taps only when it has
            // a background, so this drawable goes with setOutsideTouchable.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A focusable popup takes key input, so the back key dismisses it.
            mPopupWindow.setFocusable(true);
            // show the popup window
            // which view you pass in doesn't matter, it is only used for the window tolken
            mPopupWindow.showAtLocation(GlobalClass.savedView, Gravity.CENTER, 0, 0);
            // The close view dismisses the same window created above, captured by the final local.
            View b = popupView.findViewById(R.id.close);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Indexed by bar x value: 0 is S3 and 6 is R3, matching the order in which initBarChart adds
     * its entries.
     */
    private final String[] lebels = new String[]{"S3", "S2", "S1", "P", "R1", "R2", "R3"};

    /**
     * Builds a chart of seven bars ordered S3 to R3 at x 0 to 6, showing only the left axis, whose
     * range is set by setAxisRange. It runs on every switch-on against the same chart, so each
     * call replaces the previous data.
     */
    private void initBarChart(final BarChart mChart, OptionChainCalcData calcData) {

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately

        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setDrawGridBackground(false);

        YAxis leftAxis = mChart.getAxisLeft();
        // With force set to false, four is a target and the chart may choose a nearby count to get
        // rounder label values.
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        setAxisRange(calcData, leftAxis);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        List<BarEntry> barEntries = new ArrayList<>();
        // Each double is narrowed to float for the chart, so the values drawn above the bars come
        // from these floats.
        barEntries.add(new BarEntry(0f, (float) calcData.getS3()));
        barEntries.add(new BarEntry(1f, (float) calcData.getS2()));
        barEntries.add(new BarEntry(2f, (float) calcData.getS1()));
        barEntries.add(new BarEntry(3f, (float) calcData.getPivote()));
        barEntries.add(new BarEntry(4f, (float) calcData.getR1()));
        barEntries.add(new BarEntry(5f, (float) calcData.getR2()));
        barEntries.add(new BarEntry(6f, (float) calcData.getR3()));

        BarDataSet set = new BarDataSet(barEntries, "");
        // One colour per bar in entry order, from dark green at S3 through yellow at P to dark red
        // at R3.
        set.setColors(getColors());
        set.setDrawValues(true);
        set.setValueTextColor(Color.rgb(230, 168, 0));
        set.setValueTextSize(10f);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);

        mChart.setData(data);
        mChart.setFitBars(true);
        mChart.invalidate();
        mChart.animateXY(500, 500);

        XAxis xAxis = mChart.getXAxis();

        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        // Each x label comes from getLebel, which truncates the axis value to an index into
        // lebels.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getLebel(value);
            }
        });
    }


    /**
     * Sets the y range from the six support and resistance levels, without the pivot, with a
     * margin of one tenth of their span below and three tenths above. For example, S3 = 80 and R3
     * = 120 give diff 4, a minimum of 76 and a maximum of 132.
     */
    private void setAxisRange(OptionChainCalcData calcData, YAxis yAxis) {
        try {

            int addition = 3; //for visibility the top of all Values 3 value added

            List<Double> datavalue = new ArrayList<>();
            datavalue.add(calcData.getR1());
            datavalue.add(calcData.getR2());
            datavalue.add(calcData.getR3());
            datavalue.add(calcData.getS1());
            datavalue.add(calcData.getS2());
            datavalue.add(calcData.getS3());
            // Get the min and max of the support and resistance levels to limit the range
            double maxValueX = Collections.max(datavalue);
            double minValueX = Collections.min(datavalue);

            // If all six levels are equal, diff is 0 and the axis minimum equals its maximum.
            double diff = (maxValueX - minValueX) / 10;

            yAxis.setAxisMinimum((float) (minValueX - (diff)));
            yAxis.setAxisMaximum((float) (maxValueX + (diff * addition)));

        } catch (Exception t) {
            // On any exception the axis keeps whatever bounds it had, and the error is shown
            // instead of being thrown.
            StaticMethods.showException(t);
        }
    }

    /**
     * Truncates value to an index, so 3.0 gives "P". An index outside 0 to 6 throws, is reported
     * through showException and yields an empty label.
     */
    private String getLebel(float value) {
        try {
            return lebels[(int) value];
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return "";
    }

    /**
     * The order matches the entries in initBarChart, one colour per bar.
     */
    private int[] getColors() {
        return new int[]{

                Color.rgb(31, 81, 6), Color.rgb(37, 122, 9), Color.rgb(31, 171, 8), Color.rgb(241, 196, 15), Color.rgb(223, 88, 43),
                Color.rgb(229, 57, 53), Color.rgb(183, 28, 28)

        };
    }
}
