/*
 * Tests of the "my children" screens for signed-in parent 61, whose list starts with the server's
 * two seed bindings. The tests follow rows and popups as they appear. One test binds a child by
 * its invite code, picks a relation and reloads the list. The other changes a relation, fails to
 * unbind a child the server will not delete, then unbinds one in edit mode. `identity` reads the
 * server's `identities` table to check what each step stored.
 */
package com.peldenix.parents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AuthenticationActivity;
import com.peldenix.parents.activity.AuthenticationDetailActivity;
import com.peldenix.parents.activity.UserAuthenticationActivity;

/** My children: bind one with its invite code and a relation, change the relation, unbind. */
public class IdentityTest extends AccountTest {

	@Test
	public void aChildBoundWithItsCodeShowsInTheList() throws Exception {
		login(61);
		ActivityController<UserAuthenticationActivity> mine = Robolectric.buildActivity(UserAuthenticationActivity.class).setup();
		final ListView list = mine.get().findViewById(R.id.lv_stu_authenic);
		// The list fills only once the server's reply is handed over; the two items are the seed
		// bindings.
		idleUntil(() -> items(list) == 2);
		// `row` idles the main looper, so the list is laid out before the add button is pressed.
		row(list, 0);
		click(mine.get(), R.id.tv_add_ide);
		final AuthenticationActivity code = startNext(mine.get());
		// A wrong code first, so the error toast is checked before the right code is typed.
		type(code, R.id.et_identify_code, "NOPE");
		click(code, R.id.et_identify_code);
		click(code, R.id.txt_identify_next);
		idleUntil(() -> "认证码错误".equals(toast()));
		type(code, R.id.et_identify_code, "LJ0403");
		click(code, R.id.txt_identify_next);
		// A correct code closes the code screen and starts the detail screen.
		idleUntil(code::isFinishing);

		final AuthenticationDetailActivity detail = startNext(code);
		// The school name shows only after the detail request's reply, so this waits on it.
		idleUntil(() -> "实验小学".equals(text(detail, R.id.tv_stu_detail_school)));
		assertEquals("三年级(2)班", text(detail, R.id.tv_stu_detail_display));
		click(detail, R.id.changeIdentifyFL);
		ListView relations = latestPopup().findViewById(R.id.lv_identify_list);
		// Position 1 of the relation popup is the entry the test expects to read 妈妈 and to be
		// stored as identity id 2.
		relations.performItemClick(null, 1, 1);
		assertEquals("妈妈", text(detail, R.id.txt_ident_title));
		click(detail, R.id.tv_identify_detail_ensure);
		idleUntil(detail::isFinishing);
		JSONObject bound = identity(403);
		// The field name is spelled as the server stores it.
		assertEquals(2, bound.getIntValue("parnentIdentityid"));

		// Pausing and resuming the list screen is what makes it load again. The new child then
		// becomes the third item, at row index 2.
		mine.pause().resume();
		idleUntil(() -> items(list) == 3);
		assertEquals("LJ0403", ((TextView) row(list, 2).findViewById(R.id.tv_identify_code)).getText().toString());
		assertEquals("妈妈", ((TextView) row(list, 2).findViewById(R.id.tv_par_identify)).getText().toString());
	}

	@Test
	public void theRelationChangesAndOnlyDeletableChildrenAreUnbound() {
		login(61);
		UserAuthenticationActivity mine = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
		final ListView list = mine.findViewById(R.id.lv_stu_authenic);
		idleUntil(() -> items(list) == 2);

		// Tapping a row's relation opens a popup of relations for that child.
		row(list, 0).findViewById(R.id.rl_par_identify).performClick();
		((ListView) latestPopup().findViewById(R.id.lv_authentica_list)).performItemClick(null, 5, 5);
		// Position 5 is the entry the test expects to read 外婆, stored on the server as id 6.
		idleUntil(() -> "外婆".equals(((TextView) row(list, 0).findViewById(R.id.tv_par_identify)).getText().toString()));
		// The change is stored for child 401, the first seed binding.
		assertEquals(6, identity(401).getIntValue("parnentIdentityid"));

		// 第二个孩子不允许删除：服务器保留它
		row(list, 1).findViewById(R.id.txt_stu_delete_school).performClick();
		idleUntil(() -> "该身份不能删除".equals(toast()));
		assertNotNull(identity(402));

		// The first tap of the edit button enters edit mode, where each row's checkbox can be
		// ticked. The second tap sends the ticked rows for unbinding.
		click(mine, R.id.txt_stu_auth_edit);
		row(list, 0).findViewById(R.id.cb_stu).performClick();
		click(mine, R.id.txt_stu_auth_edit);
		// The wait ends once the server has no binding of parent 61 to child 401; the test then
		// expects the list to show no items.
		idleUntil(() -> identity(401) == null);
		assertEquals(0, items(list));
	}

	/**
	 * Scans parent 61's bindings for the one with this child and returns the first match. It
	 * returns null when there is none, which the tests read as "not bound".
	 */
	private JSONObject identity(int child) {
		for (JSONObject idt : server.state().where("identities", "parentId", 61)) {
			if (idt.getIntValue("childId") == child) return idt;
		}
		return null;
	}

	/**
	 * The content view of the most recent popup window the app has shown.
	 */
	private static android.view.View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
