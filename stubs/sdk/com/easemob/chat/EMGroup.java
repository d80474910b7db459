/*
 * Stand-in for Easemob's EMGroup (com.easemob.chat), part of the small in-memory replacement of
 * the Easemob chat SDK in stubs/sdk: a chat group with its name, description and members.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	private final String groupName;
	private final String description;
	private final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName, String description) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.description = description;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getMembers() {
		return members;
	}
}
