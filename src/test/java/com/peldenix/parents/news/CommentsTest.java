/*
 * Tests the all-comments screen for an article. The tall h1000dp screen lets every row be laid out
 * as a child view, so getChildAt can reach rows by position. The open helper waits for the first
 * rows. Posting in school 3 shows the comment at once and starts BonusActivity. Liking another
 * user's comment raises its proudcount on the server. A long press offers copy but not delete on
 * someone else's comment, and delete but not copy on one's own. Eleven extra comments make the
 * newest list page, and where comments are not allowed a toast is shown and no input popup opens.
 */
package com.peldenix.parents.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.CommentsActivity;

/** All comments of an article: hot and newest, post, like, copy, delete my own, more pages. */
@Config(qualifiers = "h1000dp")
public class CommentsTest extends NewsScreens {

	/**
	 * The screen reads the school under the lowercase key schoolid. The helper returns only after
	 * at least one row has arrived.
	 */
	private CommentsActivity open(int articleId, int schoolId, int allow) {
		CommentsActivity c = open(CommentsActivity.class, "articleId", articleId, "schoolid", schoolId, "isAllowComment", allow);
		idleUntil(() -> rows((ListView) c.findViewById(R.id.lsv_comments)) > 0);
		return c;
	}

	private View longPress(ListView list, int row) {
		// The adapter position includes the headers, and the child index subtracts the first
		// visible position, because a ListView has child views only for visible rows.
		int position = row + list.getHeaderViewsCount();
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		// Calls the long-click listener directly instead of simulating a held touch.
		list.getOnItemLongClickListener().onItemLongClick(list, v, position, position);
		return v;
	}

	@Test
	public void postShowsAtOnceWhereTheSchoolHasNoReviewer() {
		login(62);
		// Article 5131 in school 3, with comments allowed (1).
		CommentsActivity c = open(5131, 3, 1);
		ListView list = c.findViewById(R.id.lsv_comments);
		assertEquals(3, rows(list)); // 无热门评论、最新评论标题、1 条
		c.findViewById(R.id.btn_comment).performClick();
		((EditText) popup().findViewById(R.id.edit_comment)).setText("谢谢老师");
		popup().findViewById(R.id.btn_send).performClick();
		idleUntil(() -> rows(list) == 4);
		// Child 3 follows the header child and the two title rows, so it is the top of the newest
		// list, where the new comment must appear.
		assertEquals("谢谢老师", text(list.getChildAt(3), R.id.txt_comment_context));
		// A successful post starts BonusActivity next.
		assertEquals("BonusActivity", nextName(c));
	}

	@Test
	public void likeCopyAndDeleteMyOwn() {
		login(61);
		JSONObject other = new JSONObject();
		// A comment by user 62 with addtime 1, the oldest, so it comes last in the newest list.
		other.put("id", 5399); other.put("articleId", 5101); other.put("schoolId", 1); other.put("appuserid", 62);
		other.put("content", "期待下次"); other.put("addtime", 1L); other.put("state", 1); other.put("proudcount", 0);
		server.state().table("comments").add(other);
		CommentsActivity c = open(5101, 1, 1);
		ListView list = c.findViewById(R.id.lsv_comments);
		// 热门标题、5301、最新标题、5302（我的）、5301、5399
		assertEquals(6, rows(list));
		// Child 6 is the last row, comment 5399, once the header child is counted.
		list.getChildAt(6).findViewById(R.id.rb_agree).performClick();
		// The server updates the stored object in place, so the seeded other itself shows the new
		// like.
		idleUntil(() -> other.getIntValue("proudcount") == 1);

		View hot = longPress(list, 1);
		// The hot comment is not user 61's, so delete is hidden.
		assertEquals(View.GONE, hot.findViewById(R.id.btn_comment_del).getVisibility());
		hot.findViewById(R.id.btn_comment_copy).performClick();
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("孩子们跑得真快，为老师们点赞！", cm.getText().toString());

		View mine = longPress(list, 3);
		// On the user's own comment, copy is hidden and delete is offered.
		assertEquals(View.GONE, mine.findViewById(R.id.btn_comment_copy).getVisibility());
		mine.findViewById(R.id.btn_comment_del).performClick();
		// The row goes at once (6 to 5), and the server's removal is awaited next.
		assertEquals(5, rows(list));
		idleUntil(() -> server.state().find("comments", "id", 5302) == null);
	}

	@Test
	public void moreNewestPagesAndNoPostWhereNotAllowed() {
		// Eleven comments by user 62, with addtime 1000+i, join the article's one existing
		// comment.
		for (int i = 0; i < 11; i++) {
			JSONObject r = new JSONObject();
			r.put("id", 5500 + i); r.put("articleId", 5131); r.put("schoolId", 3); r.put("appuserid", 62);
			r.put("content", "第" + i + "条"); r.put("addtime", 1000L + i); r.put("state", 1); r.put("proudcount", 0);
			server.state().table("comments").add(r);
		}
		CommentsActivity c = open(5131, 3, 0);
		ListView list = c.findViewById(R.id.lsv_comments);
		// The no-hot row plus the newest title plus a first page of ten comments makes 12 rows.
		assertEquals(12, rows(list));
		loadMore(list);
		// The remaining 2 of the 12 comments bring the total to 14.
		idleUntil(() -> rows(list) == 14);
		// Article 5131 was opened with isAllowComment 0.
		c.findViewById(R.id.btn_comment).performClick();
		assertEquals("该文章暂不允许评论", toast());
		// A refused comment opens no input popup.
		assertNull(popup());
	}
}
