/*
 * Publishes a new task to chosen class groups, with text and recorded voice clips. Recipients
 * picked in TaskPublishChooseSendActivity come back as sendUser and are summarised in the header.
 * Recordings collect in mRecorders through the recorder button and are drawn by the adapter.
 * sendTask builds a groupids JSON array and uploads the clips with the form on a background
 * thread, finishing with RESULT_OK on code "200".
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.TaskPublishRecorderAdapter;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.TaskSendGroupBaseUserBean;
import com.peldenix.parents.bean.TaskSendGroupMiUserBean;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.AudioRecorderButton;
import com.peldenix.parents.view.MyDialogloading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发任务：选择发送对象（班级群及成员），输入文字、录制语音，发布后发送对象在“收到的任务”中看到它
 */
public class AboutTaskPublishActivity extends STUBaseActivity implements TaskPublishRecorderAdapter.TaskVoiceDelete {

	/**
	 * Request code for the recipient chooser.
	 */
	private final int REQUEST_CLASS = 25;
	private TextView txtTaskPublishSend, txtTaskPublishTo;
	private EditText edtTaskPublishContent;
	private ListView lsvTaskPublishVoice;
	private AudioRecorderButton btnTaskPublishRecorder;
	private List<Recorder> mRecorders = new ArrayList<Recorder>();
	private TaskPublishRecorderAdapter mAdapter;
	/** 选中的发送对象 */
	private TaskSendGroupBaseUserBean sendUser;
	private MyDialogloading loadDialogloading;

	/** 一段录音：时长（秒）和文件路径 */
	public static class Recorder {
		public float time;
		public String filePath;

		public Recorder(float time, String filePath) {
			this.time = time;
			this.filePath = filePath;
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_task_publish);
		txtTaskPublishSend = (TextView) finder.find(R.id.txtTaskPublishSend);
		txtTaskPublishTo = (TextView) finder.find(R.id.txtTaskPublishTo);
		edtTaskPublishContent = (EditText) finder.find(R.id.edtTaskPublishContent);
		lsvTaskPublishVoice = (ListView) finder.find(R.id.lsvTaskPublishVoice);
		btnTaskPublishRecorder = (AudioRecorderButton) finder.find(R.id.btnTaskPublishRecorder);
		mAdapter = new TaskPublishRecorderAdapter(this, mRecorders, this);
		lsvTaskPublishVoice.setAdapter(mAdapter);
		loadDialogloading = new MyDialogloading(this);
	}

	@Override
	protected void setListener() {
		finder.find(R.id.imgTaskPublishBack).setOnClickListener(this);
		finder.find(R.id.layTaskPublishTo).setOnClickListener(this);
		txtTaskPublishSend.setOnClickListener(this);
		btnTaskPublishRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
			@Override
			public void onFinish(float seconds, String filePath) {
				mRecorders.add(new Recorder(seconds, filePath));
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgTaskPublishBack:
			finish();
			break;
		case R.id.layTaskPublishTo:
			Intent intent = new Intent(mContext, TaskPublishChooseSendActivity.class);
			// The current selection is passed so the chooser can start from it; it is null on the
			// first open.
			intent.putExtra("tempData", sendUser);
			startActivityForResult(intent, REQUEST_CLASS);
			break;
		case R.id.txtTaskPublishSend:
			// Recipients are checked first, then content, where either non-blank text or one clip
			// is enough.
			if (sendUser == null || sendUser.getData() == null || sendUser.getData().size() == 0) {
				ToastUtil.TextToast(mContext, "请选择发送对象", Toast.LENGTH_SHORT);
			} else if (StringUtils.isEmpty(edtTaskPublishContent.getText().toString().trim()) && mRecorders.size() == 0) {
				ToastUtil.TextToast(mContext, "请输入任务内容或录制语音", Toast.LENGTH_SHORT);
			} else {
				sendTask();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CLASS && resultCode == RESULT_OK) {
			// The selection is replaced as a whole; the "、" separator is only added once the
			// builder already holds a name.
			sendUser = (TaskSendGroupBaseUserBean) data.getSerializableExtra("sendUser");
			// 例如 “一年级(1)班(2人)”，多个班级用顿号隔开
			StringBuilder names = new StringBuilder();
			for (TaskSendGroupMiUserBean group : sendUser.getData()) {
				names.append(names.length() > 0 ? "、" : "").append(group.getName()).append("(").append(group.getCheckedCount()).append("人)");
			}
			txtTaskPublishTo.setText(names.toString());
		}
	}

	/** 语音文件随表单一起上传，sizes 为各段语音的秒数 */
	private void sendTask() {
		// files[i] and sizes.get(i) describe the same clip, so the server can pair them by order.
		final File[] files = new File[mRecorders.size()];
		List<Integer> sizes = new ArrayList<Integer>();
		for (int i = 0; i < mRecorders.size(); i++) {
			files[i] = new File(mRecorders.get(i).filePath);
			sizes.add(Math.round(mRecorders.get(i).time));
		}
		// Builds the JSON array by hand from each group's toSendJson; a comma goes in only when
		// something follows the "[" (length > 1), e.g. two groups give "[a,b]".
		StringBuilder groupids = new StringBuilder("[");
		for (TaskSendGroupMiUserBean group : sendUser.getData()) {
			groupids.append(groupids.length() > 1 ? "," : "").append(group.toSendJson());
		}
		groupids.append("]");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("groupids", groupids.toString());
		params.put("content", edtTaskPublishContent.getText().toString().trim());
		params.put("sizes", JSON.toJSONString(sizes));
		// Disabled until the upload returns, so a second tap cannot publish twice.
		txtTaskPublishSend.setEnabled(false);
		loadDialogloading.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpPostRequest.getHttpPostRequest().uploadFile(files, ServiceUrlUtil.getTaskJob(), "files", params);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadDialogloading.dismiss();
						txtTaskPublishSend.setEnabled(true);
						StringResultBean response = result == null ? null : JSON.parseObject(result, StringResultBean.class);
						// A null result means the request itself failed; a non-200 code shows the
						// server's message instead.
						if (response == null) {
							ToastUtil.TextToast(mContext, "网络连接失败", Toast.LENGTH_SHORT);
						} else if (response.getCode().equals("200")) {
							ToastUtil.TextToast(mContext, "发布成功", Toast.LENGTH_SHORT);
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void TaskchangeDelete(int position) {
		// Drops the clip from the list and deletes its recorded file.
		new File(mRecorders.remove(position).filePath).delete();
		mAdapter.notifyDataSetChanged();
	}
}
