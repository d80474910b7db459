/*
 * Formats epoch milliseconds in the device's default time zone and turns elapsed time into short
 * Chinese relative labels.
 */
package com.peldenix.parents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 时间格式 */
public class TimeUtils {
	/** 按 pattern 格式化毫秒时间，如 "yyyy-MM-dd HH:mm" */
	public static String convertDataForTimeMillis(String pattern, long millis) {
		// A new SimpleDateFormat is built on each call because instances of that class are not
		// thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	public static String convertDataForTimeMillis(long millis) {
		return convertDataForTimeMillis("yyyy-MM-dd HH:mm", millis);
	}

	/** 相对时间：刚刚、n分钟前、n小时前、n天前，超过一周显示日期 */
	public static String convertForTimeMillis(long millis) {
		// Integer division truncates: 90 minutes ago gives 90 / 60 = 1 hour, and 3000 minutes
		// gives 3000 / 1440 = 2 days. A time in the future yields a negative count and falls into
		// the first branch.
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return convertDataForTimeMillis("yyyy-MM-dd", millis);
	}

	/** 两个时间是否在本地时间的同一天 */
	public static boolean isSameDayOfMillis(long millis1, long millis2) {
		String pattern = "yyyyMMdd";
		// Comparing the yyyyMMdd strings checks the calendar day in the default time zone, not
		// whether the times are 24 hours apart.
		return convertDataForTimeMillis(pattern, millis1).equals(convertDataForTimeMillis(pattern, millis2));
	}
}
