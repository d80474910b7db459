/*
 * Stand-in for Easemob's EMChatManager (com.easemob.chat), part of the small in-memory replacement
 * of the Easemob chat SDK in stubs/sdk: it keeps the logged-in chat user and the conversations
 * (messages by conversation id) in memory.
 */
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;
	private final Map<String, List<String>> conversations = new LinkedHashMap<String, List<String>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public String getCurrentUser() {
		return currentUser;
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
