/*
 * Seeds twelve comments by user 61, alternating between a news article (type 0) and a photo
 * article (type 1), then drives the my-comments screen against the test server. It checks that the
 * first page holds ten rows, newest first, and that tapping a row's article title opens the photo
 * viewer for that article. A second page brings the total to twelve, and a further load-more adds
 * nothing. It then deletes one comment by its row button and two by checking them in edit mode,
 * verifying the list and the server's comments table each time.
 */
package com.peldenix.parents.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.view.xlistview.XListView;
import schoolserver.State;

/** My comments: pages up to the last, a row opens its article, delete one by its button or several checked. */
public class MyCommentsTest extends MineScreens {

	@Test
	public void myCommentsPageToTheLastOpenTheirArticlesAndAreDeleted() throws Exception {
		login(61);
		State st = server.state();
		// Drops any seeded comments of user 61, so the screen shows exactly the twelve added
		// below.
		st.table("comments").removeIf(c -> c.getIntValue("appuserid") == 61);
		JSONObject news = st.find("articles", "type", 0), photos = st.find("articles", "type", 1);
		List<JSONObject> mine = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			// Even i goes to news and odd i to photos, so comment 11, the newest, belongs to the
			// photo article; that is why row 0 expects the photo article's name and PhotoActivity.
			JSONObject a = i % 2 == 0 ? news : photos, c = new JSONObject();
			c.put("id", st.nextId());
			c.put("articleId", a.get("id"));
			c.put("schoolId", a.get("schoolId"));
			c.put("appuserid", 61);
			c.put("content", "评论" + i);
			// Each comment is one minute (60000 ms) later than the one before, so a higher i is
			// newer.
			c.put("addtime", 1719619200000L + i * 60000L);
			c.put("state", 1);
			st.table("comments").add(c);
			// Inserting at the front keeps mine in screen order, newest first: mine.get(0) is
			// comment 11 and mine.get(11) is comment 0.
			mine.add(0, c);
		}

		Activity screen = open("activity.MyCommentActivity");
		XListView list = screen.findViewById(R.id.xlsv_data);
		assertEquals("我的评论", text(screen, R.id.txt_title));
		idleUntil(() -> rows(list) == 10);
		// Unwraps the header/footer adapter so that index 0 is the first comment row rather than
		// the list's header.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View first = rows.getView(0, null, list);
		assertEquals("评论11", ((TextView) first.findViewById(R.id.txt_mycomment_context)).getText().toString());
		assertEquals("原文：" + photos.getString("name"), ((TextView) first.findViewById(R.id.txt_article_title)).getText().toString());
		assertEquals("小明爸爸", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
		first.findViewById(R.id.txt_article_title).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PKG + "activity.PhotoActivity", opened.getComponent().getClassName());
		assertEquals(photos.getIntValue("id"), opened.getIntExtra("articleId", 0));

		// The screen itself is the list's paging listener, so calling onLoadMore directly stands
		// in for scrolling to the footer.
		XListView.IXListViewListener pages = (XListView.IXListViewListener) screen;
		pages.onLoadMore();
		idleUntil(() -> rows(list) == 12);
		pages.onLoadMore(); // 已是最后一页：不再请求
		// The real sleep gives any background request time to reach the server, and idleFor then
		// runs 1.5 s of main-looper work. A request sent by mistake would therefore have changed
		// the count before the assertion.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(12, rows(list));

		// 行上的删除按钮，然后勾选两条一起删
		rows.getView(0, null, list).findViewById(R.id.txt_delete_comment).performClick();
		// The row leaves the list at once, before the server answers; the toast below waits for
		// the server's reply.
		assertEquals(11, rows(list));
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, st.where("comments", "appuserid", 61).size());
		// The first tap on edit enters checking mode, and the second tap, after rows are checked,
		// deletes them.
		click(screen.getWindow().getDecorView(), R.id.txt_edit);
		// After the first delete, the list is mine[1..11], so row 0 is mine.get(1) and row 10 is
		// mine.get(11).
		for (int row : new int[] {0, 10}) rows.getView(row, null, list).findViewById(R.id.cbox_comment).performClick();
		click(screen.getWindow().getDecorView(), R.id.txt_edit);
		// 11 rows minus the 2 checked leaves 9.
		assertEquals(9, rows(list));
		idleUntil(() -> st.where("comments", "appuserid", 61).size() == 9);
		// Comment 11 went by its button and comments 10 and 0 went by checking, so none of the
		// three may remain on the server.
		for (JSONObject gone : new JSONObject[] {mine.get(0), mine.get(1), mine.get(11)}) {
			assertEquals(null, st.find("comments", "id", gone.get("id")));
		}
	}
}
