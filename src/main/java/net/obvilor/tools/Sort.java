/*
 * Comparator for AppInfo lists that puts apps not installed before installed ones and, within each
 * group, orders by count descending.
 */
package net.obvilor.tools;

import java.util.Comparator;

import net.obvilor.entity.AppInfo;

/**
 * 已安装未安装排序
 */
public class Sort implements Comparator {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		AppInfo sort1=(AppInfo)obj1;
		AppInfo sort2=(AppInfo)obj2;
		int result=0;
		if(sort1.getIsInstall()||sort2.getIsInstall()){
			if(sort1.getIsInstall()&&sort2.getIsInstall()){
				result=0;
			}else{
				if(sort1.getIsInstall()){
					result=1;
				}else{
					result=-1;
				}
			}
		}
		if(result==0){
			// Arguments are swapped so higher counts come first, e.g. counts 5 and 9 sort as 9
			// then 5.
			return Integer.valueOf(sort2.getCount()).compareTo(Integer.valueOf(sort1.getCount()));
		}else{
			return result;
		}
	}

}
