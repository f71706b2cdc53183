// Stand-in for MPAndroidChart's Description: the chart's description component, which the
// project only switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
