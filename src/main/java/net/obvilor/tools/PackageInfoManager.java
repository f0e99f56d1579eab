/*
 * Lists installed apps through PackageManager and answers whether a package name is installed.
 * getInstalledApps builds PInfo records, and getInstalledAppsPackage reduces them to package names
 * and keeps that list in packageList. The getIsInstall overloads search such a list with equals.
 * getIsInstall(String) reuses the kept list when one exists, so it reflects the last refresh,
 * while getIsInstallByButton and getIsInstall(boolean, String) always query the system again.
 */
package net.obvilor.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import net.obvilor.tools.entity.PInfo;

public class PackageInfoManager { 
 
	private Context context; 
	private ArrayList pInfoList; 
	private static PackageInfoManager manager; 
	public ArrayList packageList; 

 
	final String TAG = "PackageInfoManager"; 

	public PackageInfoManager(Context context) { 
		this.context = context; 
	} 
	 
	 
	/**
	 * Shared instance created on first use; later calls ignore their context.
	 */
	public static PackageInfoManager getInitialize(Context context){ 
		if(null == manager)manager = new PackageInfoManager(context); 
		return manager; 
	} 

	 
	public ArrayList getInstalledApps(final boolean getSysPackages) { 
		pInfoList = new ArrayList(); 
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages( 0 ); 
		for(int i=0;i<packs.size();i++) { 
			PackageInfo p = packs.get(i); 
			// When system packages are excluded, any app whose flags include FLAG_SYSTEM is
			// skipped.
			if ((!getSysPackages) && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 ) { 
				continue ; 
			} 
			PInfo newInfo = new PInfo(); 
			newInfo.setAppname(p.applicationInfo.loadLabel(context.getPackageManager()).toString()); 
			newInfo.setPname(p.packageName); 
			newInfo.setVersionName(p.versionName); 
			newInfo.setVersionCode(p.versionCode); 
			newInfo.setIcon(p.applicationInfo.loadIcon(context.getPackageManager())); 
			pInfoList.add(newInfo); 
		} 
		return pInfoList; 
	} 

	 

	public ArrayList getInstalledAppsPackage(final boolean getSysPackages) { 
		ArrayList<PInfo> pinfo = getInstalledApps(getSysPackages); 
		if (null == pinfo) { 
			throw new NullPointerException("ArrayList<String> is not null"); 
		} 
		packageList = new ArrayList(); 
	 
		for (PInfo info : pinfo) { 
			LogTools.i(TAG, " packageName > " + info.getPname()); 
			packageList.add(info.getPname()); 
		} 
		return packageList; 
	} 

	 
	public boolean getIsInstall(String appPackageName) { 
		if (null == packageList) { 
			// With no list kept yet, system apps are left out of the check.
			return getIsInstall(getInstalledAppsPackage(false), appPackageName); 
		} else { 
			return getIsInstall(packageList, appPackageName); 
		} 
		 
	} 
 
	/**
	 * Linear scan that stops at the first match; an empty list gives false.
	 */
	public boolean getIsInstall(ArrayList packageList, String appPackageName) { 
		boolean flag = false; 
		for (int i = 0; i < packageList.size(); i++) { 
			if (packageList.get(i).equals(appPackageName)) { 
				flag = true; 
				break; 
			} 
		} 
		return flag; 
	} 

	 
	public boolean getIsInstall(boolean getSysPackages, String appPackageName) { 
		return getIsInstall(getInstalledAppsPackage(getSysPackages), appPackageName); 
	} 
 
	 
	public boolean getIsInstallByButton(String appPackageName) { 
		return getIsInstall(getInstalledAppsPackage(false), appPackageName); 
	} 
 
}
