/*
 * Shows a paged list of alert reminders for the signed-in user, posted for with the user id and a
 * page number. For a user with an id, it also adds a conversation list fragment into the
 * container. getData and onRefresh ask for page currentPage, and onResponse puts a fresh adapter
 * in place. onLoadMore asks for the next page through its own listeners and appends what comes
 * back. currentPage is the state these paths share. Tapping a row opens a notice or leave detail
 * screen, chosen by the row's notice type.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.AbsenceDatailActivity;
import com.peldenix.parents.activity.GroupsActivity;
import com.peldenix.parents.activity.NoticeDatailActivity;
import com.peldenix.parents.adapter.WarnListViewAdapter;
import com.peldenix.parents.bean.WarnBean;
import com.peldenix.parents.bean.WarnResponseBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.view.IconCenterEditText;
import com.peldenix.parents.view.TopBar;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 消息界面，有警报信息和资源交换
 */
public class MessageFragment extends STUBaseFragment implements
		Response.Listener<WarnResponseBean>, Response.ErrorListener, XListView.IXListViewListener {

	private TopBar topBar;
	private RadioGroup messageGroup;// 警报信息和资源交换
	private XListView exChangeLV;
	private IconCenterEditText searchET;
	/**
	 * Null until the first successful response, and replaced on each later full refresh.
	 */
	private WarnListViewAdapter warnAdapter;
	/**
	 * One-based page number sent as pageNo, shared by refresh and load-more. It only grows in
	 * onLoadMore.
	 */
	private int currentPage = 1;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	protected void initView() {
		topBar = (TopBar) finder.find(R.id.titleBar);
		messageGroup = (RadioGroup) finder.find(R.id.tab_message);
		exChangeLV = (XListView) finder.find(R.id.exChangeLV);
		searchET = (IconCenterEditText) finder.find(R.id.searchET);
		exChangeLV.setXListViewListener(this);
		exChangeLV.setEnableSideslip(false);
		exChangeLV.setPullLoadEnable(true);
		topBar.setTitle(getResources().getString(R.string.str_message));
		topBar.setMoreVisibility(View.GONE);
		topBar.setCommentBackGroundColor(getResources().getColor(
				R.color.white));
		topBar.setCommentTextColor(getResources().getColor(R.color.radiobg));
		topBar.setCommentText(getResources().getString(R.string.str_groupChat));
		// The click listener is still registered, but an INVISIBLE button takes no taps, so the
		// group chat screen cannot be opened from here while it stays hidden.
		topBar.setCommentVisibility(View.INVISIBLE);
		topBar.setCommentOnClickListener(new TopBar.CommentClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, GroupsActivity.class));
			}
		});
		topBar.setBackVisibility(View.INVISIBLE);
		// The conversation list is added only when an account id is stored.
		// commitAllowingStateLoss lets the commit go through even after state was saved, accepting
		// that it may be lost on restore.
		if (!StringUtils.isEmpty(AccountUtils.getId(mContext))) {
			getFragmentManager()
					.beginTransaction()
					.add(R.id.container, new ConversationListFragment())
					.commitAllowingStateLoss();
		}
	}

	//isHidden()是指show/hide的状态
    //isVisible()是指可见性
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown again via show/hide, the list reloads from page 1,
		// dropping any pages appended earlier.
		if (!hidden) {
			onRefresh();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	protected void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The account id is sent even if it is empty, since nothing here checks it.
		params.put("appuserId", AccountUtils.getId(mContext));
		params.put("pageNo", String.valueOf(currentPage));
		// 1 = POST
		FastJsonRequest<WarnResponseBean> request = new FastJsonRequest<WarnResponseBean>(
				Request.Method.POST, "https://api.school.example/server/noticeRemind/findNoticeRemind",
				WarnResponseBean.class, params, this, this);
		queue.add(request);
	}

	@Override
	protected void setListener() {
		messageGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// Only the alert list's visibility changes. The exchange tab just hides
						// it, and nothing else is shown for that tab in this code.
						case R.id.rd_warn:
							exChangeLV.setVisibility(View.VISIBLE);
							break;
						case R.id.rd_exchange:
							exChangeLV.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
				});
		searchET.addTextChangedListener(new TextWatcher() {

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

			}
		});
		exChangeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView's header is row 0, so the data index is one less; the check drops the
				// header and footer rows, which lie outside the data range.
				position -= 1;
				if (position >=0&&position <warnAdapter.getCount()) {
					String type = ((WarnBean) warnAdapter.getDatas().get(position))
							.getNoticeType();
					// Type "1" opens the notice detail and "2" the leave detail. Any other type
					// makes the tap do nothing.
					if (type.equals("1")) {// 通知
						Intent intent = new Intent(mContext,
								NoticeDatailActivity.class);
						// Both ids arrive as strings and go through Integer.parseInt, which throws
						// on anything not numeric.
						intent.putExtra(
								"noticeId",
								Integer.parseInt(((WarnBean) warnAdapter.getDatas()
										.get(position)).getNoticeId()));
						intent.putExtra("remindId",
								Integer.parseInt(((WarnBean) warnAdapter.getDatas()
										.get(position)).getId()));
						startActivity(intent);
					} else if (type.equals("2")) {// 请假
						Intent intent = new Intent(mContext,
								AbsenceDatailActivity.class);
						intent.putExtra(
								"leaveId",
								Integer.parseInt(((WarnBean) warnAdapter.getDatas()
										.get(position)).getNoticeId()));
						intent.putExtra("remindId",
								Integer.parseInt(((WarnBean) warnAdapter.getDatas()
										.get(position)).getId()));
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the pull-to-refresh state is ended. The list keeps whatever adapter and rows it had
		// before.
		exChangeLV.stopRefresh();
		Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(WarnResponseBean response) {
		// A null page leaves the old adapter in place; an empty page clears the list.
		if (response != null && response.getData() != null) {
			// A new adapter per response means a refresh shows just the returned page, without the
			// rows appended earlier.
			warnAdapter = new WarnListViewAdapter(mContext);
			warnAdapter.setDatas(response.getData());
			exChangeLV.setAdapter(warnAdapter);
		}
		exChangeLV.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 first makes the following load-more ask for page 2.
		currentPage = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so pageNo names the next page. If page 2 is loaded and
		// this runs, page 3 is posted.
		currentPage++;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appuserId", AccountUtils.getId(mContext));
		params.put("pageNo", String.valueOf(currentPage));
		FastJsonRequest<WarnResponseBean> request = new FastJsonRequest<WarnResponseBean>(
				Request.Method.POST, "https://api.school.example/server/noticeRemind/findNoticeRemind",
				WarnResponseBean.class, params, new Response.Listener<WarnResponseBean>() {

					@Override
					public void onResponse(WarnResponseBean response) {
						if (response != null && response.getData() != null
								&& response.getData().size() != 0) {
							// The adapter used here is the one set by the last onResponse, so its
							// rows must already be loaded before a load-more.
							warnAdapter.addDatas(response.getData());
						} else {
							// An empty or null page undoes the increment. If page 3 comes back
							// empty, currentPage returns to 2, and the next pull asks for page 3
							// again.
							currentPage--;
						}
						// Runs on both branches so the footer always leaves its loading state.
						exChangeLV.stopLoadMore();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// After a failed load-more, the counter rolls back one step.
						currentPage--;
						exChangeLV.stopLoadMore();
					}
				});
		queue.add(request);

	}

}
