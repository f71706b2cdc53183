/*
 * Application subclass that sets up process-wide state once in onCreate and shares it through
 * static getters. That state is the app context, shared preferences, a muted speech object in
 * ObjectHolder, display metrics and a default font override. The static getters return null until
 * onCreate has run.
 */
package com.bridafen.manubhai;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.bridafen.manubhai.lib.font.TypefaceUtil;
import com.bridafen.manubhai.sudip.settings.drivenWatch.SpeechTextToSpeech;
import com.bridafen.manubhai.sudip.utils.ApplicationPreference;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class xApplication extends Application {
    private static xApplication instance;
    private static Context mContext;
    private static DisplayMetrics dMatrix;


    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Other code reaches these shared objects through ObjectHolder, so they must exist before
        // any activity uses them.
        ObjectHolder.applicationPreference = new ApplicationPreference(mContext);
        ObjectHolder.speakerbox=new SpeechTextToSpeech(this);
        // Speech starts muted and must be unmuted elsewhere before it is heard.
        ObjectHolder.speakerbox.mute();
        setdMatrix();
		//Applied for Default Font Style
		TypefaceUtil.overrideFont(mContext,"SERIF", "corbel.ttf");
    }

    public static Context getContext(){
        return mContext;
    }
	/**
	 * Goes through getContext, so calling it before onCreate has set mContext fails.
	 */
	public static String getPackage(){ return getContext().getPackageName(); }

    public static xApplication getInstance() {
        return instance;
    }


    private void setdMatrix(){
        dMatrix=getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getdMatrix(){
        return dMatrix;
    }

    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Reloads the metrics so a rotation or density change is seen by later getdMatrix callers.
        setdMatrix();
    }


}
