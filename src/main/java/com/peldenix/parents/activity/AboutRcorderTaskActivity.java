/*
 * Records a camera video into a new MP4 file in a StuTeacher folder under the public pictures
 * directory, then returns the file's path to the calling activity. onCreate sets up a fullscreen
 * portrait window, wires the start button and the surface callback, and builds the output file. On
 * the first surfaceChanged the camera is opened, a video size is chosen and the preview starts.
 * The first tap gives the unlocked camera to a MediaRecorder. A second tap stops recording, puts
 * the path in the "back" extra with RESULT_CODE and finishes. Back press and onDestroy release the
 * shared recorder and camera.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.peldenix.parents.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class AboutRcorderTaskActivity extends Activity {
	/**
	 * Passed to setResult together with the "back" extra that holds the video path.
	 */
	public static final int RESULT_CODE = 1;
	private Button start, stop;
	private TextView tvTextView;
	Camera mCamera;
	private SurfaceView surfaceview;
	// 录制视频
	private MediaRecorder mediarecorder;// 声明mediarecorder
	private SurfaceHolder surfaceHolder;
	public File Videofile;
	SurfaceHolder holder;
	/**
	 * Recording size used when no supported video size falls inside the pixel range tested in
	 * startPreview.
	 */
	int mWidth = 320;
	int mHeight = 240;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_about_rcorder);
		init();
		initSavePath();
	}

	/**
	 * Runs from onCreate, so Videofile is set before any tap reaches setOutputFile. Millis plus a
	 * random UUID give each activity instance its own file name, and mkdirs is called when the
	 * folder is missing or the path is a file.
	 */
	public void initSavePath() {// 初始化视频保存路径
		File video = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		video = new File(video, "StuTeacher");
		if (!video.exists() || video.isFile()) {
			video.mkdirs();
		}
		Videofile = new File(video, "TeacherVideo_" + System.currentTimeMillis()
				+ "_" + UUID.randomUUID().toString() + ".mp4");
	}

	private void init() {
		tvTextView = (TextView) findViewById(R.id.tv);
		start = (Button) findViewById(R.id.start);
		start.setEnabled(true);
		start.setOnClickListener(new TestVideoListener());
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		holder = surfaceview.getHolder();
		holder.addCallback(mSurfaceCallback);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void onBackPressed() {// 重写返回键事件
		Log.d("recorderOnBackPressed", "onBackPressed");
		releaseRecorder();
		super.onBackPressed();
	}

	/**
	 * Stops and releases the recorder, if one is running.
	 */
	private void releaseRecorder() {
		if (mediarecorder != null) {
			try {
				mediarecorder.stop();
			} catch (RuntimeException e) {
			}
			mediarecorder.release();
			mediarecorder = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The recorder goes first because it was handed the camera while recording.
		releaseRecorder();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onDestroy();
	}

	private void startPreview() {
		// surfaceChanged can fire more than once, so the camera is opened only on the first call.
		// The preview is attached to the current surface unless a recording owns the camera.
		if (mCamera == null) {
			mCamera = Camera.open();
			Camera.Parameters params = mCamera.getParameters();
			List<Camera.Size> supported = params.getSupportedVideoSizes();
			if (supported != null && supported.size() > 0) {
				for (int i = 0; i < supported.size(); i++) {
					// Example: 640x480 gives 307200 pixels, above 320*600 = 192000, and is
					// skipped. 320x240 gives 76800, exactly the lower bound, and is taken. The
					// order of the list decides which in-range size wins.
					int screenSize = supported.get(i).width
							* supported.get(i).height;
					// 取第一个像素数在 240*320 与 320*600 之间的录制尺寸
					if (screenSize >= (240 * 320) && screenSize <= (320 * 600)) {
						mWidth = supported.get(i).width;
						mHeight = supported.get(i).height;
						break;
					}
				}
			}
			// Only the preview is rotated for the portrait window. The recorded file gets the same
			// 90 degrees through setOrientationHint.
			mCamera.setDisplayOrientation(90);
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			// The chosen size is only kept in mWidth and mHeight and is applied later through
			// setVideoSize.
			mCamera.setParameters(params);
		}
		if (mediarecorder == null) {
			try {
				// A failed setPreviewDisplay is ignored, and startPreview is still called.
				mCamera.setPreviewDisplay(holder);
			} catch (Exception e) {
			}
			mCamera.startPreview();
		}
	}

	class TestVideoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == start) {// 如果按开始录制
				// The original label and colours are saved so a failed start can restore them.
				final CharSequence startText = start.getText();
				final ColorStateList startColors = start.getTextColors();
				tvTextView.setVisibility(View.GONE);
				start.setText("结束录制");
				start.setTextColor(getResources().getColor(R.color.red_1));
				mediarecorder = new MediaRecorder();// 创建mediarecorder对象
				// The camera must be unlocked before setCamera so the recorder can use it. The
				// failure path below locks it again.
				mCamera.unlock();
				mediarecorder.setCamera(mCamera);
				// 设置录制视频源为Camera(相机)
				mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediarecorder.setOrientationHint(90);
				// 设置录制完成后视频的封装格式为mp4
				mediarecorder
						.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

				// 设置录制的音频编码AAC和视频编码h264
				mediarecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mediarecorder
						.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				// 99 * 1024 * 1024 = 103,809,024 bytes.
				mediarecorder.setMaxFileSize(99 * 1024 * 1024);
				// 设置视频录制的分辨率
				mediarecorder.setVideoSize(mWidth, mHeight);
				String Manufacturer = android.os.Build.MANUFACTURER;
				if (Manufacturer == null
						|| !Manufacturer.equals("HUAWEI")) {
					// 700 * 1024 = 716,800 bits per second. For the one manufacturer string tested
					// above, this call is skipped and the recorder's default rate is kept.
					mediarecorder.setVideoEncodingBitRate((int) (700 * 1024));
				}
				// surfaceHolder is set in surfaceCreated and cleared in surfaceDestroyed, so the
				// surface must still exist when the user taps.
				mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
				if (Videofile.getAbsolutePath() != null) {
					mediarecorder.setOutputFile(Videofile.getAbsolutePath());
				}
				// started is true only after both prepare and start succeed. On failure the
				// recorder is dropped and the label restored, so the check below sees the original
				// text and keeps this listener.
				boolean started = false;
				try {
					mediarecorder.prepare();// 准备录像
					mediarecorder.start();// 开始录制
					started = true;
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!started) {
					mediarecorder.release();
					mediarecorder = null;
					mCamera.lock();
					start.setText(startText);
					start.setTextColor(startColors);
				}
			}
            // After a start tap the button text is "结束录制", so the listener is swapped here. The
            // next tap stops the recorder, returns the file path and finishes, which means the
            // start branch above runs only once per activity unless the recorder fails to start.
            if (start.getText().equals("结束录制")) {// 录制中，再次点击时停止录制
                start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (mediarecorder != null) {
                            mediarecorder.stop();// 停止录制
                            mediarecorder.release();// 释放资源
                            mediarecorder = null;
                            Intent intent = new Intent();
                            intent.putExtra("back", Videofile.getAbsolutePath());
                            setResult(RESULT_CODE, intent);
                            finish();
                        }
                    }
                });
            }

		}
	}

	/**
	 * surfaceCreated stores the holder, surfaceChanged starts the preview, and surfaceDestroyed
	 * drops the references.
	 */
	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		// SurfaceView销毁
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceview = null;
			surfaceHolder = null;
			// While a recording is running, the preview is left alone because the recorder owns
			// the camera.
			if (mCamera != null && mediarecorder == null) {
				mCamera.stopPreview();
			}
		}

		// SurfaceView创建
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
		}

		// SurfaceView发生改变 holder：SurfaceHolder format：指定持有者的新格式 width：SurfaceView的新宽度
		// height：SurfaceView的新高度
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			startPreview();
		}
	};
}
