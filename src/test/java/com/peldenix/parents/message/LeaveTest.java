/*
 * Tests of leave requests, built on the MessageScreens helpers. Parent 61 fills SendLeaveActivity:
 * the type comes from a popup, the approving teacher from ParentLeaveContactsActivity through a
 * result, the times from the shared wheel popup, then the reason and pictures. The tests check the
 * stored leave and the teacher's notice reminder. Teacher 51 then approves from the message tab,
 * and the parent reads the answer from his own reminder. Other tests cover paging and revoking in
 * the parent's list, and the school a request is stored under after switching school in the
 * picker.
 */
package com.peldenix.parents.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AbsenceActivity;
import com.peldenix.parents.activity.AbsenceDatailActivity;
import com.peldenix.parents.activity.ParentLeaveContactsActivity;
import com.peldenix.parents.activity.SendLeaveActivity;
import com.peldenix.parents.view.ArcMenu;
import com.peldenix.parents.view.wheelview.WheelView;

/** Requesting leave, my requests, and a request answered or revoked, and leave reminders. */
public class LeaveTest extends MessageScreens {

	/** Picks a time in the shared time popup: the day wheel moved by days from where it is. */
	static void pickTime(SendLeaveActivity a, int field, int days) {
		click(a, field);
		WheelView day = popup().findViewById(R.id.wl_date);
		// The wheel lives in a shared popup and keeps its position between calls. So start +1
		// gives tomorrow, stop -1 then gives today, and stop +2 gives the day after tomorrow.
		day.setCurrentItem(day.getCurrentItem() + days);
		popup().findViewById(R.id.btn_select_confirm).performClick();
	}

