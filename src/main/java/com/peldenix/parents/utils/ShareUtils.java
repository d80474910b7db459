/*
 * Packs the share fields into a map under the keys title, imageUrl, text and url, then reports
 * success to the listener at once on the calling thread.
 */
package com.peldenix.parents.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享。ShareSDK 在这里是替身，到不了任何社交平台：分享的内容交给监听器，
 * 按分享完成回调（没有平台对象，platform 为 null）
 */
public class ShareUtils {
	/** ShareSDK 中分享操作的编号（Platform.ACTION_SHARE） */
	private static final int ACTION_SHARE = 9;

	public void share(Context context, String title, String imageUrl, String text, String url,
			PlatformActionListener listener) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("title", title);
		res.put("imageUrl", imageUrl);
		res.put("text", text);
		res.put("url", url);
		// The platform argument is null, so listeners must not dereference it.
		listener.onComplete(null, ACTION_SHARE, res);
	}
}
