/*
 * Finds the fragment's six bound views in its root view and assigns them to the matching fields.
 * The same fields are set back to null when the binding is released.
 */
package com.bridafen.manubhai.sudip.market.Heatmaps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class PortfolioHeatmapFragment_ViewBinding implements Unbinder {
  private PortfolioHeatmapFragment target;

  @UiThread
  public PortfolioHeatmapFragment_ViewBinding(PortfolioHeatmapFragment target, View source) {
    // Keeping the fragment lets `unbind` clear the same fields later.
    this.target = target;

    // Each lookup throws, naming the field, if `portfolioheatmap_new` lacks the id or holds a view
    // of another type.
    target.advance_tv = Utils.findRequiredViewAsType(source, R.id.advance_tv, "field 'advance_tv'", TextView.class);
    target.neutral_tv = Utils.findRequiredViewAsType(source, R.id.neutral_tv, "field 'neutral_tv'", TextView.class);
    target.decline_tv = Utils.findRequiredViewAsType(source, R.id.decline_tv, "field 'decline_tv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.showHide = Utils.findRequiredViewAsType(source, R.id.showHide, "field 'showHide'", TextView.class);
    target.chartLinear = Utils.findRequiredViewAsType(source, R.id.chartLinear, "field 'chartLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioHeatmapFragment target = this.target;
    // Unbinding twice throws, because the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advance_tv = null;
    target.neutral_tv = null;
    target.decline_tv = null;
    target.recyclerView = null;
    target.showHide = null;
    target.chartLinear = null;
  }
}
