/*
 * Checks user 61's points page and user 62's flower page, each loaded as HTML from the server,
 * together with the rules screen each opens for a result. Closing the rules with the close-all
 * button finishes the points screen as well. Closing them with the plain back button leaves the
 * flower screen open. Results are handed back by hand, because the test environment does not
 * deliver them itself.
 */
package com.peldenix.parents.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;

/** My points and my flowers: the user's page from the server, its rules, and how leaving the rules treats the page. */
public class PointsAndFlowersTest extends MineScreens {

	@Test
	public void pointsPageListsTheUsersPointsAndCloseAllOnTheRulesClosesIt() throws Exception {
		login(61);
		Activity points = open("activity.MyjifenMainActivity");
		String html = page(points.findViewById(R.id.flowerrule_webview));
		// Passing the page as the failure message prints it when the check fails.
		assertTrue(html, html.contains("积分：<b>20</b>") && html.contains("Lv.2"));
		// Splitting on the entry text yields one more piece than it has matches, so length minus
		// one counts the daily sign-in entries, expected four, provided the page does not end with
		// that text.
		assertEquals(4, html.split("每日签到").length - 1);

		click(points.getWindow().getDecorView(), R.id.flowerrule_detail);
		// peek reads the for-result intent without removing it, leaving it queued for startNext.
		ShadowActivity.IntentForResult forRules = shadowOf(points).peekNextStartedActivityForResult();
		assertEquals(18, forRules.requestCode);
		Activity rules = startNext(points);
		assertEquals("积分规则", text(rules, R.id.flowerruledetail_title));
		assertTrue(page(rules.findViewById(R.id.flowerruledetail_webview)).contains("每日签到：+5"));

		click(rules.getWindow().getDecorView(), R.id.flowerruledetail_allback);
		assertTrue(rules.isFinishing());
		// Feeds the rules screen's result code back to the points screen, as the system would when
		// the rules screen closes.
		shadowOf(points).receiveResult(forRules.intent, shadowOf(rules).getResultCode(), null);
		// The close-all result makes the points screen finish too.
		assertTrue(points.isFinishing());
	}

	@Test
	public void flowersPageShowsGiftsAndBackFromTheRulesKeepsIt() throws Exception {
		JSONObject user = login(62);
		JSONObject gift = new JSONObject();
		gift.put("id", server.state().nextId());
		// A gift from user 51 to user 62 of the first commodity; the page below must name its
		// sender.
		gift.put("appuserid", 51);
		gift.put("toappuserid", 62);
		gift.put("commodityId", server.state().table("commodities").get(0).get("id"));
		server.state().table("gifts").add(gift);
		// Sets seven flowers on the user object that login returned, the count the page is
		// expected to show.
		user.put("flowernum", 7);

		Activity flowers = open("activity.MyFlowerMainActivity");
		String html = page(flowers.findViewById(R.id.flowerrule_webview));
		assertTrue(html, html.contains("花朵：<b>7</b>") && html.contains("收到 王芳"));

		click(flowers.getWindow().getDecorView(), R.id.flowerrule_detail);
		Intent toRules = shadowOf(flowers).peekNextStartedActivityForResult().intent;
		Activity rules = startNext(flowers);
		assertTrue(page(rules.findViewById(R.id.flowerruledetail_webview)).contains("送花"));
		click(rules.getWindow().getDecorView(), R.id.flowerruledetail_back);
		assertTrue(rules.isFinishing());
		shadowOf(flowers).receiveResult(toRules, shadowOf(rules).getResultCode(), null);
		// Unlike close-all, the plain back button's result leaves the flower screen open.
		assertFalse(flowers.isFinishing());
	}
}
