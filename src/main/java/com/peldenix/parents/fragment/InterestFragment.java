/*
 * Shows a title bar over the interest layout, with placeholder actions for its buttons. setView
 * inflates the layout, initView looks up the bar, and setListener makes back and more each show a
 * short toast. setListener sets the title and hides the comment button. setListener uses the
 * titleBar field set in initView, so it has to run after it. getData and onSharedPreferenceChanged
 * do nothing.
 */
package com.peldenix.parents.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.TopBar;

public class InterestFragment extends STUBaseFragment {
	private TopBar titleBar;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	protected void initView() {
		titleBar = (TopBar) finder.find(R.id.titleBar);

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setListener() {
		titleBar.setBackOnClickListener(new TopBar.BackClickListener() {

			@Override
			public void onClick(View view) {
				ToastUtil.TextToast(mContext, "点击了返回按钮", Toast.LENGTH_SHORT);

			}
		});
		// GONE rather than INVISIBLE, so the comment button takes no space in the bar.
		titleBar.setCommentVisibility(View.GONE);
		titleBar.setMoreOnClickListener(new TopBar.MoreClickListener() {

			@Override
			public void onClick(View view) {
				ToastUtil.TextToast(mContext, "moremoremore", Toast.LENGTH_SHORT);

			}
		});
		titleBar.setTitle(getResources().getString(R.string.str_interest_title));
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_interest, container, false);
	}
}
