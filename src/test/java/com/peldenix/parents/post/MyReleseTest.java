/*
 * MyReleseActivity is tested for user 61, whose posts are made and reviewed through server form
 * calls before the screen opens. start waits until the list's adapter exists. tap clicks a row
 * through the ListView with the header offset applied and returns the activity it started. The
 * tests cover each state's label, what a tap opens in each state, the delete rule, paging through
 * the footer, pull-to-refresh, and the result of posting from "+", which shows points and reloads
 * the list.
 */
package com.peldenix.parents.post;

import static com.peldenix.parents.post.Posts.*;
import static org.junit.Assert.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.BonusActivity;
import com.peldenix.parents.activity.ExamineNewsActivity;
import com.peldenix.parents.activity.MyReleseActivity;
import com.peldenix.parents.activity.PhotoActivity;
import com.peldenix.parents.activity.SendMessageActivity;

/** My posts: their review state, opening one, deleting one still waiting, paging, and posting from "+". */
public class MyReleseTest extends AppTest {

	private MyReleseActivity start() {
		MyReleseActivity mine = Posts.start(MyReleseActivity.class);
		// Rows load from the server later, so the screen is not ready until the unwrapped adapter
		// is non-null.
		idleUntil(() -> rowsOf(mine.findViewById(R.id.xlsv_data)) != null);
		return mine;
	}

	/** Taps row i as a finger would: the list counts its pull-to-refresh header. */
	private Intent tap(MyReleseActivity mine, int i) {
		ListView list = mine.findViewById(R.id.xlsv_data);
		// With the usual single header, row 0 is list position 1.
		int position = i + list.getHeaderViewsCount();
		// The view built for that position is passed, so the item listener gets a real row view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(mine).getNextStartedActivity();
	}

	@Test
	public void myPostsShowTheirStateOpenAndOnlyWaitingOnesAreDeleted() throws Exception {
		int sports = postArticle(server, "61", 1, "运动会");
		// 62 approves this post into catalog 11, so it shows as published.
		call(server, "article/examArticle", "appuserid", "62", "articleid", "" + sports, "catalogid", "11", "status", "1");
		postArticle(server, "61", 2, "家长会");
		// A post by another user, which must not appear in 61's list.
		postArticle(server, "62", 1, "别人的投稿");
		login("61");
		MyReleseActivity mine = start();
		ListView list = mine.findViewById(R.id.xlsv_data);
		// Newest first; the third title comes from the server's seed data.
		assertEquals(asList("家长会", "运动会", "我们班的小发明"), column(list, R.id.txt_list_news_examine_title));
		assertEquals(asList("审核中", "已发布", "审核中"), column(list, R.id.txt_list_news_examine_status));

		// A post still waiting opens the review detail screen with its review controls hidden; a
		// published one opens PhotoActivity with its article id.
		View detail = Robolectric.buildActivity(ExamineNewsActivity.class, tap(mine, 0)).setup().get().getWindow().getDecorView();
		assertEquals("家长会", text(detail, R.id.txt_examine_news_title));
		assertEquals("审核中", text(detail, R.id.txt_examine_news_status));
		assertEquals(View.GONE, detail.findViewById(R.id.lay_examine_view).getVisibility());
		Intent published = tap(mine, 1);
		assertEquals(PhotoActivity.class.getName(), published.getComponent().getClassName());
		assertEquals(sports, published.getIntExtra("articleId", 0));

		// Deleting a published row only shows a toast; a waiting row leaves the list at once, and
		// the server deletes it later, hence the wait.
		rowsOf(list).getView(1, null, list).findViewById(R.id.txt_delete_examine).performClick();
		assertEquals("已发布的资讯不能删除", ShadowToast.getTextOfLatestToast());
		rowsOf(list).getView(0, null, list).findViewById(R.id.txt_delete_examine).performClick();
		assertEquals(asList("运动会", "我们班的小发明"), column(list, R.id.txt_list_news_examine_title));
		idleUntil(() -> server.state().find("articles", "name", "家长会") == null);
	}

	@Test
	public void pagesLoadUntilTheEndAndAPostFromPlusShowsItsPoints() throws Exception {
		// 11 new posts plus the seeded one make 12, more than one page of 10.
		for (int i = 1; i <= 11; i++) postArticle(server, "61", 1, "投稿" + i);
		login("61");
		MyReleseActivity mine = start();
		ListView list = mine.findViewById(R.id.xlsv_data);
		assertEquals(10, rowsOf(list).getCount());
		// 点底部加载下一页，直到服务器说没有了
		ListAdapter all = list.getAdapter();
		// The adapter's last position is the load-more footer: the first click brings 12 rows, and
		// the second finds nothing more and sets the activity's end flag.
		all.getView(all.getCount() - 1, null, list).performClick();
		idleUntil(() -> rowsOf(list).getCount() == 12);
		all.getView(all.getCount() - 1, null, list).performClick();
		idleUntil(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(mine, "end")));
		assertEquals(12, rowsOf(list).getCount());

		// 下拉刷新的头部平时收起；拉下来时露出，松手后重新载入第一页，再收起
		View header = list.getChildAt(0);
		// The collapsed header has a height of 0.
		assertEquals(0, header.getHeight());
		touch(list, MotionEvent.ACTION_DOWN, 100);
		for (int y = 150; y <= 400; y += 50) touch(list, MotionEvent.ACTION_MOVE, y);
		// While the drag is held, the header opens.
		idleUntil(() -> header.getHeight() > 0, 50, 10000);
		touch(list, MotionEvent.ACTION_UP, 400);
		// After release the list holds only the first page of 10 again, and the header has
		// collapsed.
		idleUntil(() -> drawn(mine) && rowsOf(list).getCount() == 10 && header.getHeight() == 0, 50, 10000);

		// “+” 发资讯：返回码 2（得了积分）时显示积分并刷新列表
		mine.findViewById(R.id.imgSendInfomation).performClick();
		popup(R.id.menuSchoolSendMeassage).performClick();
		Intent send = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(SendMessageActivity.class.getName(), send.getComponent().getClassName());
		// The post that the sending screen would have made, so the reload can show it first.
		postArticle(server, "61", 2, "刚发的");
		// Result code 2 starts BonusActivity with 5 points, and the list reloads.
		shadowOf(mine).receiveResult(send, 2, null);
		Intent bonus = shadowOf(mine).getNextStartedActivity();
		assertEquals(BonusActivity.class.getName(), bonus.getComponent().getClassName());
		assertEquals(5, bonus.getIntExtra("score", 0));
		idleUntil(() -> "刚发的".equals(column(list, R.id.txt_list_news_examine_title).get(0)));
	}
}
