/*
 * Static helpers shared by the push code. Preferences are stored encrypted by CryptTools under a
 * password the caller supplies, and objects are serialized into the app's files directory. There
 * are network and screen queries, and the device JSON that every request body starts from. The
 * typed getters and putters convert to and from text and all go through getPref and putPref, so a
 * missing or undecryptable value reads as the default. The two instance methods need getInstance.
 */
package com.pelmebex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.pelmebex.config.SdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

import net.obvilor.tools.CryptTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具：加密存储的配置、对象文件、网络、设备信息与请求数据
 */
public final class AdUtil {
	private static AdUtil instance;
	private static final Random random = new Random();

	public static synchronized AdUtil getInstance() {
		if (instance == null)
			instance = new AdUtil();
		return instance;
	}

	/**
	 * Wraps the width-x-height text built by getScreenSize.
	 */
	public static final class ScreenSize {
		private final String value;

		ScreenSize(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	// 值以密码加密后保存
	private static String getPref(Context context, String file, String key, String password) {
		// Mode 0 is MODE_PRIVATE. Any failure while decrypting, such as a wrong password or a
		// value stored unencrypted, returns null, and the callers then fall back to their default.
		String value = context.getSharedPreferences(file, 0).getString(key, null);
		try {
			return value == null ? null : CryptTools.decrypt(value, password, true);
		} catch (Exception e) {
			return null;
		}
	}

	private static void putPref(Context context, String file, String key, String value, String password) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, 0).edit();
		// A null value deletes the key, so a later read returns the caller's default.
		if (value == null)
			editor.remove(key);
		else
			editor.putString(key, CryptTools.encrypt(value, password, true));
		// commit writes synchronously, so the value is on disk when this method returns.
		editor.commit();
	}

	public static int getIntPref(Context context, String file, String key, int def, String password) {
		String value = getPref(context, file, key, password);
		// Only decryption is guarded: a value that decrypts to non-numeric text still makes
		// parseInt throw NumberFormatException.
		return value == null ? def : Integer.parseInt(value);
	}

	public static void putIntPref(Context context, String file, String key, int value, String password) {
		putPref(context, file, key, String.valueOf(value), password);
	}

	public static boolean getBooleanPref(Context context, String file, String key, boolean def, String password) {
		String value = getPref(context, file, key, password);
		// parseBoolean returns false for any text other than true, ignoring case.
		return value == null ? def : Boolean.parseBoolean(value);
	}

	public static void putBooleanPref(Context context, String file, String key, boolean value, String password) {
		putPref(context, file, key, String.valueOf(value), password);
	}

	public static String getStringPref(Context context, String file, String key, String def, String password) {
		String value = getPref(context, file, key, password);
		return value == null ? def : value;
	}

	public static void putStringPref(Context context, String file, String key, String value, String password) {
		putPref(context, file, key, value, password);
	}

	public static long getLongPref(Context context, String file, String key, String password) {
		String value = getPref(context, file, key, password);
		// Unlike the other getters this one takes no default; a missing value reads as 0.
		return value == null ? 0 : Long.parseLong(value);
	}

	public static void putLongPref(Context context, String file, String key, long value, String password) {
		putPref(context, file, key, String.valueOf(value), password);
	}

	public static void saveObject(Context context, String name, Object object) {
		try {
			// Overwrites the named file in the files directory. Any exception, including one for
			// an object that is not serializable, is dropped silently.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
		}
	}

	public static Object readObject(Context context, String name) {
		try {
			// Returns null when the file is missing or unreadable, or when it holds a class that
			// cannot be loaded, so callers treat null as nothing saved.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), name)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			return null;
		}
	}

	public static int randomInt(int bound) {
		// Returns a value from 0 to bound-1; nextInt throws if bound is not positive.
		return random.nextInt(bound);
	}

	// 0：无网络，否则为网络类型 + 1
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Example: TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2. A null manager also gives 0.
		return info == null || !info.isConnected() ? 0 : info.getType() + 1;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static ScreenSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a 720 by 1280 display gives the text 720x1280. This method does not store the
		// result in SdkConfig.screenSize.
		return new ScreenSize(metrics.widthPixels + "x" + metrics.heightPixels);
	}

	public static JSONObject buildDeviceJson(Context context) throws JSONException {
		JSONObject json = new JSONObject();
		// Shared base of all request bodies; buildInitJson, buildAdClickJson and MangoService add
		// their own keys to it.
		json.put("os", "Android");
		json.put("model", Build.MODEL);
		json.put("sdk", Build.VERSION.SDK_INT);
		// While SdkConfig.screenSize is null, Android's JSONObject.put removes the screen key
		// instead of storing a null.
		json.put("screen", SdkConfig.screenSize);
		json.put("network", getNetworkType(context));
		json.put("package", context.getPackageName());
		return json;
	}

	public static JSONObject buildInitJson(Context context, String appKey, String version) {
		try {
			// put returns the same object, so the chain adds both keys to one device JSON. A JSON
			// failure returns an empty object instead of throwing.
			return buildDeviceJson(context).put("appkey", appKey).put("version", version);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static JSONObject buildAdClickJson(Context context, String adId) {
		try {
			return buildDeviceJson(context).put("adid", adId);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * Creates the folder under external storage if it is not there. The path is returned with a
	 * trailing slash, ready for appending a file name, whether or not the folder could be created.
	 */
	public String getStorageDir(Context context, String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), sub);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public String toSafeFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
