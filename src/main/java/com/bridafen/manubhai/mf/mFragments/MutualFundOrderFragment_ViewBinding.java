/*
 * Copies ButterKnife view lookups into the fragment's @BindView fields and clears them again on
 * unbind. ButterKnife.bind in onCreateView creates it, so the fields are set before init runs.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class MutualFundOrderFragment_ViewBinding implements Unbinder {
  private MutualFundOrderFragment target;

  /**
   * Each lookup fails at once if the id is missing from the inflated layout or has a different
   * view type. The quoted field name is used in that error message.
   */
  @UiThread
  public MutualFundOrderFragment_ViewBinding(MutualFundOrderFragment target, View source) {
    this.target = target;

    target.schemeName = Utils.findRequiredViewAsType(source, R.id.schemeName, "field 'schemeName'", TextView.class);
    target.max_amt_tv = Utils.findRequiredViewAsType(source, R.id.max_amt_tv, "field 'max_amt_tv'", TextView.class);
    target.min_amt_tv = Utils.findRequiredViewAsType(source, R.id.min_amt_tv, "field 'min_amt_tv'", TextView.class);
    target.multiplier_tv = Utils.findRequiredViewAsType(source, R.id.multiplier_tv, "field 'multiplier_tv'", TextView.class);
    target.scheme_type_tv = Utils.findRequiredViewAsType(source, R.id.scheme_type_tv, "field 'scheme_type_tv'", TextView.class);
    target.quantity_layout = Utils.findRequiredViewAsType(source, R.id.quantity_layout, "field 'quantity_layout'", LinearLayout.class);
    target.purchase_layout = Utils.findRequiredViewAsType(source, R.id.purchase_layout, "field 'purchase_layout'", LinearLayout.class);
    target.startDate_layout = Utils.findRequiredViewAsType(source, R.id.startDate_layout, "field 'startDate_layout'", LinearLayout.class);
    target.start_date = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'start_date'", EditText.class);
    target.no_of_installment_layout = Utils.findRequiredViewAsType(source, R.id.no_of_installment_layout, "field 'no_of_installment_layout'", LinearLayout.class);
    target.no_of_installment = Utils.findRequiredViewAsType(source, R.id.no_of_installment, "field 'no_of_installment'", EditText.class);
    target.start_date_image = Utils.findRequiredViewAsType(source, R.id.start_date_image, "field 'start_date_image'", ImageView.class);
  }

  /**
   * Clears every bound field so the fragment no longer holds its views. A second call throws,
   * because the target is already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MutualFundOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above instead of writing
    // the fields again.
    this.target = null;

    target.schemeName = null;
    target.max_amt_tv = null;
    target.min_amt_tv = null;
    target.multiplier_tv = null;
    target.scheme_type_tv = null;
    target.quantity_layout = null;
    target.purchase_layout = null;
    target.startDate_layout = null;
    target.start_date = null;
    target.no_of_installment_layout = null;
    target.no_of_installment = null;
    target.start_date_image = null;
  }
}
