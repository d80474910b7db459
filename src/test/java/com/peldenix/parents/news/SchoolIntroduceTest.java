/*
 * Opens school 1 and checks its name, that its about page contains the text 1952, and that its
 * picture pager holds one page. It then opens school 2, which has no pictures, and checks that the
 * pager is hidden (GONE). Each check first waits until the name has arrived from the server.
 */
package com.peldenix.parents.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.SchoolIntroduceActivity;

/** The school introduction: name, about and pictures; a school without pictures hides the pager. */
public class SchoolIntroduceTest extends NewsScreens {

	@Test
	public void showsNameAboutAndPictures() {
		SchoolIntroduceActivity a = open(SchoolIntroduceActivity.class, "schoolId", 1);
		idleUntil(() -> text(a, R.id.tv_school_name).length() > 0);
		assertEquals("实验小学", text(a, R.id.tv_school_name));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.web_content_school)).getLastLoadDataWithBaseURL().data.contains("1952"));
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_school_introduce)).getAdapter().getCount());

		SchoolIntroduceActivity b = open(SchoolIntroduceActivity.class, "schoolId", 2);
		idleUntil(() -> text(b, R.id.tv_school_name).length() > 0);
		assertEquals(View.GONE, b.findViewById(R.id.vp_school_introduce).getVisibility());
	}
}
