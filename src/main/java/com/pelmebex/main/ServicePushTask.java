/*
 * Runnable for MangoService that shows one ad notification with the service's app key. It runs
 * only when an ad is given and today's count is below tuinum (default 2).
 */
package com.pelmebex.main;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.notification.NotificationHelper;
import com.pelmebex.util.AdUtil;

final class ServicePushTask implements Runnable {
  private MangoService service;
	private final AdInfo pushInfo;

	ServicePushTask(MangoService service, AdInfo pushInfo) {
    this.service=service;
    this.pushInfo = pushInfo;
  }

  @Override
  public final void run() {
    final int already_push = AdUtil.getIntPref(service, "mango", "already_tui_num", 0,"12345678");
	final int push_num = AdUtil.getIntPref(service, "mango", "tuinum", 2,"12345678");
	      if (already_push < push_num && pushInfo !=null) {
	          NotificationHelper.getInstance(service).showAdNotification(pushInfo, service.appKey);
	          // Pushes made while foregroundOnly is set, as AppInfoCallback sets it, neither count
	          // toward the cap nor clear openweb.
	          if(!service.foregroundOnly){
	  	    	  AdUtil.putBooleanPref(service, "mango", "openweb", false,"12345678");
	  	    	  AdUtil.putIntPref(service, "mango", "already_tui_num", already_push+1,"12345678");
	          }
	          // The service stops itself after a shown push whenever its enabled flag is off.
	          if(!service.enabled){
	        	  service.stopSelf();
	          }
	       }
  }
}
