/*
 * Turns a list of numbers into percentage slices for a PieView and colors slice k with
 * ChartColor.CHART_COLOR[k]. setChart takes raw numbers and drops shares that are not positive.
 * setChartWithValue takes name/value pairs, keeps every share and also adds one legend row per
 * item to the given indicator layout.
 */
package com.bridafen.manubhai.chart;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.chartxtrem.piechart.PieHelper;
import com.bridafen.chartxtrem.piechart.PieView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.details.holding.StructNameValue;

import java.util.ArrayList;
import java.util.List;

public class PieChart {
    List<Integer> datalist2 = new ArrayList<>();

    public void setChart(PieView pieView,List datalist,float total){
        ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
            for (int k = 0; k < datalist.size(); k++) {
                // Each item is parsed from its string form, so any boxed numeric type works; e.g.
                // items 30 and 90 with total 120 give slices of 25 and 75.
                float value = (Float.parseFloat(datalist.get(k) + "") / total) * 100;
                if(value >0) {
                    // A skipped item leaves a gap in the color sequence, because k is the list
                    // position; each item keeps the same color whatever comes before it.
                    pieHelperArrayList.add(new PieHelper(value, datalist.get(k) + "", ChartColor.CHART_COLOR[k]));
                }
            }
        /*Values passed to the pie view are percentages*/
        pieView.setDate(pieHelperArrayList);
        /*Hide Percent Label*/
        pieView.showPercentLabel(false);
    }

    public void setChartWithValue(PieView pieView,List<StructNameValue> datalist,float total, LinearLayout indicator){
        ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
        for(int k=0;k<datalist.size();k++) {
            float value = (datalist.get(k).getValue() / total) * 100;
            // Legend rows are inflated from the shared main context, which must be an Activity or
            // the cast throws.
            LinearLayout linearLayout = (LinearLayout) ((Activity)GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.piechart_indicator,null);
            TextView indicatorName = (TextView) linearLayout.findViewById(R.id.indicator_name);
            TextView indicatorColor = (TextView) linearLayout.findViewById(R.id.indicator_color);
            indicatorName.setText(datalist.get(k).getName()+" "+ Formatter.getTwoDigitFormatter(value)+"%");
            indicatorColor.setBackgroundColor(ChartColor.CHART_COLOR[k]);
            indicator.addView(linearLayout);
            pieHelperArrayList.add(new PieHelper(value, ChartColor.CHART_COLOR[k]));
        }
        /*Values passed to the pie view are percentages*/
        pieView.setDate(pieHelperArrayList);
        /*Hide Percent Label*/
        pieView.showPercentLabel(false);
    }
}
