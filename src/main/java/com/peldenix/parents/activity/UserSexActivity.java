/*
 * Lets the user pick a gender with two checkboxes and saves the choice at once. Any checked-state
 * change on either box sends that box's value ("男" or "女") to the server with the account id and
 * hides the other box. A reply "msg" equal to the success word saves the gender locally, returns
 * it under "result" with RESULT_OK and closes the screen; other replies only show a toast.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改性别
 */
public class UserSexActivity extends STUBaseActivity {

	private ImageView img_sex_back;
	private CheckBox cb_usersex_male;
	private CheckBox cb_usersex_female;

	@Override
	protected void init() {
		setContentView(R.layout.activity_usersex);

		img_sex_back = (ImageView) finder.find(R.id.img_sex_back);
		cb_usersex_male = (CheckBox) finder.find(R.id.cb_usersex_male);
		cb_usersex_female = (CheckBox) finder.find(R.id.cb_usersex_female);
	}

	/**
	 * The back image closes the screen without setting a result, so the caller sees
	 * RESULT_CANCELED and keeps its current value.
	 */
	@Override
	protected void setListener() {
		// 退出
		img_sex_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cb_usersex_male.setOnCheckedChangeListener(onClick);
		cb_usersex_female.setOnCheckedChangeListener(onClick);
	}

	@Override
	protected void getData() {
		
	}

	/**
	 * isChecked is not read, so clearing a box also sends that box's value just as checking it
	 * does.
	 */
	private CompoundButton.OnCheckedChangeListener onClick = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_usersex_male:
				changeSex("男");
				// Hiding the opposite box leaves only the chosen option on screen while the
				// request is pending.
				cb_usersex_female.setVisibility(View.GONE);
				break;
			case R.id.cb_usersex_female:
				changeSex("女");
				cb_usersex_male.setVisibility(View.GONE);
			default:
				break;
			}
		}
	};
	
	/**
	 * 修改性别
	 * 
	 * @param sex
	 */
	private void changeSex(final String sex) {
		// The request runs asynchronously; until the reply arrives the screen stays open with only
		// one box visible.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.parents-app.example/app-server/userinfo/changeUserSex", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject result = JSONObject.parseObject(response);
						// A missing "msg" gives null, which counts as failure below.
						String msg = result.getString("msg");
						if (!("成功".equals(msg))) {
							Toast.makeText(mContext, "性别修改失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, "性别修改成功", Toast.LENGTH_SHORT)
									.show();
							// Saved both in the stored account and in the in-memory user info so
							// that both hold the same gender.
							AccountUtils.setGender(mContext, sex);
							myApplication.getUserInfo().setSex(sex);
							Intent intent = new Intent();
							// UserinfoActivity reads this "result" extra for its sex request code
							// and shows it in the sex row.
							intent.putExtra("result", sex);
							setResult(RESULT_OK, intent);
							finish();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.ImageToast(mContext, R.drawable.ic_launcher,
								"网络异常", Toast.LENGTH_SHORT);
					}
				}) {// 通过StringRequest发送表单数据
			@Override
			public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("appuserid", AccountUtils.getId(mContext));
				// The value sent is the same string later stored and returned, so the server,
				// local storage and the caller all see the same text.
				map.put("sex", sex);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// These headers carry no auth token, like the nickname request.
				Map<String, String> map = new HashMap<String, String>();
				map.put("deviceId", PhoneInfoUtils.getInfo(mContext));
				map.put("dType", "1");
				map.put("version", "2.5.1");
				map.put("safeCode", "SAFE_CODE_PLACEHOLDER");
				map.put("softtype", "2");
				return map;
			}
		};
		queue.add(stringRequest);
	}

}
