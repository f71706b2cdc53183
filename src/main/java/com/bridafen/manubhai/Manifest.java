/*
 * Holds one permission name string as Manifest.permission.C2D_MESSAGE.
 */
package com.bridafen.manubhai;

public final class Manifest {
    public static final class permission { 
        public static final String C2D_MESSAGE="com.javapapers.android.gcm.multiple.permission.C2D_MESSAGE";
    }
}
