/*
 * Robolectric tests of the push-ad flow against AdServer. They cover a push message through
 * PushScheduler, MangoService's cycle of app info, ad list and install report, and
 * MangoWebViewActivity's page, click report, offline dialog and APK download. Settings are read
 * back with the same file, password and keys the code uses, simulated time moves forward on the
 * main looper through later, and waitFor polls for results that worker threads deliver. ad()
 * parses the first ad of AdServer's push.json, so assertions compare against the data the server
 * returns.
 */
package com.pelmebex.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.util.AdUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AdServer;
import testing.SandboxTest;

public class PushAdTest extends SandboxTest {
	static final String KEY = "push-key";
	static final String PAGE = "http://push.example/page/racing.html";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Notification> notifications() {
		// All notifications posted so far in this test's application.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static void later(int seconds) {
		// Advances the main looper's clock, running every message and runnable due within that
		// many seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void answered(String path) throws InterruptedException {
		// Waits until AdServer has recorded a request to the path. Requests run on worker threads,
		// so a single check right after the call could miss it.
		waitFor(() -> AdServer.requests.contains(path));
	}

	private static int mango(String key, int def) {
		// Reads the mango preference file with the same password MangoService uses for interal.
		return AdUtil.getIntPref(app(), "mango", key, def, "12345678");
	}

