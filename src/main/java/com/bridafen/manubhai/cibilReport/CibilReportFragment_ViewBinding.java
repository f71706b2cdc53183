/*
 * Connects CibilReportFragment's @BindView fields to views in the inflated layout and disconnects
 * them again. The constructor looks up each id under source and casts the view to the field's
 * type. unbind sets every field to null and works only once per binding.
 */
package com.bridafen.manubhai.cibilReport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class CibilReportFragment_ViewBinding implements Unbinder {
  private CibilReportFragment target;

  @UiThread
  public CibilReportFragment_ViewBinding(CibilReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another type, so the layout must hold all sixteen ids.
    target.clCode = Utils.findRequiredViewAsType(source, R.id.clCode, "field 'clCode'", TextView.class);
    target.clname = Utils.findRequiredViewAsType(source, R.id.clname, "field 'clname'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.pan = Utils.findRequiredViewAsType(source, R.id.pan, "field 'pan'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.postal = Utils.findRequiredViewAsType(source, R.id.postal, "field 'postal'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.fulladdress = Utils.findRequiredViewAsType(source, R.id.fulladdress, "field 'fulladdress'", TextView.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.stateTV, "field 'stateTV'", TextView.class);
    // The spinner is bound to R.id.state, while the state text goes to R.id.stateTV.
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateSpinner'", Spinner.class);
    // R.id.info and R.id.req_btn are also looked up in initViews to attach the click listener.
    target.infoImage = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoImage'", ImageView.class);
    target.reqBtn = Utils.findRequiredViewAsType(source, R.id.req_btn, "field 'reqBtn'", Button.class);
    target.lastDateTV = Utils.findRequiredViewAsType(source, R.id.lastDate, "field 'lastDateTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CibilReportFragment target = this.target;
    // Clearing this.target first makes a second unbind fail instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clCode = null;
    target.clname = null;
    target.mobile = null;
    target.email = null;
    target.pan = null;
    target.gender = null;
    target.postal = null;
    target.address = null;
    target.fulladdress = null;
    target.dob = null;
    target.city = null;
    target.stateTV = null;
    target.stateSpinner = null;
    target.infoImage = null;
    target.reqBtn = null;
    target.lastDateTV = null;
  }
}
