/*
 * Thin wrappers over android.util.Log. The tagged variants upper-case the tag and the untagged
 * ones use "BASAN_LOG"; every message gets a " : " prefix.
 */
package com.bridafen.manubhai.sudip.utils;

import android.util.Log;

public class BasanLog {

    public static void LogI(String TAG, String msg) {
        // A null TAG throws NullPointerException from toUpperCase.
        Log.i(TAG.toUpperCase(), " : " + msg);
    }

    public static void LogV(String TAG, String msg) {
        Log.v(TAG.toUpperCase(), " : " + msg);
    }

    public static void LogD(String TAG, String msg) {
        Log.d(TAG.toUpperCase(), " : " + msg);
    }

    public static void LogE(String TAG, String msg) {
        Log.e(TAG.toUpperCase(), " : " + msg);
    }

    public static void LogI(String msg) {
        Log.i("BASAN_LOG", " : " + msg);
    }

    public static void LogV(String msg) {
        Log.v("BASAN_LOG", " : " + msg);
    }

    public static void LogD(String msg) {
        Log.d("BASAN_LOG", " : " + msg);
    }

    public static void LogE(String msg) {
        Log.e("BASAN_LOG", " : " + msg);
    }

}
