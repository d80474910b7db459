/*
 * Shows the flower rules in a WebView loaded from a fixed address. It offers two exits: the back
 * button acts like the system back, while the second button returns RESULT_OK so that
 * MyFlowerMainActivity closes as well.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ServiceUrlUtil;

public class MyFlowerRuleActivity extends STUBaseActivity {
	private ImageView flowerruledetail_back, flowerruledetail_allback;
	private WebView flowerruledetail_webview;

	@Override
	protected void init() {
		setContentView(R.layout.activity_myflowerrule_item);
		flowerruledetail_back = finder.find(R.id.flowerruledetail_back);
		flowerruledetail_allback = finder.find(R.id.flowerruledetail_allback);
		flowerruledetail_webview = finder.find(R.id.flowerruledetail_webview);
		flowerruledetail_webview.getSettings().setJavaScriptEnabled(true);
		flowerruledetail_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		// A default WebChromeClient is attached so the page's JavaScript dialogs get the WebView's
		// standard handling.
		flowerruledetail_webview.setWebChromeClient(new WebChromeClient());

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
				// MyFlowerMainActivity checks for RESULT_OK before closing itself; leaving by
				// plain back sends no such result, so that screen stays open.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void getData() {
		flowerruledetail_webview.loadUrl(ServiceUrlUtil.rewrite("http://api.app.example/rule/html/flowers-rule.html"));
	}
}
