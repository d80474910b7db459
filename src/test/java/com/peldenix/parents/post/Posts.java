package com.peldenix.parents.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.account.AccountUtils;

import schoolserver.SchoolServer;

/** Helpers of the posting tests: who is logged in, forms another client sends the server, files, list rows. */
final class Posts {
	/** Logs id in: the stored account, which the app reads again once its user is cleared. */
	static void login(String id) {
		AccountUtils.setId(RuntimeEnvironment.getApplication(), id);
		MyApplication.getInstance().setUserInfo(null);
	}

	/** Starts type as its caller does, with the extras key1, value1, ... (int or String). */
	static <T extends Activity> T start(Class<T> type, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The view id of the popup window shown last. */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** POSTs the form k1, v1, k2, v2... to path and returns the reply's envelope. */
	static JSONObject call(SchoolServer server, String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/school-server/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
		return JSON.parseObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** An article with one picture (stored on the server) that user posts to school; returns its id. */
	static int postArticle(SchoolServer server, String user, int school, String title) throws Exception {
		server.state().putFile(title + ".png", png());
		call(server, "article/sendArticle", "appuserid", user, "schoolid", "" + school, "title", title, "content", title,
				"jsonpic", "[{\"picurl\":\"http://source.example/" + title + ".png\",\"size\":\"1\"}]");
		return server.state().find("articles", "name", title).getIntValue("id");
	}

	/** The intent as the receiving activity gets it on a device: parcelled, so its lists are copies. */
	static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static File write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	static ListAdapter rowsOf(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of view id in each row of the list. */
	static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; rowsOf(list) != null && i < rowsOf(list).getCount(); i++) out.add(text(rowsOf(list).getView(i, null, list), id));
		return out;
	}
}
