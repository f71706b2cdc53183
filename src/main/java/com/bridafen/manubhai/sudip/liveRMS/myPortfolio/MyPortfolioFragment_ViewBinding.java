/*
 * Binds the eight view fields of MyPortfolioFragment from its layout and clears them again. The
 * constructor looks each view up by id, and unbind sets the same fields back to null.
 */
package com.bridafen.manubhai.sudip.liveRMS.myPortfolio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridafen.manubhai.R;

public class MyPortfolioFragment_ViewBinding implements Unbinder {
    private MyPortfolioFragment target;

    @UiThread
    public MyPortfolioFragment_ViewBinding(MyPortfolioFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, so a
        // layout without one of these ids fails at bind time.
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.boxView = Utils.findRequiredViewAsType(source, R.id.boxView, "field 'boxView'", LinearLayout.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.perValue = Utils.findRequiredViewAsType(source, R.id.perValue, "field 'perValue'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
        target.tableLabel = Utils.findRequiredViewAsType(source, R.id.tableLabel, "field 'tableLabel'", LinearLayout.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPortfolioFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind call hits the check above and
        // throws instead of running twice.
        this.target = null;

        target.swipeToRefresh = null;
        target.mainLayout = null;
        target.boxView = null;
        target.status = null;
        target.perValue = null;
        target.value = null;
        target.tableLabel = null;
        target.noData = null;
    }
}
