// Stand-in for MPAndroidChart's Legend: when enabled, the chart draws one colour square and label
// per data set (bar chart) or per slice (pie chart) along its bottom edge.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
