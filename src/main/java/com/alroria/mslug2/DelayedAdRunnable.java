/*
 * Runnable that LoginActivity posts with a delay to request a push message from the ad scheduler.
 */
package com.alroria.mslug2;

final class DelayedAdRunnable implements Runnable
{
	final LoginActivity activity;
	
 DelayedAdRunnable(LoginActivity loginactivity)//构造函数
 {
	 activity = loginactivity;
 }

 public final void run()
 {
	 com.pelmebex.main.PushScheduler.getInstance().receivePushMessage(activity, "");
 }
}
