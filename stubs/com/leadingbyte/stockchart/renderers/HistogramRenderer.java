// Stand-in for leadingbyte StockChart's HistogramRenderer: draws a series' values as vertical
// bars from the bottom of a rectangle, in the colours of its Appearance.
package com.leadingbyte.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.leadingbyte.stockchart.Appearance;
import com.leadingbyte.stockchart.Series;

import java.util.List;

public class HistogramRenderer {

    private final Appearance mAppearance = new Appearance();

    public Appearance getAppearance() {
        return mAppearance;
    }

    /** Draws one bar per value of the series, scaled so the largest fills the rectangle's height. */
    public void draw(Canvas canvas, RectF area, Series series) {
        List<Double> values = series.getValues();
        if (values.isEmpty() || area.width() <= 0 || area.height() <= 0) {
            return;
        }
        double max = 0;
        for (Double v : values) max = Math.max(max, Math.abs(v));
        if (max <= 0) {
            return;
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(mAppearance.getPrimaryFillColor());
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(mAppearance.getOutlineColor());
        float step = area.width() / values.size();
        for (int i = 0; i < values.size(); i++) {
            float h = (float) (Math.abs(values.get(i)) / max * area.height());
            float left = area.left + i * step + step * 0.1f;
            float right = area.left + (i + 1) * step - step * 0.1f;
            canvas.drawRect(left, area.bottom - h, right, area.bottom, fill);
            canvas.drawRect(left, area.bottom - h, right, area.bottom, outline);
        }
    }
}
