/*
 * Callback with a single method that receives a SwipeMenu through create.
 */
package com.bridafen.manubhai.mktwatchtview.lib;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
