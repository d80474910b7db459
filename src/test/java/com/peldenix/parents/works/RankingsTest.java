/*
 * Drives three ranking screens under Robolectric and checks the order of the works they list.
 * ranked reads the work numbers off whichever ranking list is visible, which shownList finds by a
 * depth-first walk of the window's views, so each test can poll idleUntil until a load lands and
 * then compare orders. The vote test logs in through WorksBrowseTest.login, votes on a work from
 * its detail page, and reopens the ranking to see the vote order change while the time order does
 * not. The paging test first adds works to the server state so that one kind fills more than a
 * page.
 */
package com.peldenix.parents.works;

import org.robolectric.annotation.Config;
import static com.peldenix.parents.works.WorksBrowseTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AboutRankingListActivity;
import com.peldenix.parents.activity.AboutRanklistDraTeaActivity;
import com.peldenix.parents.activity.AboutRankingStudentContentActivity;
import com.peldenix.parents.activity.AboutRankingdrawContentActivity;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.bean.WorksBean;

/** Rankings of a kind by votes or by time; a vote reorders them. */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RankingsTest extends AppTest {

	/** The work numbers ("1105号作品") the ranking list of the screen shows, in order; empty while it loads. */
	static List<String> ranked(Activity screen) {
		List<String> out = new ArrayList<>();
		ListView list = shownList(screen.getWindow().getDecorView());
		// A missing or hidden list yields an empty list, not null, so callers can poll its size
		// before the screen has a list.
		if (list == null) return out;
		ListAdapter rows = list.getAdapter();
		// getCount includes header and footer rows, so the loop starts past the headers and stops
		// before the footers; with one header, two works and one footer, the count is 4 and i runs
		// over 1 and 2.
		for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView number = row.findViewById(R.id.paiming_adapter_number);
			// Vote-ordered and time-ordered rows use different number ids; a row carrying neither
			// adds nothing.
			if (number == null) number = row.findViewById(R.id.time_adapter_number);
			if (number != null) out.add(number.getText().toString());
		}
		return out;
	}

	/** The ranking list that is shown (a hidden fragment keeps its own). */
	static ListView shownList(View v) {
		// isShown is false when the view or any ancestor is not visible, so only the on-screen
		// copy of this id matches, and the first match in depth-first order wins.
		if (v.getId() == R.id.xlsv_infomation && v.isShown()) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = shownList(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void aVoteReordersTheRankingAndTheTimeOrderStays() throws Exception {
		login("61");
		AboutRankingListActivity home = Robolectric.buildActivity(AboutRankingListActivity.class).setup().get();
		home.findViewById(R.id.ranklist_stu_article).performClick();
		ActivityController<AboutRankingStudentContentActivity> first = Robolectric.buildActivity(AboutRankingStudentContentActivity.class,
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup();
		AboutRankingStudentContentActivity essays = first.get();
		// The ranking loads asynchronously, so the assertions wait until both rows are in.
		idleUntil(() -> ranked(essays).size() == 2);
		assertEquals("学生征文", ((TextView) essays.findViewById(R.id.ranklist_top_show)).getText().toString());
		assertEquals(Arrays.asList("1105号作品", "1104号作品"), ranked(essays));

		// 点第二行打开的就是第二行的作品
		ListView list = shownList(essays.getWindow().getDecorView());
		// Item positions count header rows as well; the test expects position 2 to be the second
		// work listed, 1104.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		WorksDetailActivity detail = startNext(essays);
		assertEquals(1104, ((WorksBean) detail.getIntent().getSerializableExtra("data")).getId());
		// The count fills in asynchronously; 15 before the click and 16 after it shows that one
		// vote was added.
		idleUntil(() -> "15".equals(((TextView) detail.findViewById(R.id.txt_vote_count)).getText().toString()));
		detail.findViewById(R.id.lay_vote).performClick();
		idleUntil(() -> "16".equals(((TextView) detail.findViewById(R.id.txt_vote_count)).getText().toString()));
		// With the first screen destroyed, the ranking below is a new screen that loads again, not
		// the list shown before the vote.
		first.destroy();

		home.findViewById(R.id.ranklist_stu_article).performClick();
		ActivityController<AboutRankingStudentContentActivity> again = Robolectric.buildActivity(AboutRankingStudentContentActivity.class,
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup();
		idleUntil(() -> ranked(again.get()).size() == 2);
		// With the extra vote, 1104 now leads the vote order, ahead of 1105.
		assertEquals(Arrays.asList("1104号作品", "1105号作品"), ranked(again.get()));
		// The same button switches to time order, where the vote changes nothing and 1105 stays
		// ahead.
		again.get().findViewById(R.id.ranklist_stu_content_timeAndpaiming).performClick();
		idleUntil(() -> Arrays.asList("1105号作品", "1104号作品").equals(ranked(again.get())));
		again.destroy();
	}

	@Test
	public void aDrawingRankingInTimeOrderLoadsItsNextPage() throws Exception {
		// 幼儿园绘画（type 1）共 11 件：每页 10 件，最早的 1190 在第二页
		for (int i = 0; i < 9; i++) {
			// Nine clones of work 1112 with ids 1190 to 1198, each with an addtime one higher than
			// the last, so 1190 has the smallest; they go in before the screen is built so that
			// its first load counts them.
			JSONObject w = (JSONObject) server.state().find("works", "id", 1112).clone();
			w.put("id", 1190 + i);
			w.put("addtime", 1715000000000L + i);
			server.state().table("works").add(w);
		}
		ActivityController<AboutRanklistDraTeaActivity> screen = Robolectric.buildActivity(AboutRanklistDraTeaActivity.class,
				new Intent().putExtra("stuDraw", 1)).setup();
		AboutRanklistDraTeaActivity draw = screen.get();
		idleUntil(() -> ranked(draw).size() == 10);
		// After the switch to time order the list reloads; waiting for 10 again means the first
		// page of that order is in.
		draw.findViewById(R.id.ranklist_stu_content_timeAndpaiming).performClick();
		idleUntil(() -> ranked(draw).size() == 10);
		ListView list = shownList(draw.getWindow().getDecorView());
		// The last adapter row is the load-more footer; clicking it fetches the second page, which
		// holds only 1190, appended as the eleventh entry.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		idleUntil(() -> ranked(draw).size() == 11);
		assertEquals("1190号作品", ranked(draw).get(10));

		// 小学只有 3 件，不满一页：列表末尾不再是“加载更多”
		((TabHost) draw.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		idleUntil(() -> ranked(draw).size() == 3);
		ListView few = shownList(draw.getWindow().getDecorView());
		// View.performClick returns false when no click listener is set, so this checks that the
		// last row of a short list no longer loads more.
		assertFalse("不满一页的列表末尾还能加载更多", few.getAdapter().getView(few.getAdapter().getCount() - 1, null, few).performClick());
		screen.destroy();
	}

	@Test
	public void theDrawingRankingSwitchesBetweenVotesAndTime() throws Exception {
		AboutRankingdrawContentActivity draw = Robolectric.buildActivity(AboutRankingdrawContentActivity.class).setup().get();
		idleUntil(() -> ranked(draw).size() == 2);
		assertEquals(Arrays.asList("1112号作品", "1113号作品"), ranked(draw));
		draw.findViewById(R.id.ranklist_teacher_content_timeAndpaiming).performClick();
		// contains guards get(0) while the list is empty between loads; in time order 1113 must
		// come first.
		idleUntil(() -> ranked(draw).contains("1113号作品") && ranked(draw).get(0).equals("1113号作品"));
	}
}
