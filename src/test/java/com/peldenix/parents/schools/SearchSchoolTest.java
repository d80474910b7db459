/*
 * Tests the school finder, whose single list mixes header items (history, hot schools, search
 * results) with schools. rows() returns the name of each SchoolBean the adapter holds, so the
 * header texts appear in it. search() and clickAndWait() start a request and then wait on the
 * expected first row. The tests cover searching by name, filtering by school type and by area
 * through the wheel popup, paging by scrolling to the end, and how picks are kept in the history
 * database.
 */
package com.peldenix.parents.schools;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.SearchSchoolActivity;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.db.DatabaseUtil;

/** Find a school: hot schools and history, search by name, type and area (the wheel picker), pages, the pick. */
public class SearchSchoolTest extends SchoolScreens {

	private static List<String> rows(Activity a) {
		return names(((ListView) a.findViewById(R.id.lsv_school)).getAdapter());
	}

	/** Types the name and presses Enter, then waits for the answer: its header row and the schools found. */
	private static void search(Activity a, String name, int found) {
		type(a, R.id.edt_search_school, name);
		// Only an ACTION_UP Enter event is sent to the field.
		a.findViewById(R.id.edt_search_school).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The expected size is the header plus the schools found. For example, "实验" with 3 found
		// waits for 4 items, headed by "搜索结果".
		idleUntil(() -> rows(a).size() == found + 1 && rows(a).get(0).equals("搜索结果"));
	}

	private static void clickAndWait(Activity a, int id, String firstRowAfter) {
		a.findViewById(id).performClick();
		idleUntil(() -> !rows(a).isEmpty() && rows(a).get(0).equals(firstRowAfter));
	}

	@Test
	public void searchByNameAndPickReturnsTheSchool() {
		SearchSchoolActivity a = open(SearchSchoolActivity.class);
		idleUntil(() -> rows(a).size() > 2);
		assertEquals("共计14所", text(a.getWindow().getDecorView(), R.id.txt_school_count));
		// The history header has no entries yet, and the hot header is followed by three schools.
		assertEquals(asList("历史搜索", "热门学校", "第一中学", "实验中学", "实验小学"), rows(a));

		search(a, "实验", 3);
		assertEquals(asList("搜索结果", "实验小学", "实验中学", "姑苏实验小学"), rows(a));
		ListView list = a.findViewById(R.id.lsv_school);
		// Position 2 is 实验中学: index 0 is the header and index 1 is 实验小学.
		list.performItemClick(null, 2, 2);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(3001, result.getIntExtra("schoolId", 0));
		assertEquals("实验中学", result.getStringExtra("schoolName"));
		// History stores the id as the string "3001".
		assertEquals("3001", DatabaseUtil.getInstance(a).getSearchHistory().get(0).getId());
	}

