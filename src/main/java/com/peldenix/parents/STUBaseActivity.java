/*
 * Base screen that fills shared fields in onCreate: the context, application, view finder,
 * preferences, request queue and database helper. It then calls the subclass hooks init,
 * setListener and getData, in that order.
 */
package com.peldenix.parents;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.peldenix.parents.db.DatabaseUtil;
import com.peldenix.parents.utils.PreferenceUtils;
import com.android.volley.RequestQueue;

public abstract class STUBaseActivity extends FragmentActivity implements android.view.View.OnClickListener{
	protected MyApplication myApplication;
	protected Context mContext;
	protected DatabaseUtil dbUtil;
	protected PreferenceUtils spUtils;
	protected RequestQueue queue;
	protected ViewFinder finder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myApplication = MyApplication.getInstance();
		finder = new ViewFinder(this);
		spUtils = PreferenceUtils.getInstance(this);
		queue = myApplication.getRequestQueue();
		dbUtil = DatabaseUtil.getInstance(this);
		// The fields are assigned first so the hooks can use them, and views built in init exist
		// before listeners are attached and data is requested.
		init();
		setListener();
		getData();
	}
	@Override
	public void onClick(View v) {
		
	}
	protected abstract void init();
	protected abstract void setListener();
	protected abstract void getData();
}
