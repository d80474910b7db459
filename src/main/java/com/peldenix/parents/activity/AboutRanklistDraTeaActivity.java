/*
 * Shows a ranking screen with four tab pages, one per school level in strTypes, each hosting the
 * same list fragment class. The int extras read in init pick which ranking category the screen is
 * for. fenlei then sets the title and installs a tab listener that writes a category-and-level
 * value into the static AboutRankingStudentContentActivity.bianhua whenever the tab changes. A
 * header button toggles the sort label and calls the current tab's fragment, with the toggle state
 * kept in the static flag1, which onDestroy resets.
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
import com.peldenix.parents.fragment.About_paiminglistView_twofragmnet;

/**
 * 排行榜---学生、教师作品、排行榜的fragment
 */
public class AboutRanklistDraTeaActivity extends STUBaseActivity implements View.OnClickListener {
	// ------注册控件---------
	ImageView mranklist_stu_content_titleback;
	TextView mranklist_stu_content_timeAndpaiming;
	
	/**
	 * Category selectors read from the launching Intent. Each defaults to 0 when its extra is
	 * absent, and fenlei acts on one only when it holds its own expected value (1, 5, 6, 7, 10 or
	 * 9 respectively).
	 */
	int stuDraw;
	int teacherArticle;// 跳转所需的bundle值
	int teachertalkVideo;// 跳转所需的bundle值
	int teachersmallVideo;
	int ranklist_teacher_huihua;
	int ranklist_teacher_sheying;
	public static int change=2;
	 TextView ranklist_top_show;

	// ------所有全局变量------
	private FragmentTabHost mTabHost;
	/**
	 * Indexed in step with strTypes: tab i gets fragmentArray[i] and tag strTypes[i]. init takes
	 * the tab count from this array, so strTypes must be at least as long.
	 */
	private Class[] fragmentArray = {  About_paiminglistView_twofragmnet.class,  About_paiminglistView_twofragmnet.class,
			  About_paiminglistView_twofragmnet.class,  About_paiminglistView_twofragmnet.class };

	public int num;
	String id = "";
	/**
	 * Static, so the sort state outlives this instance and is shared with any other instance of
	 * the activity.
	 */
	public static boolean flag1=true;
	/**
	 * Used both as the tab labels and as the tab tags; the tab listeners and the click handler
	 * identify tabs by these exact strings.
	 */
	private String[] strTypes = { "幼儿园","小学", "初中",  "高中" };

