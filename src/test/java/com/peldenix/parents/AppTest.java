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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.nostra13.universalimageloader.core.ImageLoader;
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
		stopImageLoader();
		System.clearProperty("server.url");
		server.stop();
		// 应用和偏好设置的单例只留第一个实例：清掉，下一个测试的应用重新建它们
		clearStatic(MyApplication.class, "mInstance");
		clearStatic(PreferenceUtils.class, "instance");
	}

	/**
	 * Stops the image loader and waits for its threads: a picture still loading may not call back into
	 * the next test. The next test's application initialises the loader anew.
	 */
	private static void stopImageLoader() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		Object engine = ReflectionHelpers.getField(loader, "engine");
		// 先停分派线程，它不再交出新任务；destroy 停下两个加载线程池
		ExecutorService distributor = ReflectionHelpers.getField(engine, "taskDistributor");
		distributor.shutdownNow();
		distributor.awaitTermination(10, TimeUnit.SECONDS);
		loader.destroy();
		for (String pool : new String[] { "taskExecutor", "taskExecutorForCachedImages" }) {
			((ExecutorService) ReflectionHelpers.getField(engine, pool)).awaitTermination(10, TimeUnit.SECONDS);
		}
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Runs the main looper, moving its clock on by step ms a round, until done holds and every request the
	 * app sent has had its reply handed over (so no late reply changes the screen after), or ms of real
	 * time pass.
	 */
	protected static void idleUntil(BooleanSupplier done, long step, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (requestsOut() > 0 || !done.getAsBoolean()) {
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

	/** Requests in the app's queue whose reply has not yet been handed over on the main thread. */
	private static int requestsOut() {
		int[] out = { 0 };
		// cancelAll 把队列里还没答复完的请求逐个交给过滤器；回答 false，一个也不取消
		MyApplication.mRequestQueue.cancelAll(request -> {
			out[0]++;
			return false;
		});
		return out[0];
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
