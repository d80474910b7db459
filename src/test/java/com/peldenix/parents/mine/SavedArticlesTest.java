/*
 * Saves the first twelve articles for user 61 and checks the saved-articles screen. It shows ten
 * rows, then twelve after one load-more. A tap on a row opens PhotoActivity for a type 1 article
 * and NewsActivity for any other type, passing articleId and schoolId. In edit mode, the first and
 * last rows are checked and the second tap on edit removes them, on screen and in the server's
 * articleCols table.
 */
package com.peldenix.parents.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.view.xlistview.XListView;
import schoolserver.State;

/** My saved articles: two pages, newest saved first; a tap opens the article by its kind; edit mode removes. */
public class SavedArticlesTest extends MineScreens {

	@Test
	public void savedArticlesPageOpenByKindAndCheckedOnesAreRemoved() throws Exception {
		login(61);
		State st = server.state();
		// Removes user 61's seeded saves so the list holds only the twelve made here.
		st.table("articleCols").removeIf(c -> c.getIntValue("appuserid") == 61);
		List<JSONObject> saved = new ArrayList<>();
		for (JSONObject a : st.table("articles")) {
			if (saved.size() == 12) break;
			JSONObject c = new JSONObject();
			c.put("id", st.nextId());
			c.put("appuserid", 61);
			c.put("articleId", a.get("id"));
			st.table("articleCols").add(c);
			// Inserting at the front orders saved newest first, like the screen, so saved.get(row)
			// matches list row row.
			saved.add(0, a);
		}

		Activity screen = open("activity.CollectListActivity");
		XListView list = screen.findViewById(R.id.xlsv_collect);
		idleUntil(() -> rows(list) == 10);
		((XListView.IXListViewListener) screen).onLoadMore();
		idleUntil(() -> rows(list) == 12);

		for (int row = 0; row < 2; row++) {
			// The item position is row + 1 because position 0 is the list's header.
			list.performItemClick(null, row + 1, row + 1);
			Intent opened = shadowOf(screen).getNextStartedActivity();
			JSONObject a = saved.get(row);
			// Type 1 must open the photo viewer; every other type must open the news reader.
			assertEquals(PKG + (a.getIntValue("type") == 1 ? "activity.PhotoActivity" : "activity.NewsActivity"),
					opened.getComponent().getClassName());
			assertEquals(a.getIntValue("id"), opened.getIntExtra("articleId", 0));
			assertEquals(a.getIntValue("schoolId"), opened.getIntExtra("schoolId", 0));
		}

		click(screen.getWindow().getDecorView(), R.id.txt_collect_edit);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Rows 0 and 11 are the first and last of twelve, that is saved.get(0) and saved.get(11).
		for (int row : new int[] {0, 11}) rows.getView(row, null, list).findViewById(R.id.cbox_news).performClick();
		click(screen.getWindow().getDecorView(), R.id.txt_collect_edit);
		// 12 rows minus 2 checked leaves 10.
		assertEquals(10, rows(list));
		idleUntil(() -> st.where("articleCols", "appuserid", 61).size() == 10);
		idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		for (JSONObject c : st.where("articleCols", "appuserid", 61)) {
			int id = c.getIntValue("articleId");
			// None of the remaining saves may point at either removed article.
			assertEquals(false, id == saved.get(0).getIntValue("id") || id == saved.get(11).getIntValue("id"));
		}
	}
}
