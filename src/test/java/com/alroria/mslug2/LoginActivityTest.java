/*
 * Robolectric tests of the game's login screen and the emulator's folder chooser. Most tests build
 * CheckedLoginActivity through login, press a button with click and read which activity it
 * started. Trial state is set by writing a start time into shared preferences, and coins through
 * CoinStore, so the tests rely on the preference keys those helpers read. Later tests cover the
 * credit wall, turning credits into coins on restart, and the delayed push-SDK request seen by
 * AdServer.
 */
package com.alroria.mslug2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alroria.emulator.FileExplorer;
import com.alroria.emulator.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import net.obvilor.ListViewActivity;
import net.obvilor.ObviLor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdServer;
import testing.SandboxTest;

public class LoginActivityTest extends SandboxTest {

	/** Begins behind the package-integrity check: its package name equals the check's value. */
	public static class CheckedLoginActivity extends LoginActivity {
		@Override
		public String getPackageName() {
			return "";
		}
	}

	/**
	 * Kept so the restart test can drive the same activity through later lifecycle steps.
	 */
	private ActivityController<CheckedLoginActivity> controller;

	private LoginActivity login() {
		controller = Robolectric.buildActivity(CheckedLoginActivity.class).setup();
		return controller.get();
	}

	private Intent click(LoginActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs queued main-looper work so that activity starts posted by the click are recorded
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the click started no activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void trialEndedWithCoins(int coins) {
		new CoinStore(RuntimeEnvironment.getApplication()).setCoinAmount(coins);
		// Sets Date to nine minutes ago; the edge test shows 8 minutes 59 seconds is still inside
		// the trial, so this places the trial just past its end.
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
				.putLong("Date", System.currentTimeMillis() - 9 * 60 * 1000L).commit();
	}

	@Test
	public void loginScreenShowsItsThreeButtons() {
		LoginActivity activity = login();
		// The button labels are compared as text, so changing the layout strings breaks this test.
		assertEquals("操作说明", ((Button) activity.findViewById(R.id.action_button)).getText().toString());
		assertEquals("游戏攻略", ((Button) activity.findViewById(R.id.guide_button)).getText().toString());
		assertEquals("开始游戏", ((Button) activity.findViewById(R.id.vip_button)).getText().toString());
	}

	@Test
	public void helpAndGuideButtonsShowTheirOwnAsset() throws Exception {
		LoginActivity activity = login();
		int[] buttons = { R.id.action_button, R.id.guide_button };
		String[] assets = { "help.txt", "guide.txt" };
		for (int i = 0; i < 2; i++) {
			Intent intent = click(activity, buttons[i]);
			help page = Robolectric.buildActivity(help.class, intent).setup().get();
			// The expected text is read from the asset file itself, so the test keeps up with
			// edits to help.txt and guide.txt.
			String expected = new String(Files.readAllBytes(new File("src/main/assets/" + assets[i]).toPath()), "UTF-8");
			assertEquals(expected, ((TextView) page.findViewById(R.id.help_txt)).getText().toString());
		}
	}

	@Test
	public void startTheGameInTheTrialStartsTheEmulator() {
		// During the trial, the start button opens MainActivity directly.
		Intent intent = click(login(), R.id.vip_button);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void afterTheTrialAStartCosts30CoinsAndTooFewOpenTheCreditWall() {
		LoginActivity activity = login();
		// With 40 coins after the trial, the first start goes through. The second start opens no
		// activity, only a dialog.
		trialEndedWithCoins(40);
		assertNotNull(click(activity, R.id.vip_button));
		// getCoinConsume reports the price of one start: 30 once the trial has ended, and 0 during
		// the trial.
		assertEquals(30, new CoinStore(activity).getCoinConsume());

		assertNull(click(activity, R.id.vip_button));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's positive button leads to the credit wall, ListViewActivity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ListViewActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("", wall.getStringExtra("appKey"));
	}

	@Test
	public void trialAndCoinRulesAtTheirEdges() {
		CoinStore store = new CoinStore(RuntimeEnvironment.getApplication());
		CreditManager manager = new CreditManager(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
				.putLong("Date", System.currentTimeMillis() - 8 * 60 * 1000L - 59 * 1000L).commit();
		assertFalse(store.isTrialExpired());
		assertTrue(manager.checkAccess());
		assertEquals(0, store.getCoinConsume());

		// Exactly 30 coins after the trial still pass checkAccess.
		trialEndedWithCoins(30);
		assertTrue(store.isTrialExpired());
		assertTrue(manager.checkAccess());
		assertEquals(30, store.getCoinConsume());
		store.setCoinAmount(59);
		assertFalse(manager.checkAccess());
		assertEquals(30, store.getCoinConsume());
	}

	@Test
	public void restartTurnsCreditsIntoCoins() {
		LoginActivity activity = login();
		int coins = new CoinStore(activity).getCoinAmount();
		// Credits added through the wall are moved into coins when the activity restarts, and the
		// credit total drops to 0.
		ObviLor.getInitialize(activity, "").addCredit(25);
		// pause, stop and restart is the lifecycle of returning to the activity, and it triggers
		// the conversion.
		controller.pause().stop().restart();
		assertEquals(coins + 25, new CoinStore(activity).getCoinAmount());
		assertEquals(0, ObviLor.getInitialize(activity, "").getTotalCredit());
	}

	@Test
	public void eightMinutesAfterTheStartThePushAdSdkAsksForAds() throws Exception {
		login();
		// Seven simulated minutes pass without a getAppInfo request; only the eighth minute lets
		// LoginActivity's delayed start fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
		assertFalse(AdServer.requests.contains("/getAppInfo"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		// Polled because the request itself runs on a worker thread after the looper work has
		// finished.
		waitFor(() -> AdServer.requests.contains("/getAppInfo"));
	}

	@Test
	public void aChosenFolderIsSavedAndRunAndAMissingOneRefused() throws Exception {
		// Setting up the emulator shows the folder dialog that is read below.
		MainActivity emulator = Robolectric.buildActivity(MainActivity.class).setup().get();
		// fileExplorer is private, so reflection is used to set its chosen path.
		Field field = MainActivity.class.getDeclaredField("fileExplorer");
		field.setAccessible(true);
		FileExplorer explorer = (FileExplorer) field.get(emulator);

		// A folder that does not exist: pressing OK must leave getPath null.
		explorer.path = new File("/no/such/roms");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(emulator.getPath());

		File roms = Files.createTempDirectory("roms").toFile();
		// Opens the dialog again before a real folder is chosen.
		emulator.showDialog(8);
		explorer.path = roms;
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The saved path is canonical and ends with a slash. The emulator's first content view
		// then shows 运行 followed by that path, and the dialog is closed.
		assertEquals(roms.getCanonicalPath() + "/", emulator.getPath());
		assertFalse(dialog.isShowing());
		TextView screen = (TextView) ((ViewGroup) emulator.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("运行 " + emulator.getPath(), screen.getText().toString());
	}
}
