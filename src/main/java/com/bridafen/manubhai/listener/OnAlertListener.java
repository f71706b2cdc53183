/*
 * Two callbacks for the two outcomes of an alert, each passing back an extra string.
 */
package com.bridafen.manubhai.listener;

public interface OnAlertListener {
    void onOk(String extraData);
    void onCancel(String extraData);
}
