/*
 * Binds the fragment's two view fields for ButterKnife. The constructor looks up mainLayout and
 * buy in the source view, and unbind sets both to null, throwing IllegalStateException if it is
 * called a second time.
 */
package com.bridafen.manubhai.sudip.market.basketBuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class BasketBuyFragment_ViewBinding implements Unbinder {
  private BasketBuyFragment target;

  @UiThread
  public BasketBuyFragment_ViewBinding(BasketBuyFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the source view or has the wrong type.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasketBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.buy = null;
  }
}
