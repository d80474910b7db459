/*
 * Shows the details of one leave request and lets the viewer either revoke it or approve it. init
 * reads leaveId and remindId from the launching intent and binds the views; setListener and
 * getData use the fields that init assigns. getData posts the leaveId, and its listener fills the
 * views. That listener compares the sender's id with the logged-in user's id to choose between the
 * approval controls (viewer is not the sender) and the revoke control. The shared field idea
 * carries the chosen status code: the arc menu or revokeLeave sets it, the approve request sends
 * it, and the result listeners use it to index status texts and to fill a broadcast.
 */
package com.peldenix.parents.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.LeavePictureAdapter;
import com.peldenix.parents.bean.LeaveDatailBean;
import com.peldenix.parents.bean.LeaveDatailRequestBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.ArcMenu;
import com.peldenix.parents.view.ArcMenu.OnMenuItemClickListener;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * 请假申请详情
 */
public class AbsenceDatailActivity extends STUBaseActivity implements
		ErrorListener, OnMenuItemClickListener {

	private ImageView imgInterestBack;
	private GridView gdvLeavePicture;
	private TextView txtRevoke;
	private TextView txtType;
	private TextView txtDurationTime;
	private TextView txtLeaveContext;
	private TextView txtSender;
	private TextView txtLeaveCreateTime;
	private TextView txtReviewer;
	private TextView txtReviewerTime;
	private ImageView imgLine;
	private View layReviewer;
	private TextView txtLeaveStatus;
	private View layLeaveType;
	private View layLeaveTime;
	private ArcMenu arcApproval;
	private TextView txtConfirmLeave;
	private TextView txtContextHint;
	private String idea;
	/**
	 * Stays 0 if the intent carries no leaveId extra.
	 */
	private int leaveId = 0;
	private LeaveDatailBean leaveDatail;
	/**
	 * True when the logged-in user is not the sender, meaning the viewer is the one reviewing. It
	 * is set only after a successful detail response.
	 */
	private boolean todos = false;
	private LeavePictureAdapter mAdapter;
	private String[] leaveTypes;
	private String[] todosLeaveStatusArray;
	private String[] leaveStatusArray;
	/**
	 * -1 means there is no notice reminder to report; any value of 0 or more sends the reminder
	 * request after the detail loads.
	 */
	private int remindId = -1;

	@Override
	protected void init() {
		setContentView(R.layout.activity_absence_abeyancedetails);
		Intent intnet = getIntent();
		// Missing extras fall back to 0 for leaveId and -1 for remindId.
		leaveId = intnet.getIntExtra("leaveId", 0);
		remindId = intnet.getIntExtra("remindId", -1);
		imgInterestBack = (ImageView) finder.find(R.id.img_interest_back);
		gdvLeavePicture = (GridView) finder.find(R.id.gdv_leave_picture);
		txtRevoke = (TextView) finder.find(R.id.txt_revoke);
		txtType = (TextView) finder.find(R.id.txt_type);
		txtDurationTime = (TextView) finder.find(R.id.txt_time);
		txtLeaveContext = (TextView) finder.find(R.id.txt_leave_context);
		txtSender = (TextView) finder.find(R.id.txt_sender);
		txtLeaveCreateTime = (TextView) finder.find(R.id.txt_leave_create_time);
		txtReviewer = (TextView) finder.find(R.id.txt_reviewer);
		txtReviewerTime = (TextView) finder.find(R.id.txt_reviewer_time);
		imgLine = (ImageView) finder.find(R.id.img_line);
		layReviewer = finder.find(R.id.lay_reviewer);
		txtLeaveStatus = (TextView) finder.find(R.id.txt_leave_status);
		layLeaveType = finder.find(R.id.lay_leave_type);
		layLeaveTime = finder.find(R.id.lay_leave_time);
		arcApproval = (ArcMenu) finder.find(R.id.arc_approval);
		// Stays hidden unless the detail turns out to be a pending request addressed to the
		// viewer.
		arcApproval.setVisibility(View.GONE);
		txtContextHint = (TextView) finder.find(R.id.txt_context_hint);
		txtConfirmLeave = (TextView) finder.find(R.id.txt_confirm_leave);
		// leaveTypes is indexed by leaveType minus 1, and the two status arrays by the raw status
		// value.
		leaveTypes = getResources().getStringArray(R.array.leave_type_array);
		todosLeaveStatusArray = getResources().getStringArray(R.array.todos_leave_status_array);
		leaveStatusArray = getResources().getStringArray(R.array.leave_status_array);

	}

	@Override
	protected void setListener() {
		imgInterestBack.setOnClickListener(onclick);
		txtRevoke.setOnClickListener(onclick);
		txtConfirmLeave.setOnClickListener(onclick);
		gdvLeavePicture.setOnItemClickListener(onItemClick);
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("leaveId", String.valueOf(leaveId));
		// The same softtype value "2" goes with the detail, approve and revoke requests.
		params.put("softtype", "2");
		FastJsonRequest<LeaveDatailRequestBean> request = new FastJsonRequest<LeaveDatailRequestBean>(
				Request.Method.POST, ServiceUrlUtil.getLeaveDatail(), LeaveDatailRequestBean.class, params,
				leaveDatailListener, this);
		// Both the success listener and this activity as error listener are attached, so any
		// failure ends in onErrorResponse.
		myApplication.getRequestQueue().add(request);
	}

	private OnItemClickListener onItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Collects every picture URL so the photo viewer can page through all of them,
			// starting at the tapped position.
			ArrayList<String> pics = new ArrayList<String>();
			for (int i = 0; i < leaveDatail.getPicUrls().size(); i++) {
				pics.add(leaveDatail.getPicUrls().get(i).getPicUrl());
			}

			Intent intent = new Intent(AbsenceDatailActivity.this,
					PhotoDownActivity.class);
			intent.putStringArrayListExtra("photos", pics);
			intent.putExtra("index", position);
			AbsenceDatailActivity.this.startActivity(intent);
		}
	};

	/**
	 * 获取请假详情
	 */
	private Listener<LeaveDatailRequestBean> leaveDatailListener = new Listener<LeaveDatailRequestBean>() {
		@Override
		public void onResponse(LeaveDatailRequestBean response) {
			// Any code other than "200" leaves the layout untouched and shows no message.
			if (response.getCode().equals("200")) {
				leaveDatail = response.getData();

				layLeaveType.setVisibility(View.VISIBLE);
				txtContextHint.setVisibility(View.VISIBLE);
				layLeaveTime.setVisibility(View.VISIBLE);
				int type = 0;
				// leaveType is 1-based: type 3 maps to index 2, and 0 or a negative value is
				// clamped to index 0.
				if (leaveDatail.getLeaveType() - 1 < 0) {
					type = 0;
				}else {
					type = leaveDatail.getLeaveType() - 1;
				}
				txtType.setText(leaveTypes[type]);
				txtDurationTime.setText(TimeUtils.convertDataForTimeMillis(
						"yyyy-MM-dd HH:mm", leaveDatail.getStartDate())
						+ getResources().getString(R.string.str_to)
						+ TimeUtils.convertDataForTimeMillis(
								"yyyy-MM-dd HH:mm", leaveDatail.getEndDate()));
				txtLeaveContext.setText(leaveDatail.getContent());
				// The grid gets an adapter only when picture URLs exist. Its height is computed
				// after setAdapter because the measuring method reads items from the adapter.
				if (response.getData().getPicUrls() != null) {
					mAdapter = new LeavePictureAdapter(
							AbsenceDatailActivity.this, leaveDatail.getPicUrls());
					gdvLeavePicture.setAdapter(mAdapter);
					setListViewHeightBasedOnChildren(gdvLeavePicture);
					mAdapter.notifyDataSetChanged();
				}
				txtSender.setText(leaveDatail.getFromuser());
				txtLeaveCreateTime.setText(TimeUtils.convertDataForTimeMillis(
						"yyyy-MM-dd HH:mm", leaveDatail.getCreateTime()));
				
				// The user id is stored as a string and parsed to int for this comparison, so a
				// non-numeric id throws NumberFormatException.
				todos = (leaveDatail.getFromuserid() != Integer.parseInt(myApplication
						.getUserInfo().getId()));

				if (todos) {
					// Status 0 means pending. The confirm button is shown but disabled until
					// onItemClick records a choice and enables it.
					if (leaveDatail.getStatus() == 0) {
						txtConfirmLeave.setVisibility(View.VISIBLE);
						txtConfirmLeave.setEnabled(false);
						arcApproval.setVisibility(View.VISIBLE);
						arcApproval.setOnMenuItemClickListener(AbsenceDatailActivity.this);
					} else {
						txtLeaveStatus.setVisibility(View.VISIBLE);
						txtLeaveStatus.setText(todosLeaveStatusArray[leaveDatail
								.getStatus()]);
					}
				} else {
					// For the sender's own request: pending shows revoke, and 4 shows the status
					// text. Any other status shows the reviewer row, built from touser, the
					// leaveStatusArray entry and the handle time.
					if (leaveDatail.getStatus() == 0) {
						// 审批状态为待审批的时候撤销
						txtRevoke.setVisibility(View.VISIBLE);
					} else if(leaveDatail.getStatus() == 4){
						txtLeaveStatus.setVisibility(View.VISIBLE);
						txtLeaveStatus.setText(todosLeaveStatusArray[leaveDatail
								.getStatus()]);
					}else {

						imgLine.setVisibility(View.VISIBLE);
						layReviewer.setVisibility(View.VISIBLE);
						txtReviewer.setText(leaveDatail.getTouser() + ": "
								+ leaveStatusArray[leaveDatail.getStatus()]);
						txtReviewerTime.setText(TimeUtils
								.convertDataForTimeMillis("yyyy-MM-dd HH:mm",
										leaveDatail.getHandleTime()));
					}
				}
				// Sent only after the detail has loaded successfully, reporting the reminder as
				// found for this user.
				if(remindId>=0){
					Map<String, String> params = new HashMap<String, String>();
					params.put("appuserId", myApplication.getUserInfo().getId());
					params.put("noticeRemindId", String.valueOf(remindId));
					String url = ServiceUrlUtil.strFindOneNoticeRemind();
					Listener<StringResultBean> remindListener = AbsenceDatailActivity.this.remindListener;
					FastJsonRequest<StringResultBean> faseJsonRequest = new FastJsonRequest<StringResultBean>(
							Method.POST, url, StringResultBean.class, params,
							remindListener, AbsenceDatailActivity.this);
					myApplication.getRequestQueue().add(faseJsonRequest);
				}
			}
		}
	};
	/**
	 * Only the response code is checked; nothing on screen depends on this result.
	 */
	private Listener<StringResultBean> remindListener = new Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			if(response.getCode().equals("200")){
			}
		}
	};
	
	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_interest_back:
				AbsenceDatailActivity.this.finish();
				break;
			case R.id.txt_revoke:
				revokeLeave();
				break;
			// This button is enabled only after onItemClick has set a non-empty idea, so the
			// status sent is the reviewer's chosen code.
			case R.id.txt_confirm_leave:
				// 获取数据评定结果
				Map<String, String> params = new HashMap<String, String>();
				// Uses the leaveId from the intent, while revokeLeave uses the id from the loaded
				// detail.
				params.put("leaveId", String.valueOf(leaveId));
				params.put("softtype", "2");
				params.put("status", idea);
				String approveLeave = ServiceUrlUtil.getApproveLeave();
				Listener<StringResultBean> approvalListener = AbsenceDatailActivity.this.approvalListener;
				FastJsonRequest<StringResultBean> faseJsonRequest = new FastJsonRequest<StringResultBean>(
						Method.POST, approveLeave, StringResultBean.class, params,
						approvalListener, AbsenceDatailActivity.this);
				myApplication.getRequestQueue().add(faseJsonRequest);

				break;
			default:
				break;
			}
		}
	};

	private void revokeLeave() {
		idea = "4";
		Map<String, String> params = new HashMap<String, String>();
		// Requires leaveDatail to be loaded; the revoke button becomes visible only after a
		// successful detail response.
		params.put("leaveId", String.valueOf(leaveDatail.getId()));
		params.put("softtype", "2");
		FastJsonRequest<StringResultBean> faseJsonRequest = new FastJsonRequest<StringResultBean>(
				Method.POST, ServiceUrlUtil.getRevokeLeave(), StringResultBean.class, params,
				revokeLeaveListener, AbsenceDatailActivity.this);
		myApplication.getRequestQueue().add(faseJsonRequest);
	}

	/**
	 * 撤销请假结果
	 */
	private Listener<StringResultBean> revokeLeaveListener = new Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			if (response.getCode().equals("200")) {
				ToastUtil.TextToast(AbsenceDatailActivity.this, response.getMsg(),
						Toast.LENGTH_LONG);
				// Only the sender's own view updates here. The broadcast carries leaveId and idea
				// to any receiver registered for this action.
				if (!todos) {
					// 学生请假撤销
					txtRevoke.setEnabled(false);
					txtLeaveStatus.setVisibility(View.VISIBLE);
					txtLeaveStatus.setText(todosLeaveStatusArray[Integer
							.parseInt(idea)]);
					Intent intentbro = new Intent();
					intentbro.setAction("com.peldenix.parents.changeLeaveStatus");
					intentbro.putExtra("leaveId", leaveId);
					intentbro.putExtra("idea", idea);
					AbsenceDatailActivity.this.sendBroadcast(intentbro);
				}
			}
		}
	};

	/**
	 * 审核评定结果
	 */
	private Listener<StringResultBean> approvalListener = new Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			if (response.getCode().equals("200")) {
				ToastUtil.TextToast(AbsenceDatailActivity.this, response.getMsg(),
						Toast.LENGTH_LONG);
				if (!StringUtils.isEmpty(idea)) {
					txtConfirmLeave.setEnabled(false);
					arcApproval.setVisibility(View.GONE);
					txtLeaveStatus.setVisibility(View.VISIBLE);
					txtLeaveStatus.setText(todosLeaveStatusArray[Integer
							.parseInt(idea)]);
					Intent intentbro = new Intent();
					intentbro.setAction("com.peldenix.parents.changeLeaveStatus");
					intentbro.putExtra("leaveId", leaveId);
					intentbro.putExtra("idea", idea);
					AbsenceDatailActivity.this.sendBroadcast(intentbro);
				} 
			}
		}
	};

	
	/**
	 * 按行计算GridView的高度，使其完整显示
	 */
	@SuppressLint("NewApi") public void setListViewHeightBasedOnChildren(GridView lisetView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = lisetView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		// Clamping to at least 1 keeps the loop step positive, so the loop always advances.
		int col = Math.max(1, lisetView.getNumColumns());// 首次布局前列数为 -1
		int totalHeight = 0;
		// Measures only the first item of each row, assuming all cells in a row share its height.
		// With 5 items and 3 columns, i visits 0 and 3, so two rows each add their height plus the
		// vertical spacing.
		for (int i = 0, len = listAdapter.getCount(); i < len; i=i+col) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, lisetView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight()+lisetView.getVerticalSpacing();
		}

		ViewGroup.LayoutParams params = lisetView.getLayoutParams();

		params.height = totalHeight;
		// params.height最后得到整个ListView完整显示需要的高度
		MarginLayoutParams margins = (MarginLayoutParams) params;
		margins.setMargins(10, 10, 10, 10);

		lisetView.setLayoutParams(params);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A single handler for the detail, reminder, approve and revoke requests, so every failure
		// shows the same network toast.
		ToastUtil.TextToast(mContext, "网络异常", Toast.LENGTH_LONG);
	}

	@Override
	public void onItemClick(View view, int pos) {
		// The clicked item's tag gives the status code. The last child of the arc menu, its main
		// button, gets a background showing the choice: "1" and "2" have their own drawables, and
		// any other code uses a third one.
		idea = view.getTag().toString();
		if (!StringUtils.isEmpty(idea)) {
			if (idea.equals("1")) { // 同意
				arcApproval.getChildAt(arcApproval.getChildCount() - 1)
						.setBackgroundResource(R.drawable.btn_tongyi);
			} else if (idea.equals("2")) {
				arcApproval.getChildAt(arcApproval.getChildCount() - 1)
						.setBackgroundResource(R.drawable.btn_jujue);
			} else {
				arcApproval.getChildAt(arcApproval.getChildCount() - 1)
						.setBackgroundResource(R.drawable.btn_fuyi);
			}
			txtConfirmLeave.setEnabled(true);
		}
	}

}
