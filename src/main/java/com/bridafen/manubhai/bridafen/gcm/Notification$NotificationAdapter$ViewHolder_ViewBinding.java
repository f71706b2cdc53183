/*
 * Copies the four child views of one notification row into the row holder's fields, looking each
 * up by id with Utils.findRequiredViewAsType, and sets those fields back to null on unbind. A
 * layout that lacks one of these ids, or gives it another view type, makes the lookup fail when
 * the row is created.
 */
package com.bridafen.manubhai.bridafen.gcm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class Notification$NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Notification.NotificationAdapter.ViewHolder target;

  @UiThread
  public Notification$NotificationAdapter$ViewHolder_ViewBinding(Notification.NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.btnBuyOrSell = Utils.findRequiredViewAsType(source, R.id.btnBuyOrSell, "field 'btnBuyOrSell'", Button.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.notificationLayout = Utils.findRequiredViewAsType(source, R.id.notificationLayout, "field 'notificationLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Notification.NotificationAdapter.ViewHolder target = this.target;
    // The target reference is dropped on the first call, so a second unbind on the same binding
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg = null;
    target.btnBuyOrSell = null;
    target.time = null;
    target.notificationLayout = null;
  }
}
