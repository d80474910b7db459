/*
 * Group chat tests, reusing ChatTest's login and static helpers. The main test goes from the
 * groups list to NewGroupActivity and then to GroupPickContactsActivity. It passes each result
 * back by hand with receiveResult. It then checks the new EMGroup's name, its members and its
 * description, which holds the school id, and that the group's conversation is listed first. Other
 * tests switch school inside the picker, check EditGroupActivity's result for confirm and back,
 * and check MessageRemindActivity's sound and vibration settings against STUHelper's model and
 * AppSettingUtils.
 */
package com.peldenix.parents.chat;

import static com.peldenix.parents.chat.ChatTest.chat;
import static com.peldenix.parents.chat.ChatTest.conversations;
import static com.peldenix.parents.chat.ChatTest.rows;
import static com.peldenix.parents.chat.ChatTest.send;
import static com.peldenix.parents.chat.ChatTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroup;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.STUHelper;
import com.peldenix.parents.account.AppSettingUtils;
import com.peldenix.parents.activity.ChatActivity;
import com.peldenix.parents.activity.EditGroupActivity;
import com.peldenix.parents.activity.GroupPickContactsActivity;
import com.peldenix.parents.activity.GroupsActivity;
import com.peldenix.parents.activity.MessageRemindActivity;
import com.peldenix.parents.activity.NewGroupActivity;

/** My groups, creating one with teachers picked from my schools, the edit screen and the new-message settings. */
public class GroupsTest extends AppTest {

	@Before
	public void login() {
		ChatTest.loginAs61();
	}

	/**
	 * The picker loads its teachers asynchronously. Returning only once its adapter is set lets
	 * callers read the groups at once.
	 */
	static GroupPickContactsActivity picker(Activity from) throws Exception {
		GroupPickContactsActivity pick = startNext(from);
		ExpandableListView list = pick.findViewById(R.id.list);
		idleUntil(() -> list.getExpandableListAdapter() != null);
		return pick;
	}

	@Test
	public void aGroupMadeWithPickedTeachersShowsInMyGroupsAndOpensItsChat() throws Exception {
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		ListView list = groups.findViewById(R.id.list);
		int before = list.getAdapter().getCount();
		// The first row opens the new-group screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		NewGroupActivity create = startNext(groups);

		create.findViewById(R.id.addContactTV).performClick();
		// Without a name, the add-contacts button gives a toast and starts nothing.
		assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(create).getNextStartedActivity());
		((EditText) create.findViewById(R.id.edit_group_name)).setText("一年级语文");
		create.findViewById(R.id.addContactTV).performClick();
		// peek leaves the intent queued, so picker() can still take it through startNext, and the
		// same intent is later used to deliver the result.
		Intent toPick = shadowOf(create).peekNextStartedActivity();
		assertEquals("一年级语文", toPick.getStringExtra("groupName"));
		GroupPickContactsActivity pick = picker(create);

		assertEquals("实验小学", ((TextView) pick.findViewById(R.id.schoolNameTV)).getText().toString());
		ExpandableListView teachers = pick.findViewById(R.id.list);
		ExpandableListAdapter adapter = teachers.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("语文组", ((TextView) adapter.getGroupView(0, true, null, teachers).findViewById(R.id.groupTitleTV)).getText());
		// 勾选整个语文组，再点一下其中的赵敏取消
		adapter.getGroupView(0, true, null, teachers).findViewById(R.id.checkbox).performClick();
		// After ticking the whole group, unticking child 1 clears the group box, because not all
		// of its children are ticked any more.
		adapter.getChildView(0, 1, false, null, teachers).performClick();
		assertFalse(((CheckBox) adapter.getGroupView(0, true, null, teachers).findViewById(R.id.checkbox)).isChecked());
		// Ticking child 0 of group 1 adds a second teacher. The result lists the picked ids with
		// the "_2" suffix.
		adapter.getChildView(1, 0, true, null, teachers).performClick();
		pick.findViewById(R.id.enterTV).performClick();
		assertArrayEquals(new String[] {"51_2", "52_2"}, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers"));

		// Delivering the picker's result lets the new-group screen create the group and finish.
		shadowOf(create).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		idleUntil(create::isFinishing);
		// The groups screen gets the create screen's code with no data, and this adds one row.
		shadowOf(groups).receiveResult(new Intent(groups, NewGroupActivity.class), shadowOf(create).getResultCode(), null);
		assertEquals(before + 1, list.getAdapter().getCount());
		int row = list.getAdapter().getCount() - 1;
		// The list adapter is a HeaderViewListAdapter with one header before the groups, so list
		// position row maps to item row - 1.
		EMGroup group = (EMGroup) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(row - 1);
		assertEquals("一年级语文", group.getGroupName());
		// The creator 61_1 comes first, then the picked teachers. The description "1" is the
		// picker's school id, which reads "2" for the other school in the next test.
		assertEquals(Arrays.asList("61_1", "51_2", "52_2"), group.getMembers());
		assertEquals("1", group.getDescription());

		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ChatActivity chat = startNext(groups);
		assertEquals("一年级语文", text(chat.getWindow().getDecorView(), R.id.txt_bar_title));
		send(chat, "各位老师好");
		// A message to 51_2 between two group messages still leaves the group first, since its
		// last message is the newest.
		send(chat("51_2"), "王老师好");
		send(chat, "请多关照");
		ListView conversations = conversations(Robolectric.buildActivity(FragmentActivity.class).setup());
		assertEquals(Arrays.asList("一年级语文", "51_2"), rows(conversations, R.id.name));
		assertEquals("请多关照", rows(conversations, R.id.message).get(0));
	}

