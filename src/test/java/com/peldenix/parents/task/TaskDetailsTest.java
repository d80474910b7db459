/*
 * Checks TaskDetailsActivity for a task's receiver and for its sender, against the test server's
 * state. As receiver of task 10022, user 61 sees the task plus only the user's own reply. The user
 * then recommends that reply as a work and sends a flower to the reviewer through a confirm
 * dialog. Direct calls to the gift endpoint check that refused gifts change no counts. As sender
 * of task 10023, a registered voice clip and a read receipt feed the page header, and the read
 * count opens the confirm list screen.
 */
package com.peldenix.parents.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;

/** A task's page: the task and its replies, playing a voice clip, recommending a work, flowers, who read it. */
public class TaskDetailsTest extends TaskScreens {

	@Test
	public void receiverSeesOwnAndPublicRepliesRecommendsAWorkAndThanksTheReviewer() throws Exception {
		login(61);
		Activity task = details(10022, false);
		ListView list = task.findViewById(R.id.xlsvTaskDetails);
		assertEquals(2, rows(list));// 任务 + 自己的回复；刘丽的回复未公开
		View reply = row(list, 1);
		assertEquals("张小红家长", text(reply, R.id.txtTaskDetailsFbName));
		// The review text is the first child of the comment container, whose children carry no
		// fixed ids.
		assertEquals("背得很流利，继续加油！", ((TextView) ((ViewGroup) reply.findViewById(R.id.layTaskDetailsCommentContext)).getChildAt(0)).getText().toString());

		click(task.getWindow().getDecorView(), R.id.txtRecommendations);
		click(dialog(), R.id.txt_confirm_update);
		// Recommending marks receiver row 10042 and creates a work linked to reply 10061 and named
		// after the replier.
		idleUntil(() -> server.state().find("taskreceivers", "id", 10042).getBooleanValue("recommended"));
		assertEquals("张小红家长的作品", server.state().find("works", "tasksubmitid", 10061).getString("name"));

		click(reply, R.id.txtTaskDetailsCommentAgree);
		View flower = dialog();
		// The flower dialog shows the user's remaining flowers; sending one leaves 2 and adds one
		// to teacher 52 and to evaluation 10071's thanks.
		idleUntil(() -> "剩余3朵".equals(text(flower, R.id.txtResidualFlower)));
		click(flower, R.id.txtConfirmFlower);
		idleUntil(() -> server.state().find("users", "id", 61).getIntValue("flowernum") == 2);
		// The toast comes after the server update, so it gets its own wait.
		idleUntil(() -> toast() != null);
		assertEquals("已送出鲜花，剩余2朵", toast());
		assertEquals(1, server.state().find("teachers", "id", 52).getIntValue("flowernum"));
		assertEquals(1, server.state().find("taskevaluates", "id", 10071).getIntValue("thanksNum"));

		// 花不够或礼物已下线时服务器拒绝，什么都不变
		server.state().find("users", "id", 61).put("flowernum", 0);
		// With the user's flowers set to 0 straight in server state, commodity 10091 is refused
		// for lack of flowers and 10093 as taken offline.
		assertEquals("花朵不足，剩余0朵", give("10091").getString("msg"));
		assertEquals("该礼物已下线", give("10093").getString("msg"));
		assertEquals(1, server.state().find("taskevaluates", "id", 10071).getIntValue("thanksNum"));
		assertEquals(1, server.state().find("teachers", "id", 52).getIntValue("flowernum"));
	}

	/**
	 * Posts a gift from user 61 to teacher 52 for evaluation 10071; only the commodity varies
	 * between calls.
	 */
	private JSONObject give(String commodity) throws Exception {
		return call("payvirtualaccount/givegifts", "appuserid", "61", "commodityId", commodity, "toappuserid", "52", "sid", "10071", "type", "1");
	}

	@Test
	public void senderSeesWhoReadItAndPlaysTheVoiceClip() throws Exception {
		login(61);
		// Fetching the task's info through the API as user 62 is what makes the header read "1/1
		// 已读".
		call("taskjob/pinfo", "taskid", "10023", "appuserid", "62");
		String clip = server.state().fileUrl("clip.amr");
		JSONObject sound = new JSONObject();
		sound.put("url", clip);
		sound.put("size", 4);
		// The clip is added to the server's task row before the page opens, so the page loads it;
		// size 4 shows as 4".
		server.state().find("taskjobs", "id", 10023).getJSONArray("sounds").add(sound);
		// ShadowMediaPlayer plays only sources it has info for; 4000 ms long with no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(4000, 0));

		Activity task = details(10023, true);
		View header = row(task.findViewById(R.id.xlsvTaskDetails), 0);
		assertEquals("1/1 已读", text(header, R.id.txtTaskDetailsConfirmNum));
		assertEquals("0次反馈", text(header, R.id.txtTaskDetailsFbNum));

		View voice = header.findViewById(R.id.imgTaskVoice);
		assertEquals("4\"", text(header, R.id.txtVoiceLenght));
		voice.performClick();
		assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());
		// Idling 5 s passes the 4 s clip, so its completion stops the animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(((AnimationDrawable) voice.getBackground()).isRunning());

		click(header, R.id.txtTaskDetailsConfirmNum);
		Intent who = next(task, "activity.TaskConfirmListActivity");
		assertEquals(10023, who.getIntExtra("taskjobid", 0));
		Activity confirm = open("activity.TaskConfirmListActivity", who);
		ExpandableListView people = confirm.findViewById(R.id.task_choosesend_expandlist);
		idleUntil(() -> people.getExpandableListAdapter() != null);
		// Group and child views are built straight from the adapter rather than from the laid-out
		// list.
		assertEquals("家长互助群", text(people.getExpandableListAdapter().getGroupView(0, true, null, people), R.id.taskchoosegroup_name));
		View liuli = people.getExpandableListAdapter().getChildView(0, 0, true, null, people);
		assertEquals("刘丽", text(liuli, R.id.txtClassUserName));
		assertEquals("已读", text(liuli, R.id.txtConfirmTaskStatus));
	}
}
