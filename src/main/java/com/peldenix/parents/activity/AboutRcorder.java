/*
 * Records a portrait video of at most about 90 seconds with the camera and returns the saved file
 * path to the caller. onCreate configures the window, wires the start button and surface callback,
 * and picks an output file. Once the surface reports its size, startPreview opens the camera,
 * chooses a video size and starts the preview. A successful tap on the start button starts a
 * MediaRecorder and the countdown, then swaps in a stop listener. The countdown's end and the stop
 * tap both finish with the path in the "back" extra, while back and onDestroy release the
 * recorder, timer and camera.
 */
package com.peldenix.parents.activity;

import android.annotation.SuppressLint;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AboutRcorder extends Activity implements SurfaceHolder.Callback {
	   private SurfaceView surfaceview;
	    private SurfaceHolder surfaceHolder;
	    /**
	     * 录制用
	     */
	    private MediaRecorder mediarecorder;
	    /**
	     * Timer.cancel is final: once any path cancels this timer, no further task can be
	     * scheduled on it.
	     */
	    Timer timer=new Timer();
	    private Button start,stop;//两个页面button
	    private TextView tvTextView;
	    public File Videofile; //文件路径
	   Camera mCamera ;//相机实例
	    /**
	     * Seconds left in the countdown, shown in tvTextView on each tick.
	     */
	    private int recLen=90;
	    // 每秒倒计时一次，倒计时结束后停止录制并返回文件路径
	    TimerTask task=new TimerTask() {
			
			@Override
			public void run() {
			// Timer ticks run on a background thread, so the countdown moves to the UI thread
			// before touching views and the recorder, which the click handlers also use from that
			// thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Trace: the task is scheduled with 0 delay and a 1000 ms period, so the tick
					// at 0 s shows 89 and the tick t seconds in shows 89 - t. recLen first drops
					// below 0 at the tick 90 s after start, where recording stops.
					recLen--;
					tvTextView.setText(recLen+"");
					if(recLen<0){
			if (mediarecorder != null) {
								
								mediarecorder.stop();
								mediarecorder.release();
								mediarecorder = null;
							}
					timer.cancel();
					tvTextView.setVisibility(View.GONE);
				Intent intent=new Intent();
					// Gives the same result as the stop tap: the absolute path under the key back,
					// with RESULT_CODE.
					intent.putExtra("back", Videofile.getAbsolutePath());   
					setResult(RESULT_CODE,intent);
					AboutRcorder.this.finish();
				}					
				}
			});
				
			}
		};
		
		/**
		 * Default video size, kept when the camera lists no supported video size whose area falls
		 * in the range startPreview accepts.
		 */
		int mWidth = 320;
	    int mHeight = 240;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 //设置全屏
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The portrait lock matches the fixed 90-degree rotation given to both the preview and
            // the recorder's orientation hint.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
          getWindow().setFormat(PixelFormat.TRANSLUCENT);
         setContentView(R.layout.activity_about_rcorder);
         init();
 		 // The output path is chosen once per instance, before recording can start, so the start
 		 // handler and both stop paths use the same file.
 		 initSavePath();	
		}
		public void initSavePath() {
			
			// 保存到SD卡
			File dir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"StuTeacher");
			if (!dir.exists() || dir.isFile()) {
				dir.mkdirs();
			}
			// The millisecond timestamp plus a random UUID keep successive recordings from
			// overwriting each other.
			Videofile = new File(dir, "TeacherVideo_" + System.currentTimeMillis()
					+"_"+ UUID.randomUUID().toString() + ".mp4");
		}	
	//初始化
	@SuppressLint("NewApi")
	private void init() {
		tvTextView=(TextView)findViewById(R.id.tv);
		start = (Button) findViewById(R.id.start);
		start.setEnabled(true);
		start.setOnClickListener(new TestVideoListener());
		surfaceview = (SurfaceView) this.findViewById(R.id.surfaceview);
		SurfaceHolder holder = surfaceview.getHolder();
		holder.addCallback(this);
		// Push-buffer type is what camera preview surfaces need on older platforms; newer ones set
		// it automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	//录制按钮点击事件
	class TestVideoListener implements View.OnClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// 判断点击按钮
			if (v == start) {
				// Saved so the button can be restored if the recorder fails to start.
				final CharSequence startText = start.getText();
				final ColorStateList startColors = start.getTextColors();
				tvTextView.setVisibility(View.VISIBLE);
				start.setText("结束录制");
				start.setTextColor(getResources().getColor(R.color.red_1));
				mediarecorder = new MediaRecorder();// 创建mediarecorder对象
				// 设置录制视频源为Camera(相机)
				mCamera.unlock();
				// MediaRecorder requires this order: camera, then sources, then output format,
				// then encoders and size. Calling them out of order throws IllegalStateException.
				mediarecorder.setCamera(mCamera);
				// 设置录像为摄像头
				mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediarecorder.setOrientationHint(90);
				
				mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		        mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		        mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		        // mWidth and mHeight hold the size startPreview chose, or the 320x240 default.
		        mediarecorder.setVideoSize(mWidth, mHeight);
		        String manufacturer = android.os.Build.MANUFACTURER;
                 if (manufacturer == null || !manufacturer.equals("HUAWEI")) {
                     // 700 * 1024 = 716800 bits per second. For the one manufacturer value checked
                     // above, the recorder's default bit rate is left in place.
                     mediarecorder.setVideoEncodingBitRate(700 * 1024);
                }
				// 设置预览画面
				mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
				// 设置录像文件的输出路径
				if (Videofile.getAbsolutePath() != null) {
					mediarecorder.setOutputFile(Videofile.getAbsolutePath());
				}
				boolean started = false;
				try {
					mediarecorder.prepare();
					mediarecorder.start();
					// The countdown starts only once start succeeds, and its first tick fires at
					// once.
					timer.schedule(task, 0, 1000);
					started = true;
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// On any failure the recorder is released, the camera is relocked for preview, and
				// the button is restored. A later tap can then retry with the same start listener.
				if (!started) {
					mediarecorder.release();
					mediarecorder = null;
					mCamera.lock();
					tvTextView.setVisibility(View.GONE);
					start.setText(startText);
					start.setTextColor(startColors);
				}
				}
			
			
			// The label reads this text only after a successful start, so only then is the
			// button's listener swapped for the stop handler.
			if(start.getText().equals("结束录制")){
				start.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (mediarecorder != null) {
							
							// The timer is cancelled first so no countdown tick runs after the
							// recorder is released.
							timer.cancel();
							mediarecorder.stop();
							mediarecorder.release();
							mediarecorder = null;
							Intent intent=new Intent();
							intent.putExtra("back", Videofile.getAbsolutePath());
							setResult(RESULT_CODE,intent);							
							AboutRcorder.this.finish();
						}
					}
				});
			}
			
			}
		}
	/**
	 * 返回时停止录制
	 */
	@Override
	public void onBackPressed() {
		Log.d("recorderOnBackPressed","onBackPressed");
		releaseRecorder();
		super.onBackPressed();
	}
	public static final int RESULT_CODE = 1; // 设定resultCode值
	/**
	 * Stops and releases the recorder, if one is running.
	 */
	private void releaseRecorder() {
		if (mediarecorder != null) {
			try {
				// stop throws a RuntimeException when the recorder produced no valid data, for
				// example right after start. It is caught so release still runs.
				mediarecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediarecorder.release();
			mediarecorder = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling first keeps a pending tick from touching the recorder or views after the
		// activity is gone.
		timer.cancel();
		releaseRecorder();
		if (mCamera != null) { 
            mCamera.stopPreview(); 
            mCamera.release(); 
            mCamera = null; 
    } 
		super.onDestroy();
	}
	/**
	 * Opens the camera only on the first call. Later calls restart the preview on the current
	 * holder, unless a recording is running and the recorder holds the unlocked camera.
	 */
	private void startPreview() {        
        if (mCamera == null) { 
            mCamera = Camera.open(); 
			Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> supportedPreviewSizes = params.getSupportedVideoSizes();
            if (supportedPreviewSizes != null && supportedPreviewSizes.size() > 0) {
                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                    int space = supportedPreviewSizes.get(i).width * supportedPreviewSizes.get(i).height;
                    // Takes the first listed size whose area lies from 76800 (240*320) to 192000
                    // (240*800) pixels. For example, 352x288 = 101376 fits, while 640x480 = 307200
                    // is skipped; list order decides which fitting size wins.
                    if (space >= 240 * 320 && space <= 240 * 800) {
                        mWidth = supportedPreviewSizes.get(i).width;
                        mHeight = supportedPreviewSizes.get(i).height;
                        break;
                    }
                }
            }
			 mCamera.setDisplayOrientation(90);
			 List<String> focusModes = params.getSupportedFocusModes();
			 // Continuous video focus is set only when the camera lists it; otherwise its current
			 // focus mode stays.
			 if (focusModes != null
					 && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				 params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			 }
			 mCamera.setParameters(params);
			try { 
				// A failure to attach the preview surface is ignored, and startPreview is still
				// called after it.
				mCamera.setPreviewDisplay(surfaceHolder);

			} catch (Exception ignore) {
			         } mCamera.startPreview();
             } else if (mediarecorder == null) {
                 mCamera.stopPreview();
                 try {
                     mCamera.setPreviewDisplay(surfaceHolder);
                 } catch (Exception ignore) {
                 }
                 mCamera.startPreview();
             }
          }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
// surfaceChanged can fire more than once; startPreview only opens the camera when mCamera is
// null, so the camera opens just once.
startPreview();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Only stores the holder. The camera is opened from surfaceChanged, which follows
				// once the surface has a size.
				surfaceHolder = holder;
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceview=null;
				surfaceHolder=null;
				// A recording in progress goes on; onDestroy stops and releases it.

			}
		}
