/*
 * Screen where the user picks which groups and users a task is sent to, shown as an expandable
 * list of groups with their users. init reads the views and the intent extras: either one fixed
 * group, or earlier chosen data plus a mode number. getData either wraps the fixed group directly,
 * or posts the user id to the server, merges earlier selections into the reply by group id and
 * builds the adapter. A search box shows only the users whose name, nickname or phone contains the
 * text; clearing it restores the full list. Confirm returns the fixed group, or only the groups
 * that have checked users; back closes without a result.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.TaskChooseSendAdapter;
import com.peldenix.parents.bean.TaskSendGroupBaseUserBean;
import com.peldenix.parents.bean.TaskSendGroupMiUserBean;
import com.peldenix.parents.bean.TaskSendGroupUserBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPublishChooseSendActivity extends STUBaseActivity {

	ExpandableListView task_choosesend_expandlist;

	private TextView task_choosesend_queding;
	
	private EditText edtSearchChooseUser;
	
	private ImageView imgSearchChooseUser;
	
	private ImageView task_publish_back;

	TaskChooseSendAdapter adapter;

	/**
	 * Reused across searches: it is cleared and not recreated, so the adapter is given the same
	 * list instance each time.
	 */
	private List<TaskSendGroupMiUserBean> tempSearchData;
	
	private TaskSendGroupMiUserBean taskSingleGroup;
	
	/**
	 * Full group list behind the adapter; in single-group mode getData replaces it with a wrapper
	 * holding just that group.
	 */
	private TaskSendGroupBaseUserBean tempData;

	/**
	 * Mode from the intent, 0 if absent; when it is 10, groups whose school id is zero or negative
	 * are dropped from the server reply.
	 */
	int TaskPublishWorks;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_about_taskchoosesend);
		task_choosesend_queding = (TextView) finder.find(R.id.task_choosesend_queding);
		edtSearchChooseUser = (EditText) finder.find(R.id.edtSearchChooseUser);
		imgSearchChooseUser = (ImageView) finder.find(R.id.imgSearchChooseUser);
		task_publish_back = (ImageView) finder.find(R.id.task_publish_back);
		task_choosesend_expandlist = (ExpandableListView) finder.find(R.id.task_choosesend_expandlist);
		task_choosesend_expandlist.setDivider(null);
		task_choosesend_expandlist.setChildDivider(null);
		// When singleData is present it wins over tempData, both in getData and on confirm.
		taskSingleGroup=(TaskSendGroupMiUserBean)getIntent().getSerializableExtra("singleData");
		tempData=(TaskSendGroupBaseUserBean) getIntent().getSerializableExtra("tempData");
		TaskPublishWorks=getIntent().getIntExtra("TaskPublishWorks", 0);
	}

	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.task_publish_back:
				finish();
				break;

			case R.id.task_choosesend_queding:
				// The single group is returned as is, without checking whether any user in it is
				// selected.
				if (taskSingleGroup!=null) {
					Intent i = new Intent();
					i.putExtra("singleGroup", taskSingleGroup);
					setResult(Activity.RESULT_OK, i);
				}else {
					if (tempData!=null&&tempData.getData()!=null) {
						// drop groups with no selected users
						for (int i = tempData.getData().size() - 1; i >= 0; i--) {
							if (tempData.getData().get(i).getCheckedCount() == 0) {
								tempData.getData().remove(i);
							}
						}
						// If every group was dropped, setResult is never called, so the caller
						// gets Android's default RESULT_CANCELED.
						if (tempData.getData().size()>0) {
							Intent i = new Intent();
							i.putExtra("sendUser", tempData);
							setResult(Activity.RESULT_OK, i);
						}
					}
				}
				// Reached in both branches, so confirm closes the screen even when no result was
				// set.
				finish();
				break;

			case R.id.imgSearchChooseUser:
				// Setting empty text fires afterTextChanged with length 0, which hides this icon
				// and restores the unfiltered list.
				edtSearchChooseUser.setText("");
				break;
				
			default:
				break;
			}
		}

	};


	@Override
	protected void setListener() {
		task_choosesend_queding.setOnClickListener(onclick);
		task_publish_back.setOnClickListener(onclick);

		imgSearchChooseUser.setOnClickListener(onclick);
		
		edtSearchChooseUser.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					// The adapter stays null until getData has built it, for example while the
					// server request is still pending, so typing does nothing then.
					if (adapter==null) {
						return;
					}
					if (tempData.getData()==null) {
						return;
					}
					String searchValue=s.toString();
					imgSearchChooseUser.setVisibility(View.VISIBLE);
					if (tempSearchData==null) {
						tempSearchData=new ArrayList<>();
					}else {
						tempSearchData.clear();
					}
					for (int i = 0; i < tempData.getData().size(); i++) {
						// Each group is copied into a new bean with an empty user list, so
						// filtering never shrinks the source group's list. The matching user
						// objects added below are the same instances, not copies.
						TaskSendGroupMiUserBean taskSendGroupMiUserBean = new TaskSendGroupMiUserBean();
						taskSendGroupMiUserBean.setAppuserid(tempData.getData().get(i).getAppuserid());
						taskSendGroupMiUserBean.setChecked(tempData.getData().get(i).isChecked());
						taskSendGroupMiUserBean.setGroupuser(new ArrayList<TaskSendGroupUserBean>());
						taskSendGroupMiUserBean.setId(tempData.getData().get(i).getId());
						taskSendGroupMiUserBean.setName(tempData.getData().get(i).getName());
						taskSendGroupMiUserBean.setSchool_id(tempData.getData().get(i).getSchool_id());
						taskSendGroupMiUserBean.setShcoolName(tempData.getData().get(i).getShcoolName());
						if (tempData.getData().get(i).getGroupuser()!=null) {
							boolean exist=false;
							for (int j = 0; j <tempData.getData().get(i).getGroupuser().size(); j++) {
								TaskSendGroupUserBean groupUserBean = tempData.getData().get(i).getGroupuser().get(j);
								// String.contains is a case-sensitive substring test; a user
								// matching on any of the three fields is listed once.
								if (groupUserBean.getName().contains(searchValue)
										||groupUserBean.getNickName().contains(searchValue)
										||groupUserBean.getTel().contains(searchValue)) {
									exist=true;
									taskSendGroupMiUserBean.getGroupuser().add(groupUserBean);
								}
							}
							// Groups with no matching user, or with a null user list, are left out
							// of the results entirely.
							if (exist) {
								tempSearchData.add(taskSendGroupMiUserBean);
							}
						}
					}
					adapter.changeData(tempSearchData);
				}else {
					imgSearchChooseUser.setVisibility(View.GONE);
					if (adapter==null) {
						return;
					}
					// Restores whichever list getData originally showed: the single group, or the
					// full tempData list.
					if (taskSingleGroup!=null) {
						List<TaskSendGroupMiUserBean> data=new ArrayList<>();
						data.add(taskSingleGroup);
						adapter.changeData(data);
					}else {
						adapter.changeData(tempData.getData());
					}
				}
			}
		});
	}


	@Override
	protected void getData() {
		// No request is made in this mode; the passed group is shown directly.
		if (taskSingleGroup!=null) {
			List<TaskSendGroupMiUserBean> data=new ArrayList<>();
			data.add(taskSingleGroup);
			tempData = new TaskSendGroupBaseUserBean();
			tempData.setData(data);
			adapter = new TaskChooseSendAdapter(this, tempData.getData(),TaskPublishWorks);
			task_choosesend_expandlist.setAdapter(adapter);
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appuserid", myApplication.getUserInfo().getId());
			FastJsonRequest<TaskSendGroupBaseUserBean> picture = new FastJsonRequest<TaskSendGroupBaseUserBean>(
					Request.Method.POST, ServiceUrlUtil.getstrChooseSend(),
					TaskSendGroupBaseUserBean.class, params, new Response.Listener<TaskSendGroupBaseUserBean>() {

						@Override
						public void onResponse(TaskSendGroupBaseUserBean response) {
							Log.d("kaixin", String.valueOf(response.getData()));
							if (response.getData() == null) {
								return;
							}
							// For each earlier group, the reply group with the same id takes over
							// its user list and checked flag. This way selections made before
							// reopening the screen survive the reload.
							if (tempData!=null) {// carry over previously selected users
								for (int i = 0; i < tempData.getData().size(); i++) {
									for (int j = 0; j < response.getData().size(); j++) {
										if (tempData.getData().get(i).getId()==response.getData().get(j).getId()) {
											response.getData().get(j).setGroupuser(tempData.getData().get(i).getGroupuser());
											response.getData().get(j).setChecked(tempData.getData().get(i).isChecked());
										}
									}
								}
							}
							tempData=response;
							// Removal runs backwards for the same reason as on confirm: it keeps
							// the remaining indices valid.
							if (TaskPublishWorks==10) {
								if (tempData!=null&&tempData.getData()!=null) {
									for (int i = tempData.getData().size() - 1; i >= 0; i--) {
										if (tempData.getData().get(i).getSchool_id() <= 0) {
											tempData.getData().remove(i);
										}
									}
								}
							}
							// A new adapter is built for each reply instead of updating the old
							// one.
							adapter=new TaskChooseSendAdapter(TaskPublishChooseSendActivity.this, tempData.getData(),TaskPublishWorks);
							task_choosesend_expandlist.setAdapter(adapter);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure only a toast is shown. No adapter is set, so search and
							// the restore path stay inactive.
							ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
						}
					});
			myApplication.getRequestQueue().add(picture);
		}
	}

}
