/*
 * Shows a paged, searchable list of tasks for the logged-in user in an XListView with
 * pull-to-refresh and load-more. pageNo and seacherValue make up the request state: refresh and
 * search reset pageNo to 1, load-more increments it, and errorListener rolls it back. The response
 * listener replaces or appends to mTasks. It then tells the parent TaskMessageFragment whether any
 * task is unread. Tapping an item marks it read in memory, updates that flag and opens
 * TaskDetailsActivity.
 */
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
import com.peldenix.parents.adapter.TaskAdapter;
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

public class SendTaskFragment extends STUBaseFragment {

	private View mView;

	private EditText edtSearchTask;
	private ImageView imgClearSeachTask;
	private XListView xlsvTask;
	/**
	 * One-based page number sent with every request.
	 */
	private int pageNo = 1;
	/**
	 * Keyword sent with every request. It changes only on the search key or when the box is
	 * emptied, not on each keystroke.
	 */
	private String seacherValue = "";

	/**
	 * Stays null until the first response, which supplies the list the adapter then shows. Later
	 * responses clear it or append to it.
	 */
	private List<TaskBean> mTasks;
	private TaskAdapter mAdapter;
	private Response.Listener<TaskResultBean> listener = new Response.Listener<TaskResultBean>() {

		@Override
		public void onResponse(TaskResultBean response) {
			xlsvTask.stopRefresh();
			xlsvTask.stopLoadMore();

			// A page with fewer than 15 tasks is taken as the last one. For example, 14 items turn
			// load-more off, while 15 keep it on.
			if ((response.getData() == null) || (response.getData().size() < 15)) {
				xlsvTask.setPullLoadEnable(false);
			} else {
				xlsvTask.setPullLoadEnable(true);
			}
		
			
			// On later responses, page 1 replaces the contents and higher pages append. The
			// adapter is reused and only notified.
			if (mTasks == null) {
				mTasks = response.getData();
				mAdapter = new TaskAdapter(mContext, mTasks);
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
			// An empty first page hides the dividers. Otherwise the whole list is scanned for
			// readstatus 0 and the result goes to the parent, which must be a TaskMessageFragment
			// for the cast to succeed.
			if ((response.getData() == null || response.getData().size() == 0) && pageNo == 1) {
				xlsvTask.setDividerHeight(0);
			} else {
				
				boolean isNotReader = false;
				for (int i = 0; i < mTasks.size(); i++) {
					if (mTasks.get(i).getReadstatus() == 0) {
						isNotReader = true;
						break;
					}
				}
				
				((TaskMessageFragment) (getParentFragment())).setSendTaskMsg(isNotReader);
				
				xlsvTask.setDividerHeight(MeasureUtil.dip2px(mContext, 7));
			}
		}

	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			xlsvTask.stopRefresh();
			xlsvTask.stopLoadMore();
			// Undoes the increment from onLoadMore so the same page is asked for again. For
			// example, a failed page 3 resets pageNo to 2, and the next load-more requests 3
			// again.
			if (pageNo > 1) {
				pageNo--;
			}
		}
	};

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
		// A logged-in user is required here. refreshData checks for one, but the list and search
		// listeners call getData without checking.
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("pageNo", pageNo + "");
		params.put("keyword", seacherValue);
		FastJsonRequest<TaskResultBean> fastJsonRequest = new FastJsonRequest<TaskResultBean>(Request.Method.POST, ServiceUrlUtil.getTeacherTasks(), TaskResultBean.class,
				params, listener, errorListener);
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
				pageNo++;
				getData();
			}
		});

		xlsvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mTasks == null || mTasks.size() == 0) {
					return;
				}
				TaskBean bean = mTasks.get(position - 1);// 位置 0 是下拉刷新的头部
				// Only an unread task is marked read, in memory alone. The unread flag is then
				// recomputed over all tasks and pushed to the parent before the list redraws.
				if (bean.getReadstatus() == 0) {
					bean.setReadstatus(1);

					boolean isNotReader = false;
					for (int i = 0; i < mTasks.size(); i++) {
						if (mTasks.get(i).getReadstatus() == 0) {
							isNotReader = true;
							break;
						}
					}
					
					((TaskMessageFragment) (getParentFragment())).setSendTaskMsg(isNotReader);

					mAdapter.notifyDataSetChanged();
				}
				
				Intent i = new Intent(mContext, TaskDetailsActivity.class);
				i.putExtra("taskid", bean.getId());
				i.putExtra("isSend", true);
				startActivity(i);
			}
		});

		

		edtSearchTask.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Typing shows or hides the clear button only. Emptying the box reloads page 1
				// unfiltered, and only if a keyword had been applied.
				if (s.length() > 0) {
					imgClearSeachTask.setVisibility(View.VISIBLE);
				} else {
					imgClearSeachTask.setVisibility(View.GONE);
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
				boolean manualSearch = false;
				// The keyboard's search action commits the text as the keyword and reloads page 1.
				// Returning true consumes the action, while other actions pass through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
					seacherValue = edtSearchTask.getText().toString();
					pageNo = 1;
					getData();
					manualSearch = true;
				}

				return manualSearch;
			}
		});

	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_task, container, false);
		} else {
			// 缓存的mView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个mView已经有parent的错误
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}

	private android.view.View.OnClickListener onclick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgClearSeachTask:
				// Emptying the text triggers afterTextChanged, which hides this button and drops
				// any applied keyword.
				edtSearchTask.setText("");
				break;
			default:
				break;
			}
		}
	};

}
