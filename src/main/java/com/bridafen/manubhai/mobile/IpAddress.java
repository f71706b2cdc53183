package com.bridafen.manubhai.mobile;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class IpAddress 
{
    public IpAddress()
	{
    	
	}
    
	/**
	 * Fire-and-forget: nothing is returned, and the result only appears later in
	 * MobileInfo.publiIP, written from a pool thread.
	 */
	public void getPublicIP()
	{
		new SimpleHttpTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Returns the first response line: "" if the request throws, null if the body is empty.
	 */
	private static String getCurrentIP()
	{
		BufferedReader br = null;
		String ip = "";
		java.net.URL url = null;
		try 
		{
			url = new URL(com.bridafen.manubhai.sudip.xClients.getPublicIpUrl());
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			ip = br.readLine();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return ip;
	}
	
	private class SimpleHttpTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
	    protected  Void doInBackground(Void... voids)
	    {
			MobileInfo.publiIP = getCurrentIP();
	    	return null;
	    }
	}
}
