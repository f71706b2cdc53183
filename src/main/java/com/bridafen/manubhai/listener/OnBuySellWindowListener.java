/*
 * Paired callbacks signalling that a buy/sell window opened or closed.
 */
package com.bridafen.manubhai.listener;

public interface OnBuySellWindowListener {
    void onOpen();
    void onClose();
}
