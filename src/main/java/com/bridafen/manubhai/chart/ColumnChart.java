/*
 * Builds a column chart from StructCBDBChartResp rows. Each row becomes one column whose height is
 * the size of its mtm value, coloured by sign, with an x-axis label from the exchange name or,
 * when there is none, the row date. For a CB/DB chart, the view width is first set from the row
 * count so that one or two columns are not stretched across the screen. Exceptions go to
 * StaticMethods.showException.
 */
package com.bridafen.manubhai.chart;

import android.widget.LinearLayout;

import com.bridafen.chartxtrem.model.Axis;
import com.bridafen.chartxtrem.model.AxisValue;
import com.bridafen.chartxtrem.model.Column;
import com.bridafen.chartxtrem.model.ColumnChartData;
import com.bridafen.chartxtrem.model.SubcolumnValue;
import com.bridafen.chartxtrem.view.ColumnChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChartResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.List;

public class ColumnChart {

    /**
     * The isCbDbChart flag controls only the width adjustment; the column data is built the same
     * way either way.
     */
    public void setChartData(ColumnChartView columnChartView, ArrayList<StructCBDBChartResp> data, boolean isCbDbChart) {
        try {
            if (isCbDbChart) {
                // The cast expects the view to sit inside a LinearLayout; any other parent's
                // layout params make it throw, and the exception is caught.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) columnChartView.getLayoutParams();
                // The widths are raw pixel counts: a single row or none gives 120, exactly two
                // give 170, and three or more fill the parent.
                if (data.size() == 2) {
                    layoutParams.width = 170;
                } else if (data.size() < 2) {
                    layoutParams.width = 120;
                } else {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                columnChartView.setLayoutParams(layoutParams);
            }
            int textColor = GlobalClass.mainContext.getResources().getColor(R.color.text_color);

            List<AxisValue> axisValues = new ArrayList<>();
            List<AxisValue> axisYValues = new ArrayList<>();
            List<Column> columns;
            columns = new ArrayList<>();

            float returnPer = 0;

            for (int i = 0, count = 0; i < data.size(); i++) {
                List<SubcolumnValue> subColumns = new ArrayList<>();
                StructCBDBChartResp chartData = data.get(i);
                returnPer = (chartData.mtm.getValue());
                SubcolumnValue subColumnValue = new SubcolumnValue();

                // Zero counts as a down value. A negative value is flipped so the column grows
                // upward, which means the label shows only the size and the sign is carried by the
                // colour alone; for example, -12.5 draws a down-coloured column of height 12.5
                // labelled "12.5".
                if (returnPer > 0) {
                    subColumnValue.setColor(GlobalClass.mainContext.getResources().getColor(R.color.tick_up_color));

                } else {
                    subColumnValue.setColor(GlobalClass.mainContext.getResources().getColor(R.color.tick_down_color));
                    returnPer = returnPer * -1;
                }
                subColumnValue.setValue(returnPer);
                subColumnValue.setLabel(returnPer + "");
                String axisLabel;
                // Rows with an exchange are labelled by its name; the others get their date
                // formatted as day and short month.
                if (chartData.getExch() == null) {
                    axisLabel = DateUtil.dateFormatter(chartData.date.getValue(), "ddMMM");
                } else {
                    axisLabel = chartData.getExch().name;
                }

                // X positions run from 0 in list order, which matches each column's index in the
                // columns list.
                axisValues.add(new AxisValue(i).setLabel(axisLabel));
                axisYValues.add(new AxisValue(++count).setValue(returnPer));

                subColumns.add(subColumnValue);
                Column column = new Column(subColumns);
                // Value labels appear only on the selected column, which keeps dense charts
                // readable.
                column.setHasLabelsOnlyForSelected(true);
                column.setHasLabels(true);
                columns.add(column);
            }

            ColumnChartData columnChartData = new ColumnChartData(columns);

            columnChartData.setValueLabelTextSize(8);
            columnChartData.setValueLabelBackgroundEnabled(false);
            columnChartData.setValueLabelsTextColor(textColor);
            Axis axisX = new Axis(axisValues);
            axisX.setTextColor(textColor);
            axisX.setTextSize(11);
            columnChartData.setAxisXBottom(axisX);
            Axis axisY = new Axis(axisYValues);
            axisY.setTextColor(textColor);
            columnChartView.setColumnChartData(columnChartData);


        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }


}
