/*
 * SendMessageActivity is tested for school 1, with pictures from AlbumActivity and the camera;
 * Media acts as the media store that both read. choose taps the grid's last cell, which adds a
 * picture, then a popup button, and returns the intent started for result. takePhoto writes a PNG
 * where the camera was told to write and reports RESULT_OK. send taps publish and waits until the
 * screen either finishes or starts another activity. The assertions read the server afterwards:
 * state, author, uploaded picture keys and bonus, plus the screen's own checks and the login
 * redirect.
 */
package com.peldenix.parents.post;

import static com.peldenix.parents.post.Posts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AlbumActivity;
import com.peldenix.parents.activity.LoginActivity;
import com.peldenix.parents.activity.SendMessageActivity;

/** Posting an article: pictures from the album and the camera, uploaded under tokens, then the post waits for review. */
public class SendMessageTest extends AppTest {
	/**
	 * Installed before any activity queries MediaStore, so those queries reach this provider.
	 */
	private final Media gallery = Media.install();

	/** The screen as the school tab opens it, with the title and text typed in. */
	private SendMessageActivity start(String title, String content) {
		SendMessageActivity send = Posts.start(SendMessageActivity.class, "schoolId", 1, "schoolName", "实验小学");
		type(send, R.id.sendMessage_titile, title);
		type(send, R.id.sendMessage_content, content);
		return send;
	}

	/** Taps the grid's "add" cell, then a button of the picture chooser. */
	private Intent choose(SendMessageActivity send, int button) {
		GridView grid = send.findViewById(R.id.gdv_leave_picture);
		// The add cell is always last, so its index is count − 1, which is 0 while no picture is
		// chosen.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		popup(button).performClick();
		return shadowOf(send).getNextStartedActivityForResult().intent;
	}

	/** A photo taken with the camera: the test writes the file the camera was asked to write. */
	private void takePhoto(SendMessageActivity send) throws Exception {
		Intent capture = choose(send, R.id.btn_taken);
		// The output uri came from Media, so gallery.file maps it back to a path; no camera runs,
		// so the test writes the PNG there.
		write(gallery.file((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), png());
		shadowOf(send).receiveResult(capture, Activity.RESULT_OK, null);
		// Clears the capture intent, so that send's peek sees only what publishing starts.
		shadowOf(send).clearNextStartedActivities();
	}

	private void send(SendMessageActivity send) {
		send.findViewById(R.id.txt_sendMessage).performClick();
		// Finishing is the success path; a started activity covers the redirect to login.
		idleUntil(() -> send.isFinishing() || shadowOf(send).peekNextStartedActivity() != null, 100, 30000);
	}

	@Test
	public void anArticleWithPicturesFromTheAlbumAndTheCameraWaitsForReview() throws Exception {
		login("61");
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Two pictures in the gallery, so the album lists 2.
		gallery.add(write(new File(dir, "a.png"), png()));
		gallery.add(write(new File(dir, "b.png"), png()));
		SendMessageActivity send = start("春游", "春游的照片");
		type(send, R.id.sendMessage_name, "小明爸爸");

		Intent pick = choose(send, R.id.btn_open_album);
		// The intent is parcelled, so the album works on copies as it would on a device.
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, parcelled(pick)).setup().get();
		GridView photos = album.findViewById(R.id.gdv_album);
		idleUntil(() -> photos.getAdapter() != null);
		assertEquals(2, photos.getAdapter().getCount());
		for (int i = 0; i < 2; i++) photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
		album.findViewById(R.id.txt_album_complete).performClick();
		// The album's result is parcelled too before it returns to the sending screen.
		shadowOf(send).receiveResult(pick, shadowOf(album).getResultCode(), parcelled(shadowOf(album).getResultIntent()));
		takePhoto(send);
		// 2 album pictures + 1 photo + the add cell = 4 cells.
		assertEquals(4, ((GridView) send.findViewById(R.id.gdv_leave_picture)).getAdapter().getCount());

		send(send);
		// 当天第一次发布得 5 积分：返回码 2，由调用方显示积分
		assertEquals(2, shadowOf(send).getResultCode());
		// 5 points on top of the user's seeded 20.
		assertEquals(25, server.state().find("users", "id", 61).getIntValue("bonus"));
		JSONObject post = server.state().find("articles", "name", "春游");
		// State 2 is waiting for review.
		assertEquals(2, post.getIntValue("state"));
		assertEquals("小明爸爸", post.getString("author"));
		assertEquals(3, post.getJSONArray("pics").size());
		for (Object pic : post.getJSONArray("pics")) {
			// Each picture url ends in the key of its upload token, which starts with AndroidImg_,
			// and the server stored a file under that key.
			String key = pic.toString().substring(pic.toString().lastIndexOf('/') + 1);
			assertTrue(key, key.startsWith("AndroidImg_"));
			assertNotNull(server.state().file(key));
		}
	}

	@Test
	public void theScreensOwnChecksTheServersCodesAndLeaving() throws Exception {
		login("61");
		// 61 already posted today, so this post earns no points.
		Posts.postArticle(server, "61", 2, "今天已经发过");
		// Empty title: publishing stops at the title toast; then, with no picture, at the picture
		// toast, and the server gets nothing.
		SendMessageActivity send = start("", "春游的照片");
		send.findViewById(R.id.txt_sendMessage).performClick();
		assertEquals(send.getString(R.string.str_checked_titile_hint), ShadowToast.getTextOfLatestToast());
		type(send, R.id.sendMessage_titile, "春游");
		send.findViewById(R.id.txt_sendMessage).performClick();
		assertEquals("矮油，添加图片才能发布资讯哟~", ShadowToast.getTextOfLatestToast());
		assertNull(server.state().find("articles", "name", "春游"));
		// 当天再发布：返回码 1，提示等待审核
		takePhoto(send);
		send(send);
		assertEquals(1, shadowOf(send).getResultCode());
		assertEquals("发布成功！请耐心等待小编审核吧~~", ShadowToast.getTextOfLatestToast());

		// 服务器不认识的用户（10010）去登录
		login("99");
		// The server does not know user 99, so publishing sends the user to login.
		SendMessageActivity stranger = start("春游", "春游的照片");
		takePhoto(stranger);
		send(stranger);
		assertEquals(LoginActivity.class.getName(), shadowOf(stranger).getNextStartedActivity().getComponent().getClassName());
		// 返回先确认，放弃才离开
		stranger.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(stranger.isFinishing());
	}
}
