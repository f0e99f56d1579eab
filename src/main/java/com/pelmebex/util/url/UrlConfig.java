/*
 * Builds every endpoint by appending a fixed path to one base host, so changing HOST moves all
 * requests at once.
 */
package com.pelmebex.util.url;

public class UrlConfig {
	private static final String HOST = "http://api.pushad.example/";

	public static String getAppInfoUrl() {
		return HOST + "getAppInfo";
	}

	public static String getInitUrl() {
		return HOST + "sdkInit";
	}

	public static String getClickReportUrl() {
		return HOST + "clickReport";
	}

	public static String getAdListUrl() {
		return HOST + "getAdList";
	}

	public static String getInstallReportUrl() {
		return HOST + "installReport";
	}
}
