/*
 * Looks up each of the nine views by id in the given source view and assigns it, cast to its
 * declared type, to the matching field of a DrivenWatch. unbind nulls those fields and drops the
 * target, so it can succeed only once. The field names in the messages identify which binding
 * failed.
 */
package com.bridafen.manubhai.sudip.settings.drivenWatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class DrivenWatch_ViewBinding implements Unbinder {
  private DrivenWatch target;

  @UiThread
  public DrivenWatch_ViewBinding(DrivenWatch target, View source) {
    this.target = target;

    target.addGroupLayout = Utils.findRequiredViewAsType(source, R.id.addGroupLayout, "field 'addGroupLayout'", LinearLayout.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.playLayout, "field 'playLayout'", LinearLayout.class);
    target.pinLayout = Utils.findRequiredViewAsType(source, R.id.pinLayout, "field 'pinLayout'", LinearLayout.class);
    target.securitySpinner = Utils.findRequiredViewAsType(source, R.id.securitySpinner, "field 'securitySpinner'", Spinner.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.language_spn = Utils.findRequiredViewAsType(source, R.id.language_spn, "field 'language_spn'", Spinner.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", SwitchCompat.class);
    target.addDrivenWatch = Utils.findRequiredViewAsType(source, R.id.addDrivenWatch, "field 'addDrivenWatch'", TextView.class);
    target.noScrip = Utils.findRequiredViewAsType(source, R.id.noScrip, "field 'noScrip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrivenWatch target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are nulled.
    this.target = null;

    target.addGroupLayout = null;
    target.playLayout = null;
    target.pinLayout = null;
    target.securitySpinner = null;
    target.spinner = null;
    target.language_spn = null;
    target.pin = null;
    target.addDrivenWatch = null;
    target.noScrip = null;
  }
}
