/*
 * Lets the user pick a default school and save it on the server. Tapping the school field opens
 * SearchSchoolActivity, whose result fills schoolId and schoolName. Confirm then posts the ids
 * and, on a successful response, stores the name locally, returns it as "result" and closes. Until
 * a school has been picked in this session, confirm only shows a prompt.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
 * 用户默认学校
 */
public class UserDefaultSchoolActivity extends STUBaseActivity {
	// 取消，保存
	private TextView cannel, confirm;
	// 选择学校
	private TextView chooseSchool;

	/**
	 * Zero means nothing has been picked yet; confirm refuses to send until onActivityResult
	 * stores a non-zero id.
	 */
	private int schoolId = 0;
	private String schoolName;

	@Override
	protected void init() {
		setContentView(R.layout.activity_userdefaultschool);
		cannel = (TextView) finder.find(R.id.cannel);
		confirm = (TextView) finder.find(R.id.confirm);
		chooseSchool = (TextView) finder.find(R.id.chooseSchool);
	}

	@Override
	protected void setListener() {
		confirm.setOnClickListener(this);
		cannel.setOnClickListener(this);
		chooseSchool.setOnClickListener(this);

	}

	@Override
	protected void getData() {
		// Shows the stored default school, or a fixed prompt text when none is stored.
		String school = AccountUtils.getDefaultSchool(mContext);
		chooseSchool
				.setText(StringUtils.isEmpty(school) ? "点击选择" : AccountUtils
						.getDefaultSchool(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cannel:
			finish();
			break;
		case R.id.chooseSchool:
			Intent intent = new Intent();
			intent.setClass(mContext, SearchSchoolActivity.class);
			// Request code 1; onActivityResult checks only the result code, not this request code.
			startActivityForResult(intent, 1);
			break;
		case R.id.confirm:
			if (schoolId != 0) {
				// Both ids travel in the query string of the POST; no body parameters are
				// supplied.
				StringRequest request = new StringRequest(Request.Method.POST,
						"https://api.school-app.example/app-server"
								+ "/userinfo/setDeflautSchool?appuserid="
								+ myApplication.getUserInfo().getId()
								+ "&schoolid=" + schoolId,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// The response body is not inspected: any successful response
								// stores the name, returns it to the caller and finishes.
								AccountUtils.setDefaultSchool(
										mContext,
										schoolName);
								ToastUtil.ImageToast(
										mContext,
										R.drawable.ic_launcher, "学校设置成功!",
										Toast.LENGTH_SHORT);
								Intent intent1 = new Intent();
								intent1.putExtra("result", schoolName);
								UserDefaultSchoolActivity.this.setResult(RESULT_OK,
										intent1);
								UserDefaultSchoolActivity.this.finish();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtil.ImageToast(
										mContext,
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
						headers.put("deviceId",
								PhoneInfoUtils
										.getInfo(mContext));
						headers.put("dType", "1");
						headers.put("version", "2.5.1");
						headers.put("safeCode", "SAFE_CODE_PLACEHOLDER");
						headers.put("softtype", "2");
						return headers;
					}
				};
				// queue comes from STUBaseActivity; the request runs asynchronously and the screen
				// stays open until a callback fires.
				queue.add(request);
			} else {
				ToastUtil.TextToast(mContext, "请选择学校！", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled search leaves the previous selection in place.
		if (resultCode == RESULT_OK) {
			// Defaults to 0 if the extra is absent, which keeps confirm blocked.
			schoolId = data.getIntExtra("schoolId", 0);
			schoolName = data.getStringExtra("schoolName");
			chooseSchool.setText(schoolName);
		}
	}

}
