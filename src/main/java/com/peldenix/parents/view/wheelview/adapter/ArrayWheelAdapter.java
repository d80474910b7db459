package com.peldenix.parents.view.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表数据的滚轮：每一项显示它的 toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(items.get(index));
	}
}
