/*
 * Holds one advertisement parsed from a server JSON object. It is Serializable, so a list of ads
 * can be written to the app's files and one ad can travel as an Intent extra. The reported flag is
 * the only field that changes after construction.
 */
package com.pelmebex.ad;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int adId;
	private String title;
	private String content;
	private String wapUrl;
	private String packageName;
	private boolean reported;

	/**
	 * optInt and optString never throw on a missing key: an absent adid becomes 0 and absent
	 * strings become empty text, so these getters do not return null for a parsed ad.
	 */
	public AdInfo(JSONObject json) {
		adId = json.optInt("adid");
		title = json.optString("title");
		content = json.optString("content");
		wapUrl = json.optString("wapurl");
		packageName = json.optString("packagename");
	}

	public int getAdId() {
		return adId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isReported() {
		return reported;
	}

	public void setReported() {
		reported = true;
	}
}
