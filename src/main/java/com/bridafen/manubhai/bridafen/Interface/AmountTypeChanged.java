/*
 * Declares a single no-argument callback, amountTypeChanged, for implementers to supply.
 */
package com.bridafen.manubhai.bridafen.Interface;

public interface AmountTypeChanged {
    void amountTypeChanged();
}
