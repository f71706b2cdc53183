/*
 * Links the fragment's linkList field to the RecyclerView with id linkList in the given view, and
 * clears that field again when unbind is called.
 */
package com.bridafen.manubhai.sudip.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class LinksFragment_ViewBinding implements Unbinder {
  private LinksFragment target;

  @UiThread
  public LinksFragment_ViewBinding(LinksFragment target, View source) {
    this.target = target;

    target.linkList = Utils.findRequiredViewAsType(source, R.id.linkList, "field 'linkList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinksFragment target = this.target;
    // unbind works once: target is cleared after the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkList = null;
  }
}
