/*
 * Holds the row data for a list adapter and redraws the list after each change. The count falls
 * back to zero when no list is set, and each row's id is simply its position.
 */
package com.peldenix.parents;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base list adapter over a list of items; subclasses draw the rows in getView.
 */
public abstract class STUBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> datas;

	public ArrayList<T> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Creates the list on first use, so appending works before any setDatas call; the items of the
	 * given list are copied in, not the list object itself.
	 */
	public void addDatas(ArrayList<T> list) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
