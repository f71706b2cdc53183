// Stand-in for MPAndroidChart's ComponentBase: the on/off switch shared by the chart's parts
// (description, legend, axes).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    /** A disabled component is not drawn. */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
