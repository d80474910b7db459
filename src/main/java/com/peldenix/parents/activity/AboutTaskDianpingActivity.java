/*
 * Lets the person who published a task comment on one submission with text and recorded voice
 * clips. init reads taskjobid and tasksubmitid from the intent, and getData fetches the task
 * details to show the matching submission at the top. Clips from the recorder button collect in
 * mRecorders, which the adapter draws. On send, the clips and the form are uploaded on a
 * background thread, and RESULT_OK is returned when the server answers code "200". Deleting a clip
 * removes it from the list and its file from disk.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.TaskPublishRecorderAdapter;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.TaskDetailsResultBean;
import com.peldenix.parents.bean.TaskSubmitBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.AudioRecorderButton;
import com.peldenix.parents.view.MultyPicView;
import com.peldenix.parents.view.MyDialogloading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评：发任务的人对一次提交写文字或录语音点评；上方显示被点评的提交
 */
public class AboutTaskDianpingActivity extends STUBaseActivity implements TaskPublishRecorderAdapter.TaskVoiceDelete {

	private int taskjobid, tasksubmitid;
	private TextView txtTaskDpSend;
	private EditText edtTaskDpContent;
	private AudioRecorderButton btnTaskDpRecorder;
	private List<AboutTaskPublishActivity.Recorder> mRecorders = new ArrayList<AboutTaskPublishActivity.Recorder>();
	private TaskPublishRecorderAdapter mAdapter;
	private MyDialogloading loadDialogloading;

	@Override
	protected void init() {
		setContentView(R.layout.activity_task_dianping);
		// Missing extras default to 0, which then matches no submission id in onResponse.
		taskjobid = getIntent().getIntExtra("taskjobid", 0);
		tasksubmitid = getIntent().getIntExtra("tasksubmitid", 0);
		txtTaskDpSend = (TextView) finder.find(R.id.txtTaskDpSend);
		edtTaskDpContent = (EditText) finder.find(R.id.edtTaskDpContent);
		btnTaskDpRecorder = (AudioRecorderButton) finder.find(R.id.btnTaskDpRecorder);
		// The adapter and the recorder listener share mRecorders, so every change to that list is
		// followed by notifyDataSetChanged.
		mAdapter = new TaskPublishRecorderAdapter(this, mRecorders, this);
		((ListView) finder.find(R.id.lsvTaskDpVoice)).setAdapter(mAdapter);
		loadDialogloading = new MyDialogloading(this);
	}

	@Override
	protected void setListener() {
		finder.find(R.id.imgTaskDpBack).setOnClickListener(this);
		txtTaskDpSend.setOnClickListener(this);
		btnTaskDpRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
			@Override
			public void onFinish(float seconds, String filePath) {
				mRecorders.add(new AboutTaskPublishActivity.Recorder(seconds, filePath));
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/** 取任务详情，找出被点评的提交显示在上方 */
	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskid", String.valueOf(taskjobid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		FastJsonRequest<TaskDetailsResultBean> request = new FastJsonRequest<TaskDetailsResultBean>(Request.Method.POST,
				ServiceUrlUtil.getTeacherTaskDetails(), TaskDetailsResultBean.class, params,
				new Response.Listener<TaskDetailsResultBean>() {
					@Override
					public void onResponse(TaskDetailsResultBean response) {
						// With no data or no submissions, the header section stays hidden.
						if (response.getData() == null || response.getData().getTasksubmit() == null) {
							return;
						}
						for (TaskSubmitBean submit : response.getData().getTasksubmit()) {
							// Submissions are matched by id against the one passed in; only a
							// match makes the header visible.
							if (submit.getId() == tasksubmitid) {
								showSubmit(submit);
							}
						}
					}
				}, null);
		myApplication.getRequestQueue().add(request);
	}

	private void showSubmit(TaskSubmitBean submit) {
		finder.find(R.id.layTaskDpHeader).setVisibility(View.VISIBLE);
		ImageLoaderUtil.displayImage(submit.getHeadurl(), (ImageView) finder.find(R.id.cimgTaskDpIcon));
		((TextView) finder.find(R.id.txtTaskDpName)).setText(submit.getBackupname());
		// The text shows the "[ 语音 ]" placeholder only when the content is empty and at least one
		// sound exists; otherwise the content is shown as is.
		boolean voice = submit.getSounds() != null && submit.getSounds().size() > 0;
		((TextView) finder.find(R.id.txtTaskDpContent)).setText(StringUtils.isEmpty(submit.getContent()) && voice ? "[ 语音 ]" : submit.getContent());
		MultyPicView mpTaskDetailsDpImages = (MultyPicView) finder.find(R.id.mpTaskDetailsDpImages);
		// The image grid is filled and shown only when there are pictures; otherwise its layout
		// visibility is left unchanged.
		if (submit.getPics() != null && submit.getPics().size() > 0) {
			mpTaskDetailsDpImages.setImgs(submit.getPics().toArray(new String[submit.getPics().size()]));
			mpTaskDetailsDpImages.setVisibility(View.VISIBLE);
		}
		finder.find(R.id.imgTaskDetailsCommentVideo).setVisibility(StringUtils.isEmpty(submit.getVideourl()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgTaskDpBack:
			finish();
			break;
		case R.id.txtTaskDpSend:
			// Sending needs either non-blank text or at least one recording.
			if (StringUtils.isEmpty(edtTaskDpContent.getText().toString().trim()) && mRecorders.size() == 0) {
				ToastUtil.TextToast(mContext, "请输入点评内容或录制语音", Toast.LENGTH_SHORT);
			} else {
				sendEvaluate();
			}
			break;
		}
	}

	/** 语音文件随表单一起上传，sizes 为各段语音的秒数 */
	private void sendEvaluate() {
		// files[i] and sizes.get(i) describe the same clip, so the server can pair them by order;
		// durations are rounded to whole seconds, e.g. 3.6 s becomes 4.
		final File[] files = new File[mRecorders.size()];
		List<Integer> sizes = new ArrayList<Integer>();
		for (int i = 0; i < mRecorders.size(); i++) {
			files[i] = new File(mRecorders.get(i).filePath);
			sizes.add(Math.round(mRecorders.get(i).time));
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("taskjobid", String.valueOf(taskjobid));
		params.put("tasksubmitid", String.valueOf(tasksubmitid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("content", edtTaskDpContent.getText().toString().trim());
		params.put("sizes", JSON.toJSONString(sizes));
		// The button is disabled and the dialog shown before the thread starts, so a second tap
		// cannot start another upload; the UI thread undoes both whatever the outcome.
		txtTaskDpSend.setEnabled(false);
		loadDialogloading.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking upload runs off the main thread; a null result is reported as a
				// network failure below.
				final String result = HttpPostRequest.getHttpPostRequest().uploadFile(files, ServiceUrlUtil.getPingjia(), "files", params);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadDialogloading.dismiss();
						txtTaskDpSend.setEnabled(true);
						StringResultBean response = result == null ? null : JSON.parseObject(result, StringResultBean.class);
						// Only code "200" counts as success; any other code shows the server's
						// message and keeps the screen open for a retry.
						if (response != null && response.getCode().equals("200")) {
							ToastUtil.TextToast(mContext, "点评成功", Toast.LENGTH_SHORT);
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.TextToast(mContext, response == null ? "网络连接失败" : response.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void TaskchangeDelete(int position) {
		// remove returns the deleted Recorder, so its audio file is deleted in the same step.
		new File(mRecorders.remove(position).filePath).delete();
		mAdapter.notifyDataSetChanged();
	}
}
