/*
 * Drives the school tab fragment inside a bare FragmentActivity against the test server, checking
 * both what the screen shows and what the server's state holds afterwards. openSchool writes the
 * school id to the application, builds a new fragment and waits until the header name and the
 * category pager's adapter are both filled, so each test starts from a loaded tab. The follow
 * helper reads the server's attentions back, and a missing row there means the user does not
 * follow. The taps on rows check which activity a news item starts, and with which extras.
 */
package com.peldenix.parents.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.NewsActivity;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.fragment.HomeNewUnionFragment;
import com.peldenix.parents.fragment.SchoolFragment;

/** The school tab: header, follow, categories as tabs; a category's banner and paged news, and what a tap opens. */
@Config(qualifiers = "h1000dp")
public class SchoolTabTest extends NewsScreens {

	/**
	 * Each openSchool call replaces school, home and screen; screen is kept so a test can pause
	 * and resume the host.
	 */
	private SchoolFragment school;
	private FragmentActivity home;
	private ActivityController<FragmentActivity> screen;

	/**
	 * The wait needs both conditions, because the header name and the pager's adapter can fill in
	 * either order and callers read the pager right away.
	 */
	private void openSchool(int id) {
		MyApplication.getInstance().setSchoolId(id);
		school = new SchoolFragment();
		home = host(screen = Robolectric.buildActivity(FragmentActivity.class).setup(), school);
		idleUntil(() -> text(home, R.id.unionNmaeTV).length() > 0 && pager().getAdapter() != null);
	}

	private ViewPager pager() {
		return home.findViewById(R.id.vp_category);
	}

	private JSONObject follow(int user, int schoolId) {
		// Returns the first attention row of this user for the school, or null when there is none.
		for (JSONObject f : server.state().where("attentions", "schoolId", schoolId)) {
			if (f.getIntValue("appuserId") == user) return f;
		}
		return null;
	}

	@Test
	public void headerCategoriesAndFollowToggle() {
		login(62);
		openSchool(1);
		assertEquals("实验小学", text(home, R.id.unionNmaeTV));
		assertEquals(3, pager().getAdapter().getCount());
		// Page titles count from 0, so index 1 is the second of the three categories.
		assertEquals("通知公告", pager().getAdapter().getPageTitle(1));

		// The first tap follows: the toast counts the 12 other followers, while the school's
		// countNo on the server becomes 13 with this user included.
		home.findViewById(R.id.attentionIB).performClick();
		idleUntil(() -> toast() != null);
		assertEquals("   关注成功！还有12人也关注了哟~", toast());
		assertNotNull(follow(62, 1));
		assertEquals(13, server.state().find("schools", "id", 1).getIntValue("countNo"));

		home.findViewById(R.id.attentionIB).performClick();
		// The wait checks for the word in the new toast, because the follow toast is still the
		// latest one and a non-null check would pass at once.
		idleUntil(() -> toast().contains("取消"));
		assertEquals("   关注已取消！还有12人依然关注哟~", toast());
		assertNull(follow(62, 1));
	}

	@Test
	public void guestFollowLogsInFirstAndHomeSwitchesSchools() {
		// No login here, so the tap below acts for a guest.
		openSchool(1);
		home.findViewById(R.id.attentionIB).performClick();
		// A guest's tap does not follow; it starts an activity for result with request code 19.
		assertEquals(19, shadowOf(home).getNextStartedActivityForResult().requestCode);
		// Home 在请求 17 返回后换学校
		MyApplication.getInstance().setSchoolId(3);
		// After the id changes, changeSchool reloads the tab; the wait needs the new name and a
		// single category together.
		school.changeSchool();
		idleUntil(() -> text(home, R.id.unionNmaeTV).equals("阳光幼儿园") && pager().getAdapter().getCount() == 1);
		assertEquals("园所新闻", pager().getAdapter().getPageTitle(0));
	}