	@Override
	protected void init() {
		setContentView(R.layout.activity_about_ranklist_stucontent);

		// --------初始化控件---------------

		mranklist_stu_content_titleback = (ImageView)finder.find( R.id.ranklist_stu_content_titleback);
		mranklist_stu_content_timeAndpaiming=	(TextView)finder.find( R.id.ranklist_stu_content_timeAndpaiming);
		ranklist_top_show=(TextView)finder.find( R.id.ranklist_top_show);

		// ---------获取从上一个Activity传递过来的值--------
		Intent intent = this.getIntent();
		stuDraw = intent.getIntExtra("stuDraw", 0);
		teacherArticle = intent.getIntExtra("teacherArticle", 0);
		teachertalkVideo = intent.getIntExtra("teachertalkVideo", 0);
		teachersmallVideo = intent.getIntExtra("teachersmallVideo", 0);
		ranklist_teacher_huihua=intent.getIntExtra("teacherhuihua", 0);
		ranklist_teacher_sheying=intent.getIntExtra("teachersheying", 0);
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call. The host shows each tab's fragment in the
		// R.id.realtabcontent container and registers it under that tab's tag.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		
		// After each addTab, child i of the tab widget is the button just added for strTypes[i],
		// so the background can be set by the same index.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(strTypes[i]).setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.bg_ranklist_selector);
		}
		// Runs after all tabs exist, because its listeners are attached to mTabHost. The first tab
		// was selected before any listener was set, so each branch also assigns the first tab's
		// value directly.
		fenlei();
	}
	/**
	 * The six checks are independent ifs, not else-ifs. If more than one extra matches, each later
	 * branch replaces the listener and title set by an earlier one, since the host keeps a single
	 * tab-change listener. If none matches, no listener is set and bianhua keeps whatever value it
	 * already had.
	 */
	public void fenlei(){
		if(stuDraw == 1){
			ranklist_top_show.setText("学生绘画");
			AboutRankingStudentContentActivity.bianhua=1;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Compares the tab tag with the same literals held in strTypes; a tag matching
					// none of the four leaves bianhua unchanged.
					if(tabId == "幼儿园"){
						AboutRankingStudentContentActivity.bianhua=1;
					}if (tabId == "小学") {
						AboutRankingStudentContentActivity.bianhua=34;
					}
					if (tabId== "初中") {
						AboutRankingStudentContentActivity.bianhua =35;
					}
					if (tabId == "高中") {
						AboutRankingStudentContentActivity.bianhua=36;
					}
		        }
		       });
		}
		if(teacherArticle == 5){//教师文章
			AboutRankingStudentContentActivity.bianhua=51;//默认的
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId== "幼儿园") {
						AboutRankingStudentContentActivity.bianhua=51;
					}
					if (tabId== "小学") {
						AboutRankingStudentContentActivity.bianhua=10;
					}
					if (tabId== "初中") {
						AboutRankingStudentContentActivity.bianhua=16;
					}
					if (tabId== "高中") {
						AboutRankingStudentContentActivity.bianhua=22;
					}
		        }
		       });
			ranklist_top_show.setText("教师征文");
		}
		if(teachertalkVideo==6){//教师演讲视频
			AboutRankingStudentContentActivity.bianhua=50;//默认幼儿园教师演讲
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId== "幼儿园") {
						AboutRankingStudentContentActivity.bianhua=50;
					}
					if (tabId== "小学") {
						AboutRankingStudentContentActivity.bianhua=11;
					}
					if (tabId== "初中") {
						AboutRankingStudentContentActivity.bianhua=15;
					}
					if (tabId== "高中") {
						AboutRankingStudentContentActivity.bianhua=21;
					}
		        }
		       });
			ranklist_top_show.setText("教师演讲视频");
		}

			if(teachersmallVideo==7){//微视频
				AboutRankingStudentContentActivity.bianhua=49;
				mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String tabId) {
						if (tabId== "幼儿园") {
							AboutRankingStudentContentActivity.bianhua=49;
						}
						if (tabId== "小学") {
							AboutRankingStudentContentActivity.bianhua=12;
						}
						if (tabId== "初中") {
							AboutRankingStudentContentActivity.bianhua=14;
						}
						if (tabId== "高中") {
							AboutRankingStudentContentActivity.bianhua=20;
						}
			        }
			       });
				ranklist_top_show.setText("教师微视频");
			}
			if(ranklist_teacher_huihua==10){//绘画
				AboutRankingStudentContentActivity.bianhua=47;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId== "幼儿园") {
						AboutRankingStudentContentActivity.bianhua=47;
					}
					if (tabId=="小学") {
						AboutRankingStudentContentActivity.bianhua=25;
					}
					if (tabId== "初中") {
						AboutRankingStudentContentActivity.bianhua =26;
					}
					if (tabId == "高中") {
						AboutRankingStudentContentActivity.bianhua=27;
					}
		        }
		       });
			ranklist_top_show.setText("教师绘画");
			}
			if(ranklist_teacher_sheying ==9){//摄影
				AboutRankingStudentContentActivity.bianhua=48;
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (tabId== "幼儿园") {
						AboutRankingStudentContentActivity.bianhua=48;
					}
					if (tabId== "小学") {
						AboutRankingStudentContentActivity.bianhua =31;
					}
					if (tabId== "初中") {
						AboutRankingStudentContentActivity.bianhua =32;
					}
					if (tabId == "高中") {
						AboutRankingStudentContentActivity.bianhua=33;
					}
		        }
		       });
			ranklist_top_show.setText("教师摄影");
			}
	}

	/**
	 * 给Tab按钮设置文字
	 */
	private View getTabItemView(int index) {
		// A fresh indicator view is inflated for every tab, so each of the four tabs gets its own
		// TextView.
		View view = LayoutInflater.from(this).inflate(R.layout.lay_tab_examine, null, false);
		TextView txtType = (TextView) view.findViewById(R.id.txt_examine_type);
		txtType.setText(strTypes[index]);
		// Size and colour are set in code for every tab, overriding whatever the layout gives
		// txt_examine_type.
		txtType.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		txtType.setTextColor(getResources().getColor(R.color.gray_5));
		return view;
	}

	@Override
	protected void setListener() {
		// Both views share one listener, which tells them apart by view id.
		mranklist_stu_content_titleback.setOnClickListener(onclick);
		mranklist_stu_content_timeAndpaiming.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ranklist_stu_content_titleback:
				onBackPressed();
				break;
			case R.id.ranklist_stu_content_timeAndpaiming:
				// Each tap flips flag1 and swaps the header label between the two sort names. Both
				// directions make the same qiehuan1 call on the current tab's fragment; only flag1
				// and the label differ.
				if (flag1) {
					flag1= false;
					for (int i = 0; i < 4; i++) {
						if (mTabHost.getCurrentTabTag()== strTypes[i]) {
							// FragmentTabHost registers each tab's fragment under its tab tag, so
							// the current tab's tag finds that tab's fragment instance.
							About_paiminglistView_twofragmnet examineFragent = (About_paiminglistView_twofragmnet) getSupportFragmentManager().findFragmentByTag(strTypes[i]);
							examineFragent.qiehuan1();
						}
					}
					 mranklist_stu_content_timeAndpaiming.setText("票数排序");
				}else {
					flag1 = true;
					for (int i = 0; i < 4; i++) {
						if (mTabHost.getCurrentTabTag() == strTypes[i]) {
							About_paiminglistView_twofragmnet examineFragent = (About_paiminglistView_twofragmnet) getSupportFragmentManager().findFragmentByTag(strTypes[i]);
							examineFragent.qiehuan1();
						}
					}
					
					 mranklist_stu_content_timeAndpaiming.setText("时间排序");
				}
					break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		
		// flag1 is static, so it is reset here. Otherwise the next instance would start with the
		// toggle state this one left behind.
		flag1 = true;
		mranklist_stu_content_timeAndpaiming.setText("时间排序");
		super.onDestroy();
	}

	@Override
	protected void getData() {

	}

}
