/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. It lets the app's
 * code run: initialize only records the context; no push service is started.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Context context;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}
}
