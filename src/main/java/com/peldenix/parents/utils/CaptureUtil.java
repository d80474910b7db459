/*
 * Builds file locations for camera output and turns image URIs into filesystem paths.
 * getOutputMediaFile names a new JPEG after the current second under a shared pictures folder.
 * getRealFilePath resolves file URIs directly and content URIs through a media store query.
 */
package com.peldenix.parents.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 拍照、保存图片所用的文件 */
public class CaptureUtil {
	/** 图片目录下的新文件，如 Pictures/parents/IMG_20150101_120000.jpg */
	public static File getOutputMediaFile() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "parents");
		dir.mkdirs();
		// The name has one-second resolution, so two calls in the same second return the same
		// File.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		return new File(dir, "IMG_" + time + ".jpg");
	}

	/** file:// 取路径，content:// 查媒体库的 DATA 列，取不到返回 null */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A URI without a scheme is treated like a file URI, and its path is returned as is.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		String path = null;
		// Only the DATA column of the first row is read; an empty result leaves path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
