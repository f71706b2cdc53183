/*
 * Builds a static performance view. It inflates its layout with the entry animation, then fills
 * two containers with placeholder rows: eleven comparison rows, where only the last one hides its
 * separator, and five performance items. The invest button only gets a background here, and no
 * click listener is set in this file.
 */
package com.bridafen.manubhai.mfNew.mFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFPerformanceFragment extends Fragment{
    private View view;
    private Animation anima;
    private Button invest_btn;

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static String ARG_PARAM1= "arg_param1";

    /**
     * Factory that puts param1 into the arguments. On an exception the trace is printed and the
     * fragment is still returned.
     */
    public static MFPerformanceFragment newInstance(int param1){
        MFPerformanceFragment fragment= new MFPerformanceFragment();
        try{
            Bundle bundle= new Bundle();
            bundle.putInt(ARG_PARAM1,param1);

            fragment.setArguments(bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception from inflation, animation or init is printed, and the current view is
        // returned.
        try{
            view= inflater.inflate(R.layout.mf_performance_screen,container,false);
            anima= AnimationUtils.loadAnimation(GlobalClass.mainContext,R.anim.mf_grid_anim);
            view.startAnimation(anima);

            init();

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void init() {
        // The comparison container is not cleared before rows are added, so each call to init
        // appends another eleven.
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.comparision_rootLinear);
        invest_btn = (Button)view.findViewById(R.id.invest_btn);
        invest_btn.setBackground(ObjectHolder.custDrawable.setNoCorneredDrawable());

        // Adds eleven comparison rows, i = 0..10. Only i == 10 hides its separator.
        for(int i=0;i<11;i++) {
            View v = ((LayoutInflater) GlobalClass.mainContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.mf_performance_childitem, null);

            View sep = v.findViewById(R.id.sep);
            if(i == 10)
                sep.setVisibility(View.GONE);

            layout.addView(v);
        }

        LinearLayout scrollableLayout = (LinearLayout)view.findViewById(R.id.performance_rootLinear);
        // Adds five performance items with no separator handling. They are inflated without a
        // parent, so the root layout params in the item layout are not applied.
        for (int i=0;i<5;i++) {
            View v=((LayoutInflater)GlobalClass.mainContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.mf_performance_item,null);

            scrollableLayout.addView(v);
        }
    }
}
