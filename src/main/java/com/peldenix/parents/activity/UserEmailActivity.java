/*
 * Changes the user's bound email address. Save validates the trimmed input, then sends it to the
 * server with the user id. Only when the response's msg field equals the expected success text is
 * the new address stored locally, put into the in-memory user info and returned as "result" before
 * closing. Any other msg is shown in a failure toast, and the screen stays open.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱
 */
public class UserEmailActivity extends STUBaseActivity {

	/** 取消*/
	private TextView txt_email_cancle;
	/** 保存*/
	private TextView txt_email_save;
	/**
	 * Email input; the same trimmed text is validated and then sent.
	 */
	private EditText et_email;
	/** 清除按钮*/
	private ImageView img_email_clear;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_useremail);
		et_email = (EditText) finder.find(R.id.et_email);
		txt_email_cancle = (TextView) finder.find(R.id.txt_email_cancle);
		txt_email_save = (TextView) finder.find(R.id.txt_email_save);
		img_email_clear = (ImageView) finder.find(R.id.img_email_clear);
	}

	@Override
	protected void setListener() {
		txt_email_cancle.setOnClickListener(onClick);
		txt_email_save.setOnClickListener(onClick);
		img_email_clear.setOnClickListener(onClick);
	}

	@Override
	protected void getData() {

	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消关闭界面
			case R.id.txt_email_cancle:
				finish();
				break;
			case R.id.txt_email_save:
				// The result is set and the screen closed only once the server confirms the change.
				if (isvalidate()) {
					changeEmail(et_email.getText().toString().trim());
				}
				break;
				
			// 清空输入框
			case R.id.img_email_clear:
				// Setting null text empties the field.
				et_email.setText(null);
				break;
			default:
				break;
			}
		}
		
		// Builds and queues the request, and all outcomes are handled in its callbacks.
		// eMailAddress is final so the success callback can store and return it.
		private void changeEmail(final String eMailAddress) {

			// This constructor takes no method, so Volley sends a GET with everything in the URL.
			StringRequest request = new StringRequest(
					"https://api.school-app.example/app-server"
							+ "/userinfo/changeUserEmail?appuserid="
							+ AccountUtils.getId(mContext) + "&eMailAddress="
							+ Uri.encode(eMailAddress), new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The response must be a JSON object. Its msg field decides the
							// outcome: only an exact match with the success text counts, and any
							// other msg, including null, is shown after the failure prefix.
							String msg = JSONObject.parseObject(response)
									.getString("msg");
							if (!"成功".equals(msg)) {
								ToastUtil.ImageToast(mContext,
										R.drawable.ic_launcher, "邮箱修改失败:"
												+ msg, Toast.LENGTH_SHORT);
							} else {
								Toast.makeText(mContext, "邮箱修改成功",
										Toast.LENGTH_LONG).show();
								// The local store, the in-memory user info and the returned intent
								// all receive the same address.
								AccountUtils.setEmail(mContext, eMailAddress);
								myApplication.getUserInfo().seteMailAddress(
										eMailAddress);
								Intent intent = new Intent();
								intent.putExtra("result", eMailAddress);
								UserEmailActivity.this.setResult(RESULT_OK, intent);
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.ImageToast(mContext,
									R.drawable.ic_launcher, "网络异常",
									Toast.LENGTH_SHORT);
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					// Extra request headers, including the device info from PhoneInfoUtils and
					// fixed client fields.
					HashMap<String, String> headers = new HashMap<String, String>();

					headers.put("deviceId", PhoneInfoUtils.getInfo(mContext));
					headers.put("dType", "1");
					headers.put("version", "2.5.1");
					headers.put("safeCode", "SAFE_CODE_PLACEHOLDER");
					headers.put("softtype", "2");

					return headers;
				}
			};
			queue.add(request);
		
		
		}
	};

	/** 判断输入是否正确 */
	private boolean isvalidate() {
		// Checks emptiness before format so an empty field gets its own message. The result is
		// true only when the text is non-empty and StringUtils.isEmail accepts it, and each
		// failure shows one toast.
		boolean valid = false;
		String userName = et_email.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			ToastUtil.TextToast(this, "邮箱不能为空", Toast.LENGTH_SHORT);
		} else if (!StringUtils.isEmail(userName)) {
			ToastUtil.TextToast(this, "邮箱格式有误", Toast.LENGTH_SHORT);
		} else {
			valid = true;
		}
		return valid;
	}
}
