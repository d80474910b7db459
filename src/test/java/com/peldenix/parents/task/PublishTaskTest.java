/*
 * Tests publishing a task as user 61. The screen first refuses to send with no recipients, then
 * with no content. Recipients come from the chooser activity, whose result is handed back by hand.
 * A voice clip is recorded, and the test then checks the server's job, its receivers, and the
 * receiver's own task list. A second test swaps the group-list route for one that throws and
 * expects a network error toast.
 */
package com.peldenix.parents.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;

/** Publishing a task: recipients chosen from my class groups, text and a voice clip; it reaches each recipient. */
public class PublishTaskTest extends TaskScreens {

	@Test
	public void publishedTaskReachesTheChosenMembers() throws Exception {
		login(61);
		Activity publish = open("activity.AboutTaskPublishActivity", new Intent());
		click(publish, R.id.txtTaskPublishSend);
		assertEquals("请选择发送对象", toast());

		click(publish, R.id.layTaskPublishTo);
		// The chooser is opened with the intent captured here, so its result can be delivered back
		// under the same request.
		Intent choose = next(publish, "activity.TaskPublishChooseSendActivity");
		Activity chooser = open("activity.TaskPublishChooseSendActivity", choose);
		ExpandableListView groups = chooser.findViewById(R.id.task_choosesend_expandlist);
		idleUntil(() -> groups.getExpandableListAdapter() != null);
		ExpandableListAdapter a = groups.getExpandableListAdapter();
		int parents = 2;// 家长互助群：成员只有刘丽（不含我自己）
		assertEquals("家长互助群", text(a.getGroupView(parents, true, null, groups), R.id.taskchoosegroup_name));
		// Checking the group's box selects its members.
		click(a.getGroupView(parents, true, null, groups), R.id.taskchoosegroup_checkbox);
		click(chooser, R.id.task_choosesend_queding);
		shadowOf(publish).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// The label shows the group name and its single member.
		assertEquals("家长互助群(1人)", text(publish, R.id.txtTaskPublishTo));

		click(publish, R.id.txtTaskPublishSend);
		assertEquals("请输入任务内容或录制语音", toast());
		((EditText) publish.findViewById(R.id.edtTaskPublishContent)).setText("下周一交读书笔记。");
		record(publish, R.id.btnTaskPublishRecorder, 2000);
		click(publish, R.id.txtTaskPublishSend);
		idleUntil(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		JSONObject job = server.state().find("taskjobs", "content", "下周一交读书笔记。");
		// The 2000 ms recording is stored with size 2.
		assertEquals(2, job.getJSONArray("sounds").getJSONObject(0).getIntValue("size"));
		// Receivers are looked up by the new job's id, and the only one is user 62.
		List<JSONObject> to = server.state().where("taskreceivers", "taskjobid", job.get("id"));
		assertEquals(1, to.size());
		assertEquals(62, to.get(0).getIntValue("appuserid"));
		JSONObject theirs = call("taskjob/plist", "appuserid", "62", "pageNo", "1", "keyword", "").getJSONArray("data").getJSONObject(0);
		assertEquals(job.getIntValue("id"), theirs.getIntValue("id"));
		// User 62's newest task is this job, still unread.
		assertEquals(0, theirs.getIntValue("readstatus"));
	}

	@Test
	public void aGroupListThatFailsToLoadSaysSo() throws Exception {
		login(61);
		server.route("taskgroup/listSendTaskGroup", req -> {
			// The request fails, which makes the chooser show "网络异常".
			throw new IllegalStateException("the server is down");
		});
		Activity publish = open("activity.AboutTaskPublishActivity", new Intent());
		click(publish, R.id.layTaskPublishTo);
		open("activity.TaskPublishChooseSendActivity", next(publish, "activity.TaskPublishChooseSendActivity"));
		idleUntil(() -> "网络异常".equals(toast()));
	}
}
