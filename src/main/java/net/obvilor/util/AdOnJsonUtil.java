/*
 * Builds the JSON request bodies for the points wall requests, each identifying the device by the
 * IMEI and SIM read through PhoneStateUtils together with the caller's app key. JSONException from
 * put propagates to the caller.
 */
package net.obvilor.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AdOnJsonUtil {
	
	/**
	 * 获取积分墙参数
	 */
	public static JSONObject getIntegralWall( Context context , String appKey ) throws JSONException{
		// Only this body adds os, version and devicename; the other two send just device, SIM, app
		// key and entry id.
		String devid = PhoneStateUtils.getIMEI(context);
		String sim = PhoneStateUtils.getSim(context);
		String deviceName =PhoneStateUtils.getDeviceName(context);
		JSONObject json = new JSONObject();
		json.put("os", "Android");
		json.put("devid", devid);
		json.put("sim", sim);
		json.put("appkey", appKey);
		json.put("version", "1.0");
		json.put("devicename", deviceName);
		return json;
	}
	
	/**
	 * 获取积分墙点击下载提交的参数的json对象
	 */
	public static JSONObject getDownJson( Context context , String appKey ,int id) throws JSONException{
		String devid = PhoneStateUtils.getIMEI(context);
		String sim = PhoneStateUtils.getSim(context);
		JSONObject json = new JSONObject();
		// If PhoneStateUtils returns null, org.json's put drops that key instead of sending a null
		// value.
		json.put("devid", devid);
		json.put("sim", sim);
		json.put("appkey", appKey);
		json.put("adentryid", id);
		return json;
	}
	
	/**
	 * 获取二次打开广告提交的json
	 */
	public static JSONObject getSecondEnterJson(Context context , String appKey,int id) throws JSONException{
		// Same fields and shape as getDownJson, with id sent as adentryid.
		String devid = PhoneStateUtils.getIMEI(context);
		String sim = PhoneStateUtils.getSim(context);
		JSONObject json = new JSONObject();
		json.put("devid", devid);
		json.put("sim", sim);
		json.put("appkey", appKey);
		json.put("adentryid", id);
		return json;
	}
}
