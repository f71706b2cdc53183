/*
 * Styles title bars and table headers using colours looked up by key in colorHandler and fonts
 * from the app's assets or CORBEL_BOLD. GlobalClass.mainContext must be set before any call.
 * setTitle and setTitleTypeWithBackgroundAndText both apply the title background, the asset font
 * and all caps. addHeader inflates a layout, applies the header font and colours, and appends it
 * to the view's headerLayout.
 */
package com.bridafen.manubhai.handler;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class TitleHandler {

    public void setTitle(View view, String title) {
        // The view must contain txtTitle and title_main_lin. Otherwise findViewById returns null
        // and the following calls throw.
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        LinearLayout linLayout = (LinearLayout) view.findViewById(R.id.title_main_lin);
        linLayout.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        txtTitle.setText(title);
        // A new Typeface is created from the asset on each call, and nothing caches it here.
        txtTitle.setTypeface(Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), "Bazaronite.ttf"));
        txtTitle.setAllCaps(true);
    }



    public void setTypeface(TextView view) {
        view.setTypeface(Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), "Bazaronite.ttf"));
    }


    public void addHeader(int mainlayout, View view) {
        View childView = LayoutInflater.from(GlobalClass.mainContext).inflate(mainlayout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Font and colours are applied before the view is attached to the header.
        setHeaderFont(childView);
        childView.setLayoutParams(params);
        setChildProperty(childView);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.headerLayout);
        headerLayout.addView(childView);

    }


    public void setTitleTypeWithBackgroundAndText(RelativeLayout relLay, TextView txtTitle) {
        relLay.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        txtTitle.setTypeface(Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), "Bazaronite.ttf"));
        txtTitle.setAllCaps(true);
    }


    public void setChildProperty(View view) {
        // The view must be a ViewGroup, or the cast throws ClassCastException.
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        view.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        // Only direct children are coloured; TextViews nested deeper keep their colour.
        for (int i = 0; i < childCount; i++) {
            View viewChild = viewGroup.getChildAt(i);
            if (viewChild instanceof TextView) {
                // The MANUMANGAL client uses the navigation drawer text colour; every other client
                // uses the normal text colour.
                if(AppSetting.getClient() == xClients.MANUMANGAL)
                    ((TextView)viewChild).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NAV_DRAWER_TEXT_COL.name));
                else
                    ((TextView) viewChild).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            }
        }
    }

    /**
     * Same as setChildProperty but without the background and without the client check.
     */
    public void setListRowChildProperty(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View viewChild = viewGroup.getChildAt(i);
            if (viewChild instanceof TextView) {
                ((TextView) viewChild).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

            }
        }
    }


    /**
     * color is a resolved colour value, applied to the view's direct TextView children.
     */
    public void setChildColor(View view, int color) {
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View viewChild = viewGroup.getChildAt(i);
            if (viewChild instanceof TextView) {
                ((TextView) viewChild).setTextColor(color);
            }
        }
    }

    public void setHeaderFont(View view) {
        ObjectHolder.CORBEL_BOLD.overrideFonts(view);
    }

    public void setHeaderFontWithColor(TextView textView) {
        ObjectHolder.CORBEL_BOLD.overrideFonts(textView);
        // The text takes the colour stored under HEADER_BACKGROUND, the same key setChildProperty
        // uses for the header background.
        textView.setTextColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
    }
}
