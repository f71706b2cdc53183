/*
 * Shows the holdings view for a scheme. It inflates its layout, plays an entry animation, and
 * calls init, which does the rest through the view field. There are three category buttons, and
 * only one of them is highlighted at a time. A spinner holds three fixed labels. Eleven
 * placeholder rows each expand to show six child rows when tapped and collapse when tapped again.
 * Every lookup goes through view, so init and its helpers must run only after onCreateView has
 * assigned it.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFHoldingFragmentNew extends Fragment implements View.OnClickListener{

    private Animation anima;
    private View view;
    private Button equity_btn,debt_btn,other_btn;

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static String ARG_PARAM1= "arg_param1";

    /**
     * Factory that puts param1 into the argument bundle, which Fragment keeps across recreation.
     * If anything throws, the exception is printed and the fragment is still returned, possibly
     * without arguments.
     */
    public static MFHoldingFragmentNew newInstance(int param1){
        MFHoldingFragmentNew fragment= new MFHoldingFragmentNew();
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
        // Inflation and init share one try. On any exception the trace is printed and whatever
        // view currently holds is returned, which may be a half-wired view.
        try{
            view= inflater.inflate(R.layout.mf_holding_screen_new,container,false);
            // The animation is loaded from the static GlobalClass.mainContext rather than the
            // fragment's own context, and it plays once on the root each time the view is created.
            anima= AnimationUtils.loadAnimation(GlobalClass.mainContext,R.anim.mf_grid_anim);
            view.startAnimation(anima);

            init();

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The buttons get their listeners before setButtonView is called, so the screen opens with the
     * equity button highlighted.
     */
    private void init() {
        equity_btn= view.findViewById(R.id.equity_btn);
        debt_btn=view.findViewById(R.id.debt_btn);
        other_btn= view.findViewById(R.id.other_btn);

        equity_btn.setOnClickListener(this);
        debt_btn.setOnClickListener(this);
        other_btn.setOnClickListener(this);

        equity_btn.setBackground(ObjectHolder.custDrawable.setNoCorneredDrawable());
        debt_btn.setBackground(ObjectHolder.custDrawable.setNoCorneredDrawable());
        other_btn.setBackground(ObjectHolder.custDrawable.setNoCorneredDrawable());

        spnInitialization();
        expandViewInitialization();
        setButtonView(R.id.equity_btn);

    }

    //spinner initialization
    private void spnInitialization() {
        // The closed spinner shows an item from mf_holding_spinner_dropdown, with its text in
        // spndata. The open list uses mf_drop.
        Spinner spinner=(Spinner) view.findViewById(R.id.spinner);

        String list[] = {"Sector","Company","Market Cap"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(GlobalClass.mainContext,
                R.layout.mf_holding_spinner_dropdown, R.id.spndata, list);
        adapter.setDropDownViewResource(R.layout.mf_drop);

        spinner.setAdapter(adapter);
    }

    //expand view initialization
    private void expandViewInitialization() {
        // The container is cleared first so that building it again does not stack a second set of
        // rows.
        final LinearLayout rootLayout= view.findViewById(R.id.exp_root_linear);
        rootLayout.removeAllViews();

        // Builds eleven placeholder rows, i = 0..10. Only the last one, i == 10, hides its
        // separator, so no line sits under the final row.
        for(int i=0;i<11;i++){
            // The row is inflated with a null parent, so any layout params on the row's root
            // element are not applied.
            View v=((LayoutInflater)GlobalClass.mainContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.mf_holding_expand_list_item,null);

            View sep= v.findViewById(R.id.sep);
            if(i==10)
               sep.setVisibility(View.GONE);

            // Both views are held in final locals so the click lambda below can capture them per
            // row.
            final ImageView expand_sym= (ImageView) v.findViewById(R.id.expand_sym);
            final LinearLayout childRootLayout= (LinearLayout) v.findViewById(R.id.expand_child_root_lin);

            // Click toggle for the row. The lambda parameter view hides the fragment's view field
            // inside this body. The children are cleared before the check, so expanding always
            // starts from an empty list. If the child root is INVISIBLE, neither branch matches
            // and the row is only emptied.
            v.setOnClickListener(view->{
                if(childRootLayout!=null){
                    childRootLayout.removeAllViews();
                    if(childRootLayout.getVisibility()==View.VISIBLE){
                        childRootLayout.removeAllViews();
                        childRootLayout.setVisibility(View.GONE);
                        expand_sym.setImageResource(R.drawable.ic_chevron_right_black_24dp);

                    }
                    else if(childRootLayout.getVisibility()==View.GONE) {
                        // Adds six child rows. The visibility and icon updates run on every pass
                        // but leave the same state each time: shown, with the expand-more chevron.
                        for (int j = 0; j < 6; j++) {
                            childRootLayout.addView(((LayoutInflater)GlobalClass.mainContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.mf_expand_child_list_item, null));

                            childRootLayout.setVisibility(View.VISIBLE);
                            expand_sym.setImageResource(R.drawable.ic_expand_more_black_24dp);
                        }
                    }
                }
            });

            rootLayout.addView(v);
        }

    }

    @Override
    public void onClick(View view) {
        // Routes each button's id to setButtonView. Clicks from any other id are ignored.
        switch (view.getId()){
            case  R.id.equity_btn:
                    setButtonView(R.id.equity_btn);
                break;
            case  R.id.debt_btn:
                    setButtonView(R.id.debt_btn);
                break;
            case  R.id.other_btn:
                    setButtonView(R.id.other_btn);
                break;
        }
    }

    /**
     * Resets all three button texts to white before one is re-highlighted.
     */
    private void defaultButtonTxtCol(){
        equity_btn.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        debt_btn.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
        other_btn.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white));
    }

    /**
     * After the reset, only the button whose id matches turns grey700. An id that matches none
     * leaves all three white.
     */
    private void setButtonView(int id){
        defaultButtonTxtCol();

        switch (id){
            case R.id.equity_btn:
                equity_btn.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case R.id.debt_btn:
                debt_btn.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
            case R.id.other_btn:
                other_btn.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.grey700));
                break;
        }
    }
}
