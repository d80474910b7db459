/*
 * Tests the Me tab hosted in HomeActivity, with its data coming from the test server's users
 * table. In the first test, user 61 with 38 points and stored grade 2 signs in for 5 points.
 * Reshowing the tab after crossing into level 3 starts the level-up screen, and a second sign-in
 * the same day is refused by the server. The second test checks the grid's labels, the badges
 * driven by stored counts, and which screens the cells start. reshow stands in for returning to
 * the tab.
 */
package com.peldenix.parents.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.HomeActivity;
import com.peldenix.parents.utils.PreferenceUtils;

/** The Me tab: name and level (opening the profile), the daily sign-in, the counters' badges and the review flag. */
public class MeTabTest extends MineScreens {
	/**
	 * These are the app's own preferences, which MineScreens clears before each test.
	 */
	private final PreferenceUtils prefs = MyApplication.getInstance().spUtils;

	/** Shows the tab again, as Home does when the user comes back to it. */
	private static void reshow(HomeActivity home) {
		// "mine" is the tag homeWithMineTab adds the fragment under.
		Fragment mine = home.getSupportFragmentManager().findFragmentByTag("mine");
		home.getSupportFragmentManager().beginTransaction().hide(mine).commitNow();
		home.getSupportFragmentManager().beginTransaction().show(mine).commitNow();
	}

	@Test
	public void signInGrantsPointsOnceADayAndAHigherGradeOpensTheLevelUp() throws Exception {
		JSONObject user = login(61);
		// Edits the server's user row, which is what sign-in adds points to and what the tab reads
		// back.
		user.put("bonus", 38);
		prefs.setValue("grade", 2);
		HomeActivity home = homeWithMineTab();
		// The tab stores the server's isExam flag, so waiting for it marks the profile load as
		// done.
		idleUntil(() -> "0".equals(AccountUtils.getIsExam(home)));
		assertEquals("小明爸爸 Lv.2", text(home, R.id.txt_userinfo_name));
		View sign = home.findViewById(R.id.imgSingin);
		assertTrue(sign.isEnabled());

		sign.performClick();
		idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent bonus = shadowOf(home).getNextStartedActivity();
		assertEquals(PKG + "activity.BonusActivity", bonus.getComponent().getClassName());
		// The sign-in grants 5 points, so the user's bonus goes from 38 to 43.
		assertEquals(5, bonus.getIntExtra("score", 0));
		assertEquals(43, user.getIntValue("bonus"));
		assertFalse(sign.isEnabled());

		// 回到本页：43 分到了 3 级，播放升级页
		reshow(home);
		// With grade 2 stored, 43 points shows Lv.3 after the reshow, and a level screen is
		// started with level 3.
		idleUntil(() -> text(home, R.id.txt_userinfo_name).endsWith("Lv.3"));
		Intent level = shadowOf(home).peekNextStartedActivity();
		assertEquals(3, level.getIntExtra("level", 0));
		Activity leveled = startNext(home);
		assertEquals("Lv.3", text(leveled, R.id.txtLevel));
		// The level-up screen finishes itself, so the test waits up to the long timeout.
		idleUntil(leveled::isFinishing, 100, 10000);
		assertFalse(sign.isEnabled());

		// 本机不记得今天签过（如换了手机）：服务器拒绝第二次
		prefs.remove("lastSinginTime");
		reshow(home);
		assertTrue(sign.isEnabled());
		sign.performClick();
		idleUntil(() -> "今天已经签到咯!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(43, user.getIntValue("bonus"));
		assertEquals(5, server.state().where("bonusLogs", "appuserid", 61).size());
		assertFalse(sign.isEnabled());
	}

	@Test
	public void countersThatGrewShowBadgesUntilOpenedAndTheReviewFlagIsKept() throws Exception {
		login(61).put("isExam", "1");
		prefs.setValue("grade", 2);
		// Stored counts are what the badges compare against. Cell 5 (bonus) stays without a badge,
		// while cell 6 (flowers) shows one until it is opened, after which its stored count
		// becomes 3.
		prefs.setValue("mybonusCount", 20);
		prefs.setValue("payVirtualCount", 0);
		HomeActivity home = homeWithMineTab();
		idleUntil(() -> "1".equals(AccountUtils.getIsExam(home)));

		GridView grid = home.findViewById(R.id.mGridView);
		ListAdapter cells = grid.getAdapter();
		List<Object> labels = new ArrayList<>();
		for (int i = 0; i < 7; i++) labels.add(cells.getItem(i));
		// 这一版不显示审核和入驻，与审核权限无关
		assertEquals(Arrays.asList("收藏", "关注", "评论", "发布", "设置", "积分", "花朵"), labels);
		// The adapter has 9 cells, though only the first 7 labels are asserted.
		assertEquals(9, cells.getCount());
		assertEquals(View.GONE, badge(grid, 5));
		assertEquals(View.VISIBLE, badge(grid, 6));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.layMineLevel)).getChildCount());

		click(home.getWindow().getDecorView(), R.id.txt_userinfo_name);
		assertEquals("activity.UserinfoActivity", nextStarted(home));
		// Clicks by position only. The cell's view is not needed for the tab to start the screen.
		grid.performItemClick(null, 6, 6);
		assertEquals("activity.MyFlowerMainActivity", nextStarted(home));
		assertEquals(View.GONE, badge(grid, 6));
		assertEquals(3, prefs.getValue("payVirtualCount", 0));

		grid.performItemClick(null, 4, 4);
		ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
		// Settings are started for a result with request code 18.
		assertEquals(18, settings.requestCode);
		assertEquals(PKG + "activity.AppSettingActivity", settings.intent.getComponent().getClassName());
	}

	private static int badge(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.txtMineMsgCount).getVisibility();
	}
}
