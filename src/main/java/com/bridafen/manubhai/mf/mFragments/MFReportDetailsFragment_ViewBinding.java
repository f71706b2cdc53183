/*
 * Looks up five text views by resource id in the inflated details layout and assigns them to the
 * fragment's fields. unbind later sets those fields to null. The constructor runs on the UI thread
 * after the layout exists. ButterKnife's required lookup throws if any id is absent or has a
 * different view type.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class MFReportDetailsFragment_ViewBinding implements Unbinder {
  private MFReportDetailsFragment target;

  @UiThread
  public MFReportDetailsFragment_ViewBinding(MFReportDetailsFragment target, View source) {
    this.target = target;

    target.scripName = Utils.findRequiredViewAsType(source, R.id.scripName, "field 'scripName'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextView.class);
    target.wtg = Utils.findRequiredViewAsType(source, R.id.wtg, "field 'wtg'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    // The field value is filled from the view whose id is holdingValue; this field name and id do
    // not match, unlike the other four.
    target.value = Utils.findRequiredViewAsType(source, R.id.holdingValue, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MFReportDetailsFragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null here and
    // throws; each binding can be cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scripName = null;
    target.qty = null;
    target.wtg = null;
    target.rate = null;
    target.value = null;
  }
}
