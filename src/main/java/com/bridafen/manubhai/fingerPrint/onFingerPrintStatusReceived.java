package com.bridafen.manubhai.fingerPrint;

/**
 * 0-Success
 * 1-Failed
 * 2-Retry/Error Help
 */
public interface onFingerPrintStatusReceived {
    /**
     * Also called on failure (1) and on help (2), so always check Status.
     */
    void onFingerPrintSuccess(int Status);
}
