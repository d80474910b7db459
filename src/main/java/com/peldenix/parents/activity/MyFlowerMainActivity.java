/*
 * Shows the user's flower page in a WebView, with a link to the rules page. init sets up the
 * WebView, and getData loads a page address built from the rule base address plus the current user
 * id. The rules screen is opened for a result, so choosing "close all" there also closes this
 * screen.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ServiceUrlUtil;

public class MyFlowerMainActivity extends STUBaseActivity {
	private ImageView flowerrule_back;
	private TextView flowerrule_detail;
	private WebView flowerrule_webview;
	/**
	 * Request code used both to launch MyFlowerRuleActivity and to recognise its result.
	 */
	private final int MyFlower = 18;

	@Override
	protected void init() {
		setContentView(R.layout.activity_myflowermain_item);
		flowerrule_back = finder.find(R.id.flowerrule_back);
		flowerrule_detail = finder.find(R.id.flowerrule_detail);
		flowerrule_webview = finder.find(R.id.flowerrule_webview);
		// JavaScript and plugins are on, while pages loaded from file URLs may not reach other
		// files or other origins.
		flowerrule_webview.getSettings().setJavaScriptEnabled(true);
		flowerrule_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		flowerrule_webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		flowerrule_webview.getSettings().setAllowFileAccessFromFileURLs(false);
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
				Intent intent = new Intent(MyFlowerMainActivity.this, MyFlowerRuleActivity.class);
				startActivityForResult(intent, MyFlower);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MyFlower:
			// 规则页选择全部返回时，本页一并关闭
			if (resultCode == RESULT_OK)
				finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void getData() {
		// The address is getflowerRuleBase() followed by a fixed path and an appuserid query
		// parameter, with the id appended as it is.
		flowerrule_webview.loadUrl(ServiceUrlUtil.rewrite(ServiceUrlUtil.getflowerRuleBase() + "web/x/myflowers" + "?appuserid=" + myApplication.getUserInfo().getId()));
	}
}
