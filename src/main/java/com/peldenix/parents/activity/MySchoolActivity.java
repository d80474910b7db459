/*
 * Shows the user's list of schools and lets them either pick one to return to the caller or change
 * which school is their default. getData posts the user id, and onResponse stores the returned
 * list and builds the adapter from it. Tapping a row returns that row's school id with RESULT_OK.
 * "Change default" switches the list into checkbox mode, and the adapter reports the checked row
 * through selected(). Confirm then calls changeDefaultSchool for that row, and a successful reply
 * updates the adapter rows, the stored account values and the in-memory user info. Both modes
 * depend on list and adapter, which stay null until a non-empty response arrives.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.MySchoolAdapter;
import com.peldenix.parents.bean.MySchoolBaseBean;
import com.peldenix.parents.bean.MySchoolBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的学校
 */
public class MySchoolActivity extends STUBaseActivity implements Response.Listener<MySchoolBaseBean>, Response.ErrorListener, MySchoolAdapter.OnCheckBoxSelected {

	private ImageView img_myschool;//退出
	public TextView tv_myschool_changestate;//更改默认学校
    public TextView tv_myschool_cancel;//取消
    public TextView tv_myschool_ensure;//确定

	/**
	 * The list has a header row, so adapter positions are offset by one from XListView item
	 * positions.
	 */
	private XListView xlsvMySchool;
	
	private MySchoolAdapter adapter;
	/**
	 * Set only by onResponse and handed to the adapter as its data; it stays null if the request
	 * fails or returns no rows.
	 */
	private ArrayList<MySchoolBean> list;
	
	/**
	 * Index into list of the row last checked in selection mode. It starts at 0, so confirming
	 * without checking anything targets the first row.
	 */
	private int mPosition = 0;
	private int mSchoolId = 0;//选中的学校Id
	
	@Override
	protected void init() {
		// 加载布局，通过findViewById，实例化变量
		setContentView(R.layout.activity_myschool);

		xlsvMySchool = (XListView) finder.find(R.id.xlsv_myschool);
		img_myschool=(ImageView) finder.find(R.id.img_myschool);
		tv_myschool_changestate=(TextView) finder.find(R.id.tv_myschool_changestate);
        tv_myschool_cancel = (TextView) finder.find(R.id.tv_myschool_cancel);
        tv_myschool_ensure = (TextView) finder.find(R.id.tv_myschool_ensure);
        
		// Both pull gestures are off because the whole list comes from the single request in
		// getData, with no paging or reload.
		xlsvMySchool.setPullLoadEnable(false);
		xlsvMySchool.setPullRefreshEnable(false);
	}

