/*
 * The title, the id parameter and the endpoint all follow editClassName, so one layout serves both
 * kinds of edit. Save trims the text, rejects an empty result and posts it with the user id
 * through FastJsonRequest. A code other than "200" shows the server message and leaves the screen
 * open for another try.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改班级群名称（editClassName 为 true，taskgroupid）或成员的备注名（taskgroupuserid）；
 * 保存成功后以 RESULT_OK 返回，新名称放在 className 中
 */
public class ClassChangeNameActivity extends STUBaseActivity {

	private EditText edtChangeName;
	/**
	 * Read once in init with a default of true, so a caller that passes no flag gets the
	 * class-name mode.
	 */
	private boolean editClassName;

	@Override
	protected void init() {
		setContentView(R.layout.activity_class_change_name);
		edtChangeName = (EditText) finder.find(R.id.edtChangeName);
		editClassName = getIntent().getBooleanExtra("editClassName", true);
		((TextView) finder.find(R.id.txtChangeNameTitle)).setText(editClassName ? "班级名称" : "成员备注");
		String strHint = getIntent().getStringExtra("strHint");
		edtChangeName.setText(strHint);
		// Places the cursor after the prefilled text; with no strHint extra the field is empty and
		// the selection is 0.
		edtChangeName.setSelection(edtChangeName.length());
	}

	@Override
	protected void setListener() {
		finder.find(R.id.imgChangeNameBack).setOnClickListener(this);
		finder.find(R.id.txtChangeNameSave).setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgChangeNameBack:
			finish();
			break;
		case R.id.txtChangeNameSave:
			// Final so the response listener returns exactly the text that was sent; because of
			// the trim, input of only spaces counts as empty.
			final String name = edtChangeName.getText().toString().trim();
			if (StringUtils.isEmpty(name)) {
				ToastUtil.TextToast(mContext, "名称不能为空", Toast.LENGTH_SHORT);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("appuserid", myApplication.getUserInfo().getId());
			params.put("name", name);
			String url;
			if (editClassName) {
				// A missing id extra is sent as "0"; the same holds for taskgroupuserid below.
				params.put("taskgroupid", String.valueOf(getIntent().getIntExtra("taskgroupid", 0)));
				url = ServiceUrlUtil.getUpdateTaskGroupName();
			} else {
				params.put("taskgroupuserid", String.valueOf(getIntent().getIntExtra("taskgroupuserid", 0)));
				url = ServiceUrlUtil.getUpdateTaskGroupUserName();
			}
			FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST, url, StringResultBean.class, params,
					new Response.Listener<StringResultBean>() {
						@Override
						public void onResponse(StringResultBean response) {
							// Only the exact string "200" counts as success.
							if (response.getCode().equals("200")) {
								Intent data = new Intent();
								data.putExtra("className", name);
								setResult(RESULT_OK, data);
								finish();
							} else {
								ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.TextToast(mContext, "网络连接失败", Toast.LENGTH_SHORT);
						}
					});
			// The request goes on the application-wide request queue, and its listeners run later
			// on the main thread.
			myApplication.getRequestQueue().add(request);
			break;
		}
	}
}
