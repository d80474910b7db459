/*
 * Supplies the device identifier from the platform's ANDROID_ID secure setting.
 */
package com.peldenix.parents.utils;

import android.content.Context;
import android.provider.Settings;

/** 手机信息 */
public class PhoneInfoUtils {
	/** 设备标识（请求头 deviceId），取不到时为空串 */
	public static String getInfo(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
