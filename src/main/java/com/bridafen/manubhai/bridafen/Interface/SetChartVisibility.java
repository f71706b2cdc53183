/*
 * Declares one no-argument callback, setChartVisibility; the abstract modifier adds nothing, since
 * interface methods are already abstract.
 */
package com.bridafen.manubhai.bridafen.Interface;

public interface SetChartVisibility {
    abstract public void setChartVisibility();
}
