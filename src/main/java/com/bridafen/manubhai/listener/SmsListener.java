package com.bridafen.manubhai.listener;

/**
 * Interface will be invoked on receiving a message. The received message will be passed to this
 * method
 */
public interface SmsListener {
    /**
     * Only the message text is passed, with no sender or time.
     */
    public void messageReceived(String message);
}
