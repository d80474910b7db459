package com.peldenix.parents.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.peldenix.parents.R;

/**
 * 发布页按返回时的确认框：放弃则关闭发布页，继续编辑则只关闭对话框
 */
public class MyDialogSend {
	/** showDialog 之前为 null */
	public AlertDialog mAlertDialog;

	public void showDialog(final Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.activity_sendmeassge_dialog, null);
		mAlertDialog = new AlertDialog.Builder(activity).setView(view).create();
		view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				activity.finish();
			}
		});
		view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
}
