/*
 * Callbacks signalling when a chart animation starts and when it finishes.
 */
package com.bridafen.chartxtrem.animation;

import java.util.EventListener;

public interface ChartAnimationListener extends EventListener {

    public void onAnimationStarted();

    public void onAnimationFinished();

}
