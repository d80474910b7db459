/*
 * Shows the pictures of a leave request in a grid, each cell loading the URL from a
 * LeaveDatailBean.PicUrl into its ImageView.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.LeaveDatailBean;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 请假详情的图片，只看不改
 */
public class LeavePictureAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied; null is allowed and counts as an empty list.
	 */
	private List<LeaveDatailBean.PicUrl> mPics;

	public LeavePictureAdapter(Context context, List<LeaveDatailBean.PicUrl> pics) {
		this.mContext = context;
		this.mPics = pics;
	}

	@Override
	public int getCount() {
		return mPics == null ? 0 : mPics.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null check, but callers stay below getCount, which is 0 when mPics is null.
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leave_picture, null, false);
			// The tag is the ImageView itself rather than a holder, because the cell has only one
			// view to find.
			convertView.setTag(convertView.findViewById(R.id.img_leave_picture));
		}
		ImageLoaderUtil.loadImage(mPics.get(position).getPicUrl(), (ImageView) convertView.getTag());
		return convertView;
	}
}
