/*
 * Screen with one checkbox that sets whether the user's phone number is shown publicly. The box
 * starts from the user info's isShowTel string, and each toggle POSTs the new state to the server.
 * A "200" response copies the box's state into both the in-memory user info and AccountUtils, and
 * a network error sets the box back to the stored value.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.TopBar;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私设置即公开电话：
 */
public class PrivacyActivity extends STUBaseActivity implements Response.ErrorListener {
	
	private TopBar barPrivacy;
	private CheckBox cboxPublicPhone;
	/**
	 * True only while onErrorResponse resets the box, so that reset sends no request.
	 */
	private boolean restoringState;
	
	private Response.Listener<StringResultBean> listener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			// Stores the box's state at response time as "true" or "false", the form that init and
			// onErrorResponse compare against; any other code leaves the stored value unchanged.
			if(response.getCode().equals("200")){
				//成功
				myApplication.getUserInfo().setIsShowTel(String.valueOf(cboxPublicPhone.isChecked()));
				AccountUtils.setIsShowTel(myApplication, String.valueOf(cboxPublicPhone.isChecked()));
			}
		}
	};
	

	@Override
	protected void init() {
		setContentView(R.layout.activity_privacy);
		barPrivacy = (TopBar) finder.find(R.id.bar_privacy);
		barPrivacy.setMoreVisibility(View.GONE);
		barPrivacy.setCommentVisibility(View.GONE);
		barPrivacy.setTitle(getResources().getString(R.string.str_privacy));
		cboxPublicPhone = (CheckBox) finder.find(R.id.cbox_public_phone);
		// Only the exact string "true" checks the box.
		cboxPublicPhone.setChecked(myApplication.getUserInfo().getIsShowTel().equals("true"));
	}

	@Override
	protected void setListener() {
		cboxPublicPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (restoringState) {
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("appuserId", myApplication.getUserInfo().getId());
				// The server takes "1" or "0", while the local copy is kept as "true" or "false".
				params.put("showStatus", isChecked ? "1" : "0");
				String publicPhone = ServiceUrlUtil.getPublicPhone();
				FastJsonRequest<StringResultBean> fastRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, publicPhone, 
								StringResultBean.class, params, listener, PrivacyActivity.this);
				myApplication.getRequestQueue().add(fastRequest);
			}
		});
		barPrivacy.findViewById(R.id.img_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Changing the box fires the change listener at once, so the flag must be set before the
		// change and cleared after it, or the revert would POST again.
		restoringState = true;
		cboxPublicPhone.setChecked(myApplication.getUserInfo().getIsShowTel().equals("true"));
		restoringState = false;
	}
}
