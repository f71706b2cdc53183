package com.bridafen.chartxtrem.listener;

import com.bridafen.chartxtrem.model.Viewport;

/**
 * Told each time a chart's current viewport changes (by touch, by animation or by a setter).
 */
public interface ViewportChangeListener {

    void onViewportChanged(Viewport newViewport);
}
