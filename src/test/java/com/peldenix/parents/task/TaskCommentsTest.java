/*
 * Drives the comments screen of one reply from start to end against the test server. User 61 opens
 * task 10022 and follows the reply's comment count into TaskCommentsActivity. There the user adds,
 * replies to, likes, reports and withdraws comments, and each step is checked in both the list and
 * the server's stored rows. Row 0 of the comments list is the count row, so comment rows start at
 * index 1, which is why find begins there. The second test seeds comments through the form
 * endpoint to check that the count shown and sent back is the server's total, not the rows one
 * page has loaded.
 */
package com.peldenix.parents.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;

/** Comments on a reply: add, reply, like, report, withdraw my own; the count goes back to the task's page. */
public class TaskCommentsTest extends TaskScreens {

	@Test
	public void commentsOnAReplyAndTheirCountBackOnTheTask() throws Exception {
		login(61);
		Activity task = details(10022, false);
		ListView replies = task.findViewById(R.id.xlsvTaskDetails);
		assertEquals("1", text(row(replies, 1), R.id.txtTaskDetailsFbComment));
		click(row(replies, 1), R.id.txtTaskDetailsFbComment);
		Intent open = next(task, "activity.TaskCommentsActivity");
		// The count link opens the comments screen with the reply's tasksubmitid; 10061 is the
		// reply shown in row 1 of the task page.
		assertEquals(10061, open.getIntExtra("tasksubmitid", 0));
		Activity page = open("activity.TaskCommentsActivity", open);
		ListView list = page.findViewById(R.id.xlsvTaskComment);
		idleUntil(() -> rows(list) == 2);// 条数 + 刘丽的评论

		click(page, R.id.btnTaskComment);
		// The comment box is a popup window, not a dialog, so it is read from the application's
		// latest popup; the same popup view is used again for the reply below.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertFalse(popup.findViewById(R.id.btn_send).isEnabled());// 空评论发不出去
		((EditText) popup.findViewById(R.id.edit_comment)).setText("谢谢！");
		click(popup, R.id.btn_send);
		idleUntil(() -> rows(list) == 3);
		// The count row goes from 1 to 2 once the new comment is saved.
		assertEquals("2", text(row(list, 0), R.id.txtTaskCommentFBCount));

		View theirs = row(list, find(list, "真棒，向你学习！"));
		click(theirs, R.id.txtTaskCommentContext);
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.laySubOpera).getVisibility());
		// Someone else's comment opens its operations bar without the delete action; only the
		// user's own comment shows it (see the check on the own comment further down).
		assertEquals(View.GONE, theirs.findViewById(R.id.txtTaskCommentDrop).getVisibility());
		click(theirs, R.id.txtTaskCommentReply);
		((EditText) popup.findViewById(R.id.edit_comment)).setText("一起加油");
		click(popup, R.id.btn_send);
		idleUntil(() -> rows(list) == 4);
		JSONObject answer = server.state().find("taskcomments", "comment", "一起加油");
		// The reply is stored addressed to the author of the comment it answers, user 62, and its
		// row joins reply, @name and quoted comment with tab characters.
		assertEquals(62, answer.getIntValue("toAppuserid"));
		assertEquals("一起加油\t@刘丽\t真棒，向你学习！", text(row(list, find(list, "一起加油")), R.id.txtTaskCommentContext));

		// row() builds a fresh view each call, so the row is looked up again after each change
		// instead of reusing an older View.
		click(row(list, find(list, "真棒，向你学习！")), R.id.txtTaskCommentAgree);
		idleUntil(() -> ((RadioButton) row(list, find(list, "真棒，向你学习！")).findViewById(R.id.rbTaskAgree)).isChecked());
		assertEquals("1", text(row(list, find(list, "真棒，向你学习！")), R.id.rbTaskAgree));

		click(row(list, find(list, "真棒，向你学习！")), R.id.txtTaskCommentReport);
		click(dialog(), R.id.txt_cancel_update);// 确定
		idleUntil(() -> "举报成功,我们会尽快处理".equals(toast()));
		// Comment 10081 is the reported one; the direct delete call further down shows the server
		// answers code "600" when user 61 tries to remove it.
		assertEquals(1, server.state().find("taskcomments", "id", 10081).getIntValue("reports"));

		View mine = row(list, find(list, "谢谢！"));
		click(mine, R.id.txtTaskCommentContext);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.txtTaskCommentDrop).getVisibility());
		click(mine, R.id.txtTaskCommentDrop);
		idleUntil(() -> rows(list) == 3);
		// Withdrawing removes the server row as well; the list drops from 4 rows to 3.
		assertEquals(null, server.state().find("taskcomments", "comment", "谢谢！"));
		assertEquals("600", call("taskgroupcomment/deleteTaskComment", "commentid", "10081", "appuserid", "61").getString("code"));

		click(page, R.id.imgTaskCommentBack);
		// The back button's result is handed to the task page by hand; the count reads 2: the
		// seeded comment, plus the reply, with the own comment withdrawn.
		shadowOf(task).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertTrue(page.isFinishing());
		assertEquals("2", text(row(replies, 1), R.id.txtTaskDetailsFbComment));
	}

	@Test
	public void aCountOverOnePageGoesBackWhole() throws Exception {
		login(61);
		// Sixteen comments by user 62 plus the seeded one make 17, more than the 15 a page loads.
		for (int i = 0; i < 16; i++) {
			call("taskgroupcomment/addTaskComment", "tasksubmitid", "10061", "appuserid", "62", "comment", "第" + i + "条");
		}
		Activity task = details(10022, false);
		ListView replies = task.findViewById(R.id.xlsvTaskDetails);
		assertEquals("17", text(row(replies, 1), R.id.txtTaskDetailsFbComment));
		click(row(replies, 1), R.id.txtTaskDetailsFbComment);
		Intent open = next(task, "activity.TaskCommentsActivity");
		Activity page = open("activity.TaskCommentsActivity", open);
		ListView list = page.findViewById(R.id.xlsvTaskComment);
		idleUntil(() -> rows(list) == 16);// 条数 + 第一页 15 条
		assertEquals("17", text(row(list, 0), R.id.txtTaskCommentFBCount));
		// The last adapter position is the load-more footer; clicking it fetches page two, 2 more
		// comments, so 1 count row + 17 comments = 18 rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();// 加载第二页
		idleUntil(() -> rows(list) == 18);
		// The count stays the server total, not the number of loaded rows.
		assertEquals("17", text(row(list, 0), R.id.txtTaskCommentFBCount));

		click(page, R.id.imgTaskCommentBack);
		shadowOf(task).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("17", text(row(replies, 1), R.id.txtTaskDetailsFbComment));
	}

	/** The row whose comment starts with text. */
	private static int find(ListView list, String text) {
		// Starts at 1 to skip the count row; startsWith lets a reply row, whose text goes on with
		// "\t@" and the quote, match on its own words. A missing comment throws so the test fails
		// naming the text.
		for (int i = 1; i < rows(list); i++) {
			if (text(row(list, i), R.id.txtTaskCommentContext).startsWith(text)) return i;
		}
		throw new AssertionError("no comment " + text);
	}
}
