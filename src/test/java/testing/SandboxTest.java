package testing;

import com.alroria.emulator.Emulator;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AdServer;

/** Common set-up: the ad servers' stand-in, the SDKs' singletons cleared, and the test's own pass of the start check. */
@RunWith(RobolectricTestRunner.class)
public abstract class SandboxTest {

	@Before
	public void setUpSandbox() throws Exception {
		AdServer.start();
		AdServer.requests.clear();
		Emulator.bbz = "";
		String[][] singletons = { { "net.obvilor.ObviLor", "obviLor" }, { "net.obvilor.tools.NotificationManagerTool", "tool" },
				{ "net.obvilor.tools.PackageInfoManager", "manager" }, { "com.pelmebex.main.PushScheduler", "instance" },
				{ "com.pelmebex.notification.NotificationHelper", "instance" } };
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
