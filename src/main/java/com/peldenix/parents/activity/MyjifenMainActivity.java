/*
 * Shows the user's points list in a WebView, loaded once from a URL built from the rule base
 * address, a fixed path and the user id. The detail button opens MyjifenRuleActivity for a result.
 * If that page returns RESULT_OK, which its "all back" button sends, this page finishes too, so
 * both close together. Its own back button closes only this page.
 */
package com.peldenix.parents.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ServiceUrlUtil;

public class MyjifenMainActivity extends STUBaseActivity {
	/**
	 * The request code that ties the rule-page launch to the check in onActivityResult.
	 */
	private final int MyFlower = 18;

	private ImageView flowerrule_back;
	private TextView flowerrule_detail;
	private WebView flowerrule_webview;
	private TextView flowerrule_title;

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		// 加载布局，通过findViewById，实例化变量
		setContentView(R.layout.activity_myflowermain_item);
		flowerrule_back = (ImageView) finder.find(R.id.flowerrule_back);
		flowerrule_detail = (TextView) finder.find(R.id.flowerrule_detail);
		flowerrule_webview = (WebView) finder.find(R.id.flowerrule_webview);
		// JavaScript is enabled because the page is loaded into this WebView as a web app rather
		// than as static text.
		flowerrule_webview.getSettings().setJavaScriptEnabled(true);
		flowerrule_webview.getSettings().setPluginState(
				WebSettings.PluginState.ON);
		flowerrule_webview.getSettings().setAllowUniversalAccessFromFileURLs(
				true);

		flowerrule_title = (TextView) finder.find(R.id.flowerrule_title);
		flowerrule_title.setText("我的积分");

		flowerrule_detail.setText("积分规则");

	}

	@Override
	protected void setListener() {
		flowerrule_back.setOnClickListener(onclick);
		flowerrule_detail.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.flowerrule_back:
				onBackPressed();
				break;

			case R.id.flowerrule_detail:
				Intent intent = new Intent(MyjifenMainActivity.this,
						MyjifenRuleActivity.class);
				startActivityForResult(intent, MyFlower);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MyFlower:
			// 规则页选择全部返回时一并关闭本页
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void getData() {
		// The URL is built as the base plus "web/x/mybonuslist?appuserid=" plus the user id, then
		// passed through ServiceUrlUtil.rewrite before loading.
		flowerrule_webview.loadUrl(ServiceUrlUtil.rewrite(ServiceUrlUtil.getflowerRuleBase()
				+ "web/x/mybonuslist?appuserid="
				+ myApplication.getUserInfo().getId()));
	}
}
