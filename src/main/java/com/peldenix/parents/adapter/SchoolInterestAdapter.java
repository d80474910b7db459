/*
 * Backs a list of InterestBean rows by inflating a fresh interest_item view for each position. It
 * binds no item data and does not reuse convertView; mContext comes from STUBaseAdapter.
 */
package com.peldenix.parents.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.bean.InterestBean;

/**
 * 学校兴趣圈
 */
public class SchoolInterestAdapter extends STUBaseAdapter<InterestBean> {

	public SchoolInterestAdapter(){
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(mContext, R.layout.interest_item, null);
		return convertView;
	}
}
