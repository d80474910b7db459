/*
 * Tests of chat built on the Easemob EMChatManager, with user 61 logged in before every test. The
 * static helpers here are shared with GroupsTest. chat() builds a ChatActivity for a peer id, and
 * send() types into the input and clicks send. conversations() hosts a ConversationListFragment in
 * a bare FragmentActivity, and rows() reads each row's text through the adapter. The tests cover
 * sent messages and how the conversation list refreshes, a guest who logs in from the home screen,
 * clearing history through a confirmation popup, and the contacts row's send icon.
 */
package com.peldenix.parents.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chat.EMChatManager;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.ChatActivity;
import com.peldenix.parents.activity.ClearChatHistoryActivity;
import com.peldenix.parents.activity.HomeActivity;
import com.peldenix.parents.contacts.ContactsSortAdapter;
import com.peldenix.parents.contacts.SortModel;
import com.peldenix.parents.fragment.ConversationListFragment;

/** Conversations, a chat with a person, clearing the history, and the contacts row that opens a chat. */
public class ChatTest extends AppTest {

	/** The app's user 61 is logged in; the chat stand-in starts with no one and no conversation. */
	@Before
	public void login() {
		loginAs61();
	}

	static void loginAs61() {
		// Logging out drops the chat user of a previous test. Clearing the cached user info means
		// no other user's profile stays in memory.
		EMChatManager.getInstance().logout();
		AccountUtils.setId(RuntimeEnvironment.getApplication(), "61");
		MyApplication.getInstance().setUserInfo(null);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows at id. */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		// Each row is built fresh from the adapter with no convert view, so rows off screen are
		// read as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), id));
		return out;
	}

	/** The conversation list as MessageFragment embeds it. */
	static ListView conversations(ActivityController<FragmentActivity> host) {
		// commitNow attaches the fragment synchronously, so its list can be found on the next
		// line.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commitNow();
		return host.get().findViewById(R.id.list);
	}

	static ChatActivity chat(String userId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId);
		// setup() runs the activity through create, start, resume and visible, so its views are
		// ready to click.
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void aSentMessageShowsInTheChatAndAsTheLastMessageOfItsConversation() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		ListView list = conversations(host);
		// Opening the list logs the chat user in as "61_1", which is the app id plus a suffix.
		assertEquals("61_1", EMChatManager.getInstance().getCurrentUser());
		assertEquals(0, list.getAdapter().getCount());

		ChatActivity chat = chat("51_2");
		assertEquals("51_2", text(chat.getWindow().getDecorView(), R.id.txt_bar_title));
		ListView messages = chat.findViewById(R.id.message_list);
		// A whitespace-only message adds no row.
		send(chat, "  ");
		assertEquals(0, messages.getAdapter().getCount());
		send(chat, "王老师好");
		send(chat, "明天家长会几点？");
		assertEquals(Arrays.asList("王老师好", "明天家长会几点？"), rows(messages, R.id.message));
		// The input is emptied after each send.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		// New conversations show in the list only after a pause and resume, so this pair must run
		// before the list is read.
		host.pause().resume();
		assertEquals(Arrays.asList("51_2"), rows(list, R.id.name));
		assertEquals(Arrays.asList("明天家长会几点？"), rows(list, R.id.message));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Clicking the conversation opens a fresh ChatActivity that loads both stored messages.
		ChatActivity again = startNext(host.get());
		assertEquals(2, ((ListView) again.findViewById(R.id.message_list)).getAdapter().getCount());
	}

	@Test
	public void aGuestWhoOpenedMessagesSeesTheChatListAfterLoggingIn() throws Exception {
		// An empty id means no one is logged in.
		AccountUtils.setId(RuntimeEnvironment.getApplication(), "");
		MyApplication.getInstance().setUserInfo(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rd_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// As a guest, the message tab shows no conversation list.
		assertNull(home.findViewById(R.id.list));
		home.findViewById(R.id.rd_mine).performClick();
		// The mine tab asks a guest for a result. That request is kept so it can be answered after
		// logging in.
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();

		// Logging in and creating a conversation before the result arrives gives the list
		// something to show.
		loginAs61();
		send(chat("51_2"), "你好");
		shadowOf(home).receiveResult(asked.intent, 1, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rd_exchange).performClick();
		ListView list = home.findViewById(R.id.list);
		assertTrue(list.isShown());
		assertEquals(Arrays.asList("51_2"), rows(list, R.id.name));
	}

	@Test
	public void clearingTheHistoryAfterConfirmingLeavesNoConversation() throws Exception {
		send(chat("51_2"), "你好");
		send(chat("52_2"), "你好");
		ClearChatHistoryActivity clear = Robolectric.buildActivity(ClearChatHistoryActivity.class).setup().get();
		clear.findViewById(R.id.txt_clear_history).performClick();
		// The confirmation is a popup window. Its content view is kept and reused for the second
		// click on the same popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Cancelling leaves both conversations in place.
		popup.findViewById(R.id.btn_cancel_logout).performClick();
		assertEquals(2, EMChatManager.getInstance().getAllConversations().size());

		clear.findViewById(R.id.txt_clear_history).performClick();
		popup.findViewById(R.id.btn_logout).performClick();
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		// A list built after clearing has no rows.
		assertEquals(0, conversations(host).getAdapter().getCount());
	}

	@Test
	public void theSendIconOfAContactOpensItsChatButNotOneWithMyself() throws Exception {
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The chat login is done directly here, because no conversation list is opened to do it.
		ChatActivity.login(MyApplication.getInstance());
		ContactsSortAdapter adapter = new ContactsSortAdapter(host);
		ArrayList<SortModel> models = new ArrayList<>();
		// The fourth argument is the user id. The chat id the row opens, "51_2", joins it with the
		// last argument.
		models.add(new SortModel("王芳", "13900000051", "W", "51", "", "1", "2"));
		models.add(new SortModel("张伟", "13800000001", "Z", "61", "", "0", "1"));
		models.get(0).sortLetters = "W";
		models.get(1).sortLetters = "Z";
		adapter.updateListView(models);
		ListView list = new ListView(host);

		// Row 1 is the logged-in user 61: its call icon is hidden, and its send icon gives a toast
		// and starts nothing.
		View me = adapter.getView(1, null, list);
		assertEquals(View.GONE, me.findViewById(R.id.callPhoneIV).getVisibility());
		me.findViewById(R.id.sendMessageIV).performClick();
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());

		adapter.getView(0, null, list).findViewById(R.id.sendMessageIV).performClick();
		assertEquals("51_2", shadowOf(host).getNextStartedActivity().getStringExtra("userId"));
	}
}
