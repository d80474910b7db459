/*
 * Tests of the app's start, each against the fresh replacement server that AppTest starts. A
 * screen is built with Robolectric, `idleUntil` runs the main looper until that screen finishes or
 * a condition holds and every request has had its reply, then `startNext` builds the activity the
 * screen asked for. The server's tables are read through `server.state()` to check what the app
 * shows, or changed beforehand to shape the reply. Activities started for a result get their
 * result through the shadow's `receiveResult`.
 */
package com.peldenix.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.peldenix.parents.activity.AdvertActivity;
import com.peldenix.parents.activity.BonusActivity;
import com.peldenix.parents.activity.HomeActivity;
import com.peldenix.parents.activity.SplashActivity;

/** The start: Splash asks the server for the advert, Advert counts down, Home shows its tab bar. */
public class StartTest extends AppTest {

	@Test
	public void splashShowsTheServersAdvertThenHome() throws Exception {
		// Nothing is running the looper yet, so the advert request is only answered inside the
		// `idleUntil` below.
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Each round moves the clock on by 100 ms, so Splash's timers can fire. The wait ends only
		// once Splash is finishing and no request is left without its reply; 10 s of real time is
		// the limit.
		idleUntil(splash::isFinishing, 100, 10000);
		// The first row of the server's `adverts` table is what the app must have stored under
		// `advertUrl`.
		String advertUrl = server.state().table("adverts").get(0).getString("url");
		assertEquals(advertUrl, MyApplication.dataHolder.get("advertUrl"));

		// `startNext` fails the test if Splash started no activity; the target type is inferred
		// from the variable.
		final AdvertActivity advert = startNext(splash);
		// The advert's countdown needs the clock to move, hence the 100 ms step.
		idleUntil(advert::isFinishing, 100, 10000);

		HomeActivity home = startNext(advert);
		RadioButton school = home.findViewById(R.id.rd_school);
		assertTrue(school.isChecked());
		assertTrue(home.findViewById(R.id.rd_mine).isShown());

		// 学校页的“作品”按钮打开作品列表
		home.findViewById(R.id.btnMovement).performClick();
		// The click only records the Intent; `getNextStartedActivity` reads it without building
		// the activity.
		assertEquals("com.peldenix.parents.activity.MovementActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashWithNoAdvertOnTheServerStillGoesToAdvert() throws Exception {
		// 服务器上没有广告：data 是空列表
		server.state().table("adverts").clear();
		// With the table cleared, the advert request still gets a reply, with an empty `data`
		// list.
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The default overload steps the clock by 0 ms, so only work that is due at once, or that
		// request replies bring, can finish Splash.
		idleUntil(splash::isFinishing);
		assertEquals(AdvertActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPostThatEarnsPointsShowsTheRewardWhichClosesItself() throws Exception {
		// Home is built directly, without going through Splash and Advert.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent post = new Intent().setClassName(home, "com.peldenix.parents.activity.SendMessageActivity");
		home.startActivityForResult(post, 96);
		// This takes the recorded post Intent off the queue, so that `startNext` below sees the
		// activity Home starts in reply instead.
		shadowOf(home).getNextStartedActivity();
		// Result code 2 with no data is what this test hands back as a post that earned points.
		shadowOf(home).receiveResult(post, 2, null);
		final BonusActivity bonus = startNext(home);
		assertEquals("+5 积分", ((TextView) bonus.findViewById(R.id.txt_bonus_score)).getText().toString());
		// The reward screen must close by itself while the clock moves 100 ms a round, within 5 s
		// of real time.
		idleUntil(bonus::isFinishing, 100, 5000);
	}

	@Test
	public void aGuestTappingMeIsSentToLogInAndStaysOnTheSchoolTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rd_mine).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.peldenix.parents.activity.LoginActivity", login.intent.getComponent().getClassName());
		// Home starts login for a result with request code 19.
		assertEquals(19, login.requestCode);
		assertTrue(((RadioButton) home.findViewById(R.id.rd_school)).isChecked());
		assertFalse(((RadioButton) home.findViewById(R.id.rd_mine)).isChecked());
	}

	@Test
	public void serverDownGoesToAdvertAtOnce() throws Exception {
		int closed;
		// Port 0 asks for any free port; the socket is closed again before it is used, so the
		// app's requests cannot reach a server there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// This overrides the URL that `startServer` set, for this test only.
		System.setProperty("server.url", "http://127.0.0.1:" + closed);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 不推进时钟：只有错误分支会立即跳转
		idleUntil(splash::isFinishing);
		assertEquals(AdvertActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
