/*
 * Two callbacks telling implementers to switch to a grid or a list layout.
 */
package com.bridafen.manubhai.listener;

public interface OnSwitchViewListener {
    void onGridView();
    void onListView();
}
