/*
 * Changes the phone number bound to the account by sending a verification code to the new number
 * and then submitting the number with that code. Both requests require isvalidate to pass first.
 * On success the new number is written to the stored account and to the in-memory user info. The
 * activity is the error listener for both requests, so a network failure shows one toast and
 * re-enables the OK button.
 */
package com.peldenix.parents.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.utils.UriHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 更换绑定的手机号：给新手机号发验证码，填写验证码后提交
 */
public class ChangePhoneActivity extends STUBaseActivity implements Response.ErrorListener {
	private ImageView imgBack;
	private EditText etNewPhone;
	private EditText etNewCode;
	private Button btnGetNewCode;
	private Button btnOk;

	@Override
	protected void init() {
		setContentView(R.layout.activity_change_phone);
		imgBack = (ImageView) finder.find(R.id.img_changePhone_back);
		etNewPhone = (EditText) finder.find(R.id.et_newPhone);
		etNewCode = (EditText) finder.find(R.id.et_newCode);
		btnGetNewCode = (Button) finder.find(R.id.btn_getNewCode);
		btnOk = (Button) finder.find(R.id.btn_changephone_ok);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		btnGetNewCode.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_changePhone_back:
			finish();
			break;
		case R.id.btn_getNewCode:
			if (isvalidate()) {
				getValidateCode();
			}
			break;
		case R.id.btn_changephone_ok:
			if (isvalidate()) {
				// The code is checked only on submit; requesting a code needs just a valid phone
				// number.
				if (StringUtils.isEmpty(etNewCode.getText().toString().trim())) {
					ToastUtil.TextToast(mContext, "请输入验证码！", Toast.LENGTH_SHORT);
				} else {
					changePhone();
				}
			}
			break;
		default:
			break;
		}
	}

	/** 新手机号不能为空且格式正确 */
	private boolean isvalidate() {
		String phone = etNewPhone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.TextToast(mContext, "手机号不能为空", Toast.LENGTH_SHORT);
		} else if (!StringUtils.isPhoneNumberValid(phone)) {
			ToastUtil.TextToast(mContext, "手机号有误", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	/** 给新手机号发送验证码 */
	private void getValidateCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", etNewPhone.getText().toString().trim());
		FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				UriHelper.CRASH_HOST + UriHelper.CRASH_PATH + UriHelper.GETCODE, StringResultBean.class, params,
				new Response.Listener<StringResultBean>() {
					@Override
					public void onResponse(StringResultBean response) {
						// Written as "200".equals so a null code counts as failure instead of
						// throwing.
						if ("200".equals(response.getCode())) {
							ToastUtil.TextToast(mContext, "验证码发送成功", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				}, this);
		queue.add(request);
	}

	/** 提交新手机号和验证码，成功后更新本地的账号 */
	private void changePhone() {
		// The number is captured before sending, so the success handler stores exactly the value
		// that was submitted, even if the field is edited meanwhile.
		final String phone = etNewPhone.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appuserid", AccountUtils.getId(mContext));
		params.put("tel", phone);
		params.put("code", etNewCode.getText().toString().trim());
		// Disabled until a response or error arrives, to avoid duplicate submits.
		btnOk.setEnabled(false);
		FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				UriHelper.CRASH_HOST + UriHelper.CRASH_PATH + UriHelper.CHANGEUSERTEL, StringResultBean.class, params,
				new Response.Listener<StringResultBean>() {
					@Override
					public void onResponse(StringResultBean response) {
						btnOk.setEnabled(true);
						if ("200".equals(response.getCode())) {
							// Both the stored account and the in-memory user are updated, so other
							// screens see the new number without reloading.
							AccountUtils.setPhoneNumber(mContext, phone);
							myApplication.getUserInfo().setTelePhone(phone);
							ToastUtil.TextToast(mContext, "手机号修改成功", Toast.LENGTH_SHORT);
							finish();
						} else {
							ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				}, this);
		queue.add(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Also runs when the code request fails, where OK was never disabled; enabling it again
		// there changes nothing.
		btnOk.setEnabled(true);
		ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
	}
}
