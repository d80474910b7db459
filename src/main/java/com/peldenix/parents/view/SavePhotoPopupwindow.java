package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldenix.parents.R;

/**
 * 长按图片后从底部弹出的“保存图片”菜单
 */
public class SavePhotoPopupwindow extends PopupWindow {

	private Button btnSavePhoto;

	public SavePhotoPopupwindow(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.save_photo_popup, null);
		btnSavePhoto = (Button) view.findViewById(R.id.btn_save_photo);
		view.findViewById(R.id.btn_cancel_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 有背景时点击外面或按返回键可关闭
		setBackgroundDrawable(new ColorDrawable(0x55000000));
	}

	/** 点击“保存图片”时调用 */
	public void setOnSaveClick(View.OnClickListener listener) {
		btnSavePhoto.setOnClickListener(listener);
	}
}
