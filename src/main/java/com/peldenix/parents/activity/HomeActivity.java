package com.peldenix.parents.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;

/**
 * 主界面：底部标签栏（学校、消息、任务、我的），显示所选标签的页面并隐藏其余页面
 */
public class HomeActivity extends STUBaseActivity {

	/** 底部标签 */
	private static final int[] TABS = {R.id.rd_school, R.id.rd_message, R.id.rd_task, R.id.rd_mine};

	/** 各标签的页面，按标签 id 存放；没有页面的标签只切换选中状态 */
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	private int currentTab;

	@Override
	protected void init() {
		setContentView(R.layout.activity_home);
		// 登记到应用，返回键退出时由 MyApplication.exit() 一并关闭
		myApplication.addActivity(this);
	}

	@Override
	protected void setListener() {
		for (int tab : TABS) {
			finder.find(tab).setOnClickListener(this);
		}
	}

	@Override
	protected void getData() {
		showTab(R.id.rd_school);
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId());
	}

	/** 显示标签 tab 的页面，隐藏当前页面 */
	private void showTab(int tab) {
		for (int id : TABS) {
			((RadioButton) finder.find(id)).setChecked(id == tab);
		}
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment current = fragments.get(currentTab);
		if (current != null) {
			transaction.hide(current);
		}
		Fragment next = fragments.get(tab);
		if (next == null) {
			next = createFragment(tab);
			if (next != null) {
				fragments.put(tab, next);
				transaction.add(R.id.contentFragmeLayout, next);
			}
		} else {
			transaction.show(next);
		}
		transaction.commitAllowingStateLoss();
		currentTab = tab;
	}

	/** 标签的页面 */
	private Fragment createFragment(int tab) {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 96：发布文章或视频后返回服务器的结果码，2 表示得到积分
		if (requestCode == 96 && resultCode == 2) {
			Intent intent = new Intent(this, BonusActivity.class);
			intent.putExtra("score", 5);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		myApplication.exit();
	}
}
