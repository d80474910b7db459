/*
 * Switches fragments inside one container by tag, using two maps filled by addFragment that hold
 * each tag's class and arguments. The current field remembers the visible fragment between calls,
 * so each switch hides exactly that one. Fragments are hidden rather than removed, so they keep
 * their views and state between switches.
 */
package com.peldenix.parents.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 在一个容器里切换 Fragment：先用 addFragment 按 tag 登记，再用 onFragmentChanged 显示，
 * 第一次显示时才创建，之后只隐藏当前的、显示目标的
 */
public class FragmentChangeManager {
	private final FragmentActivity activity;
	private final int containerId;
	private final Map<String, Class<? extends Fragment>> classes = new HashMap<String, Class<? extends Fragment>>();
	private final Map<String, Bundle> args = new HashMap<String, Bundle>();
	private Fragment current;

	public FragmentChangeManager(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	public void addFragment(String tag, Class<? extends Fragment> clazz, Bundle bundle) {
		classes.put(tag, clazz);
		args.put(tag, bundle);
	}

	public void onFragmentChanged(String tag) {
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment target = fm.findFragmentByTag(tag);
		// Asking for the fragment that is already visible does nothing, so no empty transaction is
		// committed.
		if (target != null && target == current) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		if (target == null) {
			// The tag must be registered with addFragment before its first show; otherwise
			// classes.get returns null and this throws NullPointerException.
			target = Fragment.instantiate(activity, classes.get(tag).getName(), args.get(tag));
			ft.add(containerId, target, tag);
		} else {
			ft.show(target);
		}
		ft.commit();
		// current is updated right after commit, even though the transaction is only scheduled and
		// runs later.
		current = target;
	}
}
