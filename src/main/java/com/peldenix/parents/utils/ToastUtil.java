/*
 * Shows plain text toasts and toasts with a custom icon-and-text view. Both call show immediately,
 * so they must run on a thread with a Looper, normally the main thread.
 */
package com.peldenix.parents.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** 提示 */
public class ToastUtil {
	/** 文字提示 */
	public static void TextToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/** 图片加文字的提示：图片在上，文字在下 */
	public static void ImageToast(Context context, int imageRes, String text, int duration) {
		// makeText supplies the Toast object and its duration; its default view is replaced by
		// setView below.
		Toast toast = Toast.makeText(context, text, duration);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The background is translucent black with 12dp of padding converted to pixels, and the
		// text is drawn in white.
		layout.setBackgroundColor(0xCC000000);
		int pad = MeasureUtil.dip2px(context, 12);
		layout.setPadding(pad, pad, pad, pad);
		ImageView image = new ImageView(context);
		image.setImageResource(imageRes);
		layout.addView(image);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(0xFFFFFFFF);
		layout.addView(textView);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