	@Override
	protected void setListener() {

        //退出
        img_myschool.setOnClickListener(onClick);
        //更改默认学校
        tv_myschool_changestate.setOnClickListener(onClick);
        //取消
        tv_myschool_cancel.setOnClickListener(onClick);
		
        //列表的点击事件
		xlsvMySchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// 列表带有头部，位置需减一
				final int clickPosition = position - 1;
				Intent intent = new Intent();
				// Returns the school id, not the row's identity id that changeDefaultSchool sends,
				// so the caller gets a school to open rather than a new default.
				intent.putExtra("schoolId", list.get(clickPosition).getSchoolId());
                setResult(RESULT_OK, intent);
                finish();
			}
		});

        //确定
        tv_myschool_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows with a default flag of 0 or less are not the default, and a success reply
				// sets the chosen row to 1. Example: with flags [1,0,0], checking row 2 sends the
				// request, while checking row 0 does nothing and the screen stays in selection
				// mode.
				if(list.get(mPosition).getDefaultSchool() <= 0){
					// Selection mode is left at once, before the server answers, so a failed
					// request still returns the UI to normal.
					initStatus();
					changeDefaultSchool(mPosition, list.get(mPosition).getId(), list.get(mPosition).getSchoolId());
					tv_myschool_ensure.setVisibility(View.GONE);
					tv_myschool_changestate.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void getData() {
		// 请求网络数据
		Map<String, String> params = new HashMap<String, String>();
		// The server looks up the schools by the id of the logged-in user held by the application.
		params.put("appuserId",myApplication.getUserInfo().getId());
		FastJsonRequest<MySchoolBaseBean> mSchool = new FastJsonRequest<MySchoolBaseBean>(Request.Method.POST,
				ServiceUrlUtil.getMySchool(), MySchoolBaseBean.class, params, this,
				this);
		// The reply is parsed into MySchoolBaseBean and delivered to this activity's onResponse or
		// onErrorResponse.
		myApplication.getRequestQueue().add(mSchool);
	}

    /**
     * 选择学校
     */
	@Override
	public void selected(int position, int schoolId) {
		// The adapter calls this when a checkbox is ticked; the position is later used by the
		// confirm button.
		mPosition = position;
		mSchoolId = schoolId;
	}
	
	/**
	 * 请求失败
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Only a toast is shown; list and adapter stay unset, so "change default" does nothing
		// afterwards.
		Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
	}
	
	//点击事件
	protected View.OnClickListener onClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			    //退出
				case R.id.img_myschool:
					setResult(RESULT_CANCELED, null);
	                finish();
					break;
					
				case R.id.tv_myschool_changestate:
					// Selection mode can only be entered once data has loaded and an adapter
					// exists.
					if (adapter == null) {
						break;
					}
					// Enters selection mode: side-slip off, checkboxes shown, and exit and "change
					// default" swapped for cancel and confirm.
					xlsvMySchool.turnToNormal();
					xlsvMySchool.setEnableSideslip(false);
					adapter.setShowCheckBox(true);
					tv_myschool_changestate.setVisibility(View.GONE);
					tv_myschool_ensure.setVisibility(View.VISIBLE);
					img_myschool.setVisibility(View.GONE);

					tv_myschool_cancel.setVisibility(View.VISIBLE);
					break;
					
				case R.id.tv_myschool_cancel:
					// Cancel restores the normal list and brings "change default" back in place of confirm.
					initStatus();
					tv_myschool_changestate.setEnabled(true);
					tv_myschool_changestate.setVisibility(View.VISIBLE);
					tv_myschool_ensure.setVisibility(View.GONE);
					break;
			}
		}
	};
	
	//初始化取消操作的数据
    private void initStatus(){
    	// Reverses what "change default" set up and resets the button's text and colour. It uses
    	// adapter, so it must only run after onResponse has built one.
    	xlsvMySchool.setEnableSideslip(true);
    	adapter.setShowCheckBox(false);
    	
    	img_myschool.setVisibility(View.VISIBLE);
    	
    	tv_myschool_cancel.setVisibility(View.GONE);
    	xlsvMySchool.turnToNormal();
    	tv_myschool_changestate.setText(getResources().getString(R.string.str_changestate));
    	tv_myschool_changestate.setTextColor(getResources().getColor(R.color.rd_checked_color));
    }

    /**
     *请求成功 ，设置适配器
     */
	@Override
	public void onResponse(MySchoolBaseBean response) {
		// 设置数据 ，控制监听
		if(response == null || response.getData() == null || response.getData().size() == 0){
			return;
		}
		list = response.getData();
		
		// Passing this activity as the listener is how checkbox picks reach selected().
		adapter = new MySchoolAdapter(mContext, list, this);
		adapter.setDatas(list);
		xlsvMySchool.setAdapter(adapter);
	}
	
	/**
	 * 设置默认学校
	 */
	private void changeDefaultSchool(final int position, final int id, final int defaultSchoolId){
		// The user id comes from the stored account, and setIdentityId is the row's identity id.
		// Both are sent in the query string rather than as form parameters.
		StringRequest request = new StringRequest(Request.Method.POST, "https://api.school-app.example/bfmxjy-server/school/setDefaultSchool?appuserId=" + AccountUtils.getId(mContext) + "&setIdentityId=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            	// The body must be JSON; success is recognised only when its "msg" field equals
            	// 成功, and any other text is shown in the failure toast.
            	String msg = JSONObject.parseObject(s).getString("msg");
            	if("成功".equals(msg)){
	            	// Every flag is cleared before the chosen row is set to 1, so exactly one row
	            	// in the adapter data ends up marked as default.
	            	for(int i = 0;i< adapter.getDatas().size();i++){
	            		adapter.getDatas().get(i).setDefaultSchool(0);
	            	}
	            	adapter.getDatas().get(position).setDefaultSchool(1);
	            	ToastUtil.ImageToast(mContext, R.drawable.ic_launcher , "学校修改成功",Toast.LENGTH_SHORT);
	            	// The new identity and school ids are saved both in stored account data and in
	            	// the in-memory user info, so later screens read the same default.
	            	AccountUtils.setDefaultIdentityId(mContext, String.valueOf(id));
	            	AccountUtils.setDefaultSchoolId(mContext, String.valueOf(defaultSchoolId));
	            	
	            	myApplication.getUserInfo().setDefaultIdentityId(String.valueOf(id));
	            	myApplication.getUserInfo().setDefaultSchoolId(String.valueOf(defaultSchoolId));
	            	
	            	// Redraws the rows so the new default marking appears.
	            	adapter.notifyDataSetChanged();
            	}else{
            		ToastUtil.ImageToast(mContext, R.drawable.ic_launcher , "学校修改失败:" + msg,Toast.LENGTH_SHORT);
            	}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            	// On a network error nothing local changes; the old default stays marked.
            	ToastUtil.ImageToast(mContext, R.drawable.ic_launcher , "网络异常",Toast.LENGTH_SHORT);
            }
        }){
			@Override
			public Map<String,String> getHeaders() throws AuthFailureError {
				// The headers are rebuilt on each call, with a device id from PhoneInfoUtils plus
				// fixed client-type and version values.
				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("deviceId", PhoneInfoUtils.getInfo(mContext));
				headerMap.put("dType", "1");
				headerMap.put("version", "2.5.1");
				headerMap.put("safeCode", "YOUR_SAFE_CODE");
				headerMap.put("softtype", "2");
				return headerMap;
			}
		};
		// Uses the activity's queue field, whereas getData uses the application's request queue.
		queue.add(request);
	}
}
