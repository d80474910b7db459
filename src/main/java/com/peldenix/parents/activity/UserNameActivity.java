/*
 * Edits the user's nickname and hands the new value back to the screen that opened it. A single
 * click listener routes the cancel, confirm and clear views. Confirm first checks that the trimmed
 * text is not empty, then posts it as a form with the account id. Only a reply whose "msg" equals
 * the success word saves the nickname locally, returns it under "result" with RESULT_OK, and
 * closes the screen.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class UserNameActivity extends STUBaseActivity {

	private TextView txt_name_cancle;
	private TextView txt_name_edit;
	/**
	 * Holds the nickname being edited; its text is trimmed both when validated and when sent.
	 */
	private EditText et_name;
	private ImageView img_clear_name;

	@Override
	protected void init() {
		setContentView(R.layout.activity_username);
		txt_name_cancle = (TextView) finder.find(R.id.txt_name_cancle);
		txt_name_edit = (TextView) finder.find(R.id.txt_name_edit);
		et_name = (EditText) finder.find(R.id.et_name);
		img_clear_name = (ImageView) finder.find(R.id.img_clear_name);
	}

	@Override
	protected void setListener() {
		txt_name_cancle.setOnClickListener(onClick);
		txt_name_edit.setOnClickListener(onClick);
		img_clear_name.setOnClickListener(onClick);
	}

	@Override
	protected void getData() {

	}

	/**
	 * Shared by all three clickable views and told apart by view id, so a view given this listener
	 * without a case below does nothing.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_name_cancle:// 取消
				finish();
				break;
			case R.id.txt_name_edit:// 确认修改
				if (isvalidate()) {
					// The text was trimmed the same way during validation, so the value sent is
					// never empty; for example "  Amy " is sent as "Amy".
					changeName(et_name.getText().toString().trim());
				}
				break;
			case R.id.img_clear_name://清除按钮
				// Passing null leaves the field empty; the request is not affected until confirm
				// is pressed again.
				et_name.setText(null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 修改姓名
	 * 
	 * @param nickName
	 */
	private void changeName(final String nickName) {
		// The request is asynchronous, so the screen stays open until a reply arrives, and each
		// press of confirm queues another request.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.parents-app.example/app-server/userinfo/changeUserName", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject result = JSONObject.parseObject(response);
						// A reply without "msg" gives null here, which fails the equality test
						// below and shows the failure toast.
						String msg = result.getString("msg");
						if (!("成功".equals(msg))) {
							Toast.makeText(mContext, "昵称修改失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, "昵称修改成功", Toast.LENGTH_SHORT)
									.show();
							// The nickname is written both to the stored account and to the
							// in-memory user info so that either source shows the new value.
							AccountUtils.setAccountNickName(mContext, nickName);
							myApplication.getUserInfo().setNickName(nickName);
							Intent intent = new Intent();
							// UserinfoActivity reads this "result" extra for its nickname request
							// code and puts it in the nickname row.
							intent.putExtra("result", nickName);
							setResult(RESULT_OK, intent);
							finish();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Runs for network failures and error status codes and leaves the screen
						// open for another try.
						ToastUtil.ImageToast(mContext, R.drawable.ic_launcher,
								"网络异常", Toast.LENGTH_SHORT);
					}
				}) {// 通过StringRequest发送表单数据
			@Override
			public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("appuserid", AccountUtils.getId(mContext));
				map.put("nickName", nickName);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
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

	/**
	 * 判断输入的信息是否合法
	 */
	private boolean isvalidate() {
		// Returns true only for non-empty trimmed text, and in that case also recolors the confirm
		// text; nothing here resets that color.
		boolean flag = false;
		String userName = et_name.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			ToastUtil.TextToast(this, "昵称不能为空", Toast.LENGTH_SHORT);
		} else {
			txt_name_edit.setTextColor(0xfff87b3d);
			flag = true;
		}
		return flag;
	}
}
