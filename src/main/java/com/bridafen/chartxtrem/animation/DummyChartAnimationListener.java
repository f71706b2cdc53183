/*
 * No-op listener: both animation callbacks return immediately without doing anything.
 */
package com.bridafen.chartxtrem.animation;

public class DummyChartAnimationListener implements ChartAnimationListener {

    @Override
    public void onAnimationStarted() {
    }

    @Override
    public void onAnimationFinished() {
    }

}
