/*
 * Runnable entry point: main starts AdServer, turns off Robolectric's pre-instrumented jars, runs
 * the launch test through JUnitCore and exits with 0 on success and 1 otherwise. launch finds the
 * manifest's launcher activity and drives it through setup.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

/**
 * Starts the app as a launcher would: the manifest's launcher activity under Robolectric, with the ad servers'
 * stand-in running and the JVM's proxy setting pointing at it. A real start ends at LoginActivity's
 * package-integrity check (System.exit(0)): its value is hidden in the code and nothing here passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		AdServer.start();
		// Set before JUnitCore runs, so the Robolectric runner sees it when it builds its
		// environment.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity is looked up from the manifest rather than named in code.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("启动 " + intent.getComponent().getClassName());
		// setup drives create, start, postCreate, resume and visible. The cast is unchecked
		// because the class is loaded by name.
		Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		// Printed only if setup returns.
		System.out.println("已运行到包完整性检查之后");
	}
}
