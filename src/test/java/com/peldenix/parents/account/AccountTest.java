package com.peldenix.parents.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.utils.UtilsMD5;

/** Helpers of the account screens' tests: a signed-out start, a seed user signed in, typing and reading. */
abstract class AccountTest extends AppTest {

	@Before
	public void signedOut() {
		MyApplication.getInstance().setUserInfo(null);
		MyApplication.getInstance().spUtils.clear();
	}

	/** Signs the seed user in as LoginActivity leaves it: the account in the preferences, the profile built from them. */
	JSONObject login(int id) {
		JSONObject u = user(id);
		android.content.Context c = RuntimeEnvironment.getApplication();
		AccountUtils.setId(c, u.getString("id"));
		AccountUtils.setPhoneNumber(c, u.getString("telePhone"));
		AccountUtils.setAuthToken(c, u.getString("token"));
		AccountUtils.setAccountNickName(c, u.getString("nickName"));
		AccountUtils.setGender(c, u.getString("sex"));
		AccountUtils.setEmail(c, u.getString("eMailAddress"));
		AccountUtils.setHeadImageUrl(c, u.getString("headUrl"));
		AccountUtils.setIsShowTel(c, u.getString("isShowTel"));
		AccountUtils.setDefaultSchoolId(c, u.getString("defaultSchoolId"));
		AccountUtils.setDefaultSchool(c, u.getString("defaultSchool"));
		MyApplication.getInstance().setUserInfo(null);
		return u;
	}

	JSONObject user(Object id) {
		return server.state().find("users", "id", id);
	}

	String sms(String phone) {
		JSONObject r = server.state().find("smscodes", "mobile", phone);
		return r == null ? null : r.getString("code");
	}

	static String md5(String s) throws Exception {
		return UtilsMD5.fromString(s, "utf-8");
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The row of list item index (past the list's headers), once the list is laid out. */
	static View row(ListView list, int index) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Items of a list, without its headers and footers. */
	static int items(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result child finished with back to parent, which started it for a result. */
	static void returnResult(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
