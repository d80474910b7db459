/*
 * SendVideoActivity is tested for school 2: first the missing-video toast, then a video picked
 * through Media, played and deleted, then one recorded in AboutRcorder, with the test writing the
 * recorder's file. choose taps grid cell 0, the single video slot, and a popup button, and returns
 * the intent started for result. Publishing must finish with result code 2, a videoUrl under the
 * server's /files/AndroidVideo_, and stored bytes equal to VIDEO.
 */
package com.peldenix.parents.post;

import static com.peldenix.parents.post.Posts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AboutRcorder;
import com.peldenix.parents.activity.SendVideoActivity;

/** Posting a video: picked from the gallery or recorded, uploaded under a token, then posted to wait for review. */
public class SendVideoTest extends AppTest {
	/**
	 * Installed as the media store, so the screen can resolve the picked content uri to a file.
	 */
	private final Media gallery = Media.install();
	/**
	 * These bytes are not a real video; the server's copy is only compared with them byte for
	 * byte.
	 */
	private static final byte[] VIDEO = "a recording".getBytes();

	/** Taps the grid's "add" cell, then a button of the video chooser. */
	private Intent choose(SendVideoActivity send, int button) {
		GridView grid = send.findViewById(R.id.gdv_leave_Video);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		popup(button).performClick();
		return shadowOf(send).getNextStartedActivityForResult().intent;
	}

	@Test
	public void aRecordedVideoIsUploadedAndWaitsForReview() throws Exception {
		login("61");
		SendVideoActivity send = start(SendVideoActivity.class, "schoolId", 2, "schoolName", "第一中学");
		type(send, R.id.sendMessage_titile, "课间操");
		type(send, R.id.sendMessage_content, "初一(3)班的课间操");
		send.findViewById(R.id.txt_sendVideo).performClick();
		assertEquals("矮油，添加视频才能发布哟~", ShadowToast.getTextOfLatestToast());

		// 从相册选一段，播放，再删掉
		File picked = write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4"), VIDEO);
		// The result data is a content uri from gallery.add; the play intent below carries the
		// picked file's path, so the screen resolved the uri through Media.
		shadowOf(send).receiveResult(choose(send, R.id.str_open_video), Activity.RESULT_OK, new Intent().setData(gallery.add(picked)));
		GridView grid = send.findViewById(R.id.gdv_leave_Video);
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.Videocenter).performClick();
		assertEquals(picked.getPath(), shadowOf(send).getNextStartedActivity().getData().getPath());
		cell.findViewById(R.id.img_del_Videopicture).performClick();
		// After deletion, a rebuilt cell hides its play control.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.Videocenter).getVisibility());

		// 录一段：录像页的代码在宿主允许的范围内运行，录下的文件由测试写出
		AboutRcorder recorder = Robolectric.buildActivity(AboutRcorder.class, choose(send, R.id.str_taken_video)).setup().get();
		// Robolectric's SurfaceView uses a fake holder, so the test calls each callback's
		// surfaceCreated and surfaceChanged with 480×640 itself before recording starts.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 640);
		}
		// The first tap starts recording and the second stops it; between them the test writes the
		// file the recorder chose.
		recorder.findViewById(R.id.start).performClick();
		write(recorder.Videofile, VIDEO);
		recorder.findViewById(R.id.start).performClick();
		assertTrue(recorder.isFinishing());
		// Hands the recorder's result back to the sending screen.
		shadowOf(send).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

		send.findViewById(R.id.txt_sendVideo).performClick();
		idleUntil(send::isFinishing, 100, 30000);
		assertEquals(2, shadowOf(send).getResultCode());
		String url = server.state().find("articles", "name", "课间操").getString("videoUrl");
		// The last path segment is the upload key, which the server's stored file uses.
		assertTrue(url, url.startsWith(server.url() + "/files/AndroidVideo_"));
		assertArrayEquals(VIDEO, server.state().file(url.substring(url.lastIndexOf('/') + 1)));
	}
}
