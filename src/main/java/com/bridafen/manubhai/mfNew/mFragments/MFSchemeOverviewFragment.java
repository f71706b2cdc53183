/*
 * Shows a scheme overview with the entry animation and a rating bar fixed at five stars with a
 * rating of 4.5. The rating is set in init, so it does not come from any argument or data source.
 */
package com.bridafen.manubhai.mfNew.mFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFSchemeOverviewFragment extends Fragment{
    private RatingBar rating_bar;

    private View view;
    private Animation anima;

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static String ARG_PARAM1= "arg_param1";

    /**
     * Factory that puts param1 into the arguments. Exceptions are printed and the fragment is
     * returned regardless.
     */
    public static MFSchemeOverviewFragment newInstance(int param1){
        MFSchemeOverviewFragment fragment= new MFSchemeOverviewFragment();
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
        // On failure the trace is printed and whatever view holds is returned.
        try{
            view= inflater.inflate(R.layout.mfscheme_overview_screen,container,false);

            anima= AnimationUtils.loadAnimation(GlobalClass.mainContext,R.anim.mf_grid_anim);
            view.startAnimation(anima);

            init();

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void init() {
        rating_bar= view.findViewById(R.id.rating_bar);
        // Five stars with a rating of 4.5. With RatingBar's default step size of 0.5, that fills
        // four stars and half of the fifth.
        rating_bar.setNumStars(5);
        rating_bar.setRating(4.5f);
    }

}
