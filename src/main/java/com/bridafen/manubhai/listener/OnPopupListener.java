/*
 * Single callback with no arguments, fired when a popup closes.
 */
package com.bridafen.manubhai.listener;

public interface OnPopupListener {
    void onPopupClose();
}
