package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.NewsCategoryBean;

import java.util.ArrayList;

/**
 * 审核通过时选择栏目（单选）；确定按钮交给调用方的监听处理
 */
public class SelectCategoryPopupwindow extends PopupWindow {
	private ArrayList<NewsCategoryBean> mCategorys;
	private int selectIndex = -1;
	private BaseAdapter mAdapter;

	public SelectCategoryPopupwindow(Context context, ArrayList<NewsCategoryBean> categorys,
			View.OnClickListener onclick) {
		mCategorys = categorys;
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_select_category, null);
		ListView lsvCategory = (ListView) view.findViewById(R.id.lsv_category);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mCategorys == null ? 0 : mCategorys.size();
			}

			@Override
			public Object getItem(int position) {
				return mCategorys.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_category, null, false);
				}
				CheckBox cbox = (CheckBox) convertView.findViewById(R.id.cbox_category);
				cbox.setText(mCategorys.get(position).getName());
				cbox.setChecked(position == selectIndex);
				return convertView;
			}
		};
		lsvCategory.setAdapter(mAdapter);
		lsvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectIndex = position;
				mAdapter.notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.txt_confirm_category).setOnClickListener(onclick);
		view.findViewById(R.id.txt_cancel_category).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x88000000));
	}

	/** 选中的栏目，未选时为 null */
	public NewsCategoryBean getSelectCategory() {
		return selectIndex < 0 ? null : mCategorys.get(selectIndex);
	}
}
