/*
 * Robolectric tests that drive the credit wall against the local AdServer that SandboxTest starts.
 * They cover the ObviLor balance, the offer list and detail screens, the download and
 * package-added reward, second-day rewards, image caching, offer ordering and install flags.
 * Offers, images and files arrive off the main thread, so the helpers build an activity and then
 * poll with waitFor, which keeps idling the main looper. Preferences are seeded and read through
 * SharedPreferencesTools in the "obvilor" file, with keys made of a prefix plus a package name.
 */
package net.obvilor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alroria.mslug2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.AsyncImageLoader;
import net.obvilor.tools.DownloadFile;
import net.obvilor.tools.FileManager;
import net.obvilor.tools.SharedPreferencesTools;
import net.obvilor.tools.Sort;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AdServer;
import testing.SandboxTest;

public class CreditWallTest extends SandboxTest {
	/**
	 * AdServer derives its cipher key from the appkey header only when the header has at least
	 * four characters; otherwise it decrypts with a null key.
	 */
	static final String KEY = "obvi-wall-key-5678";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() takes the activity through create, start and resume, so ObviLor gets a live
	 * activity; the first test later re-initialises the wall from the application instead.
	 */
	private static android.app.Activity caller() {
		return Robolectric.buildActivity(android.app.Activity.class).setup().get();
	}

