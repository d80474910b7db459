/*
 * Loads and shows one school's introduction: its name, an HTML description in a WebView and a
 * pager of pictures. init reads the school id from the intent, getData POSTs it through the shared
 * Volley queue, and onResponse fills the views. A failed request only shows a toast, and the back
 * image closes the screen.
 */
package com.peldenix.parents.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.SchoolInfoPagerAdapter;
import com.peldenix.parents.bean.SchoolIntroduceBaseBean;
import com.peldenix.parents.bean.SchoolIntroduceBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校简介activity
 */
public class SchoolIntroduceActivity extends STUBaseActivity implements View.OnClickListener, Response.Listener<SchoolIntroduceBaseBean>, Response.ErrorListener {
	private TextView tv_school_name;
	private WebView web_content_school;
	private TextView tv_scholl_introduce;
	private ImageView img_introduce_back;
	private ViewPager vp_school_introduce;

	private RequestQueue mQueue;// 请求队列
	private int schoolId;
	private SchoolIntroduceBean mSchoolContent;
	private SchoolInfoPagerAdapter adapter;

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_introduce_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_school_introduce);
		tv_school_name = (TextView) finder.find(R.id.tv_school_name);
		web_content_school = (WebView) finder.find(R.id.web_content_school);
		img_introduce_back = (ImageView) finder.find(R.id.img_introduce_back);
		vp_school_introduce = (ViewPager) finder.find(R.id.vp_school_introduce);
		// Uses 0 when no "schoolId" extra is passed.
		schoolId = getIntent().getIntExtra("schoolId", 0);
	}

	@Override
	protected void setListener() {
		img_introduce_back.setOnClickListener(onClick);

	}

	@Override
	protected void getData() {
		mQueue = myApplication.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolId", String.valueOf(schoolId));
		// The user id is optional; without user info the request carries only schoolId.
		if (myApplication.getUserInfo() != null) {
			params.put("appuserId", String.valueOf(myApplication.getUserInfo().getId()));
		}
		// This activity is both the success and the error listener, so the reply lands in
		// onResponse or onErrorResponse.
		FastJsonRequest<SchoolIntroduceBaseBean> schoolRequest = new FastJsonRequest<SchoolIntroduceBaseBean>(Request.Method.POST, ServiceUrlUtil.getSchoolIntroduce(),
				SchoolIntroduceBaseBean.class, params, this, this);
		mQueue.add(schoolRequest);
		AccountUtils.getName(mContext);

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(mContext, "学校简介加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(SchoolIntroduceBaseBean response) {
		// A null body or missing data leaves every view unfilled.
		if (response != null && response.getData() != null) {
			mSchoolContent = response.getData();
			tv_school_name.setText(mSchoolContent.getShcoolName());
            // The about field is rendered as HTML in UTF-8.
            web_content_school.loadDataWithBaseURL("", mSchoolContent.getAbout(), "text/html", "utf-8", "");
			// With no pictures the pager is hidden rather than left blank. Otherwise a new adapter
			// is attached first and then given the picture list, and notifyDataSetChanged makes
			// the pager show pages added after setAdapter.
			if (mSchoolContent.getPics() != null && mSchoolContent.getPics().length > 0) {
				adapter = new SchoolInfoPagerAdapter(mContext);
				vp_school_introduce.setAdapter(adapter);
				adapter.setPicLists(mSchoolContent.getPics());
				adapter.notifyDataSetChanged();
			}else {
				vp_school_introduce.setVisibility(View.GONE);
			}
		}
	}
}
