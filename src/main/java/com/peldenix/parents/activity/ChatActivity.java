/*
 * Shows one chat conversation, with a person or a group, and sends text messages into it. init
 * logs the app user into chat and reads the target id from the "userId" extra. It titles the top
 * bar with the group name when the group manager knows that id, and otherwise with the raw id.
 * getData copies the conversation's messages into the adapter and scrolls to the last row, and
 * onClick calls getData again after sending so the new message appears.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.bean.UserInfo;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.TopBar;

import java.util.ArrayList;

/**
 * 聊天界面：与一个人（userId 为聊天账号）或一个群（userId 为群 id）的消息，发送文字消息
 */
public class ChatActivity extends STUBaseActivity {

	private TopBar topBar;
	private ListView messageLV;
	private EditText sendET;
	private Button sendBtn;
	private MessageAdapter adapter;
	/** 对方的聊天账号或群 id */
	private String userId;

	/**
	 * 连接聊天时以应用的当前用户登录聊天，账号为用户 id 加家长身份后缀 "_1"（老师为 "_2"）
	 */
	public static void login(MyApplication app) {
		UserInfo user = app.getUserInfo();
		// No login is attempted when chat is switched off in the application or no user is signed
		// in.
		if (app.isConnectChat && user != null) {
			EMChatManager.getInstance().login(user.getId() + "_1");
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_chat);
		login(myApplication);
		userId = getIntent().getStringExtra("userId");
		topBar = (TopBar) finder.find(R.id.header);
		topBar.setMoreVisibility(View.GONE);
		topBar.setCommentVisibility(View.GONE);
		EMGroup group = EMGroupManager.getInstance().getGroup(userId);
		topBar.setTitle(group != null ? group.getGroupName() : userId);
		messageLV = (ListView) finder.find(R.id.message_list);
		sendET = (EditText) finder.find(R.id.et_sendmessage);
		sendBtn = (Button) finder.find(R.id.btn_send);
		adapter = new MessageAdapter();
		messageLV.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		sendBtn.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// The message list is copied into a new ArrayList, so the adapter holds its own snapshot.
		// setSelection(count - 1) scrolls to the newest message; with zero messages it is given
		// -1.
		adapter.setDatas(new ArrayList<EMMessage>(EMChatManager.getInstance().getConversation(userId).getAllMessages()));
		messageLV.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		// 空白消息不发送
		String text = sendET.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(text, userId);
		// The same group lookup as in init decides the chat type: an id the group manager knows is
		// sent as a group chat, and any other id as a one-to-one message.
		if (EMGroupManager.getInstance().getGroup(userId) != null) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMChatManager.getInstance().sendMessage(message);
		sendET.setText("");
		getData();
	}

	private class MessageAdapter extends STUBaseAdapter<EMMessage> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Every row uses the sent-message layout, and recycled rows keep no holder, so
				// both text views are looked up again on each call.
				convertView = View.inflate(parent.getContext(), R.layout.ease_row_sent_message, null);
			}
			EMMessage message = getItem(position);
			((TextView) convertView.findViewById(R.id.txt_time)).setText(TimeUtils.convertDataForTimeMillis(message.getMsgTime()));
			((TextView) convertView.findViewById(R.id.message)).setText(message.getText());
			return convertView;
		}
	}
}
