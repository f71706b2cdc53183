package com.bridafen.manubhai.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent to the server (StructMobInfo, login and password requests).
 */
public class MobileInfo {

	public static final String model = Build.MODEL;
	public static final String manufacturer = Build.MANUFACTURER;
	public static final String versionRelease = Build.VERSION.RELEASE;

	/**
	 * Set by SplashScreen; read for the IMEI when the phone-state permission is granted.
	 */
	public static TelephonyManager telephonyManager;

	/**
	 * The public address seen from outside, filled later by IpAddress.getPublicIP ("" until then
	 * or when the lookup failed).
	 */
	public static String publiIP = "";

	/**
	 * The IMEI when it can be read, otherwise the device's ANDROID_ID; "" when neither is known.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			TelephonyManager tm = telephonyManager;
			if (tm == null && context != null) {
				tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}
			if (tm != null && context != null
					&& context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			id = null;
		}
		try {
			if ((id == null || id.trim().length() == 0) && context != null) {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			id = null;
		}
		return id == null ? "" : id;
	}

	/**
	 * The first non-loopback address of the device as text, IPv4 only when useIPv4 is true
	 * (IPv6 without the zone suffix otherwise); "" when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					String sAddr = addr.getHostAddress();
					boolean isIPv4 = addr instanceof Inet4Address;
					if (useIPv4) {
						if (isIPv4) {
							return sAddr;
						}
					} else if (!isIPv4) {
						int delim = sAddr.indexOf('%');
						return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The device's IPv4 address as an int, first octet in the low byte (the form of
	 * WifiInfo.getIpAddress); 0 when there is none.
	 */
	public static int getLocalIpAddress() {
		try {
			String ip = getIPAddress(true);
			if (ip.isEmpty()) {
				return 0;
			}
			byte[] b = InetAddress.getByName(ip).getAddress();
			if (b.length == 4) {
				return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
