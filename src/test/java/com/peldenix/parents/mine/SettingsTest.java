/*
 * Drives the settings screens against the test server. Logging out from the popup clears the app's
 * user, the stored account id and the chat login, shows a toast and finishes with RESULT_OK. Back
 * finishes with RESULT_CANCELED and keeps the user. Each entry starts its own screen. The help and
 * feedback pages show school 999's about text. The update check toasts when the server's version
 * matches the local one, and offers a store link when the server's version is newer. Feedback can
 * be sent only once text is typed, and sending stores a single row.
 */
package com.peldenix.parents.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;

/** Settings: its entries, logging out, checking for updates, feedback; and the bare SettingActivity. */
public class SettingsTest extends MineScreens {

	@Test
	public void logOutClearsTheAccountAndTheChatAndTellsHome() throws Exception {
		login(61);
		// Logs into chat first, so the logout check can show that the chat user is cleared.
		EMChatManager.getInstance().login("61");
		Activity settings = open("activity.AppSettingActivity");
		click(settings.getWindow().getDecorView(), R.id.txt_logout);
		// The popup is read through the application's shadow, because it has its own window
		// outside the activity's view tree.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		click(popup.getContentView(), R.id.btn_logout);
		assertNull(MyApplication.getInstance().getUserInfo());
		// After logout, the stored account id reads as an empty string, not null.
		assertEquals("", AccountUtils.getId(settings));
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());
		assertTrue(settings.isFinishing());
		// RESULT_OK is the result the caller sees after a logout; a plain back gives
		// RESULT_CANCELED instead.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
	}

	@Test
	public void entriesOpenTheirScreensAndBackKeepsTheAccount() throws Exception {
		login(61);
		Activity settings = open("activity.AppSettingActivity");
		click(settings.getWindow().getDecorView(), R.id.txt_help);
		Activity help = startNext(settings);
		assertEquals("使用帮助", text(help, R.id.txt_bar_title));
		String page = page(help.findViewById(R.id.web_agreement));
		// The help text comes from the about field of school 999 on the server.
		assertTrue(page, page.contains(server.state().find("schools", "id", 999).getString("about")));

		// Parallel arrays: tapping entries[i] must start the screen named in screens[i].
		int[] entries = {R.id.txt_about_app, R.id.txt_system_update, R.id.txt_feedback, R.id.txt_pwd_change};
		String[] screens = {"AboutAppActivity", "SystemUpdateActivity", "FeedbackActivity", "UserPasswordActivity"};
		for (int i = 0; i < entries.length; i++) {
			click(settings.getWindow().getDecorView(), entries[i]);
			assertEquals("activity." + screens[i], nextStarted(settings));
		}
		// The click above only records an intent, so the about screen is opened on its own to test
		// its license link.
		Activity about = open("activity.AboutAppActivity");
		click(about.getWindow().getDecorView(), R.id.txt_license);
		assertTrue(page(startNext(about).findViewById(R.id.web_agreement)).contains("<h3>用户协议</h3>"));

		click(settings.getWindow().getDecorView(), R.id.img_bar_back);
		assertTrue(settings.isFinishing());
		// Back returns RESULT_CANCELED, and the user below stays logged in.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		assertNotNull(MyApplication.getInstance().getUserInfo());

		// SettingActivity 只有一个空页面
		assertNotNull(open("activity.SettingActivity").findViewById(android.R.id.content));
	}

	/**
	 * Runs without a login.
	 */
	@Test
	public void checkForUpdatesSaysUpToDateOrOffersTheStorePage() throws Exception {
		Activity update = open("activity.SystemUpdateActivity");
		assertEquals("家长端2.5.1", text(update, R.id.txt_version));
		click(update.getWindow().getDecorView(), R.id.lay_check_update);
		idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// No dialog appears while the server's version equals the local one.
		assertNull(ShadowDialog.getLatestDialog());

		// 服务器上有了比本机（请求头 version 2.5.1）新的版本
		server.state().find("appVersions", "softtype", "2").put("version", "2.6.0");
		click(update.getWindow().getDecorView(), R.id.lay_check_update);
		// The dialog appears only after the asynchronous check returns.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), R.id.txt_confirm_update);
		Intent store = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Confirming must start a VIEW intent with this store address for the app's package.
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.peldenix.parents", store.getDataString());
		// Confirming also closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedbackShowsTheHelpTextAndIsSentOnlyWithText() throws Exception {
		login(61);
		Activity feedback = open("activity.FeedbackActivity");
		WebView help = feedback.findViewById(R.id.web_feedback);
		// The help page is loaded asynchronously, so the test waits until loadDataWithBaseURL has
		// been called.
		idleUntil(() -> shadowOf(help).getLastLoadDataWithBaseURL() != null);
		assertEquals(server.state().find("schools", "id", 999).getString("about"), shadowOf(help).getLastLoadDataWithBaseURL().data);

		TextView send = feedback.findViewById(R.id.txt_send_feedback);
		// Send is disabled while the box is empty and becomes enabled as soon as text is set.
		assertFalse(send.isEnabled());
		((EditText) feedback.findViewById(R.id.edit_feedback_context)).setText("希望增加夜间模式");
		assertTrue(send.isEnabled());
		send.performClick();
		// The screen finishes only after sending, so waiting for that also waits for the server.
		idleUntil(feedback::isFinishing);
		List<JSONObject> sent = server.state().table("feedbacks");
		assertEquals(1, sent.size());
		// appuserid is read with getString and compared as the string "61".
		assertEquals("61", sent.get(0).getString("appuserid"));
		assertEquals("希望增加夜间模式", sent.get(0).getString("content"));
	}
}
