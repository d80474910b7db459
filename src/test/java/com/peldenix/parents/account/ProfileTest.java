/*
 * Robolectric tests that drive the account screens as user 61 and check the server's user record
 * afterwards. Each test logs in, opens a screen with the AccountTest helpers, types and clicks,
 * and waits with idleUntil for the asynchronous request to settle. It then checks that three
 * places agree: the toast, the record returned by user(61) and the local account value read
 * through AccountUtils. Profile editors are opened from a row click with startNext, and their
 * result is handed back with returnResult, so the info screen is only refreshed after its editor
 * has finished.
 */
package com.peldenix.parents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.AgreementActivity;
import com.peldenix.parents.activity.BindPhoneActivity;
import com.peldenix.parents.activity.ChangePhoneActivity;
import com.peldenix.parents.activity.PrivacyActivity;
import com.peldenix.parents.activity.UserEmailActivity;
import com.peldenix.parents.activity.UserPasswordActivity;
import com.peldenix.parents.activity.UserinfoActivity;

/** Agreement page, password, profile and its editors, phone, privacy. */
public class ProfileTest extends AccountTest {

	@Test
	public void agreementShowsTheGivenPageOrTheDefault() {
		// With no extras the page loads agreement.html under server.url().
		Activity page = open(AgreementActivity.class);
		assertEquals(server.url() + "/agreement.html",
				shadowOf((WebView) page.findViewById(R.id.web_agreement)).getLastLoadedUrl());
		// The given URL points at another host, yet the assertion below expects its path,
		// /help.html, under server.url(). Only the path of strUrl survives.
		page = open(AgreementActivity.class, new Intent().putExtra("strUrl", "http://api.app-service.example/help.html")
				.putExtra("strTitle", "使用帮助"));
		assertEquals(server.url() + "/help.html",
				shadowOf((WebView) page.findViewById(R.id.web_agreement)).getLastLoadedUrl());
		assertEquals("使用帮助", text(page, R.id.txt_bar_title));
	}

	@Test
	public void changingThePasswordReplacesTheOldOne() throws Exception {
		login(61);
		final UserPasswordActivity pwd = open(UserPasswordActivity.class);
		type(pwd, R.id.pwdET, "newpass1");
		type(pwd, R.id.pwdAgainET, "newpass1");
		click(pwd, R.id.finishTV);
		// The screen finishes only after the server answers, so this wait puts the toast and
		// record checks after the request.
		idleUntil(pwd::isFinishing);
		assertEquals("修改密码成功！", toast());
		// The server keeps the MD5 of the password, not the text itself.
		assertEquals(md5("newpass1"), user(61).getString("pwd"));
	}

	@Test
	public void aStaleTokenCannotChangeThePassword() throws Exception {
		login(61);
		// Replacing the token after login sends a token the server rejects, while the id stays 61.
		AccountUtils.setAuthToken(org.robolectric.RuntimeEnvironment.getApplication(), "stale");
		final UserPasswordActivity pwd = open(UserPasswordActivity.class);
		type(pwd, R.id.pwdET, "newpass1");
		type(pwd, R.id.pwdAgainET, "newpass1");
		click(pwd, R.id.finishTV);
		idleUntil(() -> "修改失败，请重新登录或检查网络设置！".equals(toast()));
		// The record still holds the hash of the starting password abc123.
		assertEquals(md5("abc123"), user(61).getString("pwd"));
	}

	@Test
	public void eachProfileRowEditsItsValueOnTheServerAndShowsIt() throws Exception {
		login(61);
		UserinfoActivity info = open(UserinfoActivity.class);
		assertEquals("小明爸爸", itemValue(info, R.id.info_name));
		assertEquals("实验小学", itemValue(info, R.id.info_defaultschool));

		click(info, R.id.info_name);
		Activity name = startNext(info);
		// The empty nickname is refused on the device: the toast is read at once, with no idling
		// for a request.
		type(name, R.id.et_name, "");
		click(name, R.id.txt_name_edit);
		assertEquals("昵称不能为空", toast());
		type(name, R.id.et_name, "明明爸");
		click(name, R.id.txt_name_edit);
		idleUntil(name::isFinishing);
		// The local nickname is written asynchronously after the result arrives, so it is waited
		// on before the row text is read.
		returnResult(name, info);
		idleUntil(() -> "明明爸".equals(AccountUtils.getAccountNickName(info)));
		assertEquals("明明爸", user(61).getString("nickName"));
		assertEquals("明明爸", itemValue(info, R.id.info_name));

		click(info, R.id.info_sex);
		Activity sex = startNext(info);
		// Ticking the female box saves at once, with no separate save button.
		click(sex, R.id.cb_usersex_female);
		idleUntil(sex::isFinishing);
		returnResult(sex, info);
		idleUntil(() -> "女".equals(AccountUtils.getGender(info)));
		assertEquals("女", user(61).getString("sex"));
		assertEquals("女", itemValue(info, R.id.info_sex));

		click(info, R.id.info_email);
		Activity email = startNext(info);
		// A partial address fails the local format check before any request is sent.
		type(email, R.id.et_email, "ming@");
		click(email, R.id.txt_email_save);
		assertEquals("邮箱格式有误", toast());
		type(email, R.id.et_email, "ming@example.com");
		click(email, R.id.txt_email_save);
		idleUntil(email::isFinishing);
		returnResult(email, info);
		idleUntil(() -> "ming@example.com".equals(AccountUtils.getEmail(info)));
		assertEquals("ming@example.com", user(61).getString("eMailAddress"));
		assertEquals("ming@example.com", itemValue(info, R.id.info_email));
	}