	@Test
	public void noMatchShowsTheBlankRowAndTypeAndAreaNarrowTheSearch() throws Exception {
		SearchSchoolActivity a = open(SearchSchoolActivity.class);
		idleUntil(() -> rows(a).size() > 2);
		search(a, "没有这所学校", 0);
		ListView list = a.findViewById(R.id.lsv_school);
		// No match leaves two items: the results header and the blank row at position 1.
		assertEquals(2, list.getAdapter().getCount());
		// The blank row's view is built straight from the adapter, so no layout is needed.
		assertEquals("没有找到相关学校", text(list.getAdapter().getView(1, null, list), R.id.txt_blank_title));

		type(a, R.id.edt_search_school, "");
		// With the name cleared, the primary-school type filter alone gives three schools.
		clickAndWait(a, R.id.ctxt_primary_school, "搜索结果");
		idleUntil(() -> rows(a).size() == 4);
		assertEquals(asList("搜索结果", "实验小学", "姑苏实验小学", "西湖小学"), rows(a));

		// 省市区：江苏省 南京市 全部
		a.findViewById(R.id.ctxt_province).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheels = popup.getContentView();
		// dragWheel uses one seventh of the wheel's height as a row, so the test waits until the
		// wheel has a height.
		idleUntil(() -> wheels.findViewById(R.id.wl_date).getHeight() > 0);
		dragWheel(wheels.findViewById(R.id.wl_date), 1);
		// Each of the province and city wheels moves one row, and the region wheel stays on 全部.
		dragWheel(wheels.findViewById(R.id.wl_time), 1);
		wheels.findViewById(R.id.btn_select_confirm).performClick();
		assertTrue(!popup.isShowing());
		// Area and type together leave one school, shown after the header.
		idleUntil(() -> rows(a).size() == 2);
		assertEquals(asList("搜索结果", "实验小学"), rows(a));
		assertEquals(asList("江苏省", "南京市", "全部"), asList(text(a.getWindow().getDecorView(), R.id.ctxt_province),
				text(a.getWindow().getDecorView(), R.id.ctxt_city), text(a.getWindow().getDecorView(), R.id.ctxt_region)));

		// “全部”让三个滚轮回到全部：只剩类型条件
		a.findViewById(R.id.ctxt_region).performClick();
		wheels.findViewById(R.id.btn_select_cancel).performClick();
		// The pause lets the reset wheels settle before the confirm reads them.
		pause(300);
		wheels.findViewById(R.id.btn_select_confirm).performClick();
		// Four items again means the header plus the three primary schools, since the type filter
		// still holds.
		idleUntil(() -> rows(a).size() == 4);
		assertEquals("省份", text(a.getWindow().getDecorView(), R.id.ctxt_province));

		// Clearing every term brings back the starting layout of history and hot schools.
		clickAndWait(a, R.id.btn_clear_terms, "历史搜索");
		assertEquals(asList("历史搜索", "热门学校", "第一中学", "实验中学", "实验小学"), rows(a));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		SearchSchoolActivity a = open(SearchSchoolActivity.class);
		idleUntil(() -> rows(a).size() > 2);
		// An empty name returns a first page of 10 schools, which gives 11 items with the header.
		search(a, "", 10);
		assertEquals(11, rows(a).size());
		ListView list = a.findViewById(R.id.lsv_school);
		// 滚到底再停下：加载第二页
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		list.setSelection(list.getCount() - 1);
		// The listener has to see the last item on screen, so the test waits until the list has
		// laid it out.
		idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 10, 5000);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> rows(a).size() == 15);
		assertEquals(15, rows(a).size());
		// The second page adds 4 schools, which makes 15 items, and 海曙少年宫 is the last of them.
		assertEquals("海曙少年宫", rows(a).get(14));
	}

	@Test
	public void historyKeepsTheThreeLatestDistinctPicksNewestFirst() {
		DatabaseUtil db = DatabaseUtil.getInstance(RuntimeEnvironment.getApplication());
		for (String[] s : new String[][] { { "1", "实验小学" }, { "2", "第一中学" }, { "3001", "实验中学" } }) {
			SchoolBean school = new SchoolBean();
			school.setId(s[0]);
			school.setShcoolName(s[1]);
			db.addSearchHistory(school);
		}
		SearchSchoolActivity a = open(SearchSchoolActivity.class);
		idleUntil(() -> rows(a).size() > 5);
		// The screen shows the three picks newest first: 3001, then 2, then 1.
		assertEquals(asList("历史搜索", "实验中学", "第一中学", "实验小学", "热门学校"), rows(a).subList(0, 5));
		// 已在历史中的学校不再记一次
		((ListView) a.findViewById(R.id.lsv_school)).performItemClick(null, 2, 2);
		// Position 2 is 第一中学, id "2", which is already in history, so the count stays at 3.
		assertEquals(3, db.getSearchHistory().size());

		SearchSchoolActivity again = open(SearchSchoolActivity.class);
		idleUntil(() -> rows(again).size() > 5);
		search(again, "姑苏", 1);
		((ListView) again.findViewById(R.id.lsv_school)).performItemClick(null, 1, 1);
		List<String> kept = new ArrayList<>();
		for (SchoolBean s : db.getSearchHistory()) kept.add(s.getId());
		// The database list here runs oldest first. Adding 3003 dropped "1", and "2" did not move
		// when it was picked again.
		assertEquals(asList("2", "3001", "3003"), kept);
	}
}
