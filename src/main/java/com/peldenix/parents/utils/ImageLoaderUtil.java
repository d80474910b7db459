/*
 * Wraps the Universal-Image-Loader singleton with two display calls. They differ only in options:
 * the loader's global defaults, or one static option set built once when the class loads.
 */
package com.peldenix.parents.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenix.parents.R;

/**
 * 网络图片加载（Universal-Image-Loader，在 MyApplication.initImageLoader 中初始化）
 */
public class ImageLoaderUtil {
	/** 加载时保留控件当前的图片，失败或地址为空时显示默认图 */
	private static final DisplayImageOptions KEEP_OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic)
			.cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** 按默认选项显示：加载前先显示默认图 */
	public static void displayImage(String url, ImageView view) {
		// Without an options argument the loader applies the default options from its
		// configuration.
		ImageLoader.getInstance().displayImage(url, view);
	}

	/** 加载完成前控件保持原来的图片（头像、横幅等） */
	public static void loadImage(String url, ImageView view) {
		// These images are cached in memory and on disk and decoded as RGB_565, which uses two
		// bytes per pixel and has no alpha channel.
		ImageLoader.getInstance().displayImage(url, view, KEEP_OPTIONS);
	}
}
