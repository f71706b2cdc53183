// Stand-in for Firebase's FirebaseInstanceId: hands out this app instance's registration token.
// No push service is contacted: the token is generated locally (random, URL-safe) on first use
// and stays the same for the life of the process.
package com.google.firebase.iid;

import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    /** The registration token, generated on the first call. */
    public synchronized String getToken() {
        if (mToken == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            mToken = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return mToken;
    }
}
