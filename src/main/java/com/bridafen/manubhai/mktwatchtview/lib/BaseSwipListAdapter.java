/*
 * Base adapter that lets every row swipe unless a subclass overrides getSwipEnableByPosition.
 */
package com.bridafen.manubhai.mktwatchtview.lib;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
