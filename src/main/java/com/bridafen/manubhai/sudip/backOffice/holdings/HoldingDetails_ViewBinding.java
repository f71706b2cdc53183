/*
 * Connects a HoldingDetails instance to its inflated layout. The constructor looks up five
 * TextViews by resource id and stores them in the target's fields, and unbind reverses this. The
 * constructor must run before those fields are read. The value field is filled from the
 * holdingValue id.
 */
package com.bridafen.manubhai.sudip.backOffice.holdings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class HoldingDetails_ViewBinding implements Unbinder {
  private HoldingDetails target;

  @UiThread
  public HoldingDetails_ViewBinding(HoldingDetails target, View source) {
    this.target = target;

    target.scripName = Utils.findRequiredViewAsType(source, R.id.scripName, "field 'scripName'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextView.class);
    target.wtg = Utils.findRequiredViewAsType(source, R.id.wtg, "field 'wtg'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.holdingValue, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldingDetails target = this.target;
    // A second unbind call fails here because the first call already cleared target, so the fields
    // are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scripName = null;
    target.qty = null;
    target.wtg = null;
    target.rate = null;
    target.value = null;
  }
}
