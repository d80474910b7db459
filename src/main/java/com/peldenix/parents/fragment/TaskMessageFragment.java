/*
 * Hosts the received-tasks and sent-tasks child pages and keeps one shown through the two radio
 * buttons. getData adds both children once. The children report unread state through
 * setReceiverTaskMsg and setSendTaskMsg. Those two flags are combined into
 * myApplication.showTaskMsg and the host activity's dot. Becoming visible again refreshes both
 * children. A successful task publish switches to the sent tab and refreshes it.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.AboutClassTaskListActivity;
import com.peldenix.parents.activity.AboutTaskPublishActivity;
import com.peldenix.parents.activity.TaskPublishWorks;

/**
 * “任务”标签：收到的任务和发出的任务两个子页面，各自有未读红点；
 * 任一页面有未读任务时 MyApplication.showTaskMsg 为 true，并点亮主界面任务标签上的红点（imgTaskMsg）
 */
public class TaskMessageFragment extends STUBaseFragment {

	private View mView;
	private RadioButton rbReceivedTask, rbSendTask;
	private View imgReceivedTaskMsg, imgSendTaskMsg;
	private ReceiverTaskFragment receiverTaskFragment;
	private SendTaskFragment sendTaskFragment;
	/**
	 * Kept apart so clearing one tab's dot does not hide the main dot while the other tab still
	 * has unread items.
	 */
	private boolean receiverNotRead = false;
	private boolean sendNotRead = false;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view is detached from its old parent before reuse, or adding it again would
		// throw IllegalStateException.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_task_message, container, false);
		} else if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	@Override
	protected void initView() {
		rbReceivedTask = (RadioButton) finder.find(R.id.rbReceivedTask);
		rbSendTask = (RadioButton) finder.find(R.id.rbSendTask);
		imgReceivedTaskMsg = finder.find(R.id.imgReceivedTaskMsg);
		imgSendTaskMsg = finder.find(R.id.imgSendTaskMsg);
	}

	@Override
	protected void setListener() {
		rbReceivedTask.setOnClickListener(onclick);
		rbSendTask.setOnClickListener(onclick);
		finder.find(R.id.btnAddTaskType).setOnClickListener(onclick);
		finder.find(R.id.btnAddTaskButton).setOnClickListener(onclick);
		finder.find(R.id.btnAddWorks).setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
		// 两个子页面都加入，只显示当前选中的一个；各自在创建时加载数据并回报未读状态
		if (receiverTaskFragment == null) {
			// Both children are created together, so the null check on one also covers the other.
			receiverTaskFragment = new ReceiverTaskFragment();
			sendTaskFragment = new SendTaskFragment();
			// Both share one container; the sent page is added hidden so only the received page
			// shows first. commitAllowingStateLoss avoids an exception if state was already saved.
			getChildFragmentManager().beginTransaction().add(R.id.layTaskContent, receiverTaskFragment)
					.add(R.id.layTaskContent, sendTaskFragment).hide(sendTaskFragment).commitAllowingStateLoss();
		}
	}

	/** 再次显示时两个列表都从第一页重新加载 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The null check skips refreshing before getData has created the children.
		if (!hidden && receiverTaskFragment != null) {
			receiverTaskFragment.refreshData();
			sendTaskFragment.refreshData();
		}
	}

	/**
	 * Also called from onActivityResult, so the radio buttons are set here, not only by the user's
	 * tap.
	 */
	private void showTab(boolean received) {
		rbReceivedTask.setChecked(received);
		rbSendTask.setChecked(!received);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.show(received ? receiverTaskFragment : sendTaskFragment);
		transaction.hide(received ? sendTaskFragment : receiverTaskFragment);
		transaction.commitAllowingStateLoss();
	}

	/** 收到的任务中是否有未读 */
	public void setReceiverTaskMsg(boolean isNotReader) {
		receiverNotRead = isNotReader;
		imgReceivedTaskMsg.setVisibility(isNotReader ? View.VISIBLE : View.GONE);
		showTaskMsg();
	}

	/** 发出的任务中是否有未看的回复 */
	public void setSendTaskMsg(boolean isNotReader) {
		sendNotRead = isNotReader;
		imgSendTaskMsg.setVisibility(isNotReader ? View.VISIBLE : View.GONE);
		showTaskMsg();
	}

	private void showTaskMsg() {
		// Either flag lights the dot. For example, received false and sent true gives true; both
		// false gives false.
		myApplication.showTaskMsg = receiverNotRead || sendNotRead;
		// The dot lives in the host activity's layout. When the fragment is detached, or the view
		// is absent, only the application flag is updated.
		View imgTaskMsg = getActivity() == null ? null : getActivity().findViewById(R.id.imgTaskMsg);
		if (imgTaskMsg != null) {
			imgTaskMsg.setVisibility(myApplication.showTaskMsg ? View.VISIBLE : View.GONE);
		}
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rbReceivedTask:
				showTab(true);
				break;
			case R.id.rbSendTask:
				showTab(false);
				break;
			case R.id.btnAddTaskType:// 班级
				startActivity(new Intent(mContext, AboutClassTaskListActivity.class));
				break;
			case R.id.btnAddTaskButton:// 发任务
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(new Intent(mContext, AboutTaskPublishActivity.class), 1);
				break;
			case R.id.btnAddWorks:// 发作品
				startActivity(new Intent(mContext, TaskPublishWorks.class));
				break;
			}
		}
	};

	/** 发布任务成功后刷新发出的任务 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled publishes and other request codes.
		if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
			showTab(false);
			sendTaskFragment.refreshData();
		}
	}
}
