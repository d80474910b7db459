/*
 * Tests the time picker popup and three screens that only show a title and an empty list. The
 * picker is hosted in a bare Activity, each wheel is dragged a set number of rows, and the time
 * the callback receives is formatted and compared. The second test opens two activities and then
 * attaches a fragment to a bare FragmentActivity.
 */
package com.peldenix.parents.schools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.JoinListActivity;
import com.peldenix.parents.activity.SchoolInterestActivity;
import com.peldenix.parents.fragment.InterestFragment;
import com.peldenix.parents.view.TimeSelectPopupwindow;

/** The time picker on its wheels (day, hour and minute, the last two cyclic); the sparse interest and join screens. */
public class WheelsAndSparseScreensTest extends SchoolScreens {

	@Test
	public void theTimePickerReturnsTheDayHourAndMinuteTurnedTo() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the callback lambda store the picked time.
		long[] picked = { 0 };
		TimeSelectPopupwindow popup = new TimeSelectPopupwindow(host, timer -> picked[0] = timer);
		popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		View wheels = popup.getContentView();
		// dragWheel uses one seventh of the wheel's height as a row, so the test waits until the
		// minute wheel has a height.
		idleUntil(() -> wheels.findViewById(R.id.wl_min).getHeight() > 0, 10, 5000);
		dragWheel(wheels.findViewById(R.id.wl_date), 1);
		dragWheel(wheels.findViewById(R.id.wl_time), 2);
		// A negative row count drags downward.
		dragWheel(wheels.findViewById(R.id.wl_min), -1);
		wheels.findViewById(R.id.btn_select_confirm).performClick();

		assertFalse(popup.isShowing());
		// Tomorrow is one day past the whole days since the epoch, in 86400000 ms days.
		long day = 86400000L, tomorrow = (System.currentTimeMillis() / day + 1) * day;
		// The hour moves from 00 up two rows to 02. The minute moves back one row from 00 and
		// wraps to 59, which gives 02:59.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(tomorrow)) + " 02:59",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(picked[0])));
	}

	@Test
	public void theInterestAndJoinScreensShowTheirTitleAndEmptyList() {
		SchoolInterestActivity interest = open(SchoolInterestActivity.class);
		assertEquals("兴趣部门", text(interest.getWindow().getDecorView(), R.id.txt_bar_title));
		assertEquals(0, ((ListView) interest.findViewById(R.id.interestLV)).getCount());
		interest.findViewById(R.id.img_bar_back).performClick();
		assertTrue(interest.isFinishing());

		JoinListActivity join = open(JoinListActivity.class);
		assertTrue(join.findViewById(R.id.xlsv_infomation).isShown());

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its title can be read on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterestFragment()).commitNow();
		assertEquals("兴趣部门", text(host.getWindow().getDecorView(), R.id.txt_bar_title));
	}
}
