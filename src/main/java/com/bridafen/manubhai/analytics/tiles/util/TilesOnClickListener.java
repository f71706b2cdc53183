/*
 * Callback for a tile tap; the implementer receives the tapped View.
 */
package com.bridafen.manubhai.analytics.tiles.util;

import android.view.View;

public interface TilesOnClickListener {
    public void onTilesClick(View v);

}
