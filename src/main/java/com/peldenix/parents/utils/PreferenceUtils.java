/*
 * Keeps one lazily created instance over a private preferences file, opened through the
 * application context so that no activity is held. Reads and writes are overloaded by value type,
 * and every write commits synchronously.
 */
package com.peldenix.parents.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：全应用共用一个 SharedPreferences 文件，取值的类型与默认值的类型相同
 */
public class PreferenceUtils {
	private static final String PREF_NAME = "parents_preferences";
	private static PreferenceUtils instance;
	private final SharedPreferences sp;

	private PreferenceUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * synchronized makes concurrent first calls create a single instance; the context argument of
	 * any later call is ignored.
	 */
	public static synchronized PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils(context);
		}
		return instance;
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * The overload is chosen by the default's static type. A value stored with setValue(key, 5L)
	 * must be read with a long default such as 0L, because getValue(key, 0) calls getInt and
	 * SharedPreferences throws ClassCastException on the type mismatch.
	 */
	public int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getValue(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setValue(String key, String value) {
		// commit writes to disk on the calling thread before it returns; its boolean result is
		// discarded.
		sp.edit().putString(key, value).commit();
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void setValue(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	public void clear() {
		sp.edit().clear().commit();
	}
}
