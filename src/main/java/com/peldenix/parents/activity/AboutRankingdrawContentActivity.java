/*
 * Shows the painting and calligraphy ranking, with one button that toggles between a ranked list
 * and a time-ordered list, both hosted in one container through FragmentChangeManager. flag
 * records which list is showing, and first delays registering the time list until the first
 * toggle. init shows the ranked list by calling fenlei with flag still true.
 */
package com.peldenix.parents.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.fragment.AboutRanklist_draw_paiminglistView_fragment;
import com.peldenix.parents.fragment.AboutRanklist_draw_timelistView_fragment;
import com.peldenix.parents.utils.FragmentChangeManager;

/*
 * 榜单
 * 书画详情
 */

public class AboutRankingdrawContentActivity extends STUBaseActivity {
	ImageView BACK;
	TextView ranklist;
	int stuDraw;
	/**
	 * true while the ranked list is showing; unlike the student screen's flag, it belongs to this
	 * instance.
	 */
	boolean flag = true;
	FragmentChangeManager manager = new FragmentChangeManager(this, R.id.realtabcontentTeacher);
	boolean first = true;

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ranklist_teacher_content_titleback:
					onBackPressed();
					break;
				case R.id.ranklist_teacher_content_timeAndpaiming:
					// Trace: after init, flag is true. The first click sets it false and, since
					// first is true, fenlei adds and shows the time list. The second click shows
					// the ranked list again. The third click shows the already added time list
					// without adding it a second time.
					if (flag) {
						flag = false;
						if (first) {
							fenlei();
							first = false;
						} else {
							manager.onFragmentChanged(AboutRanklist_draw_timelistView_fragment.class.getName());
						}
						// While the time list is shown the button gets icon_ranking, and while the
						// ranked list is shown it gets icon_time.
						ranklist.setBackgroundResource(R.drawable.icon_ranking);

					} else {
						flag = true;
						manager.onFragmentChanged(AboutRanklist_draw_paiminglistView_fragment.class.getName());
						ranklist.setBackgroundResource(R.drawable.icon_time);
					}
					break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_about_ranklist_teachercontent);
		BACK = (ImageView) finder
				.find(R.id.ranklist_teacher_content_titleback);
		ranklist = (TextView) finder
				.find(R.id.ranklist_teacher_content_timeAndpaiming);
		fenlei();
	}

	@Override
	protected void setListener() {
		BACK.setOnClickListener(onclick);
		ranklist.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
	}


	//分类判断
	public void fenlei() {
		// Registers the list matching flag under its class name and then shows it; that same name
		// is the key later passed to onFragmentChanged.
		if (flag) {
			manager.addFragment(AboutRanklist_draw_paiminglistView_fragment.class.getName(), AboutRanklist_draw_paiminglistView_fragment.class, null);
			manager.onFragmentChanged(AboutRanklist_draw_paiminglistView_fragment.class.getName());
		} else {
			manager.addFragment(AboutRanklist_draw_timelistView_fragment.class.getName(), AboutRanklist_draw_timelistView_fragment.class, null);
			manager.onFragmentChanged(AboutRanklist_draw_timelistView_fragment.class.getName());
		}
	}

	//当前显示的fragment
	Fragment mTempFragment = new Fragment();
	/**
	 * Hides the currently tracked fragment, then adds the target to the container on first use or
	 * shows it if already added, and records it as current; a target equal to the current one
	 * changes nothing.
	 */
	private void switchFragment(Fragment targetFragment) {
		if (targetFragment != mTempFragment) {
			if (!targetFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().hide(mTempFragment).add(R.id.realtabcontentTeacher, targetFragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().hide(mTempFragment).show(targetFragment).commit();
			}
			mTempFragment = targetFragment;
		}
	}

}
