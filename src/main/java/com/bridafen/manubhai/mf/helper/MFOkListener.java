/*
 * Single callback with no arguments, invoked on confirmation.
 */
package com.bridafen.manubhai.mf.helper;

public interface MFOkListener {
    void onOk();
}
