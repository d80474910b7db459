/*
 * Tests the school chooser, which shows a grouped ExpandableListView of my schools, history and
 * hot schools, plus a separate ListView of search results. shown() reads the titles and school
 * names of the laid-out rows from top to bottom. shownRow() picks a row by its text, and search()
 * types into the field and then fires the search editor action. Opening the screen waits until
 * both the hot group and a school row are laid out. Picks are checked through the activity's
 * result intent and the history database.
 */
package com.peldenix.parents.schools;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.SchoolSearchActivity;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.db.DatabaseUtil;

/** The second chooser: my schools, history and hot ones in groups, or a search by name or pinyin; the pick is kept in history. */
public class SchoolSearchTest extends SchoolScreens {

	/** The texts the grouped list shows, group titles and schools, top to bottom. */
	private static List<String> shown(Activity a) {
		ExpandableListView groups = a.findViewById(R.id.searchLV);
		List<String> texts = new ArrayList<>();
		// Only laid-out children are read, so texts scrolled out of view are missing from the
		// list.
		for (int i = 0; i < groups.getChildCount(); i++) {
			View row = groups.getChildAt(i);
			TextView t = row.findViewById(R.id.groupTitleTV) != null ? row.findViewById(R.id.groupTitleTV) : row.findViewById(R.id.searchChildTV);
			texts.add(t.getText().toString());
		}
		return texts;
	}

	private static View shownRow(Activity a, String text) {
		ExpandableListView groups = a.findViewById(R.id.searchLV);
		for (int i = 0; i < groups.getChildCount(); i++) {
			// The first matching row wins. A name shown in two groups, such as 实验中学, resolves to
			// the upper one.
			if (text.equals(shown(a).get(i))) return groups.getChildAt(i);
		}
		throw new AssertionError(text + " not shown in " + shown(a));
	}

	private static void search(Activity a, String text) {
		type(a, R.id.searchET, text);
		((EditText) a.findViewById(R.id.searchET)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static SchoolSearchActivity openWithGroups() {
		SchoolSearchActivity a = open(SchoolSearchActivity.class);
		idleUntil(() -> shown(a).contains("热门搜索") && shown(a).contains("实验小学"), 10, 10000);
		return a;
	}

	@Test
	public void groupsShowMySchoolsFoldedAndAPickReturnsIt() {
		login(62);
		SchoolSearchActivity a = openWithGroups();
		// Folded, the my-schools group shows two of user 62's three schools, and the history group
		// is still empty.
		assertEquals(asList("我的学校", "实验中学", "姑苏实验小学", "历史学校", "热门搜索", "第一中学", "实验中学", "实验小学"), shown(a));

		shownRow(a, "我的学校").findViewById(R.id.groupMoreTV).performClick();
		// Tapping the group's more link unfolds it to show the third school, 西湖小学, and relabels
		// the link.
		idleUntil(() -> shown(a).contains("西湖小学"), 10, 5000);
		assertEquals("收起", ((TextView) shownRow(a, "我的学校").findViewById(R.id.groupMoreTV)).getText().toString());

		shownRow(a, "西湖小学").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// 西湖小学 comes back as school 3007.
		assertEquals(3007, shadowOf(a).getResultIntent().getIntExtra("schoolId", 0));
	}

	@Test
	public void pinyinSearchPickIsKeptInHistoryAndABlankOrUnmatchedSearchKeepsTheGroups() {
		SchoolSearchActivity a = openWithGroups();
		ListView found = a.findViewById(R.id.schoolLV);
		search(a, "  ");
		// A blank search changes nothing visible, so the test waits a fixed time instead of
		// waiting for a condition.
		pause(500);
		assertEquals(View.GONE, found.getVisibility());

		search(a, "SY");
		idleUntil(() -> found.getVisibility() == View.VISIBLE);
		// Upper-case pinyin initials match both schools, in this order.
		assertEquals(asList("实验小学", "实验中学"), names(found.getAdapter()));
		search(a, "zzz");
		// An unmatched search hides the results and brings the grouped list back.
		idleUntil(() -> found.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchLV).getVisibility());

		search(a, "gs");
		idleUntil(() -> found.getVisibility() == View.VISIBLE);
		// Position 0 is the only school that "gs" matches, which is 3003.
		found.performItemClick(null, 0, 0);
		assertEquals(3003, shadowOf(a).getResultIntent().getIntExtra("schoolId", -1));
		List<SchoolBean> history = DatabaseUtil.getInstance(a).getSearchHistory();
		assertEquals("姑苏实验小学", history.get(0).getShcoolName());

		SchoolSearchActivity again = openWithGroups();
		// No one is logged in during this test, so the my-schools group shows no schools, and the
		// pick now sits under history.
		assertEquals(asList("我的学校", "历史学校", "姑苏实验小学", "热门搜索"), shown(again).subList(0, 4));
	}
}
