/*
 * Callback that fills one row half with values, given the row view, position and column split.
 */
package com.bridafen.manubhai.analytics.lib;

import android.view.View;

import java.util.List;

public interface MultilListViewListener {
    public void onRefresh(View v,int pos,boolean isNameList,int fixHeader,List<String> listHeader);
}
