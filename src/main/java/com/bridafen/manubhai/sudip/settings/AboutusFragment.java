/*
 * Builds the about screen. onCreateView inflates the layout, tints it with colors from
 * ObjectHolder.colorHandler, fills the version-name and version-code labels from MobileInfo, shows
 * a product name for one client only, and makes a tap on the bottom area open the company web
 * link. setData then fills the company details from ObjectHolder.aboutHandler. All of this runs in
 * one try block, so an exception stops the remaining setup but the view is still returned.
 */
package com.bridafen.manubhai.sudip.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class AboutusFragment extends Fragment {

    public AboutusFragment() {
		// Required empty public constructor
    }

    /**
     * Takes no arguments and puts nothing in a bundle; all content is read from shared holders
     * when the view is built.
     */
    public static AboutusFragment newInstance() {
        return new AboutusFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_about_us, container, false);

        try {
            rootView.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
            rootView.findViewById(R.id.logo).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

            // A version name of 2.4 is shown as "V- 2.4".
            String version = "V- " + MobileInfo.getAppVersionName(GlobalClass.mainContext);

            ((TextView) rootView.findViewById(R.id.txtVersion)).setText(version);

            TextView productName = rootView.findViewById(R.id.productName);
            // Only the AMBALAM client sees the product label; for the others it is GONE, so it
            // takes no space in the layout.
            if (AppSetting.getClient() == xClients.AMBALAM) {
                productName.setVisibility(View.VISIBLE);
                productName.setText("Product Name: RETURN");
            } else {
                productName.setVisibility(View.GONE);
            }

            ((TextView) rootView.findViewById(R.id.apk_version)).setText("VC-" + MobileInfo.getAppVersionCode(GlobalClass.mainContext));
            ((TextView) rootView.findViewById(R.id.apk_version)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));

            // The link comes from the bridafen_web_link string resource and is opened through an
            // ACTION_VIEW intent with the browsable category.
            rootView.findViewById(R.id.bottomLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.setData(Uri.parse(getResources().getString(R.string.bridafen_web_link)));
                    startActivity(browserIntent);
                }
            });

            // Runs last, so a failure inside it leaves the colors and version labels already set.
            setData(rootView);

        } catch (Exception ex) {
            // Exceptions are passed to AppException.Print and not rethrown, so the screen still
            // shows whatever was set before the failure.
            AppException.Print(ex);
        }

        return rootView;
    }

    /**
     * Each label is colored before its text is set. The company name uses the header color, not
     * the normal text color. The app name is hidden when the handler returns an empty name.
     */
    private void setData(View rootView) {
        ((TextView) rootView.findViewById(R.id.app_name)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        ((TextView) rootView.findViewById(R.id.app_name)).setText(ObjectHolder.aboutHandler.getAppName());
        if (ObjectHolder.aboutHandler.getAppName().equalsIgnoreCase(""))
            ((TextView) rootView.findViewById(R.id.app_name)).setVisibility(View.GONE);

        ((TextView) rootView.findViewById(R.id.website)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        ((TextView) rootView.findViewById(R.id.website)).setText(ObjectHolder.aboutHandler.getWebSite());

        ((TextView) rootView.findViewById(R.id.companyName)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        ((TextView) rootView.findViewById(R.id.companyName)).setText(ObjectHolder.aboutHandler.getCompanyName());

        ((TextView) rootView.findViewById(R.id.codes)).setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        ((TextView) rootView.findViewById(R.id.codes)).setText(ObjectHolder.aboutHandler.getCodes());

    }

}
