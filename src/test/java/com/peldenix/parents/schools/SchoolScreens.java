package com.peldenix.parents.schools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.db.DatabaseUtil;

/** Helpers of the tests of finding and following schools. */
abstract class SchoolScreens extends AppTest {

	@Before
	public void signedOutWithNoHistory() {
		MyApplication.getInstance().setUserInfo(null);
		MyApplication.getInstance().spUtils.clear();
		// the history database belongs to this test's application
		DatabaseUtil.destory();
	}

	static void login(int id) {
		AccountUtils.setId(RuntimeEnvironment.getApplication(), String.valueOf(id));
	}

	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the field and types text into it (Robolectric's activity learns its focus from the shadow). */
	static void type(Activity a, int id, String text) {
		EditText field = a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	/** The school names an adapter holds, headers included. */
	static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof SchoolBean) names.add(((SchoolBean) item).getShcoolName());
		}
		return names;
	}

	/** Lets the app's handlers and the server's answers run for ms of real time. */
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		idleUntil(() -> System.currentTimeMillis() > end, 50, ms + 5000);
	}

	/** Drags a wheel slowly up (content up, to later items) by the given number of rows, then lets it settle. */
	static void dragWheel(View wheel, int rows) {
		float row = wheel.getHeight() / 7f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, x, y - rows * row * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3300, MotionEvent.ACTION_UP, x, y - rows * row, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
