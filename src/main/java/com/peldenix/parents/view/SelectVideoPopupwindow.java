/*
 * Builds a full-screen, dimmed popup with open-video and take-video buttons that forward to one
 * caller-supplied click listener, plus a cancel button that only dismisses. The field names say
 * album and photo, but they hold the two video buttons, so the caller's listener must match on the
 * str_open_video and str_taken_video ids. A release above the open-video button dismisses.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldenix.parents.R;

/**
 * 选择拍摄或相册获取视频
 */
public class SelectVideoPopupwindow extends PopupWindow {
	private View selectPhoto;
	private Button btnOpenAlbum, btnTaken;
	private Button btnCancel;
	private View.OnClickListener mOnClick;

	public SelectVideoPopupwindow(Context context,
			View.OnClickListener onclick) {
		selectPhoto = ((LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_video_pop, null);
		btnOpenAlbum = (Button) selectPhoto.findViewById(R.id.str_open_video);
		btnTaken = (Button) selectPhoto.findViewById(R.id.str_taken_video);
		btnCancel = (Button) selectPhoto.findViewById(R.id.btn_cancel);

		setContentView(selectPhoto);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0x88000000);
		setBackgroundDrawable(dw);
		// Must be set before initListener runs; reversing these two steps would register a null
		// listener on both buttons.
		mOnClick = onclick;
		initListener();
	}

	private void initListener() {
		selectPhoto.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The open-video button's top is read on every touch, so it reflects the laid-out
				// position.
				int selectInfoTop = selectPhoto.findViewById(R.id.str_open_video)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Releases above the top of the open-video button dismiss; releases at or
					// below it keep the popup open.
					if (y < selectInfoTop) {
						// Example: with that button's top at 1100, a release at y 200 dismisses
						// and one at 1150 does not.
						dismiss();
					}

				}
				// Consumes every event, including the ACTION_DOWN the root must accept in order to
				// receive the later ACTION_UP.
				return true;
			}
		});

		btnOpenAlbum.setOnClickListener(mOnClick);
		btnTaken.setOnClickListener(mOnClick);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
