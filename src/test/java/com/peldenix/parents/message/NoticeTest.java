/*
 * Covers notices from both ends. Parent 61 composes one in SendNoticeActivity, picks teachers
 * through AddContactsActivity and sends it with a picture. Teacher 51 then opens it from a
 * reminder and confirms it, and 61's sender view shows 1/2 confirmed plus a per-person list. The
 * second test revokes a notice. It checks that the server answers code 201 to a non-sender's
 * revoke, to a receiver listing confirmations, to an outsider reading it, and to confirming after
 * the revoke.
 */
package com.peldenix.parents.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import java.text.SimpleDateFormat;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AddContactsActivity;
import com.peldenix.parents.activity.ConfirmNoticeListActivity;
import com.peldenix.parents.activity.NoticeDatailActivity;
import com.peldenix.parents.activity.SendNoticeActivity;

/** Sending a notice, reading and confirming it, and the sender's view of it. */
public class NoticeTest extends MessageScreens {

	/**
	 * checkedSend picks the sender's view of the detail. The wait for the status label to become
	 * visible is what these tests take as the notice being loaded.
	 */
	static NoticeDatailActivity detail(long noticeId, boolean sent) {
		NoticeDatailActivity d = open(NoticeDatailActivity.class, new Intent().putExtra("noticeId", (int) noticeId).putExtra("checkedSend", sent));
		idleUntil(() -> d.findViewById(R.id.txt_notice_status).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void aNoticeToTwoTeachersRemindsEachAndTheSenderSeesWhoConfirmed() throws Exception {
		login("61");
		SendNoticeActivity a = open(SendNoticeActivity.class, new Intent().putExtra("noticeType", 1));
		// Send stays disabled until a receiver comes back from the picker, as checked after
		// handBack.
		assertFalse(a.findViewById(R.id.txt_send).isEnabled());

		// 收件人：实验小学的教研组和老师，可按名字搜
		click(a, R.id.img_add_receiver);
		AddContactsActivity picker = forResult(a, AddContactsActivity.class);
		ExpandableListView groups = picker.findViewById(R.id.exlsv_contacts);
		// The contacts adapter is set only after the picker's request returns.
		idleUntil(() -> groups.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertEquals("实验小学", text(picker, R.id.txt_select_school));
		assertEquals("语文组 数学组", text(adapter.getGroupView(0, true, null, groups), R.id.txt_group_name) + " "
				+ text(adapter.getGroupView(1, false, null, groups), R.id.txt_group_name));
		((EditText) picker.findViewById(R.id.edt_seach_contacts)).setText("李");
		// With the search text "李", the first group keeps only 李强. Clearing it brings both groups
		// back.
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("李强", text(adapter.getChildView(0, 0, false, null, groups), R.id.txt_child_name));
		click(picker, R.id.img_delete_context);
		assertEquals(2, adapter.getGroupCount());
		// A group checkbox and then 王芳's child checkbox are ticked. The notice later gets two
		// noticeCons, one each for 51 and 52.
		adapter.getGroupView(1, false, null, groups).findViewById(R.id.cbox_group).performClick();
		View wang = adapter.getChildView(0, 0, false, null, groups);
		assertEquals("王芳", text(wang, R.id.txt_child_name));
		wang.findViewById(R.id.cbox_child).performClick();
		click(picker, R.id.txt_confirm);
		// Delivers the picker's result code and intent to the send screen by hand.
		handBack(a, picker);
		assertTrue(a.findViewById(R.id.txt_send).isEnabled());

		((EditText) a.findViewById(R.id.edit_context)).setText("周五下午开家长会");
		// Sending without a title only toasts and writes no notice to the server.
		click(a, R.id.txt_send);
		assertEquals("请填写通知标题", toast());
		assertTrue(table("notices").isEmpty());
		((EditText) a.findViewById(R.id.edit_title)).setText("家长会通知");
		pickPictures(a, R.id.gdv_picture, 1);
		click(a, R.id.txt_send);
		// Sending ends by finishing the screen, so the test waits for that before reading the
		// toast.
		idleUntil(a::isFinishing, 50, 10000);
		assertEquals("发送成功", toast());

		JSONObject notice = table("notices").get(0);
		long id = notice.getLongValue("id");
		// Packs four fields into one assertion: sender 61, school 1, the title, and a single
		// picture.
		assertEquals("61 1 家长会通知 1", notice.get("fromAppuserId") + " " + notice.get("schoolId") + " " + notice.get("title") + " " + notice.getJSONArray("pics").size());
		// Each receiver gets one noticeCon and one reminder.
		assertEquals(2, where("noticeCons", "noticeId", id).size());
		assertEquals(1, where("noticeReminds", "appuserId", "51").size());
		assertEquals(1, where("noticeReminds", "appuserId", "52").size());

		// 王芳从提醒打开通知并确认收到
		login("51");
		// Teacher 51's tab holds exactly this one reminder.
		FragmentActivity tab = messageTab(1);
		ListView reminders = tab.findViewById(R.id.exChangeLV);
		assertEquals("家长会通知", text(row(reminders, 0), R.id.titleTV));
		tap(reminders, 0);
		NoticeDatailActivity read = startNext(tab);
		idleUntil(() -> read.findViewById(R.id.txt_notice_status).getVisibility() == View.VISIBLE);
		assertEquals("实验小学  张伟", text(read, R.id.txt_notice_source));
		assertEquals("周五下午开家长会", text(read, R.id.txt_notice_context));
		GridView pictures = read.findViewById(R.id.gdv_notice_picture);
		idleUntil(() -> pictures.getChildCount() == 1);
		// The picture grid is 96dp tall converted to pixels, for example 144 px at density 1.5.
		assertEquals((int) (96 * read.getResources().getDisplayMetrics().density), pictures.getHeight());
		assertEquals("确认收到", text(read, R.id.txt_notice_status));
		// Merely opening the notice sets 51's reminder status to "1", before any confirming.
		idleUntil(() -> "1".equals(where("noticeReminds", "appuserId", "51").get(0).getString("status")));
		click(read, R.id.txt_notice_status);
		// The button disables once the confirm reply is handled, and its text then reads 已确认.
		idleUntil(() -> !read.findViewById(R.id.txt_notice_status).isEnabled());
		assertEquals("已确认", text(read, R.id.txt_notice_status));

		// 发件人看确认情况
		login("61");
		NoticeDatailActivity sent = detail(id, true);
		// The label reads "1/2": one of the two receivers has confirmed.
		assertEquals("1/2  已确认", text(sent, R.id.txt_notice_status));
		click(sent, R.id.txt_notice_status);
		ConfirmNoticeListActivity who = startNext(sent);
		ListView persons = who.findViewById(R.id.lsv_confirm_user);
		idleUntil(() -> persons.getAdapter() != null);
		assertEquals("确认情况(1/2)", text(who, R.id.txt_bar_title));
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < persons.getAdapter().getCount(); i++) {
			View r = persons.getAdapter().getView(i, null, persons);
			rows.append(text(r, R.id.txt_confirm_name)).append(text(r, R.id.txt_confirm_status)).append(' ');
		}
		// Row order is not asserted, only that each person appears with the right state.
		assertTrue(rows.toString(), rows.toString().contains("王芳已确认") && rows.toString().contains("李强未确认"));
	}

	@Test
	public void aRevokedNoticeShowsRevokedAndOnlyItsSenderMayRevokeOrListIt() throws Exception {
		long id = notice("61", "春游通知", "['51_王芳','52_李强']");
		// Overwrites the stored createTime so the displayed time can be compared exactly.
		table("notices").get(0).put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-10 14:11").getTime());
		String nid = String.valueOf(id);
		// Teacher 51 is a receiver but not the sender, so revoking is refused. In the next two
		// calls 52 may not list confirmations and 62, who is neither sender nor receiver, may not
		// read it.
		assertEquals("201", call("notice/revokeMySendOneNotice", "noticeId", nid, "appuserId", "51").getString("code"));
		assertEquals("201", call("notice/findConfirmNotice", "noticeId", nid, "appuserId", "52").getString("code"));
		assertEquals("201", call("notice/findMyOneNotice", "noticeId", nid, "appuserId", "62").getString("code"));

		login("61");
		NoticeDatailActivity sent = detail(id, true);
		assertEquals("2024-05-10 14:11", text(sent, R.id.txt_notice_time));
		assertEquals("0/2  已确认", text(sent, R.id.txt_notice_status));
		// Revoking disables the button, toasts, and sets isDel to 1 on the stored notice.
		click(sent, R.id.txt_revoke_notice);
		idleUntil(() -> !sent.findViewById(R.id.txt_revoke_notice).isEnabled());
		assertEquals("已撤回", toast());
		assertEquals("已撤回", text(sent, R.id.txt_notice_status));
		assertEquals(1, table("notices").get(0).getIntValue("isDel"));

		login("52");
		NoticeDatailActivity read = detail(id, false);
		assertEquals("已撤回", text(read, R.id.txt_notice_status));
		assertFalse(read.findViewById(R.id.txt_notice_status).isEnabled());
		String conId = where("noticeCons", "toAppuserId", "52").get(0).getString("id");
		// Confirming a revoked notice is refused, and 52's noticeCon status reads 2 afterwards.
		assertEquals("201", call("notice/confirmMyNotice", "noticeConId", conId, "appuserId", "52").getString("code"));
		assertEquals(2, where("noticeCons", "toAppuserId", "52").get(0).getIntValue("status"));
	}
}
