/*
 * Shows a small popup around one share text view, sized to its content and closed by outside
 * touches; the caller supplies the text's click action through setShareListener.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldenix.parents.R;

/**
 * 分享文本
 */
public class SharePopupwindow extends PopupWindow {
	private View sharePopup;
	private TextView txtShare;

	public SharePopupwindow(Context context) {
		sharePopup = ((LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_share_popupwindow, null);
		txtShare = (TextView) sharePopup.findViewById(R.id.txt_share);

		setContentView(sharePopup);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A blank 1x1 bitmap gives the window a non-null background, which PopupWindow needs in
		// order to dismiss on outside touches.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Until this is called the text has no click listener; calling it again replaces the previous
	 * one.
	 */
	public void setShareListener(View.OnClickListener clickListener) {
		txtShare.setOnClickListener(clickListener);
	}
}
