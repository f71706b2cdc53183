/*
 * Looks up six views by resource id in the summary layout and assigns them to the fragment's
 * fields: the swipe layout, the list and legend containers, the no-data container, the pie chart
 * and the list. unbind sets them all to null. The required lookups throw if an id is missing or
 * has a different type, so the fragment never receives a null view from binding.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.bridafen.manubhai.R;

public class MFReportSummaryFragment_ViewBinding implements Unbinder {
  private MFReportSummaryFragment target;

  @UiThread
  public MFReportSummaryFragment_ViewBinding(MFReportSummaryFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.chartItems = Utils.findRequiredViewAsType(source, R.id.chartItems, "field 'chartItems'", LinearLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
    target.piechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
    // The field listView is filled from the view with id tradeListView; the name and id differ
    // here.
    target.listView = Utils.findRequiredViewAsType(source, R.id.tradeListView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MFReportSummaryFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listLayout = null;
    target.chartItems = null;
    target.noData = null;
    target.piechart = null;
    target.listView = null;
  }
}
