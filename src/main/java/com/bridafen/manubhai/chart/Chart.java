/*
 * Builds pie-chart data for a PieChartView from plain labels, float values or holding records,
 * colours slices from the ChartColor arrays, and toggles a chart's visibility from a button. The
 * constructors store only the view, button and context that setChartVisibility uses. The chart
 * builders receive their target view as a parameter, so they also work on an instance made with
 * the empty constructor. A label chart gives every slice equal weight, and
 * setSelectedChartLabelColor later recolours the slices already on the view to mark one as chosen.
 * Exceptions are caught and passed to GlobalClass.onError instead of being thrown to the caller.
 */
package com.bridafen.manubhai.chart;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.chartxtrem.model.PieChartData;
import com.bridafen.chartxtrem.model.SliceValue;
import com.bridafen.chartxtrem.view.PieChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.enums.analytics.Ana_MgnType;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructHolding;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.List;

public class Chart {
    private View chartView;
    private Button btnChart;
    private Context context;

    public Chart(View chartView, Button btnChart, Context context) {
        this.chartView = chartView;
        this.btnChart = btnChart;
        this.context = context;
        // The listener turns the button into a toggle: each press flips chartView between GONE and
        // VISIBLE and updates the button text.
        btnChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChartVisibility();
            }
        });
    }

    public Chart(View chartView, Context context) {
        this.chartView = chartView;
        this.context = context;
    }

    public Chart() {

    }

    /**
     * Every label gets a slice of weight 1, so the pie is split evenly; for example, three labels
     * give three equal thirds. With more than two labels, colours come from EXPIRY_CHART_COLOR by
     * index, so the list must not be longer than that array; otherwise the exception is caught and
     * logged and the view keeps its old data. With one or two labels, the first slice takes
     * CHART_COLOR[0] and the second CHART_COLOR[1].
     */
    public void setChartData(PieChartView chartView, List<String> data, int selectedPosition) {
        try {
            List<SliceValue> values = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SliceValue sliceValue = new SliceValue(1f);
                values.add(sliceValue);
                sliceValue.setLabel(data.get(i));
                sliceValue.setColor(data.size() > 2 ? ChartColor.EXPIRY_CHART_COLOR[i] : i == 0 ? ChartColor.CHART_COLOR[0] : ChartColor.CHART_COLOR[1]);
            }
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setHasLabels(true);
            chartView.setSound(getSoundFile());
            pieChartData.setValueLabelTextSize(11);

            pieChartData.setValueLabelTypeface(ObjectHolder.CORBEL_FONT.getTypeFace());
            pieChartData.setValueLabelBackgroundEnabled(false);
            chartView.setPieChartData(pieChartData);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Uses the same even split and colouring as the label-only overload and also sets a bold
     * typeface for the centre text.
     */
    public void setChartData(PieChartView chartView, List<String> data, int[] finalExpiryColor, int selectedPosition) {
        try {
            List<SliceValue> values = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SliceValue sliceValue = new SliceValue(1f);
                values.add(sliceValue);
                sliceValue.setLabel(data.get(i));
                sliceValue.setColor(data.size() > 2 ? ChartColor.EXPIRY_CHART_COLOR[i] : i == 0 ? ChartColor.CHART_COLOR[0] : ChartColor.CHART_COLOR[1]);
            }
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setHasLabels(true);
            chartView.setSound(getSoundFile());
            pieChartData.setValueLabelTextSize(11);

            pieChartData.setValueLabelTypeface(ObjectHolder.CORBEL_FONT.getTypeFace());
            pieChartData.setCenterText1Typeface(ObjectHolder.CORBEL_BOLD.getTypeFace());
            pieChartData.setValueLabelBackgroundEnabled(false);
            chartView.setPieChartData(pieChartData);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Every element must be a StructHolding, and the last one is read as the total row. Rows
     * flagged isTotal get no slice. The builder also fills the optional legend layout with one
     * entry per slice and shows the truncated total in the centre.
     */
    public void setChartData(PieChartView chartView, List<StructBase> data, boolean isCenterText, LinearLayout linearLayout) {
        try {
            // Clearing old legend rows first stops repeated calls from stacking duplicate legends.
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            List<SliceValue> values = new ArrayList<>();
            // An empty list makes this get throw; the exception is caught and logged, and nothing
            // is drawn.
            StructHolding mtmTotal = (StructHolding) data.get(data.size() - 1);
            for (int i = 0; i < data.size(); i++) {
                StructHolding mtm = (StructHolding) data.get(i);
                if (mtm.isTotal()) {
                    continue;
                }
                // The cast to int drops the fraction before any percentage is taken; for example,
                // 250.7 becomes 250. Kept as a double, it would print as "250.0" when no total row
                // exists.
                double percent = (int) mtm.getHoldingValue();
                String label = percent + "";
                // Only when the last row really is a total is the value turned into a share; for
                // example, 250 against a total of 1000 gives 25.0, and the label comes from the
                // two-digit formatter with a "%" suffix.
                if (mtmTotal.isTotal()) {
                    percent = (percent * 100) / mtmTotal.getHoldingValue();
                    label = Formatter.getTwoDigitFormatter(percent) + "%";
                }
                SliceValue sliceValue = new SliceValue((float) percent);
                values.add(sliceValue);
                sliceValue.setLabel(label + "");
                // The colour is picked by the row's position i in the full list, including skipped
                // total rows. Positions past the end of EXCH_COLOR fall back to CHART_COLOR[0].
                int color = ChartColor.CHART_COLOR[0];
                if (i < ChartColor.EXCH_COLOR.length) {
                    color = ChartColor.EXCH_COLOR[i];
                }

                sliceValue.setColor(color);
                // The legend square uses the same colour as its slice, so the two stay matched.
                addLegends(color, mtm.getHoldingType(), linearLayout);
            }

            int textColor = GlobalClass.mainContext.getResources().getColor(R.color.text_color);
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setValueLabelsTextColor(textColor);
            pieChartData.setCenterText1Color(textColor);
            pieChartData.setHasLabels(true);
            chartView.setSound(getSoundFile());
            // The centre circle appears only when isCenterText is true, but the centre text is
            // always set to the total's integer value.
            pieChartData.setHasCenterCircle(isCenterText);
            pieChartData.setCenterText1(((int) mtmTotal.getHoldingValue()) + "");
            pieChartData.setValueLabelTextSize(11);
            pieChartData.setCenterText1FontSize(15);
            pieChartData.setValueLabelTypeface(ObjectHolder.CORBEL_FONT.getTypeFace());
            pieChartData.setCenterText1Typeface(ObjectHolder.CORBEL_BOLD.getTypeFace());
            pieChartData.setValueLabelBackgroundEnabled(false);
            chartView.setPieChartData(pieChartData);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Each float is both the slice weight and its label, so slice sizes are in proportion to the
     * values. Colours are taken by index from CHART_COLOR, so the list can be no longer than that
     * array.
     */
    public void setChart(PieChartView chartView, List<Float> data) {
        try {
            List<SliceValue> values = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                float percent = data.get(i);
                SliceValue sliceValue = new SliceValue(percent);
                values.add(sliceValue);
                sliceValue.setLabel(percent + "");
                sliceValue.setColor(ChartColor.CHART_COLOR[i]);
            }
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setHasLabels(true);
            chartView.setSound(getSoundFile());

            pieChartData.setValueLabelTextSize(11);
            pieChartData.setValueLabelBackgroundEnabled(false);
            chartView.setPieChartData(pieChartData);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Returns the display names of every Ana_Expiry constant in declaration order; these can feed
     * the label-only setChartData. On failure, the list built so far is returned.
     */
    public List<String> getExpChartData() {
        List<String> data = new ArrayList<>();
        try {
            for (Ana_Expiry expiry : Ana_Expiry.values()) {
                data.add(expiry.name);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return data;
    }

    /**
     * Like getExpChartData, but it lists the Ana_MgnType names.
     */
    public List<String> getMgnTypeData() {
        List<String> data = new ArrayList<>();
        try {
            for (Ana_MgnType mgnType : Ana_MgnType.values()) {
                data.add(mgnType.name);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return data;
    }

    /**
     * Like getExpChartData, but it lists the Ana_Instrument names.
     */
    public List<String> getInstrumentChartData() {
        List<String> data = new ArrayList<>();
        try {
            for (Ana_Instrument instrument : Ana_Instrument.values()) {
                data.add(instrument.name);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return data;
    }

    /**
     * Recolours the slices already on the view instead of rebuilding the data. With more than two
     * slices, the chosen one gets SELECTED_CHART_COLOR. The others take EXPIRY_CHART_COLOR in
     * order, and j counts only unchosen slices, so the colours shift past the chosen one; for
     * example, with four slices and selection 1, slices 0, 2 and 3 take colours 0, 1 and 2.
     */
    public void setSelectedChartLabelColor(PieChartView chartView, int selectedPosition) {
        try {
            int j = 0;
            List<SliceValue> values = chartView.getPieChartData().getValues();
            for (int i = 0; i < values.size(); i++) {
                SliceValue sliceValue = values.get(i);
                if (values.size() > 2) {
                    if (i == (selectedPosition)) {
                        sliceValue.setColor(ChartColor.SELECTED_CHART_COLOR);
                    } else {
                        sliceValue.setColor(ChartColor.EXPIRY_CHART_COLOR[j++]);
                    }
                } else {
                    // With two or fewer slices, the chosen slice takes CHART_COLOR[0] and the
                    // other CHART_COLOR[1].
                    if (i == selectedPosition) {
                        sliceValue.setColor(ChartColor.CHART_COLOR[0]);
                    } else {
                        sliceValue.setColor(ChartColor.CHART_COLOR[1]);
                    }
                }
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Only GONE counts as hidden, so a view that is VISIBLE or INVISIBLE becomes GONE. The button
     * text names the action the next press will perform: hide_chart while the chart is shown,
     * show_chart while it is gone.
     */
    public void setChartVisibility() {
        try {
            Resources res = context.getResources();
            int visibility = chartView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
            String txt = visibility == View.VISIBLE ? res.getString(R.string.hide_chart) : res.getString(R.string.show_chart);
            btnChart.setText(txt);
            chartView.setVisibility(visibility);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    /**
     * Adds one legend row to the layout: a square of the R.dimen.squre size in the slice colour,
     * then the title. Views are created from GlobalClass.mainContext rather than the stored
     * context. When the layout is null, nothing is added, so the chart can be drawn without a
     * legend.
     */
    private void addLegends(int color, String legendName, LinearLayout linearLayout) {

        if (linearLayout != null) {
            LinearLayout legends = new LinearLayout(GlobalClass.mainContext);
            legends.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            legends.setPadding(0, 0, 0, 5);

            TextView squre = new TextView(GlobalClass.mainContext);
            squre.setBackgroundColor(color);
            squre.setPadding(0, 0, 5, 0);
            squre.setWidth((int) GlobalClass.mainContext.getResources().getDimension(R.dimen.squre));
            squre.setHeight((int) GlobalClass.mainContext.getResources().getDimension(R.dimen.squre));
            TextView title = new TextView(GlobalClass.mainContext);
            title.setTextSize(11);
            title.setText(legendName);
            legends.addView(squre);
            legends.addView(title);
            linearLayout.addView(legends);
        }
    }

    /**
     * The tick sound resource that every chart builder passes to setSound.
     */
    public int getSoundFile() {
        return R.raw.tick_sound;

    }
}
