/*
 * Drives the tasks tab inside HomeActivity: its TaskMessageFragment holds two child pages,
 * received (index 0) and sent (index 1), each with its own list. Tests first log user 61 in, open
 * the tab and wait until both child pages exist, then read rows through the shared helpers. They
 * check that unread markers on the row, on the received or sent switch and on the home tab's badge
 * clear when a task is opened. They also check that search filters the received list, that a new
 * reply reaches the sent list on returning to the tab, and that a guest is sent to log in first.
 */
package com.peldenix.parents.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.HomeActivity;

/** The tasks tab: tasks I received and tasks I sent, their unread dots, search, and opening a task. */
public class TaskTabTest extends TaskScreens {
	/**
	 * Set by openTab; each test builds its own HomeActivity.
	 */
	private HomeActivity home;
	/**
	 * The tab fragment, found by class name in showTab.
	 */
	private Fragment tab;

	/** Home, with its rd_task tab tapped. */
	private void openTab() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		showTab();
	}

	private void showTab() {
		click(home, R.id.rd_task);
		// Waits for the tab fragment, its view and both of its child pages, since list() indexes
		// the child fragments by position.
		idleUntil(() -> {
			for (Fragment f : home.getSupportFragmentManager().getFragments()) {
				if (f.getClass().getName().equals(PKG + "fragment.TaskMessageFragment")) tab = f;
			}
			return tab != null && tab.getView() != null && tab.getChildFragmentManager().getFragments().size() == 2;
		});
	}

	/** The list of the received (0) or sent (1) child page. */
	private ListView list(int child) {
		// Child order in the tab's fragment manager gives received as 0 and sent as 1.
		return tab.getChildFragmentManager().getFragments().get(child).getView().findViewById(R.id.xlsvTask);
	}

	@Test
	public void aGuestTappingTasksIsSentToLogInThenSeesTheReceivedTasks() throws Exception {
		// No login here, so tapping the tab asks for the login screen instead.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.rd_task);
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PKG + "activity.LoginActivity", asked.intent.getComponent().getClassName());
		// Login is started for result with request code 19, and the school tab stays checked.
		assertEquals(19, asked.requestCode);
		assertTrue(((RadioButton) home.findViewById(R.id.rd_school)).isChecked());

		login(61);
		// After the login result the tab must be tapped again before the received list loads.
		shadowOf(home).receiveResult(asked.intent, 1, new Intent());
		showTab();
		idleUntil(() -> rows(list(0)) == 2);
	}

	@Test
	public void receivedTasksShowUnreadUntilOpenedAndSearchFilters() throws Exception {
		login(61);
		openTab();
		ListView received = list(0);
		idleUntil(() -> rows(received) == 2);
		assertEquals("请家长督促孩子完成语文练习册第12页，并拍照上传。", text(row(received, 0), R.id.txtReceivedTaskContext));
		// Task 10021 is still unread, so its row, the received switch, the app flag and the home
		// badge all show it.
		assertEquals(View.VISIBLE, row(received, 0).findViewById(R.id.imgReceivedPoint).getVisibility());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.imgReceivedTaskMsg).getVisibility());
		assertTrue(MyApplication.getInstance().showTaskMsg);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgTaskMsg).getVisibility());

		tap(received, 0);
		Intent open = next(home, "activity.TaskDetailsActivity");
		assertEquals(10021, open.getIntExtra("taskid", 0));
		assertFalse(open.getBooleanExtra("isSend", true));
		// Tapping the row clears every marker before the details page loads.
		assertEquals(View.GONE, tab.getView().findViewById(R.id.imgReceivedTaskMsg).getVisibility());
		assertFalse(MyApplication.getInstance().showTaskMsg);
		assertEquals(View.GONE, home.findViewById(R.id.imgTaskMsg).getVisibility());
		// Opening the details page is what sets readstatus 1 on receiver row 10041.
		details(10021, false);
		assertEquals(1, server.state().find("taskreceivers", "id", 10041).getIntValue("readstatus"));

		EditText search = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.edtSearchTask);
		search.setText("古诗");
		// The search runs on the keyboard's search action, not on each text change.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> rows(received) == 1);
		assertTrue(text(row(received, 0), R.id.txtReceivedTaskContext).contains("静夜思"));
		// The clear icon brings back the full list of 2.
		click(tab.getChildFragmentManager().getFragments().get(0).getView(), R.id.imgClearSeachTask);
		idleUntil(() -> rows(received) == 2);
	}

	@Test
	public void sentTasksShowNewRepliesAsUnreadAndOpenAsTheSender() throws Exception {
		login(61);
		openTab();
		click(tab.getView(), R.id.rbSendTask);
		idleUntil(() -> tab.getChildFragmentManager().getFragments().get(1).isVisible());
		ListView sent = list(1);
		idleUntil(() -> rows(sent) == 1);
		// "0/1已读" because the one receiver has not opened the task yet.
		assertEquals("0/1已读", text(row(sent, 0), R.id.txtTaskItemConfirmNum));
		assertEquals(View.GONE, tab.getView().findViewById(R.id.imgSendTaskMsg).getVisibility());

		// 接收人回复后，再回到任务标签时列表重新加载
		call("taskjob/sendTasksubmit", "taskjobid", "10023", "appuserid", "62", "content", "好的，我们会准时到。");
		// Leaving for the school tab and coming back makes the sent list load again.
		click(home, R.id.rd_school);
		click(home, R.id.rd_task);
		// The row gains a txtTaskContext view once the task has a reply to show.
		idleUntil(() -> row(sent, 0).findViewById(R.id.txtTaskContext) != null);
		assertEquals("好的，我们会准时到。", text(row(sent, 0), R.id.txtTaskContext));
		assertEquals("1次回复", text(row(sent, 0), R.id.txtTaskItemFeedBack));
		assertEquals("刘丽", text(row(sent, 0), R.id.txtTaskNickname));
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.imgSendTaskMsg).getVisibility());

		tap(sent, 0);
		Intent open = next(home, "activity.TaskDetailsActivity");
		assertEquals(10023, open.getIntExtra("taskid", 0));
		assertTrue(open.getBooleanExtra("isSend", false));
		assertEquals(View.GONE, tab.getView().findViewById(R.id.imgSendTaskMsg).getVisibility());
	}

	@Test
	public void aReplysOwnPictureShowsInTheSentTasks() throws Exception {
		login(61);
		// 任务带一张图（240 宽）；接收人回复时拍了自己的一张（480 宽）
		server.state().find("taskjobs", "id", 10023).getJSONArray("pics").add(server.state().fileUrl("task_1.png"));
		// The reply endpoint returns the new tasksubmitid in its data object.
		int submit = call("taskjob/sendTasksubmit", "taskjobid", "10023", "appuserid", "62", "content", "借到的书，拍给您看。")
				.getJSONObject("data").getIntValue("tasksubmitid");
		// The reply's pictures are replaced in server state before the tab opens, so the list
		// loads them on first load.
		server.state().find("tasksubmits", "id", submit).put("pics", Arrays.asList(server.state().fileUrl("news_1.png")));
		openTab();
		click(tab.getView(), R.id.rbSendTask);
		idleUntil(() -> tab.getChildFragmentManager().getFragments().get(1).isVisible());
		ListView sent = list(1);
		idleUntil(() -> rows(sent) == 1);
		View reply = row(sent, 0);
		assertEquals("借到的书，拍给您看。", text(reply, R.id.txtTaskContext));
		ImageView picture = (ImageView) ((ViewGroup) reply.findViewById(R.id.mpPicItemImages)).getChildAt(0);
		// Waits until the loader has replaced the default placeholder with a decoded bitmap.
		idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.default_pic);
		// 480 wide is the reply's picture, not the task's 240-wide one.
		assertEquals(480, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}
}
