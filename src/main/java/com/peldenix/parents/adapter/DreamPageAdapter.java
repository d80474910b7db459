/*
 * Supplies a FragmentPagerAdapter with two pages, each a DreamTabFragment built from its position
 * (0 or 1); the pager calls getItem only for pages it has not yet cached.
 */
package com.peldenix.parents.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldenix.parents.fragment.DreamTabFragment;

public class DreamPageAdapter extends FragmentPagerAdapter {
	public DreamPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return DreamTabFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
