package com.peldenix.parents.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.fragment.MessageFragment;

/** Helpers of the message, notice and leave tests. Seed people: parents 61 张伟, 62 刘丽; teachers 51 王芳, 52 李强 (school 1). */
abstract class MessageScreens extends AppTest {

	static void login(String id) {
		AccountUtils.setId(RuntimeEnvironment.getApplication(), id);
		MyApplication.getInstance().setUserInfo(null);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The Messages tab as Home shows it, once its reminder list has n rows. */
	static FragmentActivity messageTab(int n) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
		ListView list = host.findViewById(R.id.exChangeLV);
		idleUntil(() -> rows(list) == n);
		return host;
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row i (0 = first after the header) as the list shows it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	static void tap(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), pos, pos);
	}

	/** Taps the "load more" footer of an XListView. */
	static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the screen that from asked a result of, with from's Intent. */
	static <T extends Activity> T forResult(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
	}

	/** Hands the result that picker finished with back to from. */
	static void handBack(Activity from, Activity picker) {
		shadowOf(from).receiveResult(new Intent(from, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks n pictures in the album, as the "add" cell of the grid at gridId leads there. */
	static void pickPictures(Activity a, int gridId, int n) throws Exception {
		GridView grid = a.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		popup().findViewById(R.id.btn_open_album).performClick();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		ArrayList<String> files = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			File f = File.createTempFile("pic", ".png");
			Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) i });
			files.add(f.getPath());
		}
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("checkFiles", files));
	}

	List<JSONObject> table(String name) {
		return server.state().table(name);
	}

	List<JSONObject> where(String name, String field, Object value) {
		return server.state().where(name, field, value);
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

	/** A leave request of type 1..8 from 61 to teacher 51, as SendLeaveActivity sends one; its id. */
	long leave(int type) throws Exception {
		long now = System.currentTimeMillis();
		call("leave/sendLeaveMessages", "schoolId", "1", "classId", "41", "fromUser", "61", "toUser", "51", "leaveType", String.valueOf(type),
				"startDate", String.valueOf(now), "endDate", String.valueOf(now + 3600000), "content", "发烧", "toSofttype", "1", "title", "请假(" + type + ")");
		return table("leaves").get(table("leaves").size() - 1).getLongValue("id");
	}

	/** A notice from 61 to teachers 51 and 52, as SendNoticeActivity sends one; its id. */
	long notice(String from, String title, String to) throws Exception {
		call("notice/teacherSendNotice", "fromAppuserId", from, "schoolId", "1", "noticeType", "1", "title", title, "content", "周五下午开家长会", "toAppusers", to);
		return table("notices").get(table("notices").size() - 1).getLongValue("id");
	}
}
