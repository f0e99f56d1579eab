/*
 * Forwards every message to MangoService.postPush with the AdInfo from obj and the delay from
 * arg1; the what code is not checked.
 */
package com.pelmebex.main;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.ad.AdInfo;

final class ServiceHandler extends Handler {
  private MangoService service;

  ServiceHandler(MangoService service) {
    this.service = service;
  }

  @Override
  public final void handleMessage(Message msg) {
	   super.handleMessage(msg);
       service.postPush((AdInfo)msg.obj, msg.arg1);
  }
}