	private static void installed(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with the shadow PackageManager so AppInfo.isInstalled finds it.
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	private static AdInfo ad() throws Exception {
		return new AdInfo(new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(AdServer.DATA, "push.json").toPath()), "UTF-8"))
				.getJSONArray("ads").getJSONObject(0));
	}

	private static Intent adPage() throws Exception {
		return new Intent(app(), MangoWebViewActivity.class).putExtra("adentity", ad()).putExtra("appkey", KEY);
	}

	private static MangoService startService() {
		// create followed by startCommand(0, 1) runs onStartCommand with the push key, as
		// MangoReceiver's intent would.
		return Robolectric.buildService(MangoService.class, new Intent().putExtra("appkey", KEY)).create().startCommand(0, 1).get();
	}

	@Test
	public void aPushMessageLeadsToAnAdNotificationAndStartsTheService() throws Exception {
		PushScheduler.getInstance().receivePushMessage(app(), KEY);
		// Once the config answer is saved, fristtime reads 5 instead of its default 60. No
		// notification exists until 5 more simulated seconds pass.
		waitFor(() -> mango("fristtime", 60) == 5);
		assertTrue(notifications().isEmpty());
		later(5);
		assertEquals(1, notifications().size());
		// A push from the message path counts toward the daily total already_tui_num.
		assertEquals(1, mango("already_tui_num", 0));
		// The tap intent opens the ad page with the ad and the key, as NotificationHelper builds
		// it.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MangoWebViewActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(PAGE, ((AdInfo) tap.getSerializableExtra("adentity")).getWapUrl());
		assertEquals(KEY, tap.getStringExtra("appkey"));

		// The push message also started MangoService with the same key.
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(MangoService.class.getName(), service.getComponent().getClassName());
		assertEquals(KEY, service.getStringExtra("appkey"));
		// firstuser turns false after the sdkInit request, which AdServer recorded.
		waitFor(() -> !AdUtil.getBooleanPref(app(), "mango", "firstuser", true, "12345678"));
		assertTrue(AdServer.requests.contains("/sdkInit"));
	}

	@Test
	public void theDailyLimitAndNoNetworkAskNoAppInfo() throws Exception {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 7);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		// currentdata is today at 07:00, in seconds. With two pushes already counted, the daily
		// limit stops scheduling, so tuitime stays 0.
		AdUtil.putLongPref(app(), "mango", "currentdata", today.getTimeInMillis() / 1000, "12345678");
		AdUtil.putIntPref(app(), "mango", "already_tui_num", 2, "12345678");
		PushScheduler.getInstance().receivePushMessage(app(), KEY);
		assertEquals(0, AdUtil.getLongPref(app(), "mango", "tuitime", "12345678"));

		// With one push counted there is room for another, but having no active network also stops
		// scheduling.
		AdUtil.putIntPref(app(), "mango", "already_tui_num", 1, "12345678");
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes AdUtil.getNetworkType and CheckNetwork report 0.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PushScheduler.getInstance().receivePushMessage(app(), KEY);
		assertEquals(0, AdUtil.getLongPref(app(), "mango", "tuitime", "12345678"));
	}

	@Test
	public void anInstalledAppsAdIsNotPushed() throws Exception {
		// The ad's package is installed, so even after the config arrives and a full minute
		// passes, nothing is shown or counted.
		installed("com.example.racing");
		PushScheduler.getInstance().receivePushMessage(app(), KEY);
		waitFor(() -> mango("fristtime", 60) == 5);
		later(60);
		assertTrue(notifications().isEmpty());
		assertEquals(0, mango("already_tui_num", 0));
	}

	@Test
	public void theServicePushesFromAppInfoWithoutCountingIt() throws Exception {
		final MangoService service = startService();
		// Waits for foregroundOnly to be set; the push is timed from there.
		waitFor(() -> service.foregroundOnly);
		// Nothing at 59 seconds and one notification at 60, matching interal's default of 60. This
		// push is not added to already_tui_num, and the service stops itself.
		later(59);
		assertTrue(notifications().isEmpty());
		later(1);
		assertEquals(1, notifications().size());
		assertEquals(0, mango("already_tui_num", 0));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void theServicePushesFromTheAdListWhenAppInfoMayNot() throws Exception {
		// An istui value of 1 makes the service push from the ad list. The server's answer sets
		// interal to 10, so the notification appears 10 seconds later and is counted.
		AdUtil.putIntPref(app(), "mango", "istui", 1, "12345678");
		startService();
		waitFor(() -> mango("interal", 60) == 10);
		later(10);
		assertEquals(1, notifications().size());
		assertEquals(1, mango("already_tui_num", 0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theServiceReportsInstalledAdApps() throws Exception {
		// A saved one-ad list whose package is installed makes reportInstalls send that package.
		AdUtil.saveObject(app(), "list", new ArrayList<AdInfo>(Collections.singletonList(ad())));
		installed("com.example.racing");
		startService();
		answered("/installReport");
		waitFor(() -> ((Collection<String>) AdUtil.readObject(app(), "installlist")) != null);
		// After the report, the callback saves the install list as an empty set.
		assertEquals(new HashSet<String>(), AdUtil.readObject(app(), "installlist"));
	}

	@Test
	public void theAdPageLoadsReportsTheClickOnceAndCloses() throws Exception {
		ActivityController<MangoWebViewActivity> controller = Robolectric.buildActivity(MangoWebViewActivity.class, adPage()).setup();
		MangoWebViewActivity page = controller.get();
		WebView shown = page.webView;
		assertEquals(PAGE, shadowOf(shown).getLastLoadedUrl());
		// Returning to the page must keep the same WebView and must not add a second view to its
		// parent.
		controller.pause().stop().restart().resume();
		assertSame(shown, page.webView);
		assertEquals(1, ((ViewGroup) shown.getParent()).getChildCount());
		answered("/clickReport");
		// Exactly one click report, even after the restart.
		assertEquals(1, Collections.frequency(AdServer.requests, "/clickReport"));
		// The page leaves a notification whose flags are exactly FLAG_AUTO_CANCEL.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notifications().get(0).flags);
		// Back is consumed and finishes the page.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(page.isFinishing());
	}

	@Test
	public void withoutNetworkTheAdPageOffersTheSettings() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored later in the test.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<MangoWebViewActivity> controller = Robolectric.buildActivity(MangoWebViewActivity.class, adPage()).setup();
		MangoWebViewActivity page = controller.get();
		// Offline, no URL is loaded and an alert is shown; its neutral button opens the wireless
		// settings.
		assertNull(shadowOf(page.webView).getLastLoadedUrl());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
		// With the network back, returning to the page loads the ad URL, and the WebView is still
		// its parent's only child.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		controller.pause().stop().restart().resume();
		assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
		assertEquals(1, ((ViewGroup) page.webView.getParent()).getChildCount());
	}

	@Test
	public void thePagesDownloadEndsInTheInstaller() throws Exception {
		MangoWebViewActivity page = Robolectric.buildActivity(MangoWebViewActivity.class, adPage()).setup().get();
		// The page exposes JsBridge to JavaScript under the name android; the test calls its
		// download method directly.
		JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
		String url = "http://cdn.example/ad/racing.apk";
		bridge.download(url, "赛车狂飙");
		Intent installer = null;
		// Polls for up to 15 seconds of real time and idles the main looper on each round, because
		// the download runs on another thread before the installer is started.
		for (long end = System.currentTimeMillis() + 15000; installer == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			installer = shadowOf(app()).getNextStartedActivity();
		}
		// The installer intent is implicit: a file URI to the saved APK, the package-archive MIME
		// type and no component.
		File apk = new File(installer.getData().getPath());
		assertEquals("file", installer.getData().getScheme());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertNull(installer.getComponent());
		// The saved file has the same length as AdServer's file and lies under mango/apk, named
		// after the URL's last segment.
		assertEquals(new File(AdServer.DATA, "files/racing.apk").length(), apk.length());
		assertTrue(apk.getPath().endsWith("/mango/apk/racing.apk"));
		// The download notification's id is the URL's hashCode.
		assertNotNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(url.hashCode()));
	}
}