	/**
	 * Idling first runs callbacks posted to the main looper, so activities started from them are
	 * recorded; the shadow then removes the oldest intent, or gives null when none is left.
	 */
	private static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	/**
	 * Offers come from AdServer off the main thread, so this waits until the activity's adapter is
	 * set, failing after waitFor's 15 seconds.
	 */
	private static ListViewActivity openList() throws Exception {
		final ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class, new Intent().putExtra("appKey", KEY)).setup().get();
		waitFor(() -> list.adapter != null);
		return list;
	}

	/**
	 * Asks for a fresh row with no view to recycle; the tests use id 2002 for the name, 2004 for
	 * the offer text, 2006 to open the detail and 2007 for the second-day open.
	 */
	private static TextView rowText(ListViewActivity list, int position, int id) {
		return (TextView) list.adapter.getView(position, null, list.list).findViewById(id);
	}

	/**
	 * Only a launchable package also gets an activity with a MAIN/LAUNCHER filter, so only then
	 * can a launch intent for it resolve.
	 */
	private static void installed(String packageName, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * The latest dialog right after the click belongs to the download, and its closing marks the
	 * end of the download whether it finished or failed.
	 */
	private static CreditDetail download(AppInfo offer) throws Exception {
		CreditDetail detail = Robolectric.buildActivity(CreditDetail.class,
				new Intent().putExtra("appInfo", offer).putExtra("appKey", KEY)).setup().get();
		detail.downLoadButton.performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> !dialog.isShowing());
		return detail;
	}

	private static AppInfo offer(int count, boolean install) {
		AppInfo info = new AppInfo();
		info.setCount(count);
		info.setIsInstall(install);
		return info;
	}

	@Test
	public void creditBalanceIsKeptAndTheWallOpensWithTheKey() {
		ObviLor wall = ObviLor.getInitialize(caller(), KEY);
		wall.addCredit(50);
		assertTrue(wall.minusCredit(20));
		assertEquals(30, wall.getTotalCredit());
		// The "obvilor" preferences file stays empty after adding and taking credits, so the
		// balance is not kept there.
		assertFalse(app().getSharedPreferences("obvilor", 0).getAll().size() > 0);
		wall.getCreditList();
		Intent intent = nextStarted();
		assertEquals(ListViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(KEY, intent.getStringExtra("appKey"));
		wall.destroy();
		// Re-initialising after destroy(), even from the application, still reports 30, so the
		// balance outlives the instance.
		assertEquals(30, ObviLor.getInitialize(app(), KEY).getTotalCredit());
	}

	@Test
	public void minusCreditWithTooFewCreditsAsksToOpenTheWall() {
		ObviLor wall = ObviLor.getInitialize(caller(), KEY);
		wall.addCredit(10);
		assertFalse(wall.minusCredit(11));
		assertEquals(10, wall.getTotalCredit());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(nextStarted());
		assertFalse(dialog.isShowing());
		wall.minusCredit(11);
		// A second shortfall shows a new dialog, whose neutral button opens the wall with the key,
		// while the negative one above started nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(KEY, nextStarted().getStringExtra("appKey"));
	}

	@Test
	public void offerListShowsTheServersOffersSortedWithTheirState() throws Exception {
		ListViewActivity list = openList();
		// Both offers come from AdServer's offers.json; chess is listed first with its 80-point
		// task.
		assertEquals(2, list.adapter.getCount());
		assertEquals("中国象棋", rowText(list, 0, 2002).getText().toString());
		assertEquals("完成任务可以获得 80 积分", rowText(list, 0, 2004).getText().toString());
		assertEquals("坦克大战", rowText(list, 1, 2002).getText().toString());
		// The 2006 view opens the detail screen with the offer itself as the appInfo extra; chess
		// has app id 2 in that data.
		list.adapter.getView(0, null, list.list).findViewById(2006).performClick();
		Intent detail = nextStarted();
		assertEquals(CreditDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, ((AppInfo) detail.getSerializableExtra("appInfo")).getAppId());
	}

	@Test
	public void withoutNetworkTheListSaysSoAndItsButtonsClose() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network makes the list show a no-connection dialog at once; its positive
		// button finishes the activity after the looper runs.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class, new Intent().putExtra("appKey", KEY)).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("网络连接失败，请确认网络连接", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void offerDetailShowsTheOfferAndItsImages() throws Exception {
		AppInfo chess = (AppInfo) openList().adapter.getItem(0);
		final CreditDetail detail = Robolectric.buildActivity(CreditDetail.class,
				new Intent().putExtra("appInfo", chess).putExtra("appKey", KEY)).setup().get();
		assertEquals("完成以上任务可以获得80积分", ((TextView) detail.findViewById(R.id.appCount)).getText().toString());
		assertEquals("大小:2.5M", ((TextView) detail.findViewById(R.id.appSize)).getText().toString());
		// Icon and screenshot load off the main thread, hence the wait for both drawables.
		waitFor(() -> detail.appIconView.getDrawable() != null && detail.appImageView.getDrawable() != null);
		detail.findViewById(R.id.returnbutton).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void downloadedOfferIsInstalledAndRewardedOnce() throws Exception {
		ObviLor wall = ObviLor.getInitialize(caller(), KEY);
		AppInfo chess = (AppInfo) openList().adapter.getItem(0);
		CreditDetail detail = download(chess);
		assertFalse(detail.downLoadButton.isEnabled());
		assertEquals("下载完成", detail.downLoadButton.getText().toString());
		// The APK is saved in the obvilor folder under the SD directory and must have the served
		// file's byte count.
		File apk = new File(new FileManager(app()).getSDDir() + "obvilor/chess.apk");
		assertEquals(new File(AdServer.DATA, "files/chess.apk").length(), apk.length());
		Intent installer;
		// Started intents are popped until the one typed as an APK, which is the install request;
		// the loop also stops if the queue runs dry.
		do {
			installer = nextStarted();
		} while (installer != null && !"application/vnd.android.package-archive".equals(installer.getType()));
		assertEquals(Uri.fromFile(apk), installer.getData());

		// Simulates the system's broadcast after installation; the wall credits the offer's 80
		// points and stores the install flag, and a repeat of the broadcast pays nothing more.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess"));
		app().sendBroadcast(added);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, wall.getTotalCredit());
		assertEquals("true", SharedPreferencesTools.getHaveInstallFlag(app(), "obvilor", "haveinstallflagcom.example.chess"));
		app().sendBroadcast(added);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, wall.getTotalCredit());

		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chess")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("totask提示：有应用被删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsWithoutALengthOrACountFinishAndAFailedOneCloses() throws Exception {
		ListViewActivity list = openList();
		AppInfo chess = (AppInfo) list.adapter.getItem(0), tank = (AppInfo) list.adapter.getItem(1);
		// Under /stream/ AdServer sends the file with no declared length, and the download must
		// still finish.
		chess.setAppUrl("http://cdn.example/stream/chess.apk");
		assertEquals("下载完成", download(chess).downLoadButton.getText().toString());
		// AdServer has no offer with id 99, so the count request gets a 404, yet the download
		// itself still completes.
		tank.setAppId(99);
		assertEquals("下载完成", download(tank).downLoadButton.getText().toString());

		// A missing file gets a 404: the button stays enabled and no notification with id 2 is
		// left.
		chess.setAppUrl("http://cdn.example/ad/gone.apk");
		CreditDetail failed = download(chess);
		assertTrue(failed.downLoadButton.isEnabled());
		assertNull(shadowOf((NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(2));
	}

	@Test
	public void secondOpenAfter24HoursAddsTheServersCountAndOpensTheApp() throws Exception {
		// Installed 23.5 hours ago: 23 × 3,600,000 + 1,800,000 = 84,600,000 ms, short of the
		// 86,400,000 ms in a day, so the click below pays nothing and only shows a toast.
		installed("com.example.tank", true);
		SharedPreferencesTools.setHaveInstallFlag(app(), "obvilor", "haveinstallflagcom.example.tank", "true");
		SharedPreferencesTools.setHaveInstallTime(app(), "obvilor", "haveinstalltimecom.example.tank",
				String.valueOf(System.currentTimeMillis() - 23 * 3600000L - 1800000L));
		ListViewActivity list = openList();
		assertEquals("第二天登陆可以再获得 20 积分", rowText(list, 1, 2004).getText().toString());
		list.adapter.getView(1, null, list.list).findViewById(2007).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请再过一天再打开应用吧", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.credit.getTotalCredit());

		// A full 24 hours back lets the same click pay 20 points, launch the app and set the enter
		// flag.
		SharedPreferencesTools.setHaveInstallTime(app(), "obvilor", "haveinstalltimecom.example.tank",
				String.valueOf(System.currentTimeMillis() - 24 * 3600000L));
		list.adapter.getView(1, null, list.list).findViewById(2007).performClick();
		assertEquals(20, list.credit.getTotalCredit());
		assertEquals("com.example.tank", nextStarted().getComponent().getPackageName());
		assertEquals("true", SharedPreferencesTools.getSecondEnterFlag(app(), "obvilor", "enterflag1"));
	}

	@Test
	public void secondOpenOfAnAppWithoutLauncherStillAddsTheCount() throws Exception {
		// Without a launcher activity the app cannot be started, yet the 20 points are still paid.
		installed("com.example.tank", false);
		SharedPreferencesTools.setHaveInstallFlag(app(), "obvilor", "haveinstallflagcom.example.tank", "true");
		SharedPreferencesTools.setHaveInstallTime(app(), "obvilor", "haveinstalltimecom.example.tank",
				String.valueOf(System.currentTimeMillis() - 24 * 3600000L));
		ListViewActivity list = openList();
		list.adapter.getView(1, null, list.list).findViewById(2007).performClick();
		assertEquals(20, list.credit.getTotalCredit());
		assertNull(nextStarted());
	}

	@Test
	public void imagesAreLoadedAsyncAndCachedOnFile() throws Exception {
		String url = "http://cdn.example/ad/tank_icon.png";
		final Drawable[] loaded = new Drawable[1];
		AsyncImageLoader loader = new AsyncImageLoader();
		// An uncached image gives null at once and arrives later through the callback; the second
		// call returns the same instance straight from memory.
		assertNull(loader.loadDrawable(app(), url, (drawable, imageUrl) -> loaded[0] = drawable));
		waitFor(() -> loaded[0] != null);
		assertSame(loaded[0], loader.loadDrawable(app(), url, null));

		// The file copy under the cache directory, named by formatPath from the URL, may appear
		// after the bitmap is returned, hence the wait.
		Bitmap bitmap = DownloadFile.getBitmapFromCache(app(), url);
		assertEquals(8, bitmap.getWidth());
		FileManager files = new FileManager(app());
		final File cached = new File(files.getCacheDir() + "/" + files.formatPath(url));
		waitFor(() -> cached.length() > 0);
		// Once that file exists, reading the bitmap again makes no request to AdServer.
		int requests = AdServer.requests.size();
		assertEquals(8, DownloadFile.getBitmapFromCache(app(), url).getHeight());
		assertEquals(requests, AdServer.requests.size());
		assertNull(DownloadFile.getBitmapFromCache(app(), "http://cdn.example/ad/gone.png"));
		assertNull(DownloadFile.getBitmapFromUrl(app(), "http://cdn.example/ad/gone.png"));
	}

	@Test
	public void offersSortUninstalledFirstThenByCount() throws Exception {
		AppInfo small = offer(10, false), big = offer(90, false), done = offer(99, true);
		ArrayList<AppInfo> offers = new ArrayList<AppInfo>();
		Collections.addAll(offers, done, small, big);
		Collections.sort(offers, new Sort());
		assertEquals(java.util.Arrays.asList(big, small, done), offers);

		assertEquals(-1, big.compareTo(offer(10, true)));
		assertEquals(1, offer(10, true).compareTo(big));
		assertEquals(-1, offer(90, true).compareTo(offer(10, true)));
		assertEquals(1, offer(10, true).compareTo(offer(90, true)));
		// compareTo gives 0 for two uninstalled offers whatever their counts; Collections.sort is
		// stable and started with small before big, so the big-first order above comes from Sort,
		// not from compareTo alone.
		assertEquals(0, big.compareTo(small));
	}

	@Test
	public void installFlagBranchesOfAnOffer() throws Exception {
		JSONObject json = new JSONObject().put("package_name", "com.example.chess");
		SharedPreferencesTools.setHaveInstallFlag(app(), "obvilor", "haveinstallflagcom.example.chess", "true");
		// The stored flag "true" makes the offer installed even though the package is absent.
		assertTrue(new AppInfo(app(), json).getIsInstall());

		SharedPreferencesTools.setFirstEnterApp(app(), "obvilor", "fisrtenter", "true");
		// Once "fisrtenter" is "true", the stored flag is reset to "0" and the absent package
		// reads as not installed.
		assertFalse(new AppInfo(app(), json).getIsInstall());
		assertEquals("0", SharedPreferencesTools.getHaveInstallFlag(app(), "obvilor", "haveinstallflagcom.example.chess"));

		installed("com.example.chess", false);
		assertTrue(new AppInfo(app(), json).getIsInstall());
	}
}
