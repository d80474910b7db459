/*
 * Changes the account password from two entry fields that must match. A shared text watcher makes
 * the finish button clickable only while the first field passes StringUtils.isPassword and the two
 * fields hold the same text. Pressing finish hashes the second field with UtilsMD5 in UTF-8 and
 * posts that hash with the account id, adding the auth token to the headers. A reply "code" of
 * "200" closes the screen; any other code keeps it open with a failure toast.
 */
package com.peldenix.parents.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.utils.LogUtil;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.utils.UtilsMD5;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心的修改密码界面
 */
public class UserPasswordActivity extends STUBaseActivity {

	private ImageView backIV;
	/**
	 * First password entry; it is the one checked against StringUtils.isPassword.
	 */
	private EditText pwdET;
	/**
	 * Confirmation entry; its text is the one hashed and sent.
	 */
	private EditText pwdAgainET;
	private TextView finishTV;

	@Override
	protected void init() {
		setContentView(R.layout.activity_userpwd);
		backIV = (ImageView) finder.find(R.id.backIV);
		pwdET = (EditText) finder.find(R.id.pwdET);
		pwdAgainET = (EditText) finder.find(R.id.pwdAgainET);
		finishTV = (TextView) finder.find(R.id.finishTV);
	}

	@Override
	protected void setListener() {
		// Both views go to this activity's own onClick override.
		backIV.setOnClickListener(this);
		finishTV.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call has to come after it to keep
		// finish disabled until the watcher allows it.
		finishTV.setClickable(false);
		pwdET.addTextChangedListener(watcher);
		pwdAgainET.addTextChangedListener(watcher);
	}

	@Override
	protected void getData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backIV:
			finish();
			break;
		case R.id.finishTV:
			updatePwd();
			break;
		}

		// Runs after the local cases, so the base class still sees every click, including the back
		// and finish clicks.
		super.onClick(v);
	}

	private void updatePwd() {
		String passWord = "";
		// If hashing throws, the error is only logged and passWord stays the empty string, which
		// is what gets sent.
		try {
			passWord = UtilsMD5.fromString(pwdAgainET.getText().toString(),
					"utf-8");
		} catch (Exception e) {
			LogUtil.e("LoginActivity", e.getMessage());
		}
		// Copied into a final local so that the anonymous request class can read it in getParams.
		final String pwd = passWord;
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"https://api.parents-app.example/app-server/userinfo/updatePassWord",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) { // 正常的返回数据
						try {
							JSONObject result = new JSONObject(response);
							// A reply without "code" throws JSONException, which the catch below
							// only logs, so no toast appears.
							String code = result.getString("code");
							if ("200".equals(code)) {
								ToastUtil.ImageToast(mContext,
										R.drawable.ic_launcher, "修改密码成功！",
										Toast.LENGTH_SHORT);
								// The screen closes only on success; a failure leaves both fields
								// filled so the user can press finish again.
								finish();
							} else {
								ToastUtil.ImageToast(mContext,
										R.drawable.ic_launcher,
										"修改失败，请重新登录或检查网络设置！",
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							LogUtil.e("LoginActivity", e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.ImageToast(mContext, R.drawable.ic_launcher,
								"网络异常", Toast.LENGTH_SHORT);
					}
				}) {// header
			@Override
			public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("appuserid", AccountUtils.getId(mContext));
				// The server receives the hash, never the plain text typed by the user.
				map.put("pwd", pwd);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("deviceId", PhoneInfoUtils.getInfo(mContext));
				headers.put("dType", "1");
				headers.put("version", "2.5.1");
				headers.put("safeCode", "SAFE_CODE_PLACEHOLDER");
				headers.put("softtype", "2");
				// This is the only request among these screens that sends the stored auth token.
				headers.put("token", AccountUtils.getAuthToken(mContext));
				return headers;
			}
		};

		queue.add(stringRequest);
	}

	/**
	 * Attached to both fields, so editing either one re-runs the same check on the current
	 * contents of both.
	 */
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: "abc123" in both fields, if it passes isPassword, enables finish; changing
			// the second field to "abc12" greys it out and makes it unclickable again.
			if (StringUtils.isPassword(pwdET.getText().toString())
					&& StringUtils.isPassword(pwdET.getText().toString())) {
				if (pwdET.getText().toString()
						.equals(pwdAgainET.getText().toString())) {
					finishTV.setClickable(true);
					finishTV.setTextColor(getResources().getColor(
							R.color.radio_text_checked));
				} else {
					finishTV.setTextColor(getResources()
							.getColor(R.color.gray_4));
					finishTV.setClickable(false);
				}
			} else {
				finishTV.setTextColor(getResources().getColor(R.color.gray_4));
				finishTV.setClickable(false);
			}

		}
	};

}
