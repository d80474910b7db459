/*
 * Shows the awarded score from the "score" extra (0 if it is missing) and closes itself 1.5
 * seconds after opening.
 */
package com.peldenix.parents.activity;

import android.os.Handler;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;

/**
 * 积分奖励：显示 "+score 积分"，片刻后自行关闭
 */
public class BonusActivity extends STUBaseActivity {

	private TextView txtBonusScore;

	@Override
	protected void init() {
		setContentView(R.layout.activity_bonus);
		txtBonusScore = finder.find(R.id.txt_bonus_score);
		txtBonusScore.setText(getString(R.string.str_bonus_score, getIntent().getIntExtra("score", 0)));
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
		// Started from getData, so the 1500 ms timer begins once the screen is set up.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1500);
	}
}
