/*
 * Connects a HoldingsFragment to its inflated view. The constructor finds the swipe layout, three
 * LinearLayouts, the pie chart and the list view by id and stores them in the fragment's fields,
 * and unbind sets them back to null.
 */
package com.bridafen.manubhai.sudip.backOffice.holdings;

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

public class HoldingsFragment_ViewBinding implements Unbinder {
  private HoldingsFragment target;

  @UiThread
  public HoldingsFragment_ViewBinding(HoldingsFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, so the layout must
    // contain all six views.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.chartItems = Utils.findRequiredViewAsType(source, R.id.chartItems, "field 'chartItems'", LinearLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
    target.piechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.tradeListView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldingsFragment target = this.target;
    // Calling unbind twice fails here, and the fragment's fields are cleared only on the first
    // call.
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
