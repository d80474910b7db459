/*
 * Tests of `LoginActivity`'s three modes: password login, first login, and forgotten password. The
 * last two go through an SMS code and then a password typed twice. Each test types into the
 * fields, presses buttons and runs the looper until the screen finishes or shows a toast. It then
 * checks result code 1, the account saved by `AccountUtils` and the server's `users` and
 * `smscodes` tables. Codes are read straight from the server through `sms`. Tests that request a
 * code end with `endCountdown`, so the code button's thread stops before the next test.
 */
package com.peldenix.parents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.LoginActivity;

/** Password login; first login or forgotten password by SMS code, then a new password twice. */
public class LoginTest extends AccountTest {

	@Test
	public void passwordLoginSavesTheAccountAndReturnsSuccess() throws Exception {
		// Sets seed user 61's stored password to the MD5 of `abc123`, so that typed password
		// matches; the phone typed below is the one the test expects to be user 61's.
		user(61).put("pwd", md5("abc123"));
		final LoginActivity login = open(LoginActivity.class);
		type(login, R.id.loginNameET, "13800000001");
		type(login, R.id.loginLockET, "abc123");
		click(login, R.id.loginBtn);
		idleUntil(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("result"));
		assertEquals("61", AccountUtils.getId(login));
		// The token and nickname come from the server's seed record of user 61.
		assertEquals("token-61", AccountUtils.getAuthToken(login));
		assertEquals("小明爸爸", MyApplication.getInstance().getUserInfo().getNickName());
		// The test expects login to store the user's points (20) in the preferences under
		// `mybonusCount`.
		assertEquals(20, MyApplication.getInstance().spUtils.getValue("mybonusCount", 0));
	}

	@Test
	public void aWrongPasswordFailsAndAnEmptyPhoneIsNotSent() throws Exception {
		final LoginActivity login = open(LoginActivity.class);
		type(login, R.id.loginLockET, "abc124");
		click(login, R.id.loginBtn);
		// The empty-phone check needs no request: the toast is already there without idling.
		assertEquals("手机号不能为空", toast());
		type(login, R.id.loginNameET, "13800000001");
		click(login, R.id.loginBtn);
		// The button is enabled again once the login reply has been handled, so the toast is read
		// only after that.
		idleUntil(() -> login.findViewById(R.id.loginBtn).isEnabled());
		assertEquals("登录失败", toast());
		assertFalse(login.isFinishing());
		// An empty string is read back when no account id was saved.
		assertEquals("", AccountUtils.getId(login));
	}

	@Test
	public void firstLoginBySmsCodeMakesTheAccountWithTheNewPassword() throws Exception {
		final LoginActivity login = open(LoginActivity.class);
		click(login, R.id.firstLoginTV);
		// A phone with no account yet; the test later finds the account that first login made for
		// it.
		type(login, R.id.loginNameET, "13900001234");
		click(login, R.id.getCodeBtn);
		// The server records the code it sent in `smscodes` under the phone number.
		idleUntil(() -> sms("13900001234") != null);
		String code = sms("13900001234");
		type(login, R.id.loginLockET, code);
		click(login, R.id.confirmBtn);
		// The switch of the first field's hint marks the step where the new password is typed
		// twice.
		idleUntil(() -> "输入密码".equals(String.valueOf(((android.widget.EditText) login.findViewById(R.id.loginNameET)).getHint())));
		type(login, R.id.loginNameET, "abc12345");
		type(login, R.id.loginLockET, "abc12345");
		// The listener may be called off the main thread, so the list is synchronized.
		final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
		// Each request the queue handles adds its URL here, so `urls.get(0)` is the first request
		// after the confirm click.
		MyApplication.mRequestQueue.addRequestEventListener((request, event) -> urls.add(request.getUrl()));
		click(login, R.id.confirmBtn);
		idleUntil(login::isFinishing);
		assertTrue("the password, code and phone go in the body, not the URL", urls.get(0).endsWith("/userinfo/changePassWord"));
		assertEquals(1, shadowOf(login).getResultCode());
		JSONObject made = server.state().find("users", "telePhone", "13900001234");
		assertEquals(md5("abc12345"), made.getString("pwd"));
		assertEquals(made.getString("id"), AccountUtils.getId(login));
		// After the password is set, the server no longer holds a code for the phone.
		assertNull("the code is used up", sms("13900001234"));
		endCountdown(login);
	}

	@Test
	public void forgottenPasswordChecksTheCodeAndBothEntriesThenKeepsTheAccount() throws Exception {
		// The user count is taken first, to prove later that resetting the password adds no
		// account.
		int users = server.state().table("users").size();
		final LoginActivity login = open(LoginActivity.class);
		click(login, R.id.updatePwdTV);
		type(login, R.id.loginNameET, "13800000001");
		click(login, R.id.getCodeBtn);
		idleUntil(() -> sms("13800000001") != null);
		// Types a code sure to be wrong: 111111 if the server's code is 000000, otherwise 000000.
		type(login, R.id.loginLockET, "000000".equals(sms("13800000001")) ? "111111" : "000000");
		click(login, R.id.confirmBtn);
		idleUntil(() -> "验证码有误，请重新输入！".equals(toast()));
		type(login, R.id.loginLockET, sms("13800000001"));
		click(login, R.id.confirmBtn);
		// The code button is hidden once the code is accepted and the screen moves on to the
		// password step.
		idleUntil(() -> login.findViewById(R.id.getCodeBtn).getVisibility() != android.view.View.VISIBLE);
		type(login, R.id.loginNameET, "abc12345");
		type(login, R.id.loginLockET, "abc12346");
		click(login, R.id.confirmBtn);
		// Mismatched entries are caught before any request, so the toast is read at once.
		assertEquals("俩次密码输入不一致！", toast());
		type(login, R.id.loginLockET, "abc12345");
		click(login, R.id.confirmBtn);
		idleUntil(login::isFinishing);
		assertEquals(md5("abc12345"), user(61).getString("pwd"));
		// The same number of users as at the start: the existing account is kept and no new one is
		// made.
		assertEquals(users, server.state().table("users").size());
		assertEquals("61", AccountUtils.getId(login));
		endCountdown(login);
	}

	/** Ends the code button's 60-second countdown: its thread would go on posting to the screen in the tests after this one. */
	private static void endCountdown(LoginActivity login) throws InterruptedException {
		// The countdown thread and its counter `i` are private fields of the activity, reached by
		// reflection.
		Thread countdown = ReflectionHelpers.getField(login, "mThread");
		while (countdown.isAlive()) {
			// The counter is set to 0 before each 100 ms join, until the thread has ended.
			ReflectionHelpers.setField(login, "i", 0);
			countdown.join(100);
		}
	}
}