	@Test
	public void thePickerSwitchesToAnotherOfMySchoolsAndListsOnlyItsTeachers() throws Exception {
		// This identity row links parent 61 to school 2, giving him a second school in the picker.
		JSONObject child = new JSONObject();
		child.put("id", 900);
		child.put("parentId", 61);
		child.put("schoolId", 2);
		server.state().table("identities").add(child);
		NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edit_group_name)).setText("初一英语");
		create.findViewById(R.id.addContactTV).performClick();
		GroupPickContactsActivity pick = picker(create);
		ExpandableListView teachers = pick.findViewById(R.id.list);
		assertEquals(2, teachers.getExpandableListAdapter().getGroupCount());

		pick.findViewById(R.id.mySchoolRL).performClick();
		ListView schools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.schoolLV);
		// 弹出的列表：当前学校在表头，其余学校在下面
		assertEquals(2, schools.getAdapter().getCount());
		assertEquals("实验小学", text(schools.getAdapter().getView(0, null, schools), R.id.txt_bar_title));
		assertEquals("第一中学", text(schools.getAdapter().getView(1, null, schools), R.id.txt_school_item));
		schools.performItemClick(schools.getAdapter().getView(1, null, schools), 1, 1);
		// Picking the other school reloads the teacher list, which has one group for that school.
		idleUntil(() -> teachers.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter adapter = teachers.getExpandableListAdapter();
		assertEquals("第一中学", ((TextView) pick.findViewById(R.id.schoolNameTV)).getText().toString());
		assertEquals("陈刚", ((TextView) adapter.getChildView(0, 0, true, null, teachers).findViewById(R.id.name)).getText());
		adapter.getChildView(0, 0, true, null, teachers).performClick();
		pick.findViewById(R.id.enterTV).performClick();
		// "desc" carries the id of the school picked in the popup.
		assertEquals("2", shadowOf(pick).getResultIntent().getStringExtra("desc"));
	}

	@Test
	public void theEditScreenHandsBackTheEditedTextAndBackHandsBackNothing() throws Exception {
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditGroupActivity.class)
				.putExtra("title", "群名称").putExtra("data", "一年级语文");
		EditGroupActivity screen = Robolectric.buildActivity(EditGroupActivity.class, edit).setup().get();
		EditText field = screen.findViewById(R.id.edittext);
		assertEquals("群名称", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("一年级语文", field.getText().toString());
		field.setText("一年级语文组");
		screen.findViewById(R.id.enterTV).performClick();
		// Confirm finishes with RESULT_OK and the edited text under "data". Back finishes with
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("一年级语文组", shadowOf(screen).getResultIntent().getStringExtra("data"));

		EditGroupActivity back = Robolectric.buildActivity(EditGroupActivity.class, edit).setup().get();
		back.findViewById(R.id.back).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void soundAndVibrationAreKeptAndRingOnlyWhenClearedAndNotDisturbed() throws Exception {
		MessageRemindActivity remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
		CheckBox sound = remind.findViewById(R.id.cbox_sound), shake = remind.findViewById(R.id.cbox_shake);
		STUHelper.STUModel model = STUHelper.getInstance().getModel();
		// The first click turns the model's message sound off while AppSettingUtils reports its
		// disturb-sound flag as true. A second click turns the model's sound on again.
		sound.performClick();
		assertTrue(AppSettingUtils.getDisturbSound());
		assertFalse(model.getSettingMsgSound());
		sound.performClick();
		assertTrue(model.getSettingMsgSound());

		// With disturb mode on, ticking shake twice leaves the model's vibration off. A freshly
		// built screen then shows sound ticked and shake unticked.
		AppSettingUtils.setDisturb(true);
		shake.performClick();
		shake.performClick();
		assertFalse(model.getSettingMsgVibrate());
		sound.performClick();
		MessageRemindActivity again = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
		assertTrue(again.<CheckBox>findViewById(R.id.cbox_sound).isChecked());
		assertFalse(again.<CheckBox>findViewById(R.id.cbox_shake).isChecked());
	}
}
