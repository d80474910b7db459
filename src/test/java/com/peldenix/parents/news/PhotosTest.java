/*
 * Tests the photo-set screen and the full-screen viewer against the test server. For article 5102,
 * the set shows its index, caption and source. Swiping updates the index and text, liking raises
 * the server's praise count, saving toasts, and tapping the picture swaps the bottom bar for the
 * original-picture bar. The viewer starts at the index it is given and follows swipes. A long
 * press on a loaded picture opens a popup whose save button writes one file into the
 * Pictures/parents album.
 */
package com.peldenix.parents.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.PhotoActivity;
import com.peldenix.parents.activity.PhotoDownActivity;
import com.peldenix.parents.adapter.PhotoAdapter;

/** Photo sets and the full-screen viewer. */
public class PhotosTest extends NewsScreens {

	@Test
	public void photoSetSwipesCaptionsLikesSavesAndSwitchesToTheOriginalBar() {
		login(61);
		PhotoActivity photos = open(PhotoActivity.class, "articleId", 5102, "schoolId", 1);
		idleUntil(() -> text(photos, R.id.txt_photo_index).equals("1/3"));
		assertEquals("开幕式", text(photos, R.id.txt_photo_title));
		assertEquals("来源:实验小学", text(photos, R.id.txt_photo_source));
		((ViewPager) photos.findViewById(R.id.vp_photos)).setCurrentItem(1);
		assertEquals("2/3", text(photos, R.id.txt_photo_index));
		assertEquals("4×100米接力，三年级(2)班夺冠。", text(photos, R.id.txt_photo_context));

		photos.findViewById(R.id.rb_photo_agree).performClick();
		((CheckBox) photos.findViewById(R.id.cb_photo_collect)).performClick();
		idleUntil(() -> "收藏成功".equals(toast()));
		// After the like, the server's praiseNum is 10, and the screen shows the same number.
		assertEquals(10, server.state().find("articles", "id", 5102).getIntValue("praiseNum"));
		assertEquals("10", text(photos, R.id.txt_photo_agree_count));

		// 点图片：换成查看原图栏
		photos.clickItem();
		assertEquals(View.VISIBLE, photos.findViewById(R.id.lay_down_photo).getVisibility());
		assertEquals(View.GONE, photos.findViewById(R.id.bar_photo).getVisibility());
	}

	@Test
	public void viewerStartsAtTheTappedPictureSwipesAndSavesOnLongPress() {
		// The picture addresses are served by the test server.
		String url = server.url() + "/files/news_";
		ArrayList<String> urls = new ArrayList<>(Arrays.asList(url + "1.png", url + "2.png", url + "3.png"));
		// The index is zero-based, so index 2 opens on the third picture, shown as 3/3.
		PhotoDownActivity viewer = open(PhotoDownActivity.class, "photos", urls, "index", 2);
		assertEquals("3/3", text(viewer, R.id.txt_down_photo_index));
		((ViewPager) viewer.findViewById(R.id.vp_down_photos)).setCurrentItem(0);
		assertEquals("1/3", text(viewer, R.id.txt_down_photo_index));
		assertTrue(text(viewer, R.id.txt_down_photo).startsWith("查看原图 ("));

		// 长按加载好的图片，保存到相册
		ViewPager pager = viewer.findViewById(R.id.vp_down_photos);
		// Reads the image view from the fragment of the page currently shown.
		ImageView photo = ((PhotoAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.img_photo);
		// Waits until the 480-pixel-wide bitmap has loaded, so that saving has a picture to write.
		idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 480);
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no UP, and idling one second on the main looper then
		// outlasts the long-press timeout, so the long press fires.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		popup().findViewById(R.id.btn_save_photo).performClick();
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "parents");
		// Exactly one file must be in the album after saving.
		assertEquals(1, album.listFiles().length);
	}
}
