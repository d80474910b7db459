/*
 * Robolectric tests of the works feed, the search screen and a work's detail page, run against the
 * server state that AppTest provides. login resets preferences and the cached user so each test
 * chooses who it is, and RankingsTest reuses it. rowsOf unwraps the header adapter to reach only
 * the work rows, shown reads the one or two work numbers each row carries, and text reads a
 * TextView by id from a view or an activity. The tests click through views, wait with idleUntil
 * for asynchronous loads, and then check the text shown and, in the vote test, the server tables.
 */
package com.peldenix.parents.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.AboutRankingListActivity;
import com.peldenix.parents.activity.MovementActivity;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.activity.WorksSearchActivity;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.utils.PreferenceUtils;

/** The works feed, search, and a work's page with its one vote a user. */
public class WorksBrowseTest extends AppTest {

	/** Signs in as user id ("" a guest), from empty preferences: PreferenceUtils and MyApplication outlive a test. */
	static void login(String id) {
		// The clear must come first, because a clear after setId would erase the id just stored.
		// Nulling the user info drops the profile that a previous test left in the application
		// object.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
		AccountUtils.setId(RuntimeEnvironment.getApplication(), id);
		MyApplication.getInstance().setUserInfo(null);
	}

	static ListAdapter rowsOf(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer
		// views, so the cast assumes the list has some; the wrapped adapter counts only work rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The numbers ("第1101号作品") of the works the feed's rows show, left then right. */
	static List<String> shown(ListView list) {
		List<String> out = new ArrayList<>();
		// Each row holds up to two works, and the right one counts only while its half is visible,
		// so five works in three rows give five numbers.
		for (int i = 0; i < rowsOf(list).getCount(); i++) {
			View row = rowsOf(list).getView(i, null, list);
			out.add(text(row, R.id.txt_works_number));
			if (row.findViewById(R.id.lay_works_right).getVisibility() == View.VISIBLE) out.add(text(row, R.id.txt_works_number_right));
		}
		return out;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window, so views inside fragments are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void theFeedSwapsBatchesOnPullAndShowsTheVoteAWorkGot() throws Exception {
		login("61");
		MovementActivity feed = Robolectric.buildActivity(MovementActivity.class).setup().get();
		ListView list = feed.findViewById(R.id.xlsv_works);
		idleUntil(() -> list.getVisibility() == View.VISIBLE);
		List<String> first = shown(list);
		// Six numbers means the first batch arrived, with left and right halves counted together.
		assertEquals(6, first.size());

		// 上拉换一批：同一个 randon 下的第二批与第一批不重复
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The last row of the full adapter is its footer; clicking it asks for the next batch, and
		// the wait ends once the numbers change.
		all.getView(all.getCount() - 1, null, list).performClick();
		idleUntil(() -> !shown(list).equals(first));
		List<String> second = shown(list);
		assertEquals(6, second.size());
		// No number may repeat across the two batches.
		assertTrue(Collections.disjoint(first, second));

		rowsOf(list).getView(0, null, list).findViewById(R.id.lay_works_left).performClick();
		WorksDetailActivity detail = startNext(feed);
		// The feed row shows a count such as "12票" while the detail shows the bare number, so "12"
		// plus 票 must match it.
		String votes = text(rowsOf(list).getView(0, null, list), R.id.txt_works_vote);
		TextView count = detail.findViewById(R.id.txt_vote_count);
		idleUntil(() -> (count.getText() + "票").equals(votes));
		detail.findViewById(R.id.lay_vote).performClick();
		idleUntil(() -> detail.findViewById(R.id.txt_vote_add).isShown());
		detail.findViewById(R.id.img_vote_back).performClick();
		// receiveResult finds the request code the feed used for this intent and hands the
		// detail's result code and intent back to the feed, as if the detail had finished. The row
		// then reads one vote more, so "12票" becomes "13票".
		shadowOf(feed).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals((Integer.parseInt(votes.replace("票", "")) + 1) + "票", text(rowsOf(list).getView(0, null, list), R.id.txt_works_vote));

		feed.findViewById(R.id.img_movement_type).performClick();
		// The type icon only starts the ranking home screen; the test does not build it.
		assertEquals(AboutRankingListActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchFindsWorksByAuthorAndRefusesAnEmptyKeyword() throws Exception {
		WorksSearchActivity search = Robolectric.buildActivity(WorksSearchActivity.class).setup().get();
		EditText keyword = search.findViewById(R.id.edt_search_works);
		ListView list = search.findViewById(R.id.xlsv_works);
		search.findViewById(R.id.btn_search_works).performClick();
		// An empty keyword is refused with this toast before any result is awaited.
		assertEquals("请输入作品名、作者或学校", ShadowToast.getTextOfLatestToast());

		keyword.setText("刘洋");
		search.findViewById(R.id.btn_search_works).performClick();
		idleUntil(() -> rowsOf(list).getCount() > 0);
		// Both hits share row 0, with 1114 on the left and 1106 on the right, so clicking the
		// right half must open 1106.
		assertEquals(Arrays.asList("第1114号作品", "第1106号作品"), shown(list));
		rowsOf(list).getView(0, null, list).findViewById(R.id.lay_works_right).performClick();
		assertEquals(1106, ((WorksBean) shadowOf(search).getNextStartedActivity().getSerializableExtra("data")).getId());

		keyword.setText("没有这件作品");
		search.findViewById(R.id.btn_search_works).performClick();
		// A keyword with no match shows the blank view and leaves no work rows.
		idleUntil(() -> search.findViewById(R.id.txt_blank_movement).isShown());
		assertEquals(0, rowsOf(list).getCount());
	}

	@Test
	public void aWorkOpenedByIdLoadsItselfAndTakesOneVoteAUser() throws Exception {
		login("");
		// Only id and in_type are set, so the page has to fetch the name and the count itself; the
		// wait on the name shows that this load finished.
		WorksBean only = new WorksBean();
		only.setId(1103);
		only.setIn_type(2);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WorksDetailActivity.class).putExtra("data", only);
		WorksDetailActivity guest = Robolectric.buildActivity(WorksDetailActivity.class, open).setup().get();
		idleUntil(() -> "海底世界".equals(text(guest, R.id.txt_vote_name)));
		assertEquals("5", text(guest, R.id.txt_vote_count));
		guest.findViewById(R.id.lay_vote).performClick();
		idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		login("61");
		// The same intent is reused; a count still at 5 shows that the guest's click added no
		// vote.
		WorksDetailActivity detail = Robolectric.buildActivity(WorksDetailActivity.class, open).setup().get();
		idleUntil(() -> "5".equals(text(detail, R.id.txt_vote_count)));
		detail.findViewById(R.id.lay_vote).performClick();
		idleUntil(() -> "6".equals(text(detail, R.id.txt_vote_count)));
		// The detail sets RESULT_OK and puts the updated WorksBean under "result", with votenum 6.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(6, ((WorksBean) shadowOf(detail).getResultIntent().getSerializableExtra("result")).getVotenum());

		detail.findViewById(R.id.lay_vote).performClick();
		// A second vote by the same user is refused: the count on screen, the work's votenum on
		// the server and its single workvotes row all still reflect only one vote.
		idleUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", text(detail, R.id.txt_vote_count));
		assertEquals(6, server.state().find("works", "id", 1103).getIntValue("votenum"));
		assertEquals(1, server.state().where("workvotes", "workId", 1103).size());
	}
}
