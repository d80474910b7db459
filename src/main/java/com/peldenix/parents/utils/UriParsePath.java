/*
 * Resolves gallery and document-picker image URIs to file paths. Documents on primary external
 * storage map straight to a path, and media documents become MediaStore image URIs. Every other
 * URI is passed to CaptureUtil.getRealFilePath.
 */
package com.peldenix.parents.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** 由相册返回的 Uri 得到图片的绝对路径（含文档选择器返回的 Uri） */
public class UriParsePath {
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri != null && DocumentsContract.isDocumentUri(context, uri)) {
			// 文档 id 形如 "primary:DCIM/a.jpg"（存储卡）或 "image:123"（媒体库）
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
				// "primary:DCIM/a.jpg" becomes the external storage root followed by
				// "/DCIM/a.jpg".
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(split[0])) {
				// "image:123" becomes the external images content URI with id 123, which is then
				// queried for its DATA column.
				uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
			}
		}
		return CaptureUtil.getRealFilePath(context, uri);
	}
}
