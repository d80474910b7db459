/*
 * Shows a web page inside a screen with a top bar whose back button closes it. The URL and title
 * come from the "strUrl" and "strTitle" intent extras, with a default page and the license string
 * as fallbacks.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.webkit.WebView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.TopBar;

public class AgreementActivity extends STUBaseActivity
{
	private TopBar barAgreement;
	private WebView webAgreement;
	private String strUrl = "http://api.parents-app.example/agreement.html";
	private String strTitle;

	@Override
	protected void init()
	{
		setContentView(R.layout.activity_agreement);
		barAgreement = (TopBar) finder.find(R.id.bar_agreement);
		barAgreement.setMoreVisibility(View.GONE);
		barAgreement.setCommentVisibility(View.GONE);
		barAgreement.setTitle(getResources().getString(
				R.string.str_license));
		webAgreement = (WebView) finder.find(R.id.web_agreement);
		// Overwrites the field's initial value, so the empty check below is what supplies the
		// default page when the extra is missing or empty.
		strUrl = getIntent().getStringExtra("strUrl");
		strTitle = getIntent().getStringExtra("strTitle");
		if (StringUtils.isEmpty(strUrl))
		{
			strUrl = "http://api.parents-app.example/agreement.html";
		}
		if (!StringUtils.isEmpty(strTitle))
		{
			// Replaces the license title set above only when a non-empty title was passed.
			barAgreement.setTitle(strTitle);
		}
		// The URL is passed through ServiceUrlUtil.rewrite before it is loaded.
		webAgreement.loadUrl(ServiceUrlUtil.rewrite(strUrl));
		webAgreement.loadUrl(ServiceUrlUtil.rewrite(strUrl));
	}

	@Override
	protected void setListener()
	{
		barAgreement.findViewById(R.id.img_bar_back).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
	}

	@Override
	protected void getData()
	{

	}

}
