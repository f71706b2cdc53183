/*
 * Callbacks reporting a download's start, its data being saved, and its completion.
 */
package com.bridafen.manubhai.sudip.interfaces;

public interface OnMasterDownload {

    public void ondownloadStart();

    public void ondataSaved();

    public void ondownloadComplete();
}
