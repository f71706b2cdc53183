package com.bridafen.chartxtrem.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bridafen.chartxtrem.gesture.ZoomType;
import com.bridafen.chartxtrem.model.Viewport;

/**
 * Small overview of a column chart: always draws all the data and marks the current viewport as
 * a highlighted window. Dragging or pinching moves/resizes the window, and the viewport listener
 * is told so the main chart can follow.
 */
public class PreviewColumnChartView extends ColumnChartView {

    private final Paint previewFillPaint = new Paint();
    private final Paint previewBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PreviewColumnChartView(Context context) {
        this(context, null, 0);
    }

    public PreviewColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        previewFillPaint.setStyle(Paint.Style.FILL);
        previewFillPaint.setColor(Color.argb(60, 51, 181, 229));
        previewBorderPaint.setStyle(Paint.Style.STROKE);
        previewBorderPaint.setStrokeWidth(dp(2));
        previewBorderPaint.setColor(Color.rgb(51, 181, 229));
        setZoomType(ZoomType.HORIZONTAL);
    }

    @Override
    protected Viewport drawViewport() {
        return maximumViewport;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maximumViewport.isEmpty() || contentRect.width() <= 0) {
            return;
        }
        float left = computeRawX(currentViewport.left);
        float right = computeRawX(currentViewport.right);
        float top = computeRawY(currentViewport.top);
        float bottom = computeRawY(currentViewport.bottom);
        canvas.drawRect(left, top, right, bottom, previewFillPaint);
        canvas.drawRect(left, top, right, bottom, previewBorderPaint);
    }

    /**
     * A drag moves the window the same way the finger goes (the opposite of scrolling content).
     */
    @Override
    protected void onDrag(float distanceX, float distanceY) {
        Viewport vp = new Viewport(currentViewport);
        float dx = -distanceX * maximumViewport.width() / Math.max(contentRect.width(), 1);
        float dy = distanceY * maximumViewport.height() / Math.max(contentRect.height(), 1);
        if (zoomType == ZoomType.HORIZONTAL) {
            dy = 0;
        } else if (zoomType == ZoomType.VERTICAL) {
            dx = 0;
        }
        vp.set(vp.left + dx, vp.top + dy, vp.right + dx, vp.bottom + dy);
        setCurrentViewport(vp);
    }

    /**
     * A tap centres the window on the touched point.
     */
    @Override
    protected void onTap(float x, float y) {
        Viewport vp = new Viewport(currentViewport);
        float half = vp.width() / 2;
        float cx = rawXToValue(x);
        vp.set(cx - half, vp.top, cx + half, vp.bottom);
        setCurrentViewportWithAnimation(vp);
    }
}
