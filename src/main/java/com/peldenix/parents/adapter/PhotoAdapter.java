/*
 * Pages through image URLs full screen, building one PhotoFragment per URL with the shared
 * download listener. It also records which page the pager currently treats as primary, so callers
 * can reach that page through getCurrentFragment.
 */
package com.peldenix.parents.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.peldenix.parents.fragment.PhotoFragment;

import java.util.List;

/**
 * 全屏看图：每个图片地址一页 PhotoFragment
 */
public class PhotoAdapter extends FragmentStatePagerAdapter {
	private List<String> mImgUrls;
	private PhotoFragment.OnDownLoadImageListener mListener;
	private PhotoFragment currentFragment;

	public PhotoAdapter(FragmentManager fm, List<String> imgUrls, PhotoFragment.OnDownLoadImageListener listener) {
		super(fm);
		mImgUrls = imgUrls;
		mListener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		// 不设置点击监听：点击图片关闭所在界面
		PhotoFragment fragment = PhotoFragment.newInstance(mImgUrls.get(position));
		// The listener is attached only to fragments this method builds, not to ones the base
		// class restores from saved state.
		fragment.setOnDownLoadImageListener(mListener);
		return fragment;
	}

	@Override
	public int getCount() {
		return mImgUrls.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast holds because getItem returns only PhotoFragment; the field stays null until
		// the pager first calls this.
		currentFragment = (PhotoFragment) object;
		super.setPrimaryItem(container, position, object);
	}

	/** 当前显示的页面 */
	public PhotoFragment getCurrentFragment() {
		return currentFragment;
	}
}
