package com.peldenix.parents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.android.volley.RequestQueue;

/**
 * Base fragment, the counterpart of STUBaseActivity: it sets up the shared helpers, then runs the
 * subclass hooks in the order setView, initView, setListener, getData each time its view is made.
 */
public abstract class STUBaseFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	protected MyApplication myApplication;
	protected Context mContext;
	protected RequestQueue queue;
	protected ViewFinder finder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		myApplication = MyApplication.getInstance();
		queue = myApplication.getRequestQueue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setView(inflater, container, savedInstanceState);
		finder = new ViewFinder(view);
		initView();
		setListener();
		getData();
		return view;
	}

	protected abstract View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	protected abstract void initView();
	protected abstract void setListener();
	protected abstract void getData();
}
