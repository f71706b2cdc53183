/*
 * Callback that hands a View to its implementer through rView.
 */
package com.bridafen.manubhai.bubble;

import android.view.View;

public interface ReturnedView {
    void rView(View view);
}
