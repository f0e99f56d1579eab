/*
 * Serializable model of one advertised app, filled either from explicit arguments or from a server
 * JSON object whose keys are copied only when present. Building from JSON also decides whether the
 * app counts as installed, using a stored first-enter flag, a stored per-package install flag and
 * PackageInfoManager checks. The icon and image getters add a fixed CDN base to the stored path,
 * and compareTo gives the list order from install state and count.
 */
package net.obvilor.entity;

import android.content.Context;

import java.io.Serializable;

import net.obvilor.tools.PackageInfoManager;
import net.obvilor.tools.SharedPreferencesTools;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Serializable,Comparable {
	private int appId;
	private String iconUrl;
	private String appName;
	private int integral;
	private String appexplain;
	private String appUrl;
	private String packageName;
	private String detaileUrl;
	private boolean isInstall;
	private int secondentercount;
	private float size;
	private String appdetail;
	private String appImage;
	private String appwords;
	private int flag = 0;
	private static final long serialVersionUID = 1L;
	 
	/**
	 * Leaves every field at its default, so isInstall is false and the count is 0.
	 */
	public AppInfo(){
		
	};
	
	/**
	 * The count argument becomes the credit amount returned by getCount. Install state is not
	 * passed in but looked up through PackageInfoManager.
	 */
	public AppInfo(Context context,int appId,String iconUrl,String appName,int count,String explain,String appUrl,String packageName,String detaileUrl,int secondentercount){
		this.appId = appId;
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.integral = count;
		this.appexplain = explain;
		this.appUrl = appUrl;
		this.packageName = packageName;
		this.detaileUrl = detaileUrl;
		this.isInstall = PackageInfoManager.getInitialize(context).getIsInstall(packageName);
		this.secondentercount = secondentercount;
	}
	
	public AppInfo(Context context,JSONObject jsonOb) {
		   
		 // Every key is optional, and an absent key leaves its field at 0, 0f or null. A wrongly
		 // typed value throws JSONException into the catch, so the later fields stay unset and no
		 // install state is computed.
		 try {
			 if(jsonOb.has("adentry_id")){
					this.appId = jsonOb.getInt("adentry_id");
				 }
				 if(jsonOb.has("app_icon")){
					 this.iconUrl = jsonOb.getString("app_icon");
				 }
				 if(jsonOb.has("app_name")){
					 this.appName = jsonOb.getString("app_name");
				 }
				 if(jsonOb.has("count")){
					 this.integral = jsonOb.getInt("count");
				 }
				 if(jsonOb.has("app_desc")){
					 this.appexplain = jsonOb.getString("app_desc");
				 }
				 if(jsonOb.has("downloadurl")){
					 this.appUrl = jsonOb.getString("downloadurl");
				 }
				 if(jsonOb.has("package_name")){
					 this.packageName = jsonOb.getString("package_name");
				 }
				 if(jsonOb.has("apkpath")){
					 this.detaileUrl = jsonOb.getString("apkpath");
				 }
				 if(jsonOb.has("secondentercount"))
				 {
					 this.secondentercount = jsonOb.getInt("secondentercount");
				 }
				 if(jsonOb.has("size"))
				 {
					 // The JSON number is read as a double and narrowed to float.
					 this.size =  (float)jsonOb.getDouble("size");
				 }
				 if(jsonOb.has("appdetail"))
				 {
					 this.appdetail = jsonOb.getString("appdetail");
				 }
				 if(jsonOb.has("app_image"))
				 {
					 this.appImage = jsonOb.getString("app_image");
				 }
				 if(jsonOb.has("app_words"))
				 {
					 this.appwords = jsonOb.getString("app_words");
				 }
				 
				 
				 // These lookups follow the field reads so that packageName is already set. If
				 // "package_name" was absent, string concatenation makes the key
				 // "haveinstallflagnull".
				 String firstEnter = SharedPreferencesTools.getFirstEnterApp(context, "obvilor", "fisrtenter");
				 String isInstall_Flag= SharedPreferencesTools.getHaveInstallFlag(context,"obvilor","haveinstallflag"+packageName);
				 if(firstEnter.equals("true"))	 
				 {
					 this.isInstall = PackageInfoManager.getInitialize(context).getIsInstallByButton(packageName);
					 // When first-enter is "true", the live button-based check decides. A stored
					 // flag that disagrees, for example a stored "true" against a false check, is
					 // removed, so a later build in the else branch does not read it.
					 if(String.valueOf(this.isInstall).equals(isInstall_Flag))
					 {}
					 else
					 { 
						 SharedPreferencesTools.remove(context,"obvilor","haveinstallflag"+packageName);
					 }
				 }	 
				 else
				 {
					 // Otherwise a stored "true" marks the app as installed without asking the
					 // package manager, and any other value falls back to getIsInstall.
					 if(isInstall_Flag.equals("true")){
						 this.isInstall = true;
					 }
					 else {
						 this.isInstall = PackageInfoManager.getInitialize(context).getIsInstall(packageName);
					}
				 }
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getIconUrl() {
		// Appends the stored value to a fixed base: "a.png" becomes the base plus "a.png", and a
		// null iconUrl gives the base plus "null".
		return "http://cdn.example/ad/"+iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * Reads the integral field, which holds the per-app credit amount taken from JSON "count".
	 */
	public int getCount() {
		return integral;
	}
	public void setCount(int count) {
		this.integral = count;
	}
	/**
	 * getExplain and getAppexplain return the same field, and both setters write it.
	 */
	public String getExplain() {
		return appexplain;
	}
	public String getAppexplain() {
		return appexplain;
	}

	public void setAppexplain(String appexplain) {
		this.appexplain = appexplain;
	}

	public void setExplain(String explain) {
		this.appexplain = explain;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getDetaileUrl() {
		return detaileUrl;
	}
	public void setDetaileUrl(String detaileUrl) {
		this.detaileUrl = detaileUrl;
	}
	public boolean getIsInstall() {
		return isInstall;
	}
	public void setIsInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}

	@Override
	public int compareTo(Object another) {
		 AppInfo param = (AppInfo)another;
		 int param_flag = (param.getIsInstall() == false) ? 0 : 1;
		 int result = 1;
		
		 // only installed entries are ordered, by descending credit count; uninstalled ones come first
		 if(param_flag == 1 && isInstall)
		 {
			 if(this.integral > param.integral)
				 result = -1;
		    else if(this.integral == param.integral)
		    	result = 0;
		 }
		 else
		 {
			 // Reached when at least one side is uninstalled: 1-0 is 1, 0-1 is -1 and 0-0 is 0.
			 result = (isInstall ? 1 : 0) - param_flag;
		 }
		 return result;
	}

	public int getSecondentercount() {
		return secondentercount;
	}

	public void setSecondentercount(int secondentercount) {
		this.secondentercount = secondentercount;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public String getAppdetail() {
		return appdetail;
	}

	public void setAppdetail(String appdetail) {
		this.appdetail = appdetail;
	}

	public String getAppImage() {
		// Uses the same fixed-base prefixing as getIconUrl, so a null appImage also ends in
		// "null".
		return "http://cdn.example/ad/"+appImage;
	}

	public void setAppImage(String appImage) {
		this.appImage = appImage;
	}

	public String getAppwords() {
		return appwords;
	}

	public void setAppwords(String appwords) {
		this.appwords = appwords;
	}
}