	@Test
	public void aRequestWithPhotosGoesToThePickedTeacherAndShowsInMyRequests() throws Exception {
		login("61");
		SendLeaveActivity a = open(SendLeaveActivity.class, new Intent());
		click(a, R.id.txt_send_leave);
		// Sending with no recipient is refused before any other field is checked.
		assertEquals("请选择收件人", toast());

		click(a, R.id.txt_select_leave_type);
		popup().findViewById(R.id.txt_disease_leave).performClick();
		assertEquals("病假", text(a, R.id.txt_leave_type));

		// 审批人：我孩子（一年级(1)班）的老师
		click(a, R.id.txt_select_judge);
		ParentLeaveContactsActivity picker = forResult(a, ParentLeaveContactsActivity.class);
		ExpandableListView teachers = picker.findViewById(R.id.exlsv_contacts);
		idleUntil(() -> teachers.getExpandableListAdapter() != null);
		assertEquals("实验小学", text(picker, R.id.txt_select_school));
		// One class group holds the child's two teachers.
		assertEquals(1, teachers.getExpandableListAdapter().getGroupCount());
		assertEquals(2, teachers.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("李强", text(teachers.getExpandableListAdapter().getChildView(0, 0, false, null, teachers), R.id.txt_child_name));
		View wang = teachers.getExpandableListAdapter().getChildView(0, 1, false, null, teachers);
		assertEquals("王芳", text(wang, R.id.txt_child_name));
		wang.findViewById(R.id.cbox_child).performClick();
		click(picker, R.id.txt_confirm);
		handBack(a, picker);
		// The judge field shows the picked teacher's id, 51.
		assertEquals("51", text(a, R.id.txt_judge));

		// 开始时间选在明天，结束时间选在今天：被拒；结束改到后天就行
		pickTime(a, R.id.txt_start_time, 1);
		pickTime(a, R.id.txt_stop_time, -1);
		((EditText) a.findViewById(R.id.edit_leave_context)).setText("发烧去医院");
		click(a, R.id.txt_send_leave);
		assertEquals("结束时间不能早于开始时间", toast());
		pickTime(a, R.id.txt_stop_time, 2);
		// 事由只有空格：服务器拒绝，显示它的话，能再发
		((EditText) a.findViewById(R.id.edit_leave_context)).setText("   ");
		click(a, R.id.txt_send_leave);
		// Running pending work once lets the server's refusal toast arrive, and the send button is
		// enabled again afterwards.
		idleUntil(() -> true);
		assertEquals("请填写请假事由", toast());
		assertTrue(a.findViewById(R.id.txt_send_leave).isEnabled());
		((EditText) a.findViewById(R.id.edit_leave_context)).setText("发烧去医院");
		pickPictures(a, R.id.gdv_leave_picture, 2);
		click(a, R.id.txt_send_leave);
		idleUntil(a::isFinishing, 50, 10000);
		assertEquals("提交成功", toast());

		JSONObject leave = table("leaves").get(0);
		// The start and end dates shown on screen match the stored ones, and the end is later than
		// the start.
		assertEquals(text(a, R.id.txt_start_time) + " " + text(a, R.id.txt_stop_time), leave.get("startDate") + " " + leave.get("endDate"));
		assertTrue(leave.getLongValue("endDate") > leave.getLongValue("startDate"));
		// The stored request goes to teacher 51 in class 41 with leave type 2 and status 0.
		assertEquals("51 41 2 请假(病假) 发烧去医院 0", leave.getString("toUser") + " " + leave.get("classId") + " " + leave.get("leaveType")
				+ " " + leave.get("title") + " " + leave.get("content") + " " + leave.get("status"));
		assertEquals(2, leave.getJSONArray("pics").size());
		JSONObject remind = where("noticeReminds", "appuserId", "51").get(0);
		// Teacher 51 gets a reminder of notice type 2 for this leave with status 0. Opening it
		// later sets the status to 1.
		assertEquals("2 " + leave.get("id") + " 0", remind.get("noticeType") + " " + remind.get("noticeId") + " " + remind.get("status"));

		AbsenceActivity mine = open(AbsenceActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.lv_absence);
		idleUntil(() -> rows(list) == 1);
		assertEquals("(病假)", text(row(list, 0), R.id.txt_duration));
		assertEquals("待审批", text(row(list, 0), R.id.txt_status));

		// 详情的回复赶在图片格子第一次布局之前到：不崩，两张图各有 96dp 高
		tap(list, 0);
		// Building only up to create lets the detail reply arrive before the grid's first layout.
		// Start, resume and visible follow afterwards.
		ActivityController<AbsenceDatailActivity> opening = Robolectric.buildActivity(AbsenceDatailActivity.class, shadowOf(mine).getNextStartedActivity()).create();
		GridView pictures = opening.get().findViewById(R.id.gdv_leave_picture);
		idleUntil(() -> pictures.getAdapter() != null);
		opening.start().resume().visible();
		idleUntil(() -> pictures.getChildCount() == 2);
		// 96dp converted to pixels for this display's density.
		int tall = (int) (96 * a.getResources().getDisplayMetrics().density);
		assertEquals(tall, pictures.getChildAt(1).getHeight());
		assertTrue(pictures.getHeight() >= tall);
	}

	@Test
	public void aTeacherTickedAfterPickingTheOtherSchoolIsSentWithHisOwnSchool() throws Exception {
		login("61");
		SendLeaveActivity a = open(SendLeaveActivity.class, new Intent());
		click(a, R.id.txt_select_judge);
		ParentLeaveContactsActivity picker = forResult(a, ParentLeaveContactsActivity.class);
		ExpandableListView teachers = picker.findViewById(R.id.exlsv_contacts);
		idleUntil(() -> teachers.getExpandableListAdapter() != null);
		// 学校换成第一中学：列的还是实验小学的老师，发出的请假也记在实验小学
		click(picker, R.id.txt_select_school);
		((ListView) popup().findViewById(R.id.lsv_school)).performItemClick(null, 0, 0);
		idleUntil(() -> true);
		assertEquals("第一中学", text(picker, R.id.txt_select_school));
		View wang = teachers.getExpandableListAdapter().getChildView(0, 1, false, null, teachers);
		assertEquals("王芳", text(wang, R.id.txt_child_name));
		wang.findViewById(R.id.cbox_child).performClick();
		click(picker, R.id.txt_confirm);
		handBack(a, picker);

		pickTime(a, R.id.txt_start_time, 0);
		pickTime(a, R.id.txt_stop_time, 1);
		((EditText) a.findViewById(R.id.edit_leave_context)).setText("发烧去医院");
		click(a, R.id.txt_send_leave);
		idleUntil(a::isFinishing, 50, 10000);
		JSONObject leave = table("leaves").get(0);
		// The request is stored under school 1, the teacher's own school, not the school picked in
		// the popup.
		assertEquals("1 41 51", leave.get("schoolId") + " " + leave.get("classId") + " " + leave.get("toUser"));
	}

	@Test
	public void theTeacherAgreesFromTheReminderAndTheParentReadsTheAnswerFromHis() throws Exception {
		// leave() stores a request from the parent and returns its id.
		long id = leave(1);
		login("51");
		FragmentActivity tab = messageTab(1);
		ListView reminders = tab.findViewById(R.id.exChangeLV);
		assertEquals("请假(1)", text(row(reminders, 0), R.id.titleTV));
		assertEquals("请假", text(row(reminders, 0), R.id.contactTV));
		tap(reminders, 0);
		AbsenceDatailActivity detail = startNext(tab);
		ArcMenu arc = detail.findViewById(R.id.arc_approval);
		idleUntil(() -> arc.getVisibility() == View.VISIBLE);
		// Opening the detail marks the teacher's reminder as read.
		idleUntil(() -> "1".equals(where("noticeReminds", "appuserId", "51").get(0).getString("status")));
		assertEquals("张伟", text(detail, R.id.txt_sender));
		assertEquals(View.GONE, detail.findViewById(R.id.txt_revoke).getVisibility());
		// Confirm stays disabled until a choice is made in the arc menu.
		assertFalse(detail.findViewById(R.id.txt_confirm_leave).isEnabled());

		// The last child opens the menu. The choice tagged "1" is the agree choice, and picking it
		// closes the menu again.
		arc.getChildAt(arc.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, arc.getChildAt(0).getVisibility());
		arc.findViewWithTag("1").performClick();
		assertEquals(View.GONE, arc.getChildAt(0).getVisibility());
		click(detail, R.id.txt_confirm_leave);
		idleUntil(() -> detail.findViewById(R.id.txt_leave_status).getVisibility() == View.VISIBLE);
		assertEquals("已同意", text(detail, R.id.txt_leave_status));
		assertEquals(View.GONE, arc.getVisibility());
		JSONObject leave = server.state().find("leaves", "id", id);
		assertEquals(1, leave.getIntValue("status"));
		assertTrue(leave.getLongValue("handleTime") > 0);
		// A second approval of a handled request returns code 201.
		assertEquals("201", call("leave/approveLeaveMessages", "leaveId", String.valueOf(id), "softtype", "2", "status", "2").getString("code"));

		login("61");
		FragmentActivity mine = messageTab(1);
		ListView myReminders = mine.findViewById(R.id.exChangeLV);
		assertEquals("请假审批", text(row(myReminders, 0), R.id.contactTV));
		tap(myReminders, 0);
		AbsenceDatailActivity answer = startNext(mine);
		idleUntil(() -> answer.findViewById(R.id.lay_reviewer).getVisibility() == View.VISIBLE);
		assertEquals("王芳: 同意", text(answer, R.id.txt_reviewer));
		assertEquals(View.GONE, answer.findViewById(R.id.txt_revoke).getVisibility());
	}

	@Test
	public void myRequestsArePagedAndARevokedOneChangesInTheListAndTakesNoAnswer() throws Exception {
		// For i = 1 to 11, i % 8 + 1 gives types 2 through 8 and then 1 through 4.
		for (int i = 1; i <= 11; i++) leave(i % 8 + 1);
		login("61");
		AbsenceActivity mine = open(AbsenceActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.lv_absence);
		// The first page holds 10 requests, and loading more brings in the 11th.
		idleUntil(() -> rows(list) == 10);
		assertEquals("(年假)", text(row(list, 0), R.id.txt_duration));
		loadMore(list);
		idleUntil(() -> rows(list) == 11);

		((EditText) mine.findViewById(R.id.absence_searchET)).setText("待审批");
		// All 11 requests are pending, so this search keeps every row.
		assertEquals(11, rows(list));
		tap(list, 0);
		AbsenceDatailActivity detail = startNext(mine);
		// The parent's own pending request shows revoke and hides the approval menu.
		idleUntil(() -> detail.findViewById(R.id.txt_revoke).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.arc_approval).getVisibility());
		click(detail, R.id.txt_revoke);
		idleUntil(() -> detail.findViewById(R.id.txt_leave_status).getVisibility() == View.VISIBLE);
		assertEquals("已撤销", toast());
		assertEquals("已撤销", text(detail, R.id.txt_leave_status));
		// The list row updates after the revoke without being reopened.
		idleUntil(() -> "已撤销".equals(text(row(list, 0), R.id.txt_status)));
		((EditText) mine.findViewById(R.id.absence_searchET)).setText("已撤销");
		assertEquals(1, rows(list));

		// The last stored request is the one that was revoked, as its status 4 confirms. Once
		// revoked, it can be neither approved nor revoked again.
		String id = table("leaves").get(10).getString("id");
		assertEquals(4, server.state().find("leaves", "id", id).getIntValue("status"));
		assertEquals("201", call("leave/approveLeaveMessages", "leaveId", id, "softtype", "2", "status", "1").getString("code"));
		assertEquals("201", call("leave/revokeLeaveMessages", "leaveId", id, "softtype", "2").getString("code"));
	}
}
