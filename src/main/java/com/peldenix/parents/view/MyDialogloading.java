package com.peldenix.parents.view;

import android.app.Dialog;
import android.content.Context;

import com.peldenix.parents.R;

/**
 * 加载中对话框：一个转圈的进度条和“正在加载...”。
 */
public class MyDialogloading extends Dialog {

	public MyDialogloading(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_loading);
	}
}
