/*
 * Stand-in for Easemob's EMChat (com.easemob.chat), part of the small in-memory replacement of
 * the Easemob chat SDK in stubs/sdk: init records the application context.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
