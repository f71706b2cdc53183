/*
 * Looks up the five views of one heatmap cell in the row view by resource id and stores them in
 * the matching fields of the row holder. unbind later clears those fields and the stored holder
 * reference.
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

public class IndicesHeatmapFragment$IndicesHeamapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndicesHeatmapFragment.IndicesHeamapAdapter.ViewHolder target;

  @UiThread
  public IndicesHeatmapFragment$IndicesHeamapAdapter$ViewHolder_ViewBinding(IndicesHeatmapFragment.IndicesHeamapAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view has another
    // type. So the row layout must contain all five ids with these widget types.
    target.scripName = Utils.findRequiredViewAsType(source, R.id.scripName, "field 'scripName'", TextView.class);
    target.ltp = Utils.findRequiredViewAsType(source, R.id.ltp, "field 'ltp'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.perChg = Utils.findRequiredViewAsType(source, R.id.perChg, "field 'perChg'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicesHeatmapFragment.IndicesHeamapAdapter.ViewHolder target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call finds null and
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scripName = null;
    target.ltp = null;
    target.volume = null;
    target.perChg = null;
    target.root = null;
  }
}
