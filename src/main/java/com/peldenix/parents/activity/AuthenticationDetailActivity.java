/*
 * Second step of linking a student. It repeats the invitation-code lookup using the code passed in
 * "identifycode", shows the student's school plus grade and class, and lets the parent pick their
 * relation from a dropdown popup. The lookup reply is stored in identifyInfo, which the confirm
 * button needs before it will post the link request with the user id, app type "2", the chosen
 * relation number and the student id. The activity is the error listener for both requests, so a
 * failure of either shows a toast and closes the screen. A successful link also closes the screen,
 * after showing the server's message.
 */
package com.peldenix.parents.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.AddIdentityInfoBaseBean;
import com.peldenix.parents.bean.AddIdentityInfoBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationDetailActivity extends STUBaseActivity implements
		OnClickListener,Response.Listener<AddIdentityInfoBaseBean>,Response.ErrorListener {
	private SimpleAdapter adapter;
	private ImageView img_identify_detail_back, img_change_identify;
	private TextView tv_identify_detail_ensure, tv_stu_detail_school,
			tv_stu_detail_display;
	private PopupWindow mPopupWindow;
	private ListView listView;
	private RelativeLayout changeIdentifyFL;
	private RequestQueue mQueue;
	private TextView txt_ident_title;
	private AddIdentityInfoBean identifyInfo;
	protected FragmentActivity mActivity;
	/**
	 * One-based number of the chosen relation, sent as parnentIdentityid; it stays 0 until an
	 * entry is picked.
	 */
	int index;
	private String code;
	/**
	 * Filled by getDatas and read by the item click, which copies the picked label into the title.
	 */
	List<Map<String, String>> list;

	@Override
	protected void init() {
		setContentView(R.layout.activity_auth_detail);
		img_identify_detail_back = (ImageView) finder.find(R.id.img_identify_detail_back);
		tv_identify_detail_ensure = (TextView) finder.find(R.id.tv_identify_detail_ensure);
		tv_stu_detail_school = (TextView) finder.find(R.id.tv_stu_detail_school);
		tv_stu_detail_display = (TextView) finder.find(R.id.tv_stu_detail_display);
		txt_ident_title = (TextView) finder.find(R.id.txt_ident_title);
		changeIdentifyFL = (RelativeLayout) finder.find(R.id.changeIdentifyFL);
		img_change_identify = (ImageView) finder.find(R.id.img_change_identify);

		View popView = View.inflate(mContext, R.layout.identify_popup, null);
		mPopupWindow = new PopupWindow(popView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs however the popup closes, restoring full window opacity and resetting the
				// arrow icon.
				backgroundAlpha(1.0f);
				img_change_identify.setImageResource(R.drawable.unexpand_icon);
			}
		});
		listView = (ListView) popView.findViewById(R.id.lv_identify_list);
		adapter = new SimpleAdapter(mContext, getDatas(), R.layout.item,
				new String[] { "text" }, new int[] { R.id.item });
		listView.setAdapter(adapter);
		// 身份选择
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.notifyDataSetChanged();
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					img_change_identify.setImageResource(R.drawable.unexpand_icon);
				}
				txt_ident_title.setText(list.get(position).get("text"));

				// List positions start at zero, so picking the third entry sends 3.
				index = position + 1;
				
			}
		});
	}

	@Override
	protected void setListener() {
		img_identify_detail_back.setOnClickListener(onClick);
		tv_identify_detail_ensure.setOnClickListener(onClick);
		changeIdentifyFL.setOnClickListener(onClick);
	}

	@Override
	protected void getData() {
		// These extras come from AuthenticationActivity.
		Bundle bundle=getIntent().getExtras();
		code=bundle.getString("identifycode");
	
		mQueue =myApplication.getRequestQueue();
		Map<String, String> map=new HashMap<String, String>();
		// Uses the same key and endpoint as the first screen, so the reply has the same bean type
		// and lands in onResponse below.
		map.put("lnviteCode", String.valueOf(code));
		FastJsonRequest<AddIdentityInfoBaseBean> schoolRequest=new FastJsonRequest<AddIdentityInfoBaseBean>(Method.POST, ServiceUrlUtil.getIdentifyCode(), AddIdentityInfoBaseBean.class, map, this, this);
		mQueue.add(schoolRequest);
		AccountUtils.getName(mContext);
	
	}

	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_identify_detail_back:
				AuthenticationDetailActivity.this.finish();
				break;
			case R.id.tv_identify_detail_ensure:
				// This needs a logged-in user and a loaded identifyInfo; taps before the lookup
				// returns are ignored.
				if (identifyInfo == null) {
					break;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("appuserid", myApplication.getUserInfo().getId());
				map.put("appType", "2");
				map.put("parnentIdentityid", String.valueOf(index));
				map.put("studentid", String.valueOf(identifyInfo.getId()));

				String addAuthen = ServiceUrlUtil.addIdentify();
				// Success goes to the request field below rather than to this activity's
				// onResponse, which handles only the lookup; errors still go to onErrorResponse.
				FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(
						Method.POST, addAuthen, StringResultBean.class,
						map, AuthenticationDetailActivity.this.request,
						AuthenticationDetailActivity.this);
				myApplication.getRequestQueue().add(request);
				// Disabled right after sending so repeated taps cannot post the link twice; both
				// outcomes finish the screen, so it is never re-enabled.
				tv_identify_detail_ensure.setEnabled(false);
				break;
			case R.id.changeIdentifyFL:
				// 选择身份
				if (!mPopupWindow.isShowing()) {
					// Tapping the row toggles the dropdown and swaps the arrow icon to match.
					showAsDropDown(changeIdentifyFL);
					img_change_identify
							.setImageResource(R.drawable.expand_icon);
				} else {
					mPopupWindow.dismiss();
					img_change_identify
							.setImageResource(R.drawable.unexpand_icon);
				}
				
				
				break;

			}

		}
	};
	// 添加身份请求的回调
	public Response.Listener<StringResultBean> request = new Response.Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			ToastUtil.TextToast(AuthenticationDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
			// When no default identity is stored yet, a non-empty marker is saved so later
			// emptiness checks see that one now exists.
			if (StringUtils.isEmpty(AccountUtils.getDefaultIdentityId(mContext))) 
				AccountUtils.setDefaultIdentityId(mContext, "not null");
			finish();
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// Serves both the lookup and the link request; a failure of either ends this screen.
		ToastUtil.TextToast(mContext, "失败", Toast.LENGTH_SHORT);
		Log.d("flag", error.toString());
		finish();
	}

	@Override
	public void onResponse(AddIdentityInfoBaseBean response) {
		// 正确操作
		identifyInfo = response.getData();
		tv_stu_detail_school.setText(identifyInfo.getShcoolName());
		// Grade and class names are joined with no separator.
		tv_stu_detail_display.setText(identifyInfo.getGradeName() + identifyInfo.getClassname());
	}
	// 添加集合
	private List<Map<String, String>> getDatas() {
		// Rebuilt on each call and kept in the field; the order of the entries fixes the numbers
		// sent, from 1 for the first to 7 for the last.
		list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", "爸爸");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("text", "妈妈");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("text", "爷爷");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("text", "奶奶");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("text", "外公");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("text", "外婆");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("text", "家长");
		list.add(map);
		return list;
	}

	// 设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0 is fully transparent and 1 is fully opaque.
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	public void showAsDropDown(View parent) {
		// Shown 10 pixels right of and below the anchor's bottom-left corner; the focus and
		// outside-touch changes made after showing take effect only once update() is called.
		mPopupWindow.showAsDropDown(parent, 10, 10);
		// 使其聚集
		mPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow.setOutsideTouchable(true);
		// 刷新状态
		mPopupWindow.update();
	}

}
