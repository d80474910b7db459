/*
 * Loads a local image at reduced size. A bounds-only pass reads the dimensions, a power-of-two
 * sample size is chosen so that both sides fit 1000 pixels, and a second pass decodes the pixels
 * with that sample.
 */
package com.peldenix.parents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** 图片压缩 */
public final class BitmapUtil {
	private static final int MAX_SIZE = 1000;

	/** 按 2 的倍数缩小读取本地图片，使宽高都不超过 1000 像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the width and height without allocating pixels.
		options.inJustDecodeBounds = true;
		// The file is opened twice because the first stream has already been consumed.
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			BitmapFactory.decodeStream(in, null, options);
		}
		int sample = 1;
		// Example: 3000x2000 gives 1500 at sample 2, still too wide, then 750x500 at sample 4, so
		// sample is 4. An unreadable file has outWidth -1, which keeps sample at 1.
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// decodeStream returns null when the file cannot be decoded.
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
