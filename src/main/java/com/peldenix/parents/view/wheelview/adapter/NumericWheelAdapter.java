package com.peldenix.parents.view.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮：minValue 到 maxValue，第 index 项为 minValue + index，按 format 格式化后接上单位 label
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** 每一项数字后的单位，如“时”“分” */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		return (format == null ? String.valueOf(value) : String.format(format, value)) + label;
	}
}
