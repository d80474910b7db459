/*
 * Drives the screen listing the schools user 62 follows, against a fake server whose state the
 * tests both read and edit directly. Small helpers find the list, map a school's index to its
 * laid-out row view, and read the followed school ids back from the server's "attentions" table.
 * Each test opens the activity and waits for three rows before it taps anything. Unfollowing is
 * then checked on both sides: what the list shows and what the server has kept.
 */
package com.peldenix.parents.schools;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.InterestActivity;

/** Schools I follow: the list, the pick that Home switches to, unfollowing one by swipe or several in edit mode. */
public class InterestTest extends SchoolScreens {

	private static ListView list(Activity a) {
		return a.findViewById(R.id.xlsv_data);
	}

	/** The row view of the index-th school (the list's own header comes first). */
	private static View row(Activity a, int index) {
		ListView list = list(a);
		// getChildAt counts only laid-out children, headers included, so the child index is
		// headers plus index minus the first visible position. For example, with one header and no
		// scrolling, index 1 maps to child 2.
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	private List<Object> followed(int user) {
		List<Object> ids = new ArrayList<>();
		// Ids come back in the order where() returns the records, and the assertion on them
		// depends on that order.
		for (JSONObject f : server.state().where("attentions", "appuserId", user)) ids.add(f.get("schoolId"));
		return ids;
	}

	private static InterestActivity openWithRows(int rows) {
		InterestActivity a = open(InterestActivity.class);
		// Both conditions are needed. The adapter can hold all the schools before their rows are
		// laid out, and row() reads laid-out children.
		idleUntil(() -> list(a).getChildCount() > rows && names(list(a).getAdapter()).size() == rows, 10, 10000);
		return a;
	}

	@Test
	public void listsTheFollowedSchoolsAndATapReturnsOne() {
		login(62);
		InterestActivity a = openWithRows(3);
		assertEquals(asList("实验中学", "姑苏实验小学", "西湖小学"), names(list(a).getAdapter()));
		assertEquals("21人关注", text(row(a, 0), R.id.tv_interest_countNo));

		// The position passed to performItemClick counts the header too, so the second school is
		// at headers + 1.
		list(a).performItemClick(row(a, 1), list(a).getHeaderViewsCount() + 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(3003, shadowOf(a).getResultIntent().getIntExtra("schoolId", 0));
	}

	@Test
	public void unfollowOneBySwipeThenTheCheckedOnesInEditMode() {
		login(62);
		InterestActivity a = openWithRows(3);
		// The first row's delete button is tapped directly, without any swipe gesture.
		row(a, 0).findViewById(R.id.txt_delete_school).performClick();
		// The toast is the only sign that the asynchronous unfollow has finished.
		idleUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(asList(3003, 3007), followed(62));
		// Row 0 showed 21 followers for school 3001, and unfollowing drops its count to 20.
		assertEquals(20, server.state().find("schools", "id", 3001).getIntValue("countNo"));

		View edit = a.findViewById(R.id.txt_edit);
		edit.performClick();
		assertEquals("删除", text(a.getWindow().getDecorView(), R.id.txt_edit));
		// Entering edit mode relabels the button and keeps it disabled until at least one box is
		// checked.
		assertFalse(edit.isEnabled());
		// Runs the pending main-thread work, so the rows rebuilt for edit mode are in place before
		// their checkboxes are looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((CheckBox) row(a, 0).findViewById(R.id.cb_interest)).performClick();
		((CheckBox) row(a, 1).findViewById(R.id.cb_interest)).performClick();
		assertTrue(edit.isEnabled());
		edit.performClick();
		// Deleting the two checked schools empties the server's follows for user 62.
		idleUntil(() -> followed(62).isEmpty());
		assertEquals("编辑", text(a.getWindow().getDecorView(), R.id.txt_edit));
		// With no schools left, the first row is the blank placeholder row.
		assertEquals("还没有关注的学校", text(row(a, 0), R.id.txt_blank_title));
	}

	@Test
	public void anUnfollowTheServerRefusesShowsItsMessage() {
		login(62);
		InterestActivity a = openWithRows(3);
		// 在别处已取消了关注
		server.state().table("attentions").remove(server.state().find("attentions", "schoolId", 3007));
		// Row 2 is school 3007, whose follow the server no longer holds.
		row(a, 2).findViewById(R.id.txt_delete_school).performClick();
		idleUntil(() -> "没有关注该学校".equals(ShadowToast.getTextOfLatestToast()));
		// The row is taken out of the list even though the server refused the unfollow.
		assertEquals(asList("实验中学", "姑苏实验小学"), names(list(a).getAdapter()));
	}
}
