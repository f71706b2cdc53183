/*
 * Single callback with no arguments whose method shares the interface's name.
 */
package com.bridafen.manubhai.listener;

public interface SROptionListener {
    void SROptionListener();
}
