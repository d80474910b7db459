/*
 * Tests class groups with user 61 logged in: the group list and group details, dissolving and
 * quitting, calling a member, renaming, and the flower popup. Activities are opened by name from
 * the intents the previous screen started. Results are handed back by hand with receiveResult so
 * the earlier screen reloads. Each UI step is checked against the fake server's tables. The
 * server's rules are also probed with direct call() requests, where the code "600" marks a refusal
 * and "200" a success.
 */
package com.peldenix.parents.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.view.SelectFlowerPopwindow;

/** Class groups: my groups, a group's members, dissolving and quitting, calling a member, renaming; the flowers popup. */
public class ClassGroupsTest extends TaskScreens {

	@Test
	public void creatorDissolvesAGroupAndAMemberQuitsOne() throws Exception {
		login(61);
		Activity groups = open("activity.AboutClassTaskListActivity", new Intent());
		ListView list = groups.findViewById(R.id.lv);
		// User 61 sees three groups. The first one shows one member and two teachers.
		idleUntil(() -> rows(list) == 3);
		assertEquals("成员1人", text(row(list, 0), R.id.task_classlist_count));
		assertEquals("教师2人", text(row(list, 0), R.id.task_teacher_count));

		tap(list, 2);
		Intent detail = next(groups, "activity.TaskClassDetailsActivity");
		// The third group is opened with the exact intent the list started.
		Activity mineGroup = open("activity.TaskClassDetailsActivity", detail);
		assertEquals("未入驻学校", text(mineGroup, R.id.txtClassSchool));
		ExpandableListView members = mineGroup.findViewById(R.id.exlsvClassUser);
		idleUntil(() -> members.getExpandableListAdapter() != null);
		// Member group 1 of this group holds two people.
		assertEquals(2, members.getExpandableListAdapter().getChildrenCount(1));
		click(mineGroup, R.id.btnDissolveClass);
		assertEquals("正在解散此班级，请慎重", text(dialog(), R.id.txtDialogMsg));
		// Tapping txt_cancel_update goes ahead with the dissolve: the screen finishes, and group
		// 10003 is removed from the server.
		click(dialog(), R.id.txt_cancel_update);
		idleUntil(mineGroup::isFinishing);
		assertNull(server.state().find("taskgroups", "id", 10003));
		// The detail's result code is passed to the list by hand, and the list then reloads to two
		// groups.
		shadowOf(groups).receiveResult(detail, shadowOf(mineGroup).getResultCode(), null);
		idleUntil(() -> rows(list) == 2);

		tap(list, 0);
		Activity theirs = open("activity.TaskClassDetailsActivity", next(groups, "activity.TaskClassDetailsActivity"));
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.txtClassQuit).getVisibility());
		// The first group is not 61's own, so it offers quitting and hides dissolving.
		assertFalse(theirs.findViewById(R.id.btnDissolveClass).isShown());
		ExpandableListView people = theirs.findViewById(R.id.exlsvClassUser);
		idleUntil(() -> people.getExpandableListAdapter() != null);
		ExpandableListAdapter a = people.getExpandableListAdapter();
		// The child view is built straight from the adapter. Group 0, child 0 is the teacher.
		View teacher = a.getChildView(0, 0, false, null, people);
		assertEquals("王芳老师", text(teacher, R.id.txtClassUserNickname));
		click(teacher, R.id.imgClassUserPhone);
		// The phone icon starts a dial intent with the teacher's tel: URI.
		assertEquals("tel:13900000051", shadowOf(theirs).getNextStartedActivity().getDataString());
		// Rows in member group 1 hide the phone icon.
		assertEquals(View.GONE, a.getChildView(1, 0, true, null, people).findViewById(R.id.imgClassUserPhone).getVisibility());

		click(theirs, R.id.txtClassQuit);
		assertEquals("是否退出当前班级", text(dialog(), R.id.txtDialogMsg));
		click(dialog(), R.id.txt_cancel_update);
		idleUntil(theirs::isFinishing);
		assertEquals("已退出班级", toast());
		// Group 10001 has two members left once 61 has quit.
		assertEquals(2, server.state().where("taskgroupusers", "taskgroupid", 10001).size());
		// User 52 cannot leave group 10002, and user 62 can neither delete it nor send to it.
		assertEquals("600", call("taskgroup/exitTaskGroup", "appuserid", "52", "taskgroupid", "10002").getString("code"));
		assertEquals("600", call("taskgroup/delTaskGroup", "appuserid", "62", "taskgroupid", "10002").getString("code"));
		assertEquals("600", call("taskjob/sendTaskjob", "appuserid", "62", "taskgroupid", "10002", "taskgroupuserid", "[10015]").getString("code"));
		// User 52 can send a job to two members of 10002.
		assertEquals("200", call("taskjob/sendTaskjob", "appuserid", "52", "taskgroupid", "10002", "taskgroupuserid", "[10015,10017]").getString("code"));
		// None of the calls above changed the membership of 10002.
		assertEquals(2, server.state().where("taskgroupusers", "taskgroupid", 10002).size());
	}

	@Test
	public void creatorRenamesTheGroupAndAMember() throws Exception {
		login(61);
		Activity rename = open("activity.ClassChangeNameActivity", new Intent()
				.putExtra("taskgroupid", 10003).putExtra("strHint", "家长互助群").putExtra("editClassName", true));
		EditText name = rename.findViewById(R.id.edtChangeName);
		assertEquals("家长互助群", name.getText().toString());
		name.setText(" ");
		click(rename, R.id.txtChangeNameSave);
		// A name that is only a space counts as empty and is refused.
		assertEquals("名称不能为空", toast());
		name.setText("读书会");
		click(rename, R.id.txtChangeNameSave);
		idleUntil(rename::isFinishing);
		assertEquals("读书会", shadowOf(rename).getResultIntent().getStringExtra("className"));
		// The new name is both returned in the result and saved on the server.
		assertEquals("读书会", server.state().find("taskgroups", "id", 10003).getString("name"));

		Activity member = open("activity.ClassChangeNameActivity", new Intent()
				.putExtra("taskgroupuserid", 10019).putExtra("strHint", "刘丽").putExtra("editClassName", false));
		((EditText) member.findViewById(R.id.edtChangeName)).setText("李华妈妈");
		click(member, R.id.txtChangeNameSave);
		idleUntil(member::isFinishing);
		assertEquals("李华妈妈", server.state().find("taskgroupusers", "id", 10019).getString("name"));

		// User 61 is refused a rename of group 10001 with this message.
		assertEquals("无修改权限", call("taskgroup/updateTaskGroupName", "appuserid", "61", "taskgroupid", "10001", "name", "x").getString("msg"));
	}

	@Test
	public void flowersPopupOffersOnlyTheGiftsOnSale() throws Exception {
		login(61);
		Activity host = open("activity.AboutClassTaskListActivity", new Intent());
		List<Integer> chosen = new ArrayList<>();
		// chosen::add receives the id of the gift that is given.
		PopupWindow popup = new SelectFlowerPopwindow(host, chosen::add);
		View v = popup.getContentView();
		// The labels arrive once the gift list has loaded. The third gift is offline, the second
		// is not yet on sale, and the first has no label.
		idleUntil(() -> "已下线".equals(text(v, R.id.tv_task_flower_three)));
		assertEquals("暂未上线", text(v, R.id.tv_task_flower_two));
		assertEquals("", text(v, R.id.tv_task_flower_one));

		click(v, R.id.layTaskFlowerTwo);
		click(v, R.id.task_chooseflower_give);
		// Giving the not-yet-on-sale gift passes nothing to the callback.
		assertTrue(chosen.isEmpty());
		click(v, R.id.layTaskFlowerOne);
		// Choosing the first gift switches the give button to its enabled image.
		assertEquals(R.drawable.task_giveflower_yes, shadowOf(((ImageView) v.findViewById(R.id.task_chooseflower_give)).getDrawable()).getCreatedFromResId());
		click(v, R.id.task_chooseflower_give);
		// 10091 is the id of the first gift.
		assertEquals(10091, (int) chosen.get(0));
	}
}