	@Test
	public void anEmailWithAPlusReachesTheServerUnchanged() throws Exception {
		login(61);
		UserEmailActivity email = open(UserEmailActivity.class);
		// In a form-encoded body an unescaped '+' decodes to a space, so this checks that the
		// address is escaped on the way out.
		type(email, R.id.et_email, "ming+kid@example.com");
		click(email, R.id.txt_email_save);
		idleUntil(email::isFinishing);
		assertEquals("ming+kid@example.com", user(61).getString("eMailAddress"));
	}

	@Test
	public void theBoundPhoneChangesWithACodeSentToTheNewNumber() throws Exception {
		login(61);
		UserinfoActivity info = open(UserinfoActivity.class);
		click(info, R.id.info_phone);
		BindPhoneActivity bind = startNext(info);
		// The bind screen shows user 61's current number.
		assertEquals("13800000001", text(bind, R.id.txt_phone_number));
		click(bind, R.id.btn_change_phone);
		final ChangePhoneActivity change = startNext(bind);
		click(change, R.id.btn_getNewCode);
		assertEquals("手机号不能为空", toast());
		// 别人的号码不能绑定
		type(change, R.id.et_newPhone, "13800000002");
		// A code is still sent to a number bound to another account; the clash is reported only
		// when confirming. sms() reads the code last sent to that number.
		click(change, R.id.btn_getNewCode);
		idleUntil(() -> sms("13800000002") != null);
		type(change, R.id.et_newCode, sms("13800000002"));
		click(change, R.id.btn_changephone_ok);
		idleUntil(() -> "该手机号已被其他账号绑定".equals(toast()));

		type(change, R.id.et_newPhone, "13900002222");
		// The server rejects a made-up code, and a fresh code is then requested for the same
		// number.
		type(change, R.id.et_newCode, "123");
		click(change, R.id.btn_changephone_ok);
		idleUntil(() -> "验证码有误".equals(toast()));
		click(change, R.id.btn_getNewCode);
		idleUntil(() -> sms("13900002222") != null);
		type(change, R.id.et_newCode, sms("13900002222"));
		click(change, R.id.btn_changephone_ok);
		idleUntil(change::isFinishing);
		assertEquals("13900002222", user(61).getString("telePhone"));
		// The new number is stored both on the server and in the local account.
		assertEquals("13900002222", AccountUtils.getPhoneNumber(change));
	}

	@Test
	public void privacySwitchStoresWhetherThePhoneIsShown() {
		login(61);
		PrivacyActivity privacy = open(PrivacyActivity.class);
		final CheckBox box = privacy.findViewById(R.id.cbox_public_phone);
		// The phone is shown by default for user 61.
		assertTrue(box.isChecked());
		box.performClick();
		// Each click toggles the box and saves it; the value is stored as the string "false" or
		// "true" on both sides.
		idleUntil(() -> "false".equals(AccountUtils.getIsShowTel(privacy)));
		assertEquals("false", user(61).getString("isShowTel"));
		box.performClick();
		idleUntil(() -> "true".equals(AccountUtils.getIsShowTel(privacy)));
		assertEquals("true", user(61).getString("isShowTel"));
	}

	/**
	 * Each profile row is a compound view, and its value text is the child txt_value inside that
	 * row.
	 */
	private static String itemValue(Activity a, int row) {
		return ((android.widget.TextView) a.findViewById(row).findViewById(R.id.txt_value)).getText().toString();
	}
}