	@Test
	public void categoryShowsBannerAndPagesOfNewsAndOpensByKind() {
		openSchool(1);
		ListView list = home.findViewById(R.id.xlsv_infomation);
		// Sixteen rows with the first page loaded; the second page adds the 3 remaining published
		// articles, which gives 19.
		idleUntil(() -> rows(list) == 16);
		// 轮播：三篇有轮播图的文章，前后各一页副本
		ViewPager banner = home.findViewById(R.id.bannerVP);
		assertEquals(5, banner.getAdapter().getCount());
		assertEquals("春季运动会圆满落幕", text(home, R.id.titleTV));
		// 18 篇已发布：第一页 15 篇，新的在前；待审核的不在
		assertEquals("春季运动会圆满落幕", text(list.getChildAt(2), R.id.newsTitleTV));
		// Loads the second page: 18 − 15 = 3 more rows.
		loadMore(list);
		idleUntil(() -> rows(list) == 19);
		// 翻到第三个分类再回来（页面被重新挂上），下拉刷新仍重新载入第一页
		pager().setCurrentItem(2, false);
		pager().setCurrentItem(0, false);
		idleUntil(() -> list.isShown());
		// A downward drag from y 100 to 400 in steps of 50 pulls the list; the wait expects the
		// first page alone again, 16 rows.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		for (int y = 150; y <= 400; y += 50) touch(list, MotionEvent.ACTION_MOVE, y);
		touch(list, MotionEvent.ACTION_UP, 400);
		idleUntil(() -> drawn(home) && rows(list) == 16, 50, 10000);
		loadMore(list);
		idleUntil(() -> rows(list) == 19);

		// The kind of each row decides what a tap starts: row 1 a NewsActivity with article 5101
		// and school 1, row 2 a PhotoActivity, row 3 a works screen that gets WorksBean 1101 as a
		// Serializable extra.
		tapRow(list, 1);
		android.content.Intent news = next(home);
		// The short class name can be relative or fully qualified, so the regex keeps only the
		// text after the last dot.
		assertEquals("NewsActivity", news.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(5101, news.getIntExtra("articleId", -1));
		assertEquals(1, news.getIntExtra("schoolId", -1));
		tapRow(list, 2);
		assertEquals("PhotoActivity", nextName(home));
		tapRow(list, 3);
		android.content.Intent work = next(home);
		assertEquals(1101, ((WorksBean) work.getSerializableExtra("data")).getId());
	}

	@Test
	public void aLikeInTheSecondCategoryShowsOnItsRowOnReturn() throws Exception {
		login(61);
		openSchool(1);
		// The second category has the id 12, which the fragment tag below uses.
		pager().setCurrentItem(1);
		// FragmentPagerAdapter 的页以 "android:switcher:容器 id:分类 id" 为 tag
		ListView list = school.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_category + ":12")
				.getView().findViewById(R.id.xlsv_infomation);
		idleUntil(() -> rows(list) == 2);
		tapRow(list, 0);
		NewsActivity news = startNext(home);
		idleUntil(() -> text(news, R.id.txt_news_title).length() > 0);
		news.findViewById(R.id.rb_news_agree).performClick();
		news.findViewById(R.id.img_bar_back).performClick();
		// Pausing and resuming the host takes the list's screen through resume after the reader
		// closes; the row is rebuilt from the adapter past its headers to read the new like count
		// of "1".
		screen.pause().resume();
		assertEquals("1", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.txt_agree_news_count));
	}

	@Test
	public void emptyCategoryShowsTheBlankRow() {
		openSchool(1);
		// The third category holds no news.
		pager().setCurrentItem(2);
		idleUntil(() -> home.findViewById(R.id.txt_blank_title) != null && home.findViewById(R.id.txt_blank_title).isShown());
		TextView blank = home.findViewById(R.id.txt_blank_title);
		assertEquals("这里还没有资讯", blank.getText().toString());
		// Index 1 of the compound drawables is the top one, so the blank row shows a picture above
		// its text.
		assertNotNull(blank.getCompoundDrawables()[1]);
	}

	@Test
	public void homeUnionPageListsBannersThenNewsAndOpensTheSecondReader() {
		FragmentActivity a = host(HomeNewUnionFragment.newInstance(11, 1));
		ListView list = a.findViewById(R.id.xlsv_infomation);
		idleUntil(() -> rows(list) == 18);
		assertEquals("春季运动会圆满落幕", text(list.getChildAt(1), R.id.txtUnionItemName));
		// This row's divider is hidden.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgUnionLine).getVisibility());
		// Row 0 starts UnionNewsActivity and row 4 a PhotoActivity.
		tapRow(list, 0);
		assertEquals("UnionNewsActivity", nextName(a));
		tapRow(list, 4);
		assertEquals("PhotoActivity", nextName(a));
	}
}
