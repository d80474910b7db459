/*
 * Lists schools by name, inflating a row only when no recycled one is given.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.bean.SchoolBean;

/**
 * 选择学校弹窗中的学校列表，每行显示学校名称
 */
public class SchoolListViewAdapter extends STUBaseAdapter<SchoolBean> {

	public SchoolListViewAdapter(Context context) {
		// mContext is a field inherited from STUBaseAdapter, which also provides the getItem used
		// in getView.
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_contacts_popup_item, null);
		}
		((TextView) convertView.findViewById(R.id.txt_school_item)).setText(getItem(position).getShcoolName());
		return convertView;
	}
}
