/*
 * Tests of the avatar screens. In the first, seed user 61 is signed in and the album button in the
 * avatar editor's popup is pressed. A generated PNG is then handed back as the album's result, and
 * the crop screen that follows uploads it. The result is checked on the server (the user's
 * `headUrl` and the stored file) and in `AccountUtils` once the crop result is passed back. The
 * second test only checks which views the image viewer hides.
 */
package com.peldenix.parents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.ClipImageActivity;
import com.peldenix.parents.activity.ShowImageActivity;
import com.peldenix.parents.activity.UserIconActivity;

/** The avatar: pick a photo, crop it, upload it; the server keeps the file and the new address is stored. */
public class AvatarTest extends AccountTest {

	@Test
	public void aCroppedPhotoBecomesTheAvatar() throws Exception {
		login(61);
		UserIconActivity icon = open(UserIconActivity.class);
		click(icon, R.id.btn_editor_icon);
		// The album button sits in the popup that the edit button opens, read here as the latest
		// popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_open_album).performClick();
		Intent album = shadowOf(icon).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album's reply points at a real PNG file, so the crop screen has an image to load.
		shadowOf(icon).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

		final ClipImageActivity clip = startNext(icon);
		click(clip, R.id.btn_select);
		// The wait ends when the crop screen is finishing and its upload request has had its
		// reply.
		idleUntil(clip::isFinishing);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(clip).getResultCode());
		String url = shadowOf(clip).getResultIntent().getStringExtra("bitmapUrl");
		assertEquals(url, user(61).getString("headUrl"));
		// The server keeps the upload under the last path segment of the URL; for example
		// `.../files/a.png` is looked up as `a.png`.
		assertNotNull(server.state().file(url.substring(url.lastIndexOf('/') + 1)));

		// Only after the crop result reaches the avatar screen is the new address stored in the
		// account.
		returnResult(clip, icon);
		assertEquals(url, AccountUtils.getHeadImageUrl(icon));
	}

	@Test
	public void showImageHidesTheCropFrame() {
		// The image address is a file served by the replacement server.
		Activity show = open(ShowImageActivity.class, new Intent().putExtra("imageUrl", server.url() + "/files/logo_1.png"));
		assertEquals(View.GONE, show.findViewById(R.id.view_border).getVisibility());
		assertEquals(View.GONE, show.findViewById(R.id.btn_select).getVisibility());
	}

	/**
	 * A 120×90 bitmap of one colour, written as a PNG to a temporary file, serves as the picked
	 * photo.
	 */
	private static File photo() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff4caf50);
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
