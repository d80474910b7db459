/*
 * Stand-in for EaseUI's EaseUser (com.easemob.easeui.domain), part of the small in-memory
 * replacement of the Easemob chat SDK in stubs/sdk: a chat user known by name.
 */
package com.easemob.easeui.domain;

public class EaseUser {
	protected String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
