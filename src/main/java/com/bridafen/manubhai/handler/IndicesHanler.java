/*
 * Holds the indices list and drives a panel that shows it. setIndicesList replaces the list from a
 * response and calls mktWatchDataHandler.getMkt5001Data for entries not flagged as indices.
 * getSNList returns the list or, when it is empty, sends request 335 and returns null. A click on
 * the view given to setOtherClickView adjusts the panel's top margin and toggles it through
 * setClickEvent and setIndices. Showing schedules an automatic hide, and each toggle stores the
 * pre-toggle visibility under the preference key "indices".
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructIndicesArrResp;
import com.bridafen.manubhai.respstructure.StructIndicesReq;
import com.bridafen.manubhai.respstructure.StructIndicesResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.animation.Animator;

import java.util.ArrayList;
import java.util.Arrays;

public class IndicesHanler implements ReqSent{

    private final String className = getClass().getName();
    private ArrayList<StructIndicesArrResp> indicesList = new ArrayList<>();

    private View indicesView;
    private View indicesGone;
    private View indicesVisible;
    /**
     * Created on the first show and reused, so removeCallbacksAndMessages(null) on hide cancels a
     * pending automatic hide.
     */
    private Handler autoHideHandler;

    public void setIndicesList(StructIndicesResp indicesResp) {
        clearIndicedData();
        // The response array is copied in after clearing, so a new response replaces the list
        // rather than extending it.
        indicesList.addAll(Arrays.asList(indicesResp.indices));
        for (StructIndicesArrResp mktData : indicesList){
            if(!mktData.isIndices.getValue()){
                ObjectHolder.mktWatchDataHandler.getMkt5001Data(mktData.scripCode.getValue(), true);
            }
        }
    }

    public void add(StructIndicesArrResp mktData){
        indicesList.add(mktData);

    }

    public ArrayList<StructIndicesArrResp> getIndicesList(){
        return indicesList;
    }

    public void setOtherClickView(View v){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = indicesView.getVisibility();
                RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 8 is View.GONE: a hidden panel, about to be shown, gets a top margin of one tab
                // height; a shown one, about to be hidden, gets none.
                if (visibility == 8) {
                    int margin = (int) (GlobalClass.mainContext.getResources().getDimension(R.dimen.tab_height));
                    mlp.setMargins(0, margin, 0, 0);
                    indicesView.setLayoutParams(mlp);
                } else {
                    mlp.setMargins(0, 0, 0, 0);
                    indicesView.setLayoutParams(mlp);
                }
                setClickEvent();
            }
        });
    }

    private void setClickEvent() {
        int visible = indicesView.getVisibility();
        // The value read is the visibility before the toggle, and that value is what gets stored.
        setIndices(visible);
        ObjectHolder.applicationPreference.storeSharedPref("indices", visible);
    }

    private int getVisibility() {
        return ObjectHolder.applicationPreference.getSharedPrefFromTag("indices", View.GONE);
    }

    // Shows the indices when they are hidden and hides them again after the configured delay.
    public void setIndices(int visibileVal) {
        try {
            Animator animator = new Animator(GlobalClass.mainContext);
            int newVisibility = 0;
            if (visibileVal == View.GONE) {
                setVisible(true);
                // The preference holds seconds, default 6, so the automatic hide runs 6000 ms
                // later by calling setClickEvent, which now sees the panel visible and hides it.
                int timeout = ObjectHolder.applicationPreference.getSharedPrefFromTag("sensexNifty", 6) * 1000;
                System.out.println("TIMEOUT SN: " + timeout);
                if (autoHideHandler == null) {
                    autoHideHandler = new Handler();
                }
                autoHideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setClickEvent();
                    }
                }, timeout);
            } else {
                // View.GONE; on the show path newVisibility stays 0, which is View.VISIBLE.
                newVisibility = 8;
                setVisible(false);
                if (autoHideHandler != null) {
                    autoHideHandler.removeCallbacksAndMessages(null);
                }
            }
            indicesView.setVisibility(newVisibility);
            indicesGone.setVisibility(newVisibility);
            animator.setUpDownAnimation(indicesView, newVisibility);
            // Receives the pre-toggle value: GONE when the panel is being shown, and the panel's
            // former state when it is being hidden.
            indicesVisible.setVisibility(visibileVal);

        } catch (Exception e) {
            // Exceptions from the views or the animator are reported to GlobalClass.onError, and
            // the remaining steps are skipped.
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private boolean isVisible;


    public boolean isVisible() {
        return isVisible;
    }


    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void clearIndicedData() {
        indicesList.clear();
    }


    public ArrayList<StructIndicesArrResp> getSNList() {
        try {
            if (indicesList.size() > 0) {
                return indicesList;

            } else {
                // The request carries the client code from the "clientCode" preference, default
                // empty. Both this path and an exception return null, so callers must handle null
                // until the list is filled.
                clearIndicedData();
                StructIndicesReq indicesReq = new StructIndicesReq();
                indicesReq.clCode.setValue(ObjectHolder.applicationPreference.getSharedPrefFromTag("clientCode", ""));
                new SendDataToServer(GlobalClass.mainContext, this, 335, indicesReq.data.getByteArr((short) 335)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return null;
    }

    @Override
    public void reqSent(int reqCode) {
    }
}
