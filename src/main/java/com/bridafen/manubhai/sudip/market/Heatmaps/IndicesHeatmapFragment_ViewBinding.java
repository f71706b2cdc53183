/*
 * Looks up the recycler view and the exchange switch by id and stores them in the fragment's
 * fields, which onViewCreated then configures. unbind clears both fields and the target once and
 * throws on a second call.
 */
package com.bridafen.manubhai.sudip.market.Heatmaps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.customWidget.switchButton.SwitchMultiButton;

public class IndicesHeatmapFragment_ViewBinding implements Unbinder {
  private IndicesHeatmapFragment target;

  @UiThread
  public IndicesHeatmapFragment_ViewBinding(IndicesHeatmapFragment target, View source) {
    this.target = target;

    // Either lookup throws, naming the field, if the fragment layout lacks the id or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.indicesSwitch = Utils.findRequiredViewAsType(source, R.id.indicesSwitch, "field 'indicesSwitch'", SwitchMultiButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicesHeatmapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.indicesSwitch = null;
  }
}
