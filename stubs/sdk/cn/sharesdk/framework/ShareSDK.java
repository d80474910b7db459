/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. It lets the app's code
 * run: initSDK only records that the SDK was set up; no social platform is reached.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}
}
