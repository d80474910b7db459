/*
 * Shows a ranking board for one content category, chosen by integer extras in the launching
 * Intent, with three school-stage tabs that all host the same list fragment. init builds the tabs.
 * fenlei then sets the header title and the static bianhua board type, and installs a tab listener
 * that updates bianhua whenever the stage changes. The sort button toggles the static flag and
 * asks the current tab's fragment to switch order through qiehuan. flag and bianhua are static, so
 * they are shared across instances, and onDestroy resets flag to true.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.fragment.AboutRanklist_paiminglistView_fragment;

/*
 * 榜单
 * 学生内容
 */

public class AboutRankingStudentContentActivity extends STUBaseActivity implements View.OnClickListener {
	ImageView mranklist_stu_content_titleback;
	TextView mranklist_stu_content_timeAndpaiming, ranklist_top_show;//榜单顶部标题变化
	public int num;
	/**
	 * Static, so its value outlives this instance and is visible outside it; it is set in fenlei
	 * and set again by the tab listener on each tab change.
	 */
	public static int bianhua;//当前分类与学段对应的榜单类型
	public static int change = 2;
	/**
	 * true means the button reads 时间排序; because it is static, onDestroy resets it so a new screen
	 * does not open in the other mode.
	 */
	public static boolean flag = true;//时间 排名的判断
	private FragmentTabHost mTabHost;
	/**
	 * All three tabs host the same fragment class; each instance is told apart by its tab tag,
	 * which FragmentTabHost also uses as the fragment's tag.
	 */
	private Class[] fragmentArray = {AboutRanklist_paiminglistView_fragment.class, AboutRanklist_paiminglistView_fragment.class, AboutRanklist_paiminglistView_fragment.class};
	/**
	 * These strings serve as both tab labels and tab tags, so the lookups in onClick and the tab
	 * listeners compare against these same values.
	 */
	private String[] strTypes = {"小学", "初中", "高中"}; //FragmentTabHost标签名字

