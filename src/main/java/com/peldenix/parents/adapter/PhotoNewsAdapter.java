/*
 * Feeds a ViewPager with one PhotoFragment per PhotoInfoBean and gives each fragment the shared
 * item-click and image-download listeners. getItem builds new pages, and instantiateItem applies
 * the listeners to every page the pager hands back. setPrimaryItem records which fragment is
 * showing so callers can reach it through getCurrentFragment.
 */
package com.peldenix.parents.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peldenix.parents.bean.PhotoInfoBean;
import com.peldenix.parents.fragment.PhotoFragment;

import java.util.List;

public class PhotoNewsAdapter extends FragmentPagerAdapter {
	
	private List<PhotoInfoBean> mPhotos;
	private PhotoFragment.OnDownLoadImageListener mOnDownLoadImageListener;
	private OnPhotoItemClick mOnItemClick;
	
	/**
	 * Updated on each setPrimaryItem call, and null until the pager has made some page primary.
	 */
	private PhotoFragment currentFragment;

	public PhotoNewsAdapter(FragmentManager fm, List<PhotoInfoBean> photos, OnPhotoItemClick onItemClick, PhotoFragment.OnDownLoadImageListener onDownLoadImageListener) {
		super(fm);
		mPhotos = photos;
		mOnItemClick = onItemClick;
		mOnDownLoadImageListener = onDownLoadImageListener;
	}

	@Override
	public Fragment getItem(int position) {
		// Only the bean's pic value reaches the fragment; listeners are set after creation, and
		// instantiateItem sets them again on fragments the pager restores itself.
		PhotoFragment fragment = PhotoFragment.newInstance(mPhotos.get(position).getPic());
		fragment.setOnPhotoItemClick(mOnItemClick);
		fragment.setOnDownLoadImageListener(mOnDownLoadImageListener);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoFragment fragment = (PhotoFragment) super.instantiateItem(container, position);
		fragment.setOnPhotoItemClick(mOnItemClick);
		fragment.setOnDownLoadImageListener(mOnDownLoadImageListener);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null photo list gives an empty pager instead of failing on size().
		return mPhotos == null ? 0 : mPhotos.size();
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast holds because instantiateItem only ever returns PhotoFragment objects.
		currentFragment = (PhotoFragment) object;
		super.setPrimaryItem(container, position, object);
	}
	
	public PhotoFragment getCurrentFragment(){
		return currentFragment;
	}
	
	public interface OnPhotoItemClick{
		public void clickItem();
	}
}
