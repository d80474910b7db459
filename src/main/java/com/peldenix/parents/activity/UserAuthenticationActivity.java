/*
 * Loads the signed-in parent's identity list from the server and lets the user delete entries or
 * open the screen that adds one. onResume calls getData, which posts the user id, and the listener
 * replaces the contents of mIdentifyList, the same list the adapter draws from. A single entry is
 * deleted with a sideslip action that the adapter reports through deleteItem. Several entries are
 * deleted in edit mode, which is entered and confirmed through the same button and left again
 * through initStatus. Each deletion sends a request and removes the row locally right away,
 * without waiting for the server's answer.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.adapter.UnionNewsAdapter;
import com.peldenix.parents.adapter.UserAuthenticationAdapter;
import com.peldenix.parents.bean.ParentIdentifyBaseBean;
import com.peldenix.parents.bean.ParentIdentifyBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAuthenticationActivity extends STUBaseActivity implements
		Response.ErrorListener, UnionNewsAdapter.IListItemStatuChanger {

	/** 返回的图片 */
	private ImageView img_stu_anthenic_back;
	/** 编辑 */
	private TextView txt_stu_auth_edit;
	/** 身份列表的ListView */
	private XListView lv_stu_authenic;
	/**
	 * Row inside the inflated footer; tapping it opens AuthenticationActivity to add an identity.
	 */
	private RelativeLayout tv_add_ide;
	/** 取消删除 */
	private TextView txt_stu_cancel;
	/** 身份列表 */
	private List<ParentIdentifyBean> mIdentifyList;
	/** 适配器 */
	private UserAuthenticationAdapter adapter;

	/**
	 * Footer layout holding tv_add_ide; it is shown after the last identity row.
	 */
	private View view;

	@Override
	protected void init() {
		setContentView(R.layout.activity_student_userauthentication);

		img_stu_anthenic_back = (ImageView) finder
				.find(R.id.img_stu_anthenic_back);
		txt_stu_auth_edit = (TextView) finder.find(R.id.txt_stu_auth_edit);

		lv_stu_authenic = (XListView) finder.find(R.id.lv_stu_authenic);
		// Sideslip is on in normal mode and is switched off while checkboxes are shown. Pull
		// refresh and load-more are off because getData loads the whole list at once.
		lv_stu_authenic.setEnableSideslip(true);
		lv_stu_authenic.setPullLoadEnable(false);
		lv_stu_authenic.setPullRefreshEnable(false);

		txt_stu_cancel = (TextView) finder.find(R.id.txt_stu_cancel);

		mIdentifyList = new ArrayList<ParentIdentifyBean>();
		// The adapter is given the same list instance, so clear, addAll and remove on
		// mIdentifyList followed by notifyDataSetChanged are what update the rows.
		adapter = new UserAuthenticationAdapter(mContext, mIdentifyList, null);

		view = LayoutInflater.from(mContext).inflate(R.layout.footer, null);
		tv_add_ide = (RelativeLayout) view.findViewById(R.id.tv_add_ide);

		lv_stu_authenic.addFooterView(view);
		lv_stu_authenic.setAdapter(adapter);

	}

	@Override
	protected void setListener() {
		adapter.setAuthItemStatuChanger(this);
		img_stu_anthenic_back.setOnClickListener(onClick);
		txt_stu_auth_edit.setOnClickListener(onClick);
		txt_stu_cancel.setOnClickListener(onClick);
		tv_add_ide.setOnClickListener(onClick);
	}

	/**
	 * Handles the identity list response. It rebuilds the list only when the code is "200"; any
	 * other code leaves the current rows as they are.
	 */
	private Response.Listener<ParentIdentifyBaseBean> listener = new Response.Listener<ParentIdentifyBaseBean>() {

		@Override
		public void onResponse(ParentIdentifyBaseBean response) {
			if (response.getCode().equals("200")) {
				mIdentifyList.clear();
				// Only when no default identity id is stored and at least one item came back, the
				// first item's getSchoolName value is stored. For example, with nothing stored and
				// three items returned, item 0's value is saved and later loads do not change it.
				if (StringUtils.isEmpty(AccountUtils
						.getDefaultIdentityId(mContext))
						&& (response.getData() != null && response.getData()
								.size() > 0))
					AccountUtils.setDefaultIdentityId(mContext, response
							.getData().get(0).getSchoolName());
				if (response.getData() != null)
					mIdentifyList.addAll(response.getData());
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void getData() {
		// With no user info, no request is made and the list keeps its current contents.
		if (myApplication.getUserInfo() != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appuserid",
					String.valueOf(myApplication.getUserInfo().getId()));
			params.put("appType", "2");

			FastJsonRequest<ParentIdentifyBaseBean> newsRequest = new FastJsonRequest<ParentIdentifyBaseBean>(
					Request.Method.POST, ServiceUrlUtil.getIdentify(),
					ParentIdentifyBaseBean.class, params, listener,
					UserAuthenticationActivity.this);

			// Success goes to listener, and failure goes to this activity's onErrorResponse.
			myApplication.getRequestQueue().add(newsRequest);
		}
	}

	/** 监听事件 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_stu_anthenic_back:
				finish();
				break;
			case R.id.txt_stu_auth_edit:
				// The button's text shows the mode. If it reads str_editor, the list is in normal
				// mode and the tap enters edit mode; otherwise the text is the delete label and
				// the tap deletes the checked rows.
				if (txt_stu_auth_edit.getText().toString()
						.equals(getResources().getString(R.string.str_editor))) {
					lv_stu_authenic.turnToNormal();
					lv_stu_authenic.setEnableSideslip(false);
					adapter.setShowCheckBox(true);
					// The button stays disabled until itemCheckedChanger reports at least one
					// checked row.
					txt_stu_auth_edit.setEnabled(false);
					txt_stu_auth_edit.setText(getResources().getString(
							R.string.str_comment_del));
					txt_stu_auth_edit.setTextColor(getResources().getColor(
							R.color.gray_4));
					img_stu_anthenic_back.setVisibility(View.GONE);
					txt_stu_cancel.setVisibility(View.VISIBLE);

				} else {
					// The indices are sorted ascending and walked from the end, so the highest
					// position is removed first and lower positions still point at the same items.
					// For checked rows [3, 1], sorting gives [1, 3], then 3 is removed and then 1.
					// Removing 1 first would shift the old item 3 down to 2.
					List<Integer> indexAll = adapter.getCheckList();
					Collections.sort(indexAll);
					for (int i = indexAll.size() - 1; i >= 0; i--) {
						// Each checked row gets its own request carrying that row's child, parent
						// and school ids, read before the row is removed.
						Map<String, String> params = new HashMap<String, String>();
						params.put("appuserid", String.valueOf(myApplication
								.getUserInfo().getId()));
						params.put("appType", "2");
						params.put("studentid",
								String.valueOf(mIdentifyList.get(
										indexAll.get(i)).getChildId()));
						params.put("parendid",
								String.valueOf(mIdentifyList.get(
										indexAll.get(i)).getParentId()));
						params.put("schoolid",
								String.valueOf(mIdentifyList.get(
										indexAll.get(i)).getSchoolId()));

						FastJsonRequest<StringResultBean> delAuthen = new FastJsonRequest<StringResultBean>(
								Request.Method.POST, ServiceUrlUtil.deleteIdentify(),
								StringResultBean.class, params, deleteRequest,
								UserAuthenticationActivity.this);

						// The request is only queued here; the row is removed from the local list
						// straight away, whatever the server later answers.
						myApplication.getRequestQueue().add(delAuthen);
						// Unboxing to int makes the following remove call List.remove(int), which
						// removes by position. Passing the Integer would call remove(Object) and
						// search for an equal element instead.
						int index = indexAll.get(i);
						// 从集合中删除
						mIdentifyList.remove(index);
					}

					initStatus();

				}
				break;
			case R.id.txt_stu_cancel:
				initStatus();
				break;
			case R.id.tv_add_ide:
				startActivity(new Intent(mContext, AuthenticationActivity.class));
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Shared by every delete request. It only shows the server's msg and neither reloads nor
	 * restores rows.
	 */
	public Response.Listener<StringResultBean> deleteRequest = new Response.Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			ToastUtil.TextToast(UserAuthenticationActivity.this,
					response.getMsg(), Toast.LENGTH_SHORT);

		}
	};

	/**
	 * Receives failures from both the list fetch and every delete request; rows already removed
	 * locally stay removed.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(mContext, "啦啦啦失败了", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from AuthenticationActivity shows a newly added
		// identity.
		getData();
		super.onResume();
	}

	// 恢复初始状态
	private void initStatus() {
		// Returns to normal mode after a batch delete or a cancel. The checked indices are cleared
		// first so the next edit session starts with none selected.
		adapter.getCheckList().clear();
		adapter.setShowCheckBox(false);
		lv_stu_authenic.setEnableSideslip(true);
		txt_stu_auth_edit.setEnabled(true);
		img_stu_anthenic_back.setVisibility(View.VISIBLE);
		txt_stu_cancel.setVisibility(View.GONE);
		// Closes any row left slid open.
		lv_stu_authenic.turnToNormal();
		txt_stu_auth_edit.setText(getResources()
				.getString(R.string.str_editor));
		txt_stu_auth_edit.setTextColor(getResources().getColor(
				R.color.rd_checked_color));
	}

	/**
	 * Called by the adapter when a row's sideslip delete is used; index is the row's position in
	 * mIdentifyList.
	 */
	@Override
	public void deleteItem(int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", String.valueOf(myApplication.getUserInfo()
				.getId()));
		params.put("appType", "2");
		params.put("studentid",
				String.valueOf(mIdentifyList.get(index).getChildId()));
		params.put("parendid",
				String.valueOf(mIdentifyList.get(index).getParentId()));
		params.put("schoolid",
				String.valueOf(mIdentifyList.get(index).getSchoolId()));

		FastJsonRequest<StringResultBean> delAuthen = new FastJsonRequest<StringResultBean>(
				Request.Method.POST, ServiceUrlUtil.deleteIdentify(),
				StringResultBean.class, params, deleteRequest,
				UserAuthenticationActivity.this);

		myApplication.getRequestQueue().add(delAuthen);

		// 关闭操作
		lv_stu_authenic.turnToNormal();
		// The row is removed only after params were read from it, since the removal shifts later
		// rows down by one.
		mIdentifyList.remove(index);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void itemCheckedChanger(int checkCount) {
		// A count above zero enables the delete button in the active color, and zero disables it
		// and grays it out.
		if (checkCount > 0) {
			txt_stu_auth_edit.setEnabled(true);
			txt_stu_auth_edit.setTextColor(getResources().getColor(
					R.color.rd_checked_color));
		} else {
			txt_stu_auth_edit.setEnabled(false);
			txt_stu_auth_edit.setTextColor(getResources().getColor(
					R.color.gray_4));
		}
	}

}
