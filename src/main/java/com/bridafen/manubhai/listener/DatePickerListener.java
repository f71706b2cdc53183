/*
 * Single callback with no arguments, so implementers get no date value through it.
 */
package com.bridafen.manubhai.listener;

public interface DatePickerListener {
    void onDateSelected();
}
