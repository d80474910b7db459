package com.peldenix.parents.view.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;

/**
 * 滚轮的数据：项数和每一项显示的文字
 */
public abstract class AbstractWheelTextAdapter {
	/** 文字大小，单位 sp */
	private static final int TEXT_SIZE = 18;

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	/** 第 index 项的文字，0 <= index < getItemsCount() */
	public abstract CharSequence getItemText(int index);

	/** 文字大小（像素） */
	public float getTextSize() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				context.getResources().getDisplayMetrics());
	}
}
