/*
 * Tests a reply and its review on task 10023. As user 62, the test writes text, adds one picture
 * and one video through popups and fake picker results, records voice, marks the reply public and
 * sends it. As user 61, it reviews a reply once and then sends a flower. Files are real bytes in
 * the cache directory, and each step is checked against the fake server's tables.
 */
package com.peldenix.parents.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;

/** A parent replies to a task (text, picture, voice, video, made public); the sender reviews the reply and encourages it. */
public class ReplyAndReviewTest extends TaskScreens {

	@Test
	public void parentRepliesWithTextPictureVoiceAndVideo() throws Exception {
		login(62);
		Activity task = details(10023, false);
		click(task, R.id.txtTaskSendComment);
		Intent reply = next(task, "activity.AboutTaskFeedBackActivity");
		Activity fb = open("activity.AboutTaskFeedBackActivity", reply);

		click(fb, R.id.txtTaskFeedbackSend);
		assertEquals("请输入回复内容，或添加图片、语音、视频", toast());
		((EditText) fb.findViewById(R.id.edtTaskFeedbackContent)).setText("我们周六一定到。");

		// A small real file stands in for the album pick.
		File pic = written(fb, "p.png");
		pickFromPopup(fb, R.id.btn_open_album);
		shadowOf(fb).receiveResult(next(fb, "activity.AlbumActivity"), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("checkFiles", new ArrayList<>(Arrays.asList(pic.getPath(), ""))));
		File video = written(fb, "v.mp4");
		pickFromPopup(fb, R.id.str_taken_video);
		// The recorder screen answers with result code 1 and the video path under "back", and the
		// video thumbnail then shows.
		shadowOf(fb).receiveResult(next(fb, "activity.AboutRcorderTaskActivity"), 1, new Intent().putExtra("back", video.getPath()));
		assertEquals(View.VISIBLE, fb.findViewById(R.id.imgTaskFeedbackVideo).getVisibility());
		record(fb, R.id.btnTaskFeedbackRecorder, 3000);
		// Ticking the public box is stored as privateStatus 2.
		click(fb, R.id.cboxTaskFeedbackPublic);

		click(fb, R.id.txtTaskFeedbackSend);
		idleUntil(fb::isFinishing);
		JSONObject sent = server.state().where("tasksubmits", "taskjobId", 10023).get(0);
		assertEquals("我们周六一定到。", sent.getString("content"));
		assertEquals(1, sent.getJSONArray("pics").size());
		// The 3000 ms recording is stored with size 3.
		assertEquals(3, sent.getJSONArray("sounds").getJSONObject(0).getIntValue("size"));
		assertTrue(sent.getString("videourl").endsWith(".mp4"));
		assertEquals(2, sent.getIntValue("privateStatus"));
		// A new reply leaves the job unread for its sender.
		assertEquals(0, server.state().find("taskjobs", "id", 10023).getIntValue("senderRead"));

		shadowOf(task).receiveResult(reply, shadowOf(fb).getResultCode(), null);
		ListView list = task.findViewById(R.id.xlsvTaskDetails);
		// After the result, the list holds the task plus one reply, written by 刘丽.
		idleUntil(() -> rows(list) == 2);
		assertEquals("刘丽", text(row(list, 1), R.id.txtTaskDetailsFbName));
	}

	@Test
	public void senderReviewsAReplyOnceAndEncouragesIt() throws Exception {
		login(61);
		int submit = call("taskjob/sendTasksubmit", "taskjobid", "10023", "appuserid", "62", "content", "好的，我们会准时到。")
				.getJSONObject("data").getIntValue("tasksubmitid");
		Activity task = details(10023, true);
		ListView list = task.findViewById(R.id.xlsvTaskDetails);
		click(row(list, 1), R.id.txtTaskDetailsFbRespond);
		Intent review = next(task, "activity.AboutTaskDianpingActivity");
		Activity dp = open("activity.AboutTaskDianpingActivity", review);
		// The review screen shows its header once it has loaded the reply.
		idleUntil(() -> dp.findViewById(R.id.layTaskDpHeader).getVisibility() == View.VISIBLE);
		assertEquals("好的，我们会准时到。", text(dp, R.id.txtTaskDpContent));

		click(dp, R.id.txtTaskDpSend);
		// An empty review is refused with a toast.
		assertEquals("请输入点评内容或录制语音", toast());
		((EditText) dp.findViewById(R.id.edtTaskDpContent)).setText("谢谢配合！");
		click(dp, R.id.txtTaskDpSend);
		idleUntil(dp::isFinishing);
		assertEquals("谢谢配合！", server.state().find("taskevaluates", "tasksubmitId", submit).getString("content"));

		shadowOf(task).receiveResult(review, shadowOf(dp).getResultCode(), null);
		// Once the result is back, row 1 shows the review and hides its review link.
		idleUntil(() -> row(list, 1).findViewById(R.id.layCommentDp).getVisibility() == View.VISIBLE);
		View row = row(list, 1);
		assertEquals("谢谢配合！", ((TextView) ((ViewGroup) row.findViewById(R.id.layTaskDetailsCommentContext)).getChildAt(0)).getText());
		assertEquals(View.GONE, row.findViewById(R.id.txtTaskDetailsFbRespond).getVisibility());
		// 同一条回复不能再点评；不是发任务的人不能点评
		assertEquals("这条回复已经点评过了", call("taskjob/sendTaskevaluate", "tasksubmitid", String.valueOf(submit), "appuserid", "61", "content", "再评").getString("msg"));
		// User 61 is refused a review of reply 10062.
		assertEquals("600", call("taskjob/sendTaskevaluate", "tasksubmitid", "10062", "appuserid", "61", "content", "评").getString("code"));

		// 鼓励：送一朵花给回复的人
		click(row, R.id.txtTaskDetailsFbAgree);
		View flower = dialog();
		// The flower dialog's confirm stays disabled until it is ready.
		idleUntil(() -> flower.findViewById(R.id.txtConfirmFlower).isEnabled());
		click(flower, R.id.txtConfirmFlower);
		// One flower raises user 62's flower count to 1 and the reply's encourage count to 1.
		idleUntil(() -> server.state().find("users", "id", 62).getIntValue("flowernum") == 1);
		assertEquals(1, server.state().find("tasksubmits", "id", submit).getIntValue("encourageNum"));
	}

	/** Taps the grid's "add" cell, then the popup's button. */
	private static void pickFromPopup(Activity a, int button) {
		GridView grid = a.findViewById(R.id.gdvTaskFeedbackPicture);
		// The add cell is the grid's last cell.
		int add = grid.getAdapter().getCount() - 1;
		// The add cell's view is built from the adapter to serve as the clicked view.
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// This is the popup that the click on the add cell showed.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup, button);
	}

	private static File written(Activity a, String name) throws Exception {
		File f = new File(a.getCacheDir(), name);
		// Four bytes are enough for a non-empty file.
		Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
		return f;
	}
}
