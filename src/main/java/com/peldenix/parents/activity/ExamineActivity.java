/*
 * Hosts the auditing screen: a top bar with its comment and more buttons hidden, and a
 * FragmentTabHost with two tabs that create the submission-audit and comment-audit fragments.
 * setup must run before addTab, because the host needs the fragment manager and the container id
 * before it can attach tab fragments. The activity itself loads no data and registers no
 * listeners.
 */
package com.peldenix.parents.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.fragment.CommentExamineFragment;
import com.peldenix.parents.fragment.NewsExamineFragment;
import com.peldenix.parents.view.TopBar;

/**
 * 审核：投稿审核和评论审核两个标签，各自的列表由标签页的 Fragment 加载
 */
public class ExamineActivity extends STUBaseActivity {
	private TopBar barExamine;
	private FragmentTabHost mTabHost;

	@Override
	protected void init() {
		setContentView(R.layout.activity_examine);
		barExamine = (TopBar) finder.find(R.id.bar_examine);
		barExamine.setTitle(getResources().getString(R.string.str_auditing));
		barExamine.setCommentVisibility(View.GONE);
		barExamine.setMoreVisibility(View.GONE);
		mTabHost = (FragmentTabHost) finder.find(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		addTab("news", R.string.str_auditing_news, NewsExamineFragment.class);
		addTab("comment", R.string.str_auditing_comment, CommentExamineFragment.class);
	}

	private void addTab(String tag, int title, Class<?> fragment) {
		// Each tab indicator is a TextView inflated without a parent; the tag string identifies
		// the tab inside the host.
		TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.lay_tab_examine, null);
		tab.setText(getResources().getString(title));
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tab), fragment, null);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
	}
}
