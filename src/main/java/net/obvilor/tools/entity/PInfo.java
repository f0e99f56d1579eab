/*
 * Mutable holder for an app's label, package name, version name, version code and icon; the
 * strings start empty and the code at 0, while the icon stays null until set.
 */
package net.obvilor.tools.entity;

import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * 
 * 保存app信息
 */
public class PInfo {
	private String appname = "";
	private String pname = "";
	private String versionName = "";
	private int versionCode = 0;
	private Drawable icon;

	public String getAppname() {
		return appname;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getPname() {
		return pname;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void prettyPrint() {
		// Fields are joined with the literal letter t, not a tab, under the log tag taskmanger.
		Log.i("taskmanger", appname + "t" + pname + "t" + versionName + "t" + versionCode + "t");
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
