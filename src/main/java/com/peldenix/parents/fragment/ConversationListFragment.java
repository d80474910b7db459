/*
 * Lists the chat SDK's conversations, newest last message first, rebuilding the list on every
 * resume so messages read in chat show up on return. initView logs in to chat before the list is
 * set up. Each row shows a group name when the conversation id matches a known group. Tapping a
 * row opens ChatActivity with that id as "userId".
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.ChatActivity;
import com.peldenix.parents.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 会话列表：我的会话和各自的最后一条消息，最近的在前；点击进入聊天
 */
public class ConversationListFragment extends STUBaseFragment {

	private ListView conversationLV;
	private ConversationAdapter adapter;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
	}

	@Override
	protected void initView() {
		ChatActivity.login(myApplication);
		conversationLV = (ListView) finder.find(R.id.list);
		adapter = new ConversationAdapter();
		conversationLV.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		conversationLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For group conversations the user name is the group id, so the same extra serves
				// both kinds.
				startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId",
						adapter.getItem(position).getUserName()));
			}
		});
	}

	@Override
	protected void getData() {
		ArrayList<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// The insertion order is only a starting point, because the stable sort below decides
			// the final order. Ties keep this reversed map order.
			list.add(0, conversation);
		}
		Collections.sort(list, new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = lastTime(a);
				long tb = lastTime(b);
				// Compares instead of subtracting, since a long difference cast to int can flip
				// sign. Example: times 2000 and 1000 give -1, so 2000 sorts first; conversations
				// without messages (time 0) go last.
				return ta > tb ? -1 : (ta < tb ? 1 : 0);
			}
		});
		adapter.setDatas(list);
	}

	private static long lastTime(EMConversation conversation) {
		EMMessage last = conversation.getLastMessage();
		// A conversation with no message counts as time 0.
		return last == null ? 0 : last.getMsgTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从聊天界面返回时显示新消息
		getData();
	}

	private class ConversationAdapter extends STUBaseAdapter<EMConversation> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused; every field is set below, so a recycled row shows no stale
				// text.
				convertView = View.inflate(parent.getContext(), R.layout.ease_conversation_item, null);
			}
			EMConversation conversation = getItem(position);
			// When the id matches a group, the row shows the group's name; otherwise it shows the
			// raw user name.
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.name)).setText(group != null ? group.getGroupName() : conversation.getUserName());
			((TextView) convertView.findViewById(R.id.message)).setText(last != null ? last.getText() : "");
			((TextView) convertView.findViewById(R.id.txt_time)).setText(last != null ? TimeUtils.convertForTimeMillis(last.getMsgTime()) : "");
			return convertView;
		}
	}
}
