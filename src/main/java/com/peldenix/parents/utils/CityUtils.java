/*
 * Reads a whole asset file through the application singleton's asset manager and decodes it as
 * UTF-8, so MyApplication must be initialised before the first call.
 */
package com.peldenix.parents.utils;

import com.peldenix.parents.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 城市数据 */
public class CityUtils {
	/** 读取应用 assets 中的文件（UTF-8 文本），读取失败返回 null */
	public static String getFromAssets(String fileName) {
		// try-with-resources closes the asset stream on success and on IOException alike.
		try (InputStream in = MyApplication.getInstance().getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
