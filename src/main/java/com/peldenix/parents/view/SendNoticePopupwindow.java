/*
 * Shows a full-screen, dimmed popup with three notice-type images that share the caller's click
 * listener. Any release that reaches the root view dismisses the popup, because the touch handler
 * makes no position check.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.peldenix.parents.R;

/**
 * 发布通知弹出层
 */
public class SendNoticePopupwindow extends PopupWindow {
	private View sendNotice;
	private ImageView imgNoticeStudent,imgNoticeParent,imgNoticeWork;

	/**
	 * The caller's listener must tell the three images apart by view id; no other handler is
	 * registered on them, so closing the popup after a choice is left to the caller.
	 */
	public SendNoticePopupwindow(Context context,
			View.OnClickListener onclick) {
		sendNotice = ((LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_send_notice_popup, null);
		imgNoticeStudent = (ImageView) sendNotice.findViewById(R.id.img_notice_student);
		imgNoticeParent=(ImageView) sendNotice.findViewById(R.id.img_notice_parent);
		imgNoticeWork=(ImageView) sendNotice.findViewById(R.id.img_notice_work);

		setContentView(sendNotice);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0x88000000);
		setBackgroundDrawable(dw);
		imgNoticeStudent.setOnClickListener(onclick);
		imgNoticeParent.setOnClickListener(onclick);
		imgNoticeWork.setOnClickListener(onclick);
		sendNotice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				// True on every event, so the root also receives the ACTION_UP that triggers
				// dismissal.
				return true;
			}
		});

	}

}
