/*
 * Stand-in for Easemob's EMGroupManager (com.easemob.chat), part of the small in-memory replacement
 * of the Easemob chat SDK in stubs/sdk: it creates groups, keeps them by id and lists the groups
 * the current chat user belongs to.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private long nextId = 1;

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized EMGroup createPublicGroup(String groupName, String desc, String[] members,
			boolean needApprovalRequired, int maxUsers) throws EaseMobException {
		if (groupName == null || groupName.length() == 0) {
			throw new EaseMobException("group name is empty");
		}
		EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, desc);
		String owner = EMChatManager.getInstance().getCurrentUser();
		if (owner != null) {
			group.getMembers().add(owner);
		}
		for (String member : members) {
			group.getMembers().add(member);
		}
		groups.put(group.getGroupId(), group);
		return group;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** The groups the current chat user is a member of, oldest first. */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> mine = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
				mine.add(group);
			}
		}
		return mine;
	}
}
