package com.peldenix.parents.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.UserInfo;

/** Helpers of the task tests. Screens are named by class name, so the tests compile while a screen waits for another area. */
abstract class TaskScreens extends AppTest {
	static final String PKG = "com.peldenix.parents.";

	/** Logs a seed user in as the login screen leaves it. */
	JSONObject login(int id) {
		JSONObject user = server.state().find("users", "id", id);
		AccountUtils.setId(RuntimeEnvironment.getApplication(), String.valueOf(id));
		MyApplication.getInstance().setUserInfo(JSON.parseObject(user.toJSONString(), UserInfo.class));
		return user;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(String name, Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(PKG + name);
		return Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), PKG + name)).setup().get();
	}

	/** A task's page, opened as the task lists open it, once it shows the task. */
	static Activity details(int taskid, boolean isSend) throws Exception {
		Activity a = open("activity.TaskDetailsActivity", new Intent().putExtra("taskid", taskid).putExtra("isSend", isSend));
		ListView list = a.findViewById(R.id.xlsvTaskDetails);
		idleUntil(() -> rows(list) > 0);
		return a;
	}

	/** The Intent from started, checked to be for screen name. */
	static Intent next(Activity from, String name) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(PKG + name)) throw new AssertionError(name + " not started: " + next);
		return next;
	}

	/** Row i of a list (0 = the first row after the list's header), as the list shows it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void tap(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), pos, pos);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	/** The dialog shown last. */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Holds the record button for ms; the host has no microphone, so a written file stands in for each recording (mRecorders). */
	static void record(Activity a, int button, long ms) throws Exception {
		View b = a.findViewById(button);
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		b.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 10, 10, 0));
		Field recorders = a.getClass().getDeclaredField("mRecorders");
		recorders.setAccessible(true);
		for (Object r : (List<?>) recorders.get(a)) Files.write(new File((String) r.getClass().getField("filePath").get(r)).toPath(), new byte[] {1, 2});
	}

	/** POSTs the form k1, v1, k2, v2... to path as another client would; the reply's envelope. */
	JSONObject call(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/school-server/" + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
