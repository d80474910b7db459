/*
 * Main screen with four bottom tabs, each backed by a lazily created fragment kept in a
 * SparseArray keyed by the tab's view id. showTab is the switch point: it sets the radio states,
 * then hides the current fragment and adds or shows the next one in a single transaction,
 * recording it in currentTab. Results from other screens arrive in onActivityResult. Choosing a
 * school switches the school tab, and logging in or out drops every page but the school page so
 * the rest rebuild for the new account. A publish result of 2 opens the bonus screen.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.fragment.MessageFragment;
import com.peldenix.parents.fragment.MineFragment;
import com.peldenix.parents.fragment.SchoolFragment;
import com.peldenix.parents.fragment.TaskMessageFragment;

/**
 * 主界面：底部标签栏（学校、消息、任务、我的），显示所选标签的页面并隐藏其余页面
 */
public class HomeActivity extends STUBaseActivity {

	/** 底部标签 */
	private static final int[] TABS = {R.id.rd_school, R.id.rd_message, R.id.rd_task, R.id.rd_mine};

	/** 各标签的页面，按标签 id 存放；没有页面的标签只切换选中状态 */
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * Starts at 0, which matches none of the tab ids, so the first switch hides nothing and builds
	 * its page.
	 */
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

	/** 显示标签 tab 的页面，隐藏当前页面；游客点“任务”或“我的”先去登录 */
	private void showTab(int tab) {
		if ((tab == R.id.rd_task || tab == R.id.rd_mine) && myApplication.getUserInfo() == null) {
			startActivityForResult(new Intent(this, LoginActivity.class), 19);
			// A guest is sent to login with request code 19 and stays on the current tab. The
			// radio loop below then re-checks the current tab, undoing the check the tap itself
			// set.
			tab = currentTab;
		}
		for (int id : TABS) {
			((RadioButton) finder.find(id)).setChecked(id == tab);
		}
		// Reselecting the visible tab only refreshes the radio states; no transaction is built.
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment current = fragments.get(currentTab);
		if (current != null) {
			transaction.hide(current);
		}
		Fragment next = fragments.get(tab);
		// A missing fragment is created and added once; later visits only show it, so each page
		// keeps its state while hidden. createFragment returns null only for ids outside TABS.
		if (next == null) {
			next = createFragment(tab);
			if (next != null) {
				fragments.put(tab, next);
				transaction.add(R.id.contentFragmeLayout, next);
			}
		} else {
			transaction.show(next);
		}
		// commitAllowingStateLoss does not throw if the activity's state has already been saved,
		// as it can be when this runs from onActivityResult.
		transaction.commitAllowingStateLoss();
		currentTab = tab;
	}

	/** 标签的页面 */
	private Fragment createFragment(int tab) {
		switch (tab) {
		case R.id.rd_school:
			return new SchoolFragment();
		case R.id.rd_message:
			return new MessageFragment();
		case R.id.rd_task:
			return new TaskMessageFragment();
		case R.id.rd_mine:
			return new MineFragment();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SchoolFragment school = (SchoolFragment) fragments.get(R.id.rd_school);
		// 17：选了学校（搜索学校或我关注的学校），学校页切换到它
		if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
			int schoolId = data.getIntExtra("schoolId", -1);
			myApplication.setSchoolId(schoolId);
			AccountUtils.setSearchSchool(this, schoolId);
			showTab(R.id.rd_school);
			school.changeSchool();
		}
		// 18：设置里退出登录，以游客身份回到学校页
		if (requestCode == 18 && resultCode == RESULT_OK) {
			rebuildAccountPages(R.id.rd_school);
		}
		// 19：登录成功（关注前先登录），刷新学校页
		if (requestCode == 19 && resultCode == RESULT_FIRST_USER) {
			rebuildAccountPages(currentTab);
			if (school != null) {
				school.refreshSchoolData();
			}
		}
		// 96：发布文章或视频后返回服务器的结果码，2 表示得到积分
		if (requestCode == 96 && resultCode == 2) {
			Intent intent = new Intent(this, BonusActivity.class);
			intent.putExtra("score", 5);
			startActivity(intent);
		}
	}

	/** 登录或退出后，去掉学校页以外的页面（消息、任务、我的及消息页加进来的聊天列表），再次显示时按当前账号重建 */
	private void rebuildAccountPages(int tab) {
		Fragment school = fragments.get(R.id.rd_school);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment page : getSupportFragmentManager().getFragments()) {
			if (page != school) {
				transaction.remove(page);
			}
		}
		transaction.commitAllowingStateLoss();
		fragments.clear();
		fragments.put(R.id.rd_school, school);
		// With currentTab reset to 0, showTab finds nothing to hide and cannot take the early
		// return. Even when tab equals the old current tab, that page is created and added again.
		currentTab = 0;
		showTab(tab);
	}

	@Override
	public void onBackPressed() {
		myApplication.exit();
	}
}
