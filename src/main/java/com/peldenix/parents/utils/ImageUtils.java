/*
 * Builds a fresh image-loader option set on every call, with one placeholder resource for the
 * loading, empty and failed states.
 */
package com.peldenix.parents.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** 图片加载选项 */
public class ImageUtils {
	/** 加载中、地址为空、加载失败都显示 defaultResId，缓存到内存和磁盘 */
	public static DisplayImageOptions getOptions(int defaultResId) {
		// RGB_565 decoding halves memory compared with ARGB_8888, but transparent images lose
		// their transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
