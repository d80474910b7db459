/*
 * Title-bar screen with a list of school interest entries from SchoolInterestAdapter. The adapter
 * is built in init but attached to the list only in getData, and the back arrow closes the screen.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.ListView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.SchoolInterestAdapter;
import com.peldenix.parents.view.TopBar;

/**
 * 校园兴趣部门
 */
public class SchoolInterestActivity extends STUBaseActivity {
	private TopBar topBar;
	private ListView interestLV;
	private SchoolInterestAdapter adapter;

	@Override
	protected void init() {
		setContentView(R.layout.activity_school_interest);
		topBar = (TopBar) finder.find(R.id.titleBar);
		topBar.setTitle(getResources().getString(R.string.str_interest_title));
		// The more button keeps its space in the layout, while the comment button is removed from
		// it.
		topBar.setMoreVisibility(View.INVISIBLE);
		topBar.setCommentVisibility(View.GONE);
		interestLV = (ListView) finder.find(R.id.interestLV);
		adapter = new SchoolInterestAdapter();
	}

	@Override
	protected void setListener() {
		topBar.setBackOnClickListener(new TopBar.BackClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	protected void getData() {
		interestLV.setAdapter(adapter);
	}
}
