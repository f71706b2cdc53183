/*
 * Looks up the five views of one heatmap grid cell in the inflated row and stores them in the
 * matching `ViewHolder` fields. It also clears those fields again when the binding is released.
 */
package com.bridafen.manubhai.sudip.market.Heatmaps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class PortfolioHeatmapFragment$PortfolioHeamapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PortfolioHeatmapFragment.PortfolioHeamapAdapter.ViewHolder target;

  @UiThread
  public PortfolioHeatmapFragment$PortfolioHeamapAdapter$ViewHolder_ViewBinding(PortfolioHeatmapFragment.PortfolioHeamapAdapter.ViewHolder target,
      View source) {
    // Keeps the holder so that `unbind` can later null the same fields it filled here.
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks the id or holds
    // a view of another type, so `list_heatmap` must contain all five.
    target.scripName = Utils.findRequiredViewAsType(source, R.id.scripName, "field 'scripName'", TextView.class);
    target.ltp = Utils.findRequiredViewAsType(source, R.id.ltp, "field 'ltp'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.perChg = Utils.findRequiredViewAsType(source, R.id.perChg, "field 'perChg'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioHeatmapFragment.PortfolioHeamapAdapter.ViewHolder target = this.target;
    // A second `unbind` throws, because the first one nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scripName = null;
    target.ltp = null;
    target.volume = null;
    target.perChg = null;
    target.root = null;
  }
}
