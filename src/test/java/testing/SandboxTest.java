/*
 * Every test class extends it, so each test starts with AdServer running as the HTTP proxy, an
 * empty request log and the listed static singletons nulled.
 */
package testing;

import com.alroria.emulator.Emulator;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.AdServer;

/** Common set-up: the ad servers' stand-in, the SDKs' singletons cleared, and the test's own pass of the start check. */
@RunWith(RobolectricTestRunner.class)
public abstract class SandboxTest {

	@Before
	public void setUpSandbox() throws Exception {
		// start() creates the server only once per JVM but sets the proxy properties every time.
		AdServer.start();
		AdServer.requests.clear();
		Emulator.bbz = "";
		// Pairs of class name and static field; a renamed field makes getDeclaredField throw, and
		// every test then fails in set-up.
		String[][] singletons = { { "net.obvilor.ObviLor", "obviLor" }, { "net.obvilor.tools.NotificationManagerTool", "tool" },
				{ "net.obvilor.tools.PackageInfoManager", "manager" }, { "com.pelmebex.main.PushScheduler", "instance" },
				{ "com.pelmebex.notification.NotificationHelper", "instance" } };
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds, while the SDKs' threads talk to the stand-in. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for up to 15 seconds, idling the looper before each check so posted
		// callbacks have run.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
		}
		throw new AssertionError("timed out");
	}
}