	int stuArticle, stutalkVideo, stusmallVideo, stusheying;//学生类型
	int teacherArticle, teachertalkVideo, teachersmallVideo;//老师类型
	String id = "";

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ranklist_stu_content_titleback:
					onBackPressed();
					break;
				//时间排名切换
				case R.id.ranklist_stu_content_timeAndpaiming:
					// Both branches do the same fragment work and differ only in the new flag
					// value and the label. For example, starting from true the flag becomes false
					// and the label reads 票数排序.
					if (flag) {
						flag = false;
						// Finds the tab whose tag matches the current one and fetches its fragment
						// by that tag, so only the visible tab's fragment is told to switch order.
						for (int i = 0; i < 3; i++) {
							if (mTabHost.getCurrentTabTag() == strTypes[i]) {
								AboutRanklist_paiminglistView_fragment fm = (AboutRanklist_paiminglistView_fragment) getSupportFragmentManager().findFragmentByTag(strTypes[i]);
								fm.qiehuan();
							}
						}
						mranklist_stu_content_timeAndpaiming.setText("票数排序");
					} else {
						flag = true;
						for (int i = 0; i < 3; i++) {
							if (mTabHost.getCurrentTabTag() == strTypes[i]) {
								AboutRanklist_paiminglistView_fragment fm = (AboutRanklist_paiminglistView_fragment) getSupportFragmentManager().findFragmentByTag(strTypes[i]);
								fm.qiehuan();
							}
						}
						mranklist_stu_content_timeAndpaiming.setText("时间排序");
					}
					break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_about_ranklist_stucontent);
		mranklist_stu_content_titleback = (ImageView) finder
				.find(R.id.ranklist_stu_content_titleback);
		mranklist_stu_content_timeAndpaiming = (TextView) finder
				.find(R.id.ranklist_stu_content_timeAndpaiming);
		ranklist_top_show = (TextView) finder.find(R.id.ranklist_top_show);
		/**
		 * 获取传过来的值
		 */
		Intent intent = getIntent();
		// A missing extra defaults to 0, which matches none of the category tests in fenlei.
		stuArticle = intent.getIntExtra("stuArticle", 0);
		stutalkVideo = intent.getIntExtra("stutalkVideo", 0);
		stusmallVideo = intent.getIntExtra("stusmallVideo", 0);
		stusheying = intent.getIntExtra("stusheying", 0);
		teacherArticle = intent.getIntExtra("teacherArticle", 0);
		teachertalkVideo = intent.getIntExtra("teachertalkVideo", 0);
		teachersmallVideo = intent.getIntExtra("teachersmallVideo", 0);
		//fragment添加
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab so the host knows the fragment manager and the container to
		// fill.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(strTypes[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// Child i of the tab widget is the indicator just added, so the selector background
			// lands on the matching tab.
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.bg_ranklist_selector);
		}
		// Runs after the tabs exist because it installs a listener on mTabHost.
		fenlei();
	}

	//分类判断
	public void fenlei() {
		// Each category block sets the title and the bianhua for the 小学 tab, then maps tabs to
		// types; for student articles, 小学 gives 2, 初中 gives 3 and 高中 gives 4. The blocks are
		// independent ifs, so if more than one extra matches, the later block's title and listener
		// replace the earlier ones. If none matches, the title and bianhua keep their previous
		// values.
		if (stuArticle == 2) {
			ranklist_top_show.setText("学生征文");
			bianhua = 2;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 2;
					}
					if (tabId == "初中") {
						bianhua = 3;
					}
					if (tabId == "高中") {
						bianhua = 4;
					}
				}
			});
		}
		if (stutalkVideo == 3) {
			bianhua = 8;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 8;
					}
					if (tabId == "初中") {
						bianhua = 18;
					}
					if (tabId == "高中") {
						bianhua = 24;
					}
				}
			});
			ranklist_top_show.setText("学生演讲视频");
		}
		if (stusmallVideo == 4) {
			bianhua = 9;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 9;
					}
					if (tabId == "初中") {
						bianhua = 17;
					}
					if (tabId == "高中") {
						bianhua = 23;
					}
				}
			});
			ranklist_top_show.setText("学生微视频");
		}
		if (teacherArticle == 5) {
			bianhua = 10;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 10;
					}
					if (tabId == "初中") {
						bianhua = 16;
					}
					if (tabId == "高中") {
						bianhua = 22;
					}
				}
			});
			ranklist_top_show.setText("教师征文");
		}
		if (teachertalkVideo == 6) {
			bianhua = 11;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 11;
					}
					if (tabId == "初中") {
						bianhua = 15;
					}
					if (tabId == "高中") {
						bianhua = 21;
					}
				}
			});
			ranklist_top_show.setText("教师演讲视频");
		}
		if (teachersmallVideo == 7) {
			bianhua = 12;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 12;
					}
					if (tabId == "初中") {
						bianhua = 14;
					}
					if (tabId == "高中") {
						bianhua = 20;
					}
				}
			});
			ranklist_top_show.setText("教师微视频");
		}
		if (stusheying == 8) {
			bianhua = 28;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId == "小学") {
						bianhua = 28;
					}
					if (tabId == "初中") {
						bianhua = 29;
					}
					if (tabId == "高中") {
						bianhua = 30;
					}
				}
			});
			ranklist_top_show.setText("学生摄影作品");
		}

	}

	@Override
	protected void setListener() {
		mranklist_stu_content_titleback.setOnClickListener(onclick);
		mranklist_stu_content_timeAndpaiming.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void onDestroy() {
		// Restores the static sort state so the next instance starts in time order with a matching
		// label.
		flag = true;
		mranklist_stu_content_timeAndpaiming.setText("时间排序");
		super.onDestroy();
	}

	/***
	 * 选项卡标题
	 */
	private View getTabItemView(int index) {
		// Inflated with no parent; the tab host attaches it as the tab's indicator.
		View view = LayoutInflater.from(this).inflate(R.layout.lay_tab_examine, null, false);
		TextView txtType = (TextView) view.findViewById(R.id.txt_examine_type);
		txtType.setText(strTypes[index]);
		txtType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		txtType.setTextColor(getResources().getColor(R.color.gray_5));
		return view;

	}
}
