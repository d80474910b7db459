/*
 * Drives the Messages tab's reminder list against the test server. Twelve notices from parent 62
 * to 61 are seeded, then the tab opens as 61. The test checks paging ten rows at a time, newest
 * first, and that tapping a row starts the notice detail. Opening that detail marks its reminder
 * read on the server, and reshowing the tab reloads the list and greys that row.
 */
package com.peldenix.parents.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.NoticeDatailActivity;
import com.peldenix.parents.fragment.MessageFragment;

/** The Messages tab's reminder list. */
public class MessageTabTest extends MessageScreens {

	@Test
	public void remindersComeNewestFirstTenAPageAndTheOneOpenedTurnsRead() throws Exception {
		// Titles run 通知1..通知12 in creation order, so the newest is 通知12.
		for (int i = 1; i <= 12; i++) notice("62", "通知" + i, "['61_张伟']");
		login("61");
		FragmentActivity tab = messageTab(10);
		ListView list = tab.findViewById(R.id.exChangeLV);
		// The first page holds rows 0..9, which are 通知12 down to 通知3 (12 - 9 = 3).
		assertEquals("通知12", text(row(list, 0), R.id.titleTV));
		assertEquals("通知3", text(row(list, 9), R.id.titleTV));
		loadMore(list);
		// The second page adds only the remaining two, so row 11 is 通知1.
		idleUntil(() -> rows(list) == 12);
		assertEquals("通知1", text(row(list, 11), R.id.titleTV));
		loadMore(list);
		// A third load-more should change nothing, so there is no count to wait for; idling the
		// looper lets any reply land before checking that there are still 12 rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, rows(list));

		// Row 1 is the second newest, 通知11.
		tap(list, 1);
		Intent opened = shadowOf(tab).getNextStartedActivity();
		assertEquals(NoticeDatailActivity.class.getName(), opened.getComponent().getClassName());
		long second = where("notices", "title", "通知11").get(0).getLongValue("id");
		// The detail takes noticeId as an int extra, so the long id is compared with the int it
		// reads.
		assertEquals(second, opened.getIntExtra("noticeId", 0));
		open(NoticeDatailActivity.class, opened);
		// The read mark arrives asynchronously. After it, 11 of the 12 reminders are unread.
		idleUntil(() -> "1".equals(where("noticeReminds", "noticeId", second).get(0).getString("status")));
		assertEquals("11", call("noticeRemind/findNoticeRemindSum", "appuserId", "61").getString("data"));

		// 回到消息页（Home 用 hide/show 切换标签）时重新加载，读过的变灰
		FragmentManager fm = tab.getSupportFragmentManager();
		Fragment messages = null;
		for (Fragment f : fm.getFragments()) if (f instanceof MessageFragment) messages = f;
		// Hide then show mimics Home's tab switch. The reload returns to one page of 10 rows.
		fm.beginTransaction().hide(messages).commitNow();
		fm.beginTransaction().show(messages).commitNow();
		// The read row 1 turns gray_4, while the unread row 0 keeps gray_6.
		idleUntil(() -> rows(list) == 10 && ((TextView) row(list, 1).findViewById(R.id.titleTV)).getCurrentTextColor()
				== tab.getResources().getColor(R.color.gray_4));
		assertEquals(tab.getResources().getColor(R.color.gray_6), ((TextView) row(list, 0).findViewById(R.id.titleTV)).getCurrentTextColor());

		// rd_exchange hides the reminder list, and rd_warn shows it again.
		tab.findViewById(R.id.rd_exchange).performClick();
		assertEquals(View.GONE, list.getVisibility());
		tab.findViewById(R.id.rd_warn).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
