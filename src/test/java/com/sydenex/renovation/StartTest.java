/*
 * Checks that the application starts up and that launching the app opens the owner login screen.
 * Under Robolectric the running application must be the BaseApplication singleton. Startup must
 * also have initialised the global ImageLoader and installed CrashHandler as the default handler
 * for uncaught exceptions.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydenex.renovation.tools.CrashHandler;
import com.sydenex.renovation.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void appSetsUpAndLauncherOpensOwnerLogin() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, BaseApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// This intent is resolved from the manifest's launcher activity, so it names whichever
		// activity is declared there.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(RegisterActivity.class.getName(), launch.getComponent().getClassName());
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class, launch).setup().get();
		assertTrue(login.findViewById(R.id.get_code_btn).isShown());
	}
}
