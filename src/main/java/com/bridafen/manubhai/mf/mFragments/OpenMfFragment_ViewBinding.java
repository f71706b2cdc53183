/*
 * Connects OpenMfFragment's annotated fields to views in an inflated layout and disconnects them
 * again. The constructor looks up each ID in the source view, checks the view's type and assigns
 * it to the matching fragment field. unbind clears the target first and then sets every bound
 * field back to null. ButterKnife.bind in the fragment's onCreateView is what creates this object.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class OpenMfFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; it is null after unbind, which is how a second unbind is detected.
   */
  private OpenMfFragment target;

  @UiThread
  public OpenMfFragment_ViewBinding(OpenMfFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is not in the layout or the view has another type,
    // naming the field in its message.
    target.amc_spn = Utils.findRequiredViewAsType(source, R.id.amc_spn, "field 'amc_spn'", Spinner.class);
    target.schemetype_spn = Utils.findRequiredViewAsType(source, R.id.schemetype_spn, "field 'schemetype_spn'", Spinner.class);
    target.scheme_name_spn = Utils.findRequiredViewAsType(source, R.id.scheme_name_spn, "field 'scheme_name_spn'", Spinner.class);
    target.frequency_spn = Utils.findRequiredViewAsType(source, R.id.frequency_spn, "field 'frequency_spn'", Spinner.class);
    target.max_amt_tv = Utils.findRequiredViewAsType(source, R.id.max_amt_tv, "field 'max_amt_tv'", TextView.class);
    target.min_amt_tv = Utils.findRequiredViewAsType(source, R.id.min_amt_tv, "field 'min_amt_tv'", TextView.class);
    target.multiplier_tv = Utils.findRequiredViewAsType(source, R.id.multiplier_tv, "field 'multiplier_tv'", TextView.class);
    target.scheme_type_tv = Utils.findRequiredViewAsType(source, R.id.scheme_type_tv, "field 'scheme_type_tv'", TextView.class);
    target.view_btn = Utils.findRequiredViewAsType(source, R.id.view_btn, "field 'view_btn'", Button.class);
    target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", Button.class);
    target.frequency_layout = Utils.findRequiredViewAsType(source, R.id.frequency_layout, "field 'frequency_layout'", LinearLayout.class);
    target.full_scheme_name = Utils.findRequiredViewAsType(source, R.id.full_scheme_name, "field 'full_scheme_name'", TextView.class);
    target.layoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'layoutBottomSheet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenMfFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder no longer
    // holds the fragment.
    this.target = null;

    target.amc_spn = null;
    target.schemetype_spn = null;
    target.scheme_name_spn = null;
    target.frequency_spn = null;
    target.max_amt_tv = null;
    target.min_amt_tv = null;
    target.multiplier_tv = null;
    target.scheme_type_tv = null;
    target.view_btn = null;
    target.reset_btn = null;
    target.frequency_layout = null;
    target.full_scheme_name = null;
    target.layoutBottomSheet = null;
  }
}
