/*
 * Reviewer 62 works through ExamineActivity while other clients' actions reach the server as form
 * posts through Posts.call. open taps a row's review button and builds ExamineNewsActivity from
 * the very intent the list started for result. reviewed waits for that screen to finish and hands
 * its result back to the list, and the list then drops the row it reviewed. The last test skips
 * the UI and checks the server's reply codes for a non-reviewer, for a category of another school,
 * for a refusal and for a second review of the same post.
 */
package com.peldenix.parents.post;

import static com.peldenix.parents.post.Posts.*;
import static org.junit.Assert.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.ExamineActivity;
import com.peldenix.parents.activity.ExamineNewsActivity;

/** Review (user 62 reviews schools 1 and 2): posts approved into a category or refused; comments shown or refused. */
public class ExamineTest extends AppTest {
	/**
	 * Set by start; open and reviewed read the intents it started and deliver results to it.
	 */
	private ExamineActivity examine;

	private ListView start() {
		// The login comes before the activity is built, so the queue that loads is 62's.
		login("62");
		examine = Posts.start(ExamineActivity.class);
		return examine.findViewById(R.id.xlsv_infomation);
	}

	private ExamineNewsActivity open(ListView list, int row) {
		// The row index applies to the unwrapped adapter, so it ignores the list's header; getView
		// builds a fresh row whose button is clicked.
		rowsOf(list).getView(row, null, list).findViewById(R.id.btn_list_news_examine).performClick();
		// Using the started intent gives the detail screen the same extras the list put in.
		return Robolectric.buildActivity(ExamineNewsActivity.class, shadowOf(examine).getNextStartedActivityForResult().intent).setup().get();
	}

	private void reviewed(ExamineNewsActivity news) {
		idleUntil(news::isFinishing);
		// The detail screen's own intent serves as the request, so the list receives its result
		// code and data as a finished review.
		shadowOf(examine).receiveResult(news.getIntent(), shadowOf(news).getResultCode(), shadowOf(news).getResultIntent());
	}

	private String exam(String user, int post, String catalog, String status) throws Exception {
		// Returns only the reply's code; status "1" approves into the category and "3" refuses,
		// which leaves the category empty.
		return call(server, "article/examArticle", "appuserid", user, "articleid", "" + post, "catalogid", catalog, "status", status).getString("code");
	}

	@Test
	public void aReviewerApprovesAPostIntoACategoryAndRefusesAnother() throws Exception {
		int sports = postArticle(server, "61", 1, "运动会");
		int meeting = postArticle(server, "61", 2, "家长会");
		postArticle(server, "61", 3, "开放日"); // 学校 3 不归 62 审核
		ListView list = start();
		idleUntil(() -> rowsOf(list) != null);
		// Newest first; the school-3 post is missing because 62 does not review school 3, and the
		// third title belongs to the server's seed data.
		assertEquals(asList("家长会", "运动会", "我们班的小发明"), column(list, R.id.txt_list_news_examine_title));

		ExamineNewsActivity news = open(list, 1);
		assertEquals("运动会", text(news.getWindow().getDecorView(), R.id.txt_examine_news_title));
		assertEquals(1, ((GridView) news.findViewById(R.id.gdv_examine_news)).getAdapter().getCount());
		// Approving opens the category popup, so the test waits until the screen has loaded its
		// categories, read by reflection.
		idleUntil(() -> ReflectionHelpers.getField(news, "newsCategoryList") != null);
		news.findViewById(R.id.btn_news_agree).performClick();
		ListView categories = (ListView) popup(R.id.lsv_category);
		assertEquals(3, categories.getAdapter().getCount());
		// Confirming with no category chosen only shows a toast and keeps the screen open.
		popup(R.id.txt_confirm_category).performClick();
		assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
		assertFalse(news.isFinishing());
		// Selects the second category, which the server then stores as catalog 12.
		categories.performItemClick(null, 1, 1);
		popup(R.id.txt_confirm_category).performClick();
		reviewed(news);
		assertEquals(12, server.state().find("articles", "id", sports).getIntValue("catalogId"));
		assertEquals(asList("家长会", "我们班的小发明"), column(list, R.id.txt_list_news_examine_title));

		ExamineNewsActivity refused = open(list, 0);
		refused.findViewById(R.id.btn_news_refusal).performClick();
		reviewed(refused);
		// A refusal leaves the post in state 3.
		assertEquals(3, server.state().find("articles", "id", meeting).getIntValue("state"));
		assertEquals(asList("我们班的小发明"), column(list, R.id.txt_list_news_examine_title));
		// 通过的出现在所选栏目的列表里，拒绝的哪里都不出现
		assertTrue(call(server, "article/list", "catalogId", "12").getString("data").contains("运动会"));
		assertFalse(call(server, "article/list", "catalogId", "21").getString("data").contains("家长会"));
	}

	@Test
	public void onlyAReviewerOfTheSchoolReviewsIntoItsOwnCategoryAndOnlyOnce() throws Exception {
		int post = postArticle(server, "61", 1, "运动会");
		// 61 reviews no school, so its queue is empty.
		assertEquals("[]", call(server, "article/findExamArticleList", "appuserid", "61").getString("data"));
		// Reply codes: 600 for a non-reviewer, 400 for a category of another school, 200 for the
		// refusal, then 400 again because the post was already reviewed; the state stays 3.
		assertEquals("600", exam("61", post, "11", "1"));
		assertEquals("400", exam("62", post, "21", "1"));
		assertEquals("200", exam("62", post, "", "3"));
		assertEquals("400", exam("62", post, "11", "1"));
		assertEquals(3, server.state().find("articles", "id", post).getIntValue("state"));
	}

	@Test
	public void aReviewerShowsOneWaitingCommentAndRefusesAnother() throws Exception {
		// Adds a waiting comment from 61 to article 5101.
		call(server, "comment/addCommentList", "appuserid", "61", "articleid", "5101", "content", "希望多办这样的活动");
		start();
		// Robolectric 的 TabHost 不画标签：直接切到评论标签
		((TabHost) examine.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Runs the tab change's fragment transaction now, so the comments list exists before it is
		// looked up.
		examine.getSupportFragmentManager().executePendingTransactions();
		ListView list = examine.findViewById(R.id.xlsv_infomation);
		// Two comments wait for review.
		idleUntil(() -> rowsOf(list) != null && rowsOf(list).getCount() == 2);
		assertEquals(asList("小明爸爸", "刘丽"), column(list, R.id.txt_list_comment_examine_title));
		assertEquals(asList("希望多办这样的活动", "照片什么时候能下载？"), column(list, R.id.txt_list_comment_examine_context));

		rowsOf(list).getView(0, null, list).findViewById(R.id.btn_list_comment_agree).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// After the first comment is shown, the other one moves to index 0, and refusing it sets
		// comment 5303 to state 3.
		rowsOf(list).getView(0, null, list).findViewById(R.id.btn_list_comment_refusal).performClick();
		idleUntil(() -> server.state().find("comments", "id", 5303).getIntValue("state") == 3);
		// With both comments handled, the adapter shows its blank row.
		assertEquals(examine.getString(R.string.str_blank_examine), text(rowsOf(list).getView(0, null, list), R.id.txt_blank_title));
		String shown = call(server, "comment/allCommentList", "articleid", "5101").toString();
		assertTrue(shown.contains("希望多办这样的活动"));
		assertFalse(shown.contains("照片什么时候能下载？"));
	}
}
