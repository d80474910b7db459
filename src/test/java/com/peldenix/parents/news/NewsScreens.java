package com.peldenix.parents.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.UserInfo;

/** Helpers of the school tab's tests. */
abstract class NewsScreens extends AppTest {

	@Before
	public void signedOutNoSchool() {
		MyApplication app = MyApplication.getInstance();
		app.setUserInfo(null);
		app.spUtils.clear();
		app.setSchoolId(-1);
		app.isUnionTabClick = false;
		app.isAgreeNews = false;
	}

	/** Logs the seed user in as the login screen leaves it. */
	void login(int id) {
		AccountUtils.setId(RuntimeEnvironment.getApplication(), String.valueOf(id));
		JSONObject user = server.state().find("users", "id", id);
		MyApplication.getInstance().setUserInfo(JSON.parseObject(user.toJSONString(), UserInfo.class));
	}

	static <T extends Activity> T open(Class<T> type, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else intent.putStringArrayListExtra((String) extras[i], (java.util.ArrayList<String>) extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A screen holding the fragment, as a tab or pager holds it. */
	static FragmentActivity host(Fragment fragment) {
		return host(Robolectric.buildActivity(FragmentActivity.class).setup(), fragment);
	}

	static FragmentActivity host(ActivityController<FragmentActivity> screen, Fragment fragment) {
		FragmentActivity a = screen.get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return a;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Rows of an XListView, without its header and footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps row i (0 = the first row under the list's header). */
	static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** Taps the list's "more" footer. */
	static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The content of the popup shown last. */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p == null || !p.isShowing() ? null : p.getContentView();
	}

	/** The class and extras of the next screen from started. */
	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static String nextName(Activity from) {
		Intent i = next(from);
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}
}
