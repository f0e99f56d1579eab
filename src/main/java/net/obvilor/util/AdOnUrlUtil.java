/*
 * Fixed plain-HTTP endpoint URLs for the points wall request, the download report and the
 * second-open ad request, returned as constants.
 */
package net.obvilor.util;

public class AdOnUrlUtil {
	/**
	 * 请求积分墙地址
	 */
	public static String getIntegralWall(){
		return "http://api.adwall.example/getIntegralWall";
	}
	
	/**
	 * 积分墙点击下载提交地址
	 */
	public static String getDownWall(){
		return "http://api.adwall.example/integralWallDown";
	}
	
	/**
	 * 获取二次打开广告的连接
	 */
	public static String getSecondEnter(){
		return "http://api.adwall.example/secondEnterAppentry";
	}
}
