/*
 * First step of linking a student: the user types an invitation code, which is posted to the
 * identify-code service under the "lnviteCode" key. This activity is both the success and the
 * error listener for that request. A reply carrying data closes this screen and opens
 * AuthenticationDetailActivity with the code in the "identifycode" extra, where the same lookup
 * runs again to show the student. A reply without data keeps the user here and shows an error
 * toast.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.AddIdentityInfoBaseBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

//登入界面   输入识别码
public class AuthenticationActivity extends STUBaseActivity implements Response.ErrorListener,Response.Listener<AddIdentityInfoBaseBean>{
	private ImageView img_identify_back, img_identify_clear;
	private EditText et_identify_code;
	private TextView txt_identify_next;
	/**
	 * Taken from the application each time Next is tapped, so all requests share that queue.
	 */
	private RequestQueue mQueue;

	@Override
	protected void init() {
		setContentView(R.layout.activity_authentication);
		img_identify_back = (ImageView) finder.find(R.id.img_identify_back);
		img_identify_clear = (ImageView) finder.find(R.id.img_identify_clear);
		et_identify_code = (EditText) finder.find(R.id.et_identify_code);
		txt_identify_next = (TextView) finder.find(R.id.txt_identify_next);
		// Next stays disabled until the input field itself is tapped.
		txt_identify_next.setEnabled(false);// 默认不可用

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setListener() {
		img_identify_back.setOnClickListener(onClick);
		img_identify_clear.setOnClickListener(onClick);
		txt_identify_next.setOnClickListener(onClick);
		et_identify_code.setOnClickListener(onClick);

	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.et_identify_code:
				if (et_identify_code.getText().toString().trim() != null) {
					txt_identify_next.setEnabled(true);
				}
				break;
				// 下一步
			case R.id.txt_identify_next:
				// Blank or whitespace-only input sends nothing.
				if (et_identify_code.getText().toString().trim().length() > 0) {
					// 跳到下一个活动
					Log.d("flag", et_identify_code.getText().toString().trim());
					mQueue =myApplication.getRequestQueue();
					
					Map<String, String> map=new HashMap<String, String>();
					// The code is trimmed before sending, and the same trimmed text is passed on
					// in onResponse.
					map.put("lnviteCode", et_identify_code.getText().toString().trim());
					FastJsonRequest<AddIdentityInfoBaseBean> request=new FastJsonRequest<AddIdentityInfoBaseBean>(Method.POST, ServiceUrlUtil.getIdentifyCode(), AddIdentityInfoBaseBean.class, map, AuthenticationActivity.this, AuthenticationActivity.this);
					mQueue.add(request);
					AccountUtils.getName(mContext);
				}
				break;
			case R.id.img_identify_clear:
				et_identify_code.setText(null);
				break;
			case R.id.img_identify_back:
				finish();
				break;
			}
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.TextToast(this, "敢失败打死你", Toast.LENGTH_SHORT);
	}

	@Override
	public void onResponse(AddIdentityInfoBaseBean response) {
		
		// A null reply and a reply with no data are both treated as a wrong code.
		if (response != null&&response.getData()!=null) {
			
			Intent intent = new Intent();
			intent.setClass(mContext, AuthenticationDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("identifycode", et_identify_code.getText().toString().trim());
			intent.putExtras(bundle);
			// Finishing before starting the next screen removes this one from the back stack, so
			// Back on the detail screen does not return here.
			AuthenticationActivity.this.finish();
			startActivity(intent);
		}else{
			Toast.makeText(mContext,"认证码错误", Toast.LENGTH_LONG).show();
			Log.d("flag", ""+response);
		}
	}

}
