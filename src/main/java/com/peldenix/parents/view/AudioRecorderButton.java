/*
 * Recording is driven entirely by touch events. DOWN starts the MediaRecorder and shows the
 * dialog, MOVE updates the cancel state, and UP or CANCEL finish the recording, which releases the
 * recorder and then either deletes the file or passes it to the listener. A non-null recorder
 * marks a recording in progress, and the dialog is built once and reused.
 */
package com.peldenix.parents.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.ToastUtil;

import java.io.File;

/**
 * 按住说话的录音按钮（任务、回复、点评共用）：按下开始录音并显示录音提示框，手指上滑后松开取消，
 * 不足 1 秒的录音提示过短并丢弃，否则把时长（秒）和文件路径交给监听器。录音文件为 AMR，放在应用缓存目录的 voice 下。
 */
public class AudioRecorderButton extends Button {
	private final int cancelDistance;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private boolean wantCancel;
	private Dialog dialog;
	private ImageView imgIcon;
	private TextView txtLabel;
	private AudioFinishRecorderListener listener;

	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A finger dragged more than 50dp above the button's top edge arms cancellation.
		cancelDistance = MeasureUtil.dip2px(context, 50);
		setText(R.string.str_recorder_normal);
		setBackgroundResource(R.drawable.task_btn_anzhu_no);
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start();
			break;
		case MotionEvent.ACTION_MOVE:
			if (recorder != null) {
				// getY is relative to the button's top, so a negative value means the finger is
				// above it. The flag is recomputed on every move, so sliding back down disarms it.
				wantCancel = event.getY() < -cancelDistance;
				showState();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The null check skips releases when start failed to begin recording.
			if (recorder != null) {
				finish(event.getAction() == MotionEvent.ACTION_CANCEL || wantCancel);
			}
			break;
		}
		// Returning true for every event keeps the whole gesture, including the later MOVE and UP
		// events, delivered to this button.
		return true;
	}

	private void start() {
		File dir = new File(getContext().getCacheDir(), "voice");
		dir.mkdirs();
		// The millisecond timestamp gives each recording its own file name.
		file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On failure the recorder is released and cleared, so later events are ignored and no
			// dialog appears.
			recorder.release();
			recorder = null;
			ToastUtil.TextToast(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT);
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		wantCancel = false;
		if (dialog == null) {
			dialog = new Dialog(getContext(), R.style.Theme_AudioDialog);
			dialog.setContentView(R.layout.task_voice_dialog);
			imgIcon = (ImageView) dialog.findViewById(R.id.id_recorder_dialog_icon);
			txtLabel = (TextView) dialog.findViewById(R.id.id_recorder_dialog_label);
		}
		showState();
		dialog.show();
	}

	/** 录音中或将要取消 */
	private void showState() {
		setText(wantCancel ? R.string.str_recorder_want_cancel : R.string.str_recorder_recording);
		setBackgroundResource(R.drawable.task_btn_anzhu_yes);
		imgIcon.setImageResource(wantCancel ? R.drawable.taskvoice_cancel : R.drawable.taskvoice_recorder);
		txtLabel.setText(wantCancel ? R.string.str_recorder_want_cancel : R.string.str_recorder_slide_cancel);
	}

	private void finish(boolean cancel) {
		// The duration is measured before stop, so it reflects how long the button was held.
		float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			cancel = true;// 没有录到声音
		}
		recorder.release();
		recorder = null;
		dialog.dismiss();
		setText(R.string.str_recorder_normal);
		setBackgroundResource(R.drawable.task_btn_anzhu_no);
		// Releasing after 0.6 seconds shows the too-short message and deletes the file; a
		// recording of 1.0 seconds or more goes to the listener.
		if (!cancel && seconds < 1f) {
			ToastUtil.TextToast(getContext(), getContext().getString(R.string.str_recorder_too_short), Toast.LENGTH_SHORT);
			cancel = true;
		}
		if (cancel) {
			file.delete();
		} else if (listener != null) {
			listener.onFinish(seconds, file.getAbsolutePath());
		}
	}

	/** 录音完成：seconds 为时长（秒），filePath 为录音文件 */
	public interface AudioFinishRecorderListener {
		void onFinish(float seconds, String filePath);
	}
}
