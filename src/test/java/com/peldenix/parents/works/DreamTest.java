/*
 * Hosts DreamPageAdapter in a bare FragmentActivity's ViewPager, so only the adapter's two
 * fragments are tested. The pages are told apart by their "type" argument, 0 for all and 1 for
 * followed people, and count subtracts header and footer rows; -1 means a page's view is not built
 * yet, which keeps the wait going.
 */
package com.peldenix.parents.works;

import static com.peldenix.parents.works.WorksBrowseTest.login;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.adapter.DreamPageAdapter;

/** The declarations feed: DreamPageAdapter's two pages, 发现 (all, with its header) and 关注 (people I follow). */
public class DreamTest extends AppTest {

	@Test
	public void theTwoPagesShowAllDeclarationsAndThoseOfPeopleIFollow() throws Exception {
		login("61");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(host);
		// The ViewPager needs an id for the fragment manager to attach its pages.
		pager.setId(View.generateViewId());
		host.setContentView(pager);
		DreamPageAdapter pages = new DreamPageAdapter(host.getSupportFragmentManager());
		pager.setAdapter(pages);
		// Waits for both fragments and their loaded lists: 4 declarations in all, 2 by followed
		// people.
		idleUntil(() -> host.getSupportFragmentManager().getFragments().size() == 2 && count(host, 0) == 4 && count(host, 1) == 2);

		ListView follow = list(host, 1);
		View first = follow.getAdapter().getView(follow.getHeaderViewsCount(), null, follow);
		assertEquals("考上理想的大学，做一名医生。", ((TextView) first.findViewById(R.id.txtPicItemContext)).getText().toString());
		assertEquals("刘丽", ((TextView) first.findViewById(R.id.txtPicItemName)).getText().toString());
		ListView all = list(host, 0);
		// On the all page the first row after the pull header is the page's own header, which
		// holds the expand button.
		View header = all.getAdapter().getView(all.getHeaderViewsCount(), null, all);
		header.findViewById(R.id.ibtnHeaderExpand).performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.layHeaderItemDowm).getVisibility());
	}

	private static ListView list(FragmentActivity host, int page) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			// Returns null until the page with that type has built its view.
			if (f.getArguments().getInt("type") == page && f.getView() != null) return f.getView().findViewById(R.id.xlsv_infomation);
		}
		return null;
	}

	/** Rows of a page's list, without the pull header and footer. */
	private static int count(FragmentActivity host, int page) {
		ListView l = list(host, page);
		// -1 while the list is missing, so a wait for a real count keeps polling.
		return l == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}
}
