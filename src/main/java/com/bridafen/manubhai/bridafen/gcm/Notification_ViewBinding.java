/*
 * Copies the list, the swipe-refresh layout and the empty-state text of the notification screen
 * into the fragment's fields, looking each up by id, and sets them back to null on unbind. A
 * missing id or the wrong view type makes binding fail, which Notification catches and prints.
 */
package com.bridafen.manubhai.bridafen.gcm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class Notification_ViewBinding implements Unbinder {
  private Notification target;

  @UiThread
  public Notification_ViewBinding(Notification target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Notification target = this.target;
    // The target reference is dropped on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noData = null;
  }
}
