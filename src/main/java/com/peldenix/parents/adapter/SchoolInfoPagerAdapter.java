/*
 * Shows a swipeable row of school pictures, creating one center-cropped ImageView per URL when a
 * page is needed and removing it when the pager drops that page.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldenix.parents.utils.ImageLoaderUtil;

/**
 * 学校简介中的学校图片
 */
public class SchoolInfoPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Starts as an empty array so getCount returns 0 before setPicLists; passing null would make
	 * getCount throw.
	 */
	private String[] picLists = new String[0];

	public SchoolInfoPagerAdapter(Context context) {
		mContext = context;
	}

	public void setPicLists(String[] pics) {
		// Replaces the array without notifying the pager, so the caller calls notifyDataSetChanged
		// afterwards.
		picLists = pics;
	}

	@Override
	public int getCount() {
		return picLists.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoaderUtil.loadImage(picLists[position], imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
