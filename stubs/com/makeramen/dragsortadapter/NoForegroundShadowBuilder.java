// Stand-in for makeramen's NoForegroundShadowBuilder: a drag shadow that looks like the view
// without its foreground drawable (e.g. a pressed-state ripple), held at the given touch point.
package com.makeramen.dragsortadapter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class NoForegroundShadowBuilder extends View.DragShadowBuilder {

    private final Point mTouchPoint;

    public NoForegroundShadowBuilder(View view, Point touchPoint) {
        super(view);
        mTouchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        int w = view == null ? 1 : Math.max(1, view.getWidth());
        int h = view == null ? 1 : Math.max(1, view.getHeight());
        outShadowSize.set(w, h);
        if (mTouchPoint != null) {
            outShadowTouchPoint.set(Math.max(0, Math.min(w, mTouchPoint.x)), Math.max(0, Math.min(h, mTouchPoint.y)));
        } else {
            outShadowTouchPoint.set(w / 2, h / 2);
        }
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Drawable foreground = view.getForeground();
            view.setForeground(null);
            view.draw(canvas);
            view.setForeground(foreground);
        } else {
            view.draw(canvas);
        }
    }
}
