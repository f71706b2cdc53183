/*
 * Single callback that hands implementers the chosen client's id as a string.
 */
package com.bridafen.manubhai.listener;

public interface FamilyClients {
    void onClientSelectedListener(String clientId);
}
