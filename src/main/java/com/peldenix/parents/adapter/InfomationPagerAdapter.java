/*
 * Supplies one UnionTabFragment per news category, passing the category id and the school id, and
 * uses the category name as the tab title.
 */
package com.peldenix.parents.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldenix.parents.bean.NewsCategoryBaseBean;
import com.peldenix.parents.fragment.UnionTabFragment;

/**
 * 学校页的资讯分类：每个分类一页，标题为分类名
 */
public class InfomationPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Read on every call; getData() must be non-null, since getCount returns its size.
	 */
	private NewsCategoryBaseBean mCategories;
	private int mSchoolId;

	public InfomationPagerAdapter(FragmentManager fm, NewsCategoryBaseBean categories, int schoolId) {
		super(fm);
		mCategories = categories;
		mSchoolId = schoolId;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when no fragment exists yet for this item's id, so an existing page keeps
		// the arguments it was created with.
		return UnionTabFragment.newInstance(mCategories.getData().get(position).getId(), mSchoolId);
	}

	/** 以分类 id 区分页面，换学校后不会复用上一所学校同一位置的页面 */
	@Override
	public long getItemId(int position) {
		return mCategories.getData().get(position).getId();
	}

	@Override
	public int getCount() {
		return mCategories.getData().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mCategories.getData().get(position).getName();
	}
}
