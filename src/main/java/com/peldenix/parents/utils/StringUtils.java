/*
 * Validates email, phone and password input with precompiled patterns and builds resized image
 * URLs; each validator returns false for null.
 */
package com.peldenix.parents.utils;

import java.util.regex.Pattern;

/** 字符串校验 */
public class StringUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Exactly eleven digits starting with 1; strings of ten or twelve digits fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** 至少 6 位，并包含字母和数字 */
	private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{6,}$");

	/** null 或长度为 0（只查长度，空格不算空） */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean isPassword(String str) {
		// The lookaheads require at least one letter and one digit anywhere in the string:
		// "abc123" passes, "abcdef" fails.
		return str != null && PASSWORD.matcher(str).matches();
	}

	/** 11 位、以 1 开头的手机号 */
	public static boolean isPhoneNumberValid(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	/** 图片地址加七牛缩放裁剪参数，如 a.jpg?imageView2/1/w/1080/h/360 */
	public static String ImageUrlStitched(String url, int width, int height) {
		return url + "?imageView2/1/w/" + width + "/h/" + height;
	}
}
