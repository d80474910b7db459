package com.peldenix.parents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.peldenix.parents.utils.PreferenceUtils;

import schoolserver.SchoolServer;

/**
 * Base of the app's tests: each test runs against a fresh replacement server that server.url points
 * at, and drives the app's own screens as its code joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = SchoolServer.start(0);
		System.setProperty("server.url", server.url());
	}

	@After
	public void stopServer() throws Exception {
		// 上一个测试的请求不得在下一个测试里回来
		MyApplication.mRequestQueue.cancelAll(request -> true);
		MyApplication.mRequestQueue.stop();
		System.clearProperty("server.url");
		server.stop();
		// 应用和偏好设置的单例只留第一个实例：清掉，下一个测试的应用重新建它们
		clearStatic(MyApplication.class, "mInstance");
		clearStatic(PreferenceUtils.class, "instance");
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper, moving its clock on by step ms a round, until done holds or ms of real time pass. */
	protected static void idleUntil(BooleanSupplier done, long step, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idleUntil(BooleanSupplier done) {
		idleUntil(done, 0, 10000);
	}

	/** Starts the activity that from asked for, with the Intent it sent, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	protected static void touch(View v, int action, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs a frame (layout) and draws the window, as each frame does: a list's pull-to-refresh header moves back while it is drawn. */
	protected static boolean drawn(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return true;
	}

	/** Writes a PNG of the activity's window to target/screens/name.png. */
	protected static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
