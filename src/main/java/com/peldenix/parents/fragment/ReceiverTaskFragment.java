package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.TaskDetailsActivity;
import com.peldenix.parents.adapter.ReceiverTaskAdapter;
import com.peldenix.parents.bean.TaskBean;
import com.peldenix.parents.bean.TaskResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiverTaskFragment extends STUBaseFragment {

	private int pageNo = 1;
	private XListView xlsvTask;
	private ReceiverTaskAdapter mAdapter;
	private List<TaskBean> mTasks;
	private View mView;
	private EditText edtSearchTask;
	private ImageView imgClearSeachTask;
	private String seacherValue = "";
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
	
	@Override
	protected void initView() {
		edtSearchTask = (EditText) finder.find(R.id.edtSearchTask);
		imgClearSeachTask = (ImageView) finder.find(R.id.imgClearSeachTask);
		xlsvTask = (XListView) finder.find(R.id.xlsvTask);
		xlsvTask.setPullLoadEnable(true);
		xlsvTask.setPullRefreshEnable(true);
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// getData assumes user info is present; refreshData checks for it first.
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("pageNo", pageNo + "");
		params.put("keyword", seacherValue);
		FastJsonRequest<TaskResultBean> fastJsonRequest = new FastJsonRequest<TaskResultBean>(
				Request.Method.POST, ServiceUrlUtil.getOtherTasks(),
				TaskResultBean.class, params, listener, errorListener);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	public void refreshData() {
		if (myApplication.getUserInfo() != null) {
			pageNo = 1;
			getData();
		}
	}
	
	@Override
	protected void setListener() {
		imgClearSeachTask.setOnClickListener(onclick);
		xlsvTask.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// pageNo is advanced before the request; a failed request steps it back.
				pageNo++;
				getData();
			}
		});
		xlsvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicks are ignored while the list is empty. Position 0 is the list's pull header,
				// so the task is at position - 1.
				if (mTasks == null || mTasks.size() == 0) {
					return ;
				}
				
				TaskBean bean = mTasks.get(position - 1);
				// Opening an unread task marks it read locally, then rescans the list so the
				// parent's unread indicator clears only when no unread task is left.
				if (bean.getReadstatus() == 0) {
					bean.setReadstatus(1);
					boolean isNotReader = false;
					for (int i = 0; i < mTasks.size();i++) {
						TaskBean tempBean = mTasks.get(i);
						if (tempBean.getReadstatus() == 0) {
							isNotReader = true;
							break;
						}
					}
					((TaskMessageFragment)getParentFragment()).setReceiverTaskMsg(isNotReader);
					mAdapter.notifyDataSetChanged();
				}
				Intent i = new Intent(mContext, TaskDetailsActivity.class);
				i.putExtra("taskid", bean.getId());
				i.putExtra("isSend", false);
				startActivity(i);
			}
		});
		edtSearchTask.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					imgClearSeachTask.setVisibility(View.VISIBLE);
				} else {
					imgClearSeachTask.setVisibility(View.GONE);
					// Clearing the text reloads page 1 without a keyword, but only when a search
					// was actually in effect, so clearing an already empty box sends no request.
					if (!seacherValue.equals("")) {
						seacherValue = "";
						pageNo = 1;
						getData();
					}
					
				}
			}
		});
		
		edtSearchTask.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The keyword is captured only when the search action is pressed; typing alone
					// never changes the query.
					seacherValue = edtSearchTask.getText().toString();
					pageNo = 1;
					getData();
					flag = true;
				}
				return flag;
			}
		});
		
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_task, container, false);
		} else {
			if (mView.getParent() != null) {
				((ViewGroup) mView.getParent()).removeView(mView);
			}
		}
		return mView;
	}

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			xlsvTask.stopRefresh();
			xlsvTask.stopLoadMore();
			if (pageNo > 1) {
				pageNo--;
			}
		}
	};

	private Response.Listener<TaskResultBean> listener = new Response.Listener<TaskResultBean>() {
		
		@Override
		public void onResponse(TaskResultBean response) {
			xlsvTask.stopRefresh();
			xlsvTask.stopLoadMore();
			// A page of 15 or more items is taken as a sign that more may follow, so pull-to-load
			// stays enabled; a shorter or null page disables it.
			if (response.getData() != null && response.getData().size() >= 15) {
				xlsvTask.setPullLoadEnable(true);
			} else {
				xlsvTask.setPullLoadEnable(false);
			}
			
			// On the first response the list is taken from the response and owned by the adapter.
			// Later pages are appended to it, and a page-1 response replaces its contents. If the
			// first data is null, mTasks stays null and the next response builds the adapter
			// again.
			if (mTasks == null) {
				mTasks = response.getData();
				mAdapter = new ReceiverTaskAdapter(mContext, mTasks);
				xlsvTask.setAdapter(mAdapter);
			} else {
				if (pageNo == 1) {
					mTasks.clear();
				}
				if (response.getData() != null) {
					mTasks.addAll(response.getData());
					mAdapter.notifyDataSetChanged();
				}
			}
			
			// An empty first page hides the dividers so no blank gaps show; otherwise the parent's
			// unread flag is refreshed from the whole list.
			if ((response.getData() == null || response.getData().size() == 0) && pageNo == 1) {
				xlsvTask.setDividerHeight(0);
			} else {
				boolean isNotReader = false;
				for (int i = 0; i < mTasks.size();i++) {
					TaskBean tempBean = mTasks.get(i);
					if (tempBean.getReadstatus() == 0) {
						isNotReader = true;
						break;
					}
				}
				((TaskMessageFragment)getParentFragment()).setReceiverTaskMsg(isNotReader);
				xlsvTask.setDividerHeight(MeasureUtil.dip2px(mContext, 7f));
			}
		}
	};
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgClearSeachTask:
				edtSearchTask.setText("");
				break;
			}
		}
	};
}
