/*
 * Wraps a Context to read a device identifier.
 */
package com.talneren.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	private final Context context;

	public PhoneUtils(Context context) {
		this.context = context;
	}

	/** The device id: the IMEI where it may be read, else ANDROID_ID. */
	public String getPhoneImei() {
		String imei = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = manager.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		// An empty IMEI is treated like a missing one.
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
