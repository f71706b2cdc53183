/*
 * Connects MarketWatchFragment's three view fields to the views with matching ids under a root
 * view, and clears them again. Each lookup requires a view of the stated type, so a missing id
 * fails in the constructor.
 */
package com.bridafen.manubhai.sudip.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.market.watchSpinner.CustomWatchSpinner;

public class MarketWatchFragment_ViewBinding implements Unbinder {
  private MarketWatchFragment target;

  @UiThread
  public MarketWatchFragment_ViewBinding(MarketWatchFragment target, View source) {
    this.target = target;

    target.grpSpinner = Utils.findRequiredViewAsType(source, R.id.grpSpinner, "field 'grpSpinner'", CustomWatchSpinner.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.list_grid_icon = Utils.findRequiredViewAsType(source, R.id.list_grid_icon, "field 'list_grid_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketWatchFragment target = this.target;
    // The target is cleared at once, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpSpinner = null;
    target.main = null;
    target.list_grid_icon = null;
  }
}
