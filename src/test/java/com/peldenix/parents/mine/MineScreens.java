package com.peldenix.parents.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.HomeActivity;
import com.peldenix.parents.bean.UserInfo;

/**
 * Helpers of the Me tab's tests. Screens are named by class name, so that these tests compile while a screen still
 * waits for another area's classes.
 */
abstract class MineScreens extends AppTest {
	static final String PKG = "com.peldenix.parents.";

	@Before
	public void signedOut() {
		MyApplication.getInstance().setUserInfo(null);
		MyApplication.getInstance().spUtils.clear();
	}

	/** Logs the seed user in as the login screen leaves it: the account id stored, the profile in the application. */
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

	static <T extends Activity> T open(String name) throws Exception {
		return open(name, new Intent());
	}

	/** Home with the Me tab in its content, as Home shows the rd_mine tab. */
	static HomeActivity homeWithMineTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment mine = (Fragment) Class.forName(PKG + "fragment.MineFragment").newInstance();
		home.getSupportFragmentManager().beginTransaction().add(com.peldenix.parents.R.id.contentFragmeLayout, mine, "mine").commitNow();
		return home;
	}

	/** The class of the next activity from started, or null. */
	static String nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName().replace(PKG, "");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of an XListView, without its header and footer; 0 before the screen gives it an adapter. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The page a WebView of the app was told to load, fetched from the address it was given (server.url's). */
	static String page(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}
}
