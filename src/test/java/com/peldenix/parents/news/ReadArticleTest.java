/*
 * Tests the article screens against the test server, with two helpers that read an article and
 * check whether a user has saved it. Opening article 5101 raises its read count. Like, save and
 * unsave, share and font size then change both the screen and the server. Sending a comment in
 * school 1 leaves it pending, awards one point and starts the bonus screen, and the comments bar
 * passes the extras the comments screen needs. A guest who taps comment is sent to a screen
 * started for a result, and a closed article refuses comments. Taps made before the article
 * arrives do nothing. A second reader's like, unsave and share reach the server through
 * UnionNewsActivity.
 */
package com.peldenix.parents.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.NewsActivity;
import com.peldenix.parents.activity.UnionNewsActivity;

/** Reading an article: counts, like, save, share, font size, comment, all comments. */
public class ReadArticleTest extends NewsScreens {

	private JSONObject article(int id) {
		return server.state().find("articles", "id", id);
	}

	/**
	 * True when any articleCols row for the article belongs to the user.
	 */
	private boolean saved(int user, int articleId) {
		for (JSONObject c : server.state().where("articleCols", "articleId", articleId)) {
			if (c.getIntValue("appuserid") == user) return true;
		}
		return false;
	}

	@Test
	public void readLikeSaveShareAndComment() {
		login(61);
		NewsActivity news = open(NewsActivity.class, "articleId", 5101, "schoolId", 1);
		idleUntil(() -> text(news, R.id.txt_news_title).length() > 0);
		assertEquals("121", text(news, R.id.txt_news_look_count));
		// Opening the article raises readNum on the server to the number shown.
		assertEquals(121, article(5101).getIntValue("readNum"));
		assertEquals("2评论", text(news, R.id.txt_bar_comment));
		assertTrue(text(news, R.id.txt_news_other).startsWith("实验小学"));
		assertTrue(shadowOf((WebView) news.findViewById(R.id.web_content)).getLastLoadData().data.contains("第十届春季运动会"));

		news.findViewById(R.id.rb_news_agree).performClick();
		// The screen updates at once, and the server count is awaited separately.
		assertEquals("16", text(news, R.id.txt_news_agree_count));
		idleUntil(() -> article(5101).getIntValue("praiseNum") == 16);

		CheckBox save = news.findViewById(R.id.cb_collect);
		save.performClick();
		idleUntil(() -> "收藏成功".equals(toast()));
		assertTrue(saved(61, 5101));
		save.performClick();
		idleUntil(() -> "已取消收藏".equals(toast()));
		assertFalse(saved(61, 5101));

		news.findViewById(R.id.img_bar_more).performClick();
		assertEquals("4", text(news, R.id.txt_news_share_count));
		idleUntil(() -> article(5101).getIntValue("shareNum") == 4);

		news.findViewById(R.id.img_select_font).performClick();
		popup().findViewById(R.id.rb_huge).performClick();
		// The largest choice, rb_huge, maps to WebSettings.TextSize.LARGER.
		assertEquals(WebSettings.TextSize.LARGER, ((WebView) news.findViewById(R.id.web_content)).getSettings().getTextSize());

		// 没有文字不能发送
		news.findViewById(R.id.btn_comment).performClick();
		View box = popup();
		// Send is disabled while the box is empty.
		assertFalse(box.findViewById(R.id.btn_send).isEnabled());
		((EditText) box.findViewById(R.id.edit_comment)).setText("运动会办得好");
		box.findViewById(R.id.btn_send).performClick();
		idleUntil(() -> shadowOf(news).peekNextStartedActivity() != null);
		// The bonus screen receives the points earned, 1, as its score extra.
		assertEquals(1, next(news).getIntExtra("score", 0));
		// 实验小学有审核员：评论等待审核，评论加 1 积分
		JSONObject comment = server.state().find("comments", "content", "运动会办得好");
		assertEquals(2, comment.getIntValue("state"));
		assertEquals(21, server.state().find("users", "id", 61).getIntValue("bonus"));

		news.findViewById(R.id.txt_bar_comment).performClick();
		Intent all = next(news);
		// These extras carry the same keys that CommentsTest's open helper passes.
		assertEquals(5101, all.getIntExtra("articleId", 0));
		assertEquals(1, all.getIntExtra("schoolid", 0));
		assertEquals(1, all.getIntExtra("isAllowComment", 0));
	}

	@Test
	public void commentNeedsLoginAndAnArticleThatAllowsIt() {
		NewsActivity guest = open(NewsActivity.class, "articleId", 5121, "schoolId", 1);
		idleUntil(() -> text(guest, R.id.txt_news_title).length() > 0);
		guest.findViewById(R.id.btn_comment).performClick();
		// Without a user, the comment button starts a screen for a result with request code 1
		// instead of showing the input popup.
		assertEquals(1, shadowOf(guest).getNextStartedActivityForResult().requestCode);
		// 收藏需要登录：不登录时不发请求
		guest.findViewById(R.id.cb_collect).performClick();
		assertEquals("校办公室", text(guest, R.id.txt_news_other).split(" ")[0]);

		login(61);
		NewsActivity closed = open(NewsActivity.class, "articleId", 5120, "schoolId", 1);
		idleUntil(() -> text(closed, R.id.txt_news_title).length() > 0);
		closed.findViewById(R.id.btn_comment).performClick();
		// Article 5120 does not allow comments, so only a toast appears.
		assertEquals("该文章暂不允许评论", toast());
		assertNull(popup());
		// The table still holds one row, so the guest's tap on save added none.
		assertEquals(1, server.state().table("articleCols").size());
	}

	@Test
	public void tappingCommentBeforeTheArticleLoadsDoesNothing() {
		login(61);
		final NewsActivity news;
		// 服务器在这把锁下答复：拿着它，文章还没到时点评论栏和评论按钮
		synchronized (server.state()) {
			news = open(NewsActivity.class, "articleId", 5101, "schoolId", 1);
			news.findViewById(R.id.txt_bar_comment).performClick();
			news.findViewById(R.id.btn_comment).performClick();
			// Nothing has been started and no popup is shown while the reply is held back.
			assertNull(next(news));
			assertNull(popup());
		}
		// Once the lock is released the reply arrives, and the comment button then opens the
		// popup.
		idleUntil(() -> text(news, R.id.txt_news_title).length() > 0);
		news.findViewById(R.id.btn_comment).performClick();
		assertNotNull(popup());
	}

	@Test
	public void secondReaderLikesSavesSharesAndOpensComments() {
		login(62);
		UnionNewsActivity news = open(UnionNewsActivity.class, "articleId", 5102, "schoolId", 1);
		idleUntil(() -> text(news, R.id.txtNewsTitle).length() > 0);
		// 62 已收藏 5102
		assertTrue(((CheckBox) news.findViewById(R.id.cbCollect)).isChecked());
		news.findViewById(R.id.rbNewsAgree).performClick();
		news.findViewById(R.id.imgShare).performClick();
		news.findViewById(R.id.cbCollect).performClick();
		// Waits for both server effects together: the save is removed and shareNum reaches 1.
		idleUntil(() -> !saved(62, 5102) && article(5102).getIntValue("shareNum") == 1);
		// The like raises praiseNum to 10.
		assertEquals(10, article(5102).getIntValue("praiseNum"));
		news.findViewById(R.id.txtBarComment).performClick();
		assertEquals("CommentsActivity", nextName(news));
	}
}
