/*
 * Stand-in for Easemob's EMMessage (com.easemob.chat), part of the small in-memory replacement of
 * the Easemob chat SDK in stubs/sdk: a text message to a user or group, stamped when created.
 */
package com.easemob.chat;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();
	private ChatType chatType = ChatType.Chat;

	private EMMessage(String text, String to) {
		this.text = text;
		this.to = to;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(content, username);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
