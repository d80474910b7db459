/*
 * Tests the three ways a parent sets a default school. The first is a pick in the search screen,
 * opened from the default-school screen. The second is a result handed to the choose screen. The
 * third is the edit mode of the my-schools list. Each test first checks that confirming without a
 * pick gives the choose-a-school toast. It then checks the server's user record through user(n)
 * and the local copy kept by AccountUtils.
 */
package com.peldenix.parents.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.ChooseSchoolActivity;
import com.peldenix.parents.activity.MySchoolActivity;
import com.peldenix.parents.activity.SearchSchoolActivity;
import com.peldenix.parents.activity.UserDefaultSchoolActivity;
import com.peldenix.parents.bean.SchoolBean;

/** The default school, picked in the school search or among my schools. */
public class SchoolTest extends AccountTest {

	@Test
	public void aSchoolPickedInTheSearchBecomesTheDefault() throws Exception {
		login(61);
		final UserDefaultSchoolActivity uds = open(UserDefaultSchoolActivity.class);
		// The field starts with the current default, yet confirming without a fresh pick is still
		// refused.
		assertEquals("实验小学", text(uds, R.id.chooseSchool));
		click(uds, R.id.confirm);
		assertEquals("请选择学校！", toast());
		click(uds, R.id.chooseSchool);
		SearchSchoolActivity search = startNext(uds);
		final ListView schools = search.findViewById(R.id.lsv_school);
		// The search list fills asynchronously, so the test waits until the school appears before
		// clicking its position.
		idleUntil(() -> position(schools, "第一中学") >= 0);
		int at = position(schools, "第一中学");
		schools.performItemClick(null, at, at);
		returnResult(search, uds);
		assertEquals("第一中学", text(uds, R.id.chooseSchool));
		click(uds, R.id.confirm);
		idleUntil(uds::isFinishing);
		// The picked name is handed back under "result", and the server stores that school's id,
		// "2", as a string.
		assertEquals("第一中学", shadowOf(uds).getResultIntent().getStringExtra("result"));
		assertEquals("2", user(61).getString("defaultSchoolId"));
		assertEquals("第一中学", AccountUtils.getDefaultSchool(uds));
	}

	@Test
	public void chooseSchoolSavesThePickedSchool() {
		login(62);
		final ChooseSchoolActivity choose = open(ChooseSchoolActivity.class);
		click(choose, R.id.confirm);
		assertEquals("请选择学校！", toast());
		click(choose, R.id.chooseSchool);
		// The search is not run here; its result is faked with receiveResult, giving schoolId 3
		// and a name.
		Intent search = shadowOf(choose).getNextStartedActivity();
		assertEquals(SearchSchoolActivity.class.getName(), search.getComponent().getClassName());
		shadowOf(choose).receiveResult(search, Activity.RESULT_OK,
				new Intent().putExtra("schoolId", 3).putExtra("schoolName", "阳光幼儿园"));
		click(choose, R.id.confirm);
		idleUntil(choose::isFinishing);
		// This screen saves the name into defaultSchool, not an id.
		assertEquals("阳光幼儿园", user(62).getString("defaultSchool"));
		assertEquals("阳光幼儿园", AccountUtils.getDefaultSchool(choose));
	}

	@Test
	public void mySchoolsChangeTheDefaultAndReturnAPick() {
		login(61);
		final MySchoolActivity my = open(MySchoolActivity.class);
		final ListView list = my.findViewById(R.id.xlsv_myschool);
		// User 61 has two schools, and the first row carries the default mark.
		idleUntil(() -> items(list) == 2);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default_school).getVisibility());
		click(my, R.id.tv_myschool_changestate);
		// Cancel leaves edit mode, which hides the ensure button.
		click(my, R.id.tv_myschool_cancel);
		assertEquals(View.GONE, my.findViewById(R.id.tv_myschool_ensure).getVisibility());
		click(my, R.id.tv_myschool_changestate);
		// In edit mode, ticking row 1 and confirming makes it the default. The server also
		// switches defaultIdentityId to 412, and the marks move from row 0 to row 1.
		row(list, 1).findViewById(R.id.cb_mySchool).performClick();
		click(my, R.id.tv_myschool_ensure);
		assertEquals(View.GONE, my.findViewById(R.id.tv_myschool_cancel).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.img_myschool).getVisibility());
		idleUntil(() -> "学校修改成功".equals(toast()));
		assertEquals("2", user(61).getString("defaultSchoolId"));
		assertEquals("412", user(61).getString("defaultIdentityId"));
		assertEquals("2", AccountUtils.getDefaultSchoolId(my));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_default_school).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_default_school).getVisibility());

		// Outside edit mode, clicking a row hands back that school's id as the activity result.
		list.performItemClick(row(list, 1), 2, 2);
		assertEquals(2, shadowOf(my).getResultIntent().getIntExtra("schoolId", 0));
	}

	/**
	 * Returns the first position whose item is a SchoolBean with a non-null id and the given name,
	 * or -1 if there is none. SchoolBean items with a null id never match.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof SchoolBean && ((SchoolBean) item).getId() != null
					&& name.equals(((SchoolBean) item).getShcoolName())) {
				return i;
			}
		}
		return -1;
	}
}
