/*
 * Shows a fixed points-rules page in a WebView, with JavaScript on and a WebChromeClient attached.
 * It offers two exits: back closes only this page, while "all back" sets RESULT_OK.
 * MyjifenMainActivity treats that result as a signal to close itself as well.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ServiceUrlUtil;

public class MyjifenRuleActivity extends STUBaseActivity {

	private ImageView flowerruledetail_back;
	private ImageView flowerruledetail_allback;
	private WebView flowerruledetail_webview;
	private TextView flowerruledetail_title;

	@Override
	protected void init() {
		// 加载布局，通过findViewById，实例化变量
		setContentView(R.layout.activity_myflowerrule_item);
		flowerruledetail_back = (ImageView) finder
				.find(R.id.flowerruledetail_back);
		flowerruledetail_allback = (ImageView) finder
				.find(R.id.flowerruledetail_allback);
		flowerruledetail_webview = (WebView) finder
				.find(R.id.flowerruledetail_webview);
		flowerruledetail_webview.getSettings().setJavaScriptEnabled(true);
		flowerruledetail_webview.getSettings().setPluginState(
				WebSettings.PluginState.ON);
		// A default WebChromeClient lets the page's JavaScript dialogs and progress events be
		// handled instead of ignored.
		flowerruledetail_webview.setWebChromeClient(new WebChromeClient());
		flowerruledetail_title = (TextView) finder
				.find(R.id.flowerruledetail_title);
		flowerruledetail_title.setText("积分规则");
	}

	@Override
	protected void setListener() {
		flowerruledetail_back.setOnClickListener(onclick);
		flowerruledetail_allback.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.flowerruledetail_back:
				onBackPressed();
				break;

			case R.id.flowerruledetail_allback:
				// RESULT_OK is the signal the calling points page watches for to finish itself
				// too.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};

	@Override
	protected void getData() {
		// Like the points list, the address goes through ServiceUrlUtil.rewrite before it is
		// loaded.
		flowerruledetail_webview
				.loadUrl(ServiceUrlUtil.rewrite("http://api.school-app.example/rule/html/integral-rule.html"));
	}
}
