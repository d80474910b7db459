/*
 * Stand-in for Easemob's EMChatManager (com.easemob.chat), part of the small in-memory replacement
 * of the Easemob chat SDK in stubs/sdk: it keeps the logged-in chat user and that user's
 * conversations (messages by conversation id, a user name or a group id) in memory, in the order
 * of their last message.
 */
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Logs username in (no password in memory); another user's conversations are dropped. */
	public synchronized void login(String username) {
		if (!username.equals(currentUser)) {
			conversations.clear();
		}
		currentUser = username;
	}

	/** The conversation with a user or group; a new empty one, kept once a message is sent, if there was none. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		return conversation != null ? conversation : new EMConversation(username);
	}

	/** A copy of the conversations, the one with the latest message last. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversations);
	}

	/** Sends message from the current user: it joins its conversation, which moves to the end. */
	public synchronized void sendMessage(EMMessage message) {
		EMConversation conversation = conversations.remove(message.getTo());
		if (conversation == null) {
			conversation = new EMConversation(message.getTo());
		}
		conversation.getAllMessages().add(message);
		conversations.put(message.getTo(), conversation);
	}

	public synchronized boolean deleteAllConversation() {
		conversations.clear();
		return true;
	}

	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
	}
}
