/*
 * Lets a parent reply to a task with text, up to nine pictures, voice clips and one video, and
 * optionally make the reply public. filePaths drives the picture grid and keeps an empty-string
 * "add" slot at the end while fewer than nine pictures are chosen. Camera, album and video results
 * come back through onActivityResult. sendFeedback uploads everything on a background thread; on
 * success it either calls openFeedback and then sent, or calls sent directly. So the dialog closes
 * and RESULT_OK is returned only after the optional public step has finished.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.AlbumAdapter;
import com.peldenix.parents.adapter.TaskPublishRecorderAdapter;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.AudioRecorderButton;
import com.peldenix.parents.view.FixedGridView;
import com.peldenix.parents.view.MyDialogloading;
import com.peldenix.parents.view.SelectPhotoAndVideoPopupwindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回复老师：对一个任务提交文字、图片、语音或视频；勾选“公开”时提交后再打开公开开关，其他家长也能看到这条回复
 */
public class AboutTaskFeedBackActivity extends STUBaseActivity implements AlbumAdapter.OnDeleteItemListener,
		TaskPublishRecorderAdapter.TaskVoiceDelete {

	/**
	 * Limit on chosen pictures; once it is reached the "add" placeholder is dropped from
	 * filePaths.
	 */
	private final int maxSize = 9;
	/**
	 * Request codes that tell the three result sources apart in onActivityResult.
	 */
	private final int REQUEST_CAPTURE_PICTURE = 8;
	private final int REQUEST_ALBUM_PICTURE = 9;
	private final int REQUEST_VIDEO = 10;
	private int taskjobid;
	private TextView txtTaskFeedbackSend;
	private EditText edtTaskFeedbackContent;
	private FixedGridView gdvTaskFeedbackPicture;
	private ImageView imgTaskFeedbackVideo;
	private CheckBox cboxTaskFeedbackPublic;
	private AudioRecorderButton btnTaskFeedbackRecorder;
	/** 选中的图片，少于 9 张时最后一项是“添加”占位（空字符串） */
	private ArrayList<String> filePaths = new ArrayList<String>();
	private AlbumAdapter mCheckAdapter;
	private List<AboutTaskPublishActivity.Recorder> mRecorders = new ArrayList<AboutTaskPublishActivity.Recorder>();
	private TaskPublishRecorderAdapter mVoiceAdapter;
	private String videoPath, videoPicPath;
	/**
	 * Target of the camera capture; it is saved and restored with the instance state, so the path
	 * survives if the activity is recreated while the camera is open.
	 */
	private Uri fileUri;
	private SelectPhotoAndVideoPopupwindow mSelectPopup;
	private MyDialogloading loadDialogloading;

	@Override
	protected void init() {
		setContentView(R.layout.activity_about_taskfeedback);
		taskjobid = getIntent().getIntExtra("taskjobid", 0);
		txtTaskFeedbackSend = (TextView) finder.find(R.id.txtTaskFeedbackSend);
		edtTaskFeedbackContent = (EditText) finder.find(R.id.edtTaskFeedbackContent);
		gdvTaskFeedbackPicture = (FixedGridView) finder.find(R.id.gdvTaskFeedbackPicture);
		imgTaskFeedbackVideo = (ImageView) finder.find(R.id.imgTaskFeedbackVideo);
		cboxTaskFeedbackPublic = (CheckBox) finder.find(R.id.cboxTaskFeedbackPublic);
		btnTaskFeedbackRecorder = (AudioRecorderButton) finder.find(R.id.btnTaskFeedbackRecorder);
		// Starts with only the placeholder, so the grid shows a single "add" cell.
		filePaths.add("");
		mCheckAdapter = new AlbumAdapter(this, filePaths, null, gdvTaskFeedbackPicture, this);
		gdvTaskFeedbackPicture.setAdapter(mCheckAdapter);
		mVoiceAdapter = new TaskPublishRecorderAdapter(this, mRecorders, this);
		((ListView) finder.find(R.id.lsvTaskFeedbackVoice)).setAdapter(mVoiceAdapter);
		loadDialogloading = new MyDialogloading(this);
	}

	@Override
	protected void setListener() {
		finder.find(R.id.imgTaskFeedbackBack).setOnClickListener(this);
		txtTaskFeedbackSend.setOnClickListener(this);
		imgTaskFeedbackVideo.setOnClickListener(this);
		gdvTaskFeedbackPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有“添加”占位打开选择框
				if (StringUtils.isEmpty(filePaths.get(position))) {
					if (mSelectPopup == null) {
						mSelectPopup = new SelectPhotoAndVideoPopupwindow(mContext, AboutTaskFeedBackActivity.this);
					}
					mSelectPopup.showAtLocation(gdvTaskFeedbackPicture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		btnTaskFeedbackRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
			@Override
			public void onFinish(float seconds, String filePath) {
				mRecorders.add(new AboutTaskPublishActivity.Recorder(seconds, filePath));
				mVoiceAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgTaskFeedbackBack:
			finish();
			break;
		case R.id.txtTaskFeedbackSend:
			// A list holding only the placeholder means no pictures were chosen; with no text,
			// clips or video either, nothing is sent.
			if (StringUtils.isEmpty(edtTaskFeedbackContent.getText().toString().trim()) && filePaths.size() == 1
					&& filePaths.contains("") && mRecorders.size() == 0 && videoPath == null) {
				ToastUtil.TextToast(mContext, "请输入回复内容，或添加图片、语音、视频", Toast.LENGTH_SHORT);
			} else {
				sendFeedback();
			}
			break;
		case R.id.imgTaskFeedbackVideo:// 点击视频移除
			videoPath = null;
			videoPicPath = null;
			imgTaskFeedbackVideo.setVisibility(View.GONE);
			break;
		case R.id.btn_open_album:
			mSelectPopup.dismiss();
			Intent albumIntent = new Intent(mContext, AlbumActivity.class);
			// The current picks, placeholder included, are passed so the album can pre-check them;
			// the album result later replaces the whole list.
			albumIntent.putStringArrayListExtra("checkFiles", filePaths);
			albumIntent.putExtra("maxCount", maxSize);
			startActivityForResult(albumIntent, REQUEST_ALBUM_PICTURE);
			break;
		case R.id.btn_taken:
			mSelectPopup.dismiss();
			// The camera writes to a file chosen in advance; fileUri is needed to find it again
			// when the result comes back.
			fileUri = Uri.fromFile(CaptureUtil.getOutputMediaFile());
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(captureIntent, REQUEST_CAPTURE_PICTURE);
			break;
		case R.id.str_taken_video:
			mSelectPopup.dismiss();
			startActivityForResult(new Intent(mContext, AboutRcorderTaskActivity.class), REQUEST_VIDEO);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("fileUri");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE_PICTURE && resultCode == RESULT_OK) {
			String realFilePath = CaptureUtil.getRealFilePath(this, fileUri);
			// A new photo goes in before the placeholder at size - 1, and duplicates are skipped;
			// e.g. 8 photos plus the placeholder (size 9) become size 10 > 9, so the placeholder
			// is dropped, leaving nine photos.
			if (!filePaths.contains(realFilePath)) {
				filePaths.add(filePaths.size() - 1, realFilePath);
			}
			if (filePaths.size() > maxSize) {
				filePaths.remove("");
			}
			mCheckAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_ALBUM_PICTURE && resultCode == RESULT_OK) {
			ArrayList<String> checkFiles = data.getStringArrayListExtra("checkFiles");
			// The album result may contain the placeholder; it is stripped, the list is replaced,
			// and the placeholder is added back only when there are fewer than nine pictures.
			checkFiles.remove("");
			filePaths.clear();
			filePaths.addAll(checkFiles);
			if (filePaths.size() < maxSize) {
				filePaths.add("");
			}
			mCheckAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_VIDEO && resultCode == AboutRcorderTaskActivity.RESULT_CODE) {
			videoPath = data.getStringExtra("back");
			showVideo();
		}
	}

	/** 视频显示第一帧；取不到帧时显示默认图，也不上传封面 */
	private void showVideo() {
		// Clearing the old cover first means a failed thumbnail can never upload the previous
		// video's cover.
		videoPicPath = null;
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumb != null) {
			// The timestamped name keeps each cover file distinct in the cache directory.
			File pic = new File(getCacheDir(), "videopic_" + System.currentTimeMillis() + ".jpg");
			// If writing the file fails, videoPicPath stays null, so no cover is uploaded, but the
			// thumbnail is still shown.
			try {
				FileOutputStream out = new FileOutputStream(pic);
				thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				videoPicPath = pic.getAbsolutePath();
			} catch (Exception e) {
			}
			imgTaskFeedbackVideo.setImageBitmap(thumb);
		} else {
			imgTaskFeedbackVideo.setImageResource(R.drawable.default_pic);
		}
		imgTaskFeedbackVideo.setVisibility(View.VISIBLE);
	}

	/**
	 * 图片、语音、视频（及其以 videopic_ 开头的封面）随表单一起上传；sizes 为各段语音的秒数
	 */
	private void sendFeedback() {
		// Upload order is pictures, then voice clips in the same order as sizes, then the video
		// and its cover.
		final List<File> files = new ArrayList<File>();
		for (String path : filePaths) {
			// Skips the empty "add" placeholder.
			if (!StringUtils.isEmpty(path)) {
				files.add(new File(path));
			}
		}
		List<Integer> sizes = new ArrayList<Integer>();
		for (AboutTaskPublishActivity.Recorder recorder : mRecorders) {
			files.add(new File(recorder.filePath));
			sizes.add(Math.round(recorder.time));
		}
		if (videoPath != null) {
			files.add(new File(videoPath));
			if (videoPicPath != null) {
				files.add(new File(videoPicPath));
			}
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("taskjobid", String.valueOf(taskjobid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("content", edtTaskFeedbackContent.getText().toString().trim());
		params.put("sizes", JSON.toJSONString(sizes));
		txtTaskFeedbackSend.setEnabled(false);
		loadDialogloading.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpPostRequest.getHttpPostRequest().uploadFile(files.toArray(new File[files.size()]),
						ServiceUrlUtil.getTaskfeedback(), "files", params);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StringResultBean response = result == null ? null : JSON.parseObject(result, StringResultBean.class);
						if (response != null && response.getCode().equals("200")) {
							// The server's data field is a JSON string holding the new
							// submission's id, which the public step needs.
							int tasksubmitid = JSON.parseObject(response.getData()).getIntValue("tasksubmitid");
							// On success the dialog stays open and the button stays disabled until
							// sent finishes the activity.
							if (cboxTaskFeedbackPublic.isChecked()) {
								openFeedback(tasksubmitid);
							} else {
								sent();
							}
						} else {
							// Only the failure path re-enables the button, so the user can retry.
							loadDialogloading.dismiss();
							txtTaskFeedbackSend.setEnabled(true);
							ToastUtil.TextToast(mContext, response == null ? "网络连接失败" : response.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}).start();
	}

	/** 打开回复的公开开关 */
	private void openFeedback(int tasksubmitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tasksubmitid", String.valueOf(tasksubmitid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getOpenFeedback(),
				StringResultBean.class, params, new Response.Listener<StringResultBean>() {
					@Override
					public void onResponse(StringResultBean response) {
						// The result of the public request is ignored; success and error both end
						// in sent.
						sent();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 回复已提交，只是没有公开
						sent();
					}
				});
		myApplication.getRequestQueue().add(request);
	}

	/**
	 * Common end of both success paths: closes the dialog, reports success and returns RESULT_OK.
	 */
	private void sent() {
		loadDialogloading.dismiss();
		ToastUtil.TextToast(mContext, "回复成功", Toast.LENGTH_SHORT);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void deleteItem(int position) {
		// After a removal the placeholder is added back if it is missing and below the limit; e.g.
		// removing one of nine photos leaves eight and brings back the "add" cell.
		filePaths.remove(position);
		if (filePaths.size() < maxSize && !filePaths.contains("")) {
			filePaths.add("");
		}
		mCheckAdapter.notifyDataSetChanged();
	}

	@Override
	public void TaskchangeDelete(int position) {
		// Drops the clip from the list and deletes its recorded file.
		new File(mRecorders.remove(position).filePath).delete();
		mVoiceAdapter.notifyDataSetChanged();
	}
}
