/*
 * Feeds a fragment pager with one HomeNewUnionFragment per news category, built from that
 * category's id and the school id given at construction. Each page is titled with its category
 * name, and the page count is the category list size.
 */
package com.peldenix.parents.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldenix.parents.bean.NewsCategoryBean;
import com.peldenix.parents.fragment.HomeNewUnionFragment;

import java.util.List;

public class HomeUnionPageAdapter extends FragmentPagerAdapter {
	private List<NewsCategoryBean> mNewsCategoryBeens;
	private Fragment currentFragment;
	private int mSchoolId = -1;
	public HomeUnionPageAdapter(FragmentManager fm, List<NewsCategoryBean> newsCategoryBeens, int schoolId) {
		super(fm);
		this.mNewsCategoryBeens = newsCategoryBeens;
		this.mSchoolId = schoolId;
	}

	@Override
	public Fragment getItem(int arg0) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
		// fresh instance is made just then.
		return HomeNewUnionFragment.newInstance(mNewsCategoryBeens.get(arg0).getId(), mSchoolId);
	}

	@Override
	public int getCount() {
		return mNewsCategoryBeens.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mNewsCategoryBeens.get(position).getName();
	}

}
