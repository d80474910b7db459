/*
 * Shows a notice's pictures in a grid, loading each URL string into a recycled cell's ImageView.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 通知详情的图片，只看不改
 */
public class NoticePictureAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; null counts as empty in getCount.
	 */
	private List<String> mPics;

	public NoticePictureAdapter(Context context, List<String> pics) {
		this.mContext = context;
		this.mPics = pics;
	}

	@Override
	public int getCount() {
		return mPics == null ? 0 : mPics.size();
	}

	@Override
	public Object getItem(int position) {
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_picture_item, null, false);
			// Caches the ImageView as the tag so recycled cells skip findViewById; every bind
			// passes the new position's URL to the loader.
			convertView.setTag(convertView.findViewById(R.id.img_picture));
		}
		ImageLoaderUtil.loadImage(mPics.get(position), (ImageView) convertView.getTag());
		return convertView;
	}
}
