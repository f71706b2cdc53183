/*
 * Connects MyPortfolioDetails to its layout. The constructor looks up each annotated view by id in
 * the given root and stores it, cast to its declared type, in the matching fragment field; unbind
 * sets those fields back to null. ButterKnife.bind in onViewCreated relies on this so the fields
 * are filled before the fragment uses them.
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

import com.github.mikephil.charting.charts.PieChart;
import com.bridafen.manubhai.R;

public class MyPortfolioDetails_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private MyPortfolioDetails target;

    @UiThread
    public MyPortfolioDetails_ViewBinding(MyPortfolioDetails target, View source) {
        this.target = target;

        // Each lookup is required: a view missing from the layout, or of another type, makes
        // construction fail with the quoted field name in the message.
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.advPer = Utils.findRequiredViewAsType(source, R.id.advPer, "field 'advPer'", TextView.class);
        target.neuPer = Utils.findRequiredViewAsType(source, R.id.neuPer, "field 'neuPer'", TextView.class);
        target.decPer = Utils.findRequiredViewAsType(source, R.id.decPer, "field 'decPer'", TextView.class);
        target.showHide = Utils.findRequiredViewAsType(source, R.id.showHide, "field 'showHide'", TextView.class);
        target.piechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
        target.portfolioLinear = Utils.findRequiredViewAsType(source, R.id.portfolioLinear, "field 'portfolioLinear'", LinearLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.scrip_name = Utils.findRequiredViewAsType(source, R.id.scrip_name, "field 'scrip_name'", TextView.class);
        target.scrip_code = Utils.findRequiredViewAsType(source, R.id.scrip_code, "field 'scrip_code'", TextView.class);
        target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextView.class);
        target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
        target.ltp = Utils.findRequiredViewAsType(source, R.id.ltp, "field 'ltp'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPortfolioDetails target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy; any later
        // use of them finds null.
        target.swipeToRefresh = null;
        target.advPer = null;
        target.neuPer = null;
        target.decPer = null;
        target.showHide = null;
        target.piechart = null;
        target.portfolioLinear = null;
        target.mainLayout = null;
        target.scrip_name = null;
        target.scrip_code = null;
        target.qty = null;
        target.rate = null;
        target.ltp = null;
        target.value = null;
    }
}
