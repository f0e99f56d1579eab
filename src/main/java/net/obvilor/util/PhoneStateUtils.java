/*
 * Static device queries: screen width and height in pixels from the display metrics, the model
 * name, and two TelephonyManager identifiers. A SecurityException from a missing permission makes
 * the identifier methods return empty text.
 */
package net.obvilor.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机状态信息
 */
public class PhoneStateUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMEI(Context context) {
		try {
			// String.valueOf turns a null identifier into the text null, so callers may receive
			// empty text, null text or the value.
			return String.valueOf(telephony(context).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSim(Context context) {
		try {
			return String.valueOf(telephony(context).getSimSerialNumber());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The context is not used.
	 */
	public static String getDeviceName(Context context) {
		return Build.MODEL;
	}
}
