package com.peldenix.parents;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=AppStart): runs the replacement server, points server.url at
 * it, launches the manifest's launcher activity and follows the app's own handlers and timers to Home,
 * writing a PNG of each screen to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
		Activity screen = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
		for (int n = 1; ; n++) {
			// 让图片加载和网络回复先到，再拍下这一屏
			long settle = System.currentTimeMillis() + 500;
			idleUntil(() -> System.currentTimeMillis() > settle);
			System.out.println("screen: " + screenshot(screen, n + "-" + screen.getClass().getSimpleName()));
			if (screen.getClass().getSimpleName().equals("HomeActivity")) {
				break;
			}
			idleUntil(screen::isFinishing, 100, 15000);
			screen = startNext(screen);
		}
		assertTrue(screen.findViewById(R.id.rd_school).isShown());
	}
}
