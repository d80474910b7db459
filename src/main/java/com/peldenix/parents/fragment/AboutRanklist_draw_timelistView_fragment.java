/*
 * Lists ranking entries in a pull-to-refresh XListView, requesting them page by page over Volley
 * as POSTs with type_id 1 and ord 1. Each returned page is added to a single list shared with the
 * adapter. The first initView creates the list, queue and adapter and sets firstCreate, which
 * getData needs before it sends page 1. onRefresh empties the list and calls getData, and
 * onLoadMore requests the following page. One listener serves both requests, appending data,
 * turning on load-more when items exist and stopping the indicators, while a failure undoes the
 * page increment; a tapped row becomes a WorksBean passed to WorksDetailActivity.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.adapter.AboutRanklistTimeAdapter;
import com.peldenix.parents.bean.AboutRanklistBaseBean;
import com.peldenix.parents.bean.AboutRanklistBean;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutRanklist_draw_timelistView_fragment extends STUBaseFragment
		implements XListView.IXListViewListener, Response.ErrorListener {

	/**
	 * Cached root; later setView calls return this same view instead of inflating a new one.
	 */
	private View view;

	private XListView xLsInfomation;
	private AboutRanklistTimeAdapter timeAdapter;
	private List<AboutRanklistBean> mAboutRanklistBeanList;
	private RequestQueue mQueue;
	/**
	 * Current page: reset to 1 by getData, incremented by onLoadMore, decremented after a failed
	 * request above page 1.
	 */
	private int pageNo = 1;
	private boolean firstCreate = false;
	private String hintTime = "";

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_union_tab, viewGroup,
					false);
		} else {
			// The cached view may still belong to the previous container, and Android refuses to
			// give a View a second parent, so it is removed first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;

	}

	@Override
	protected void initView() {
		// Skipped when the list already exists, so the adapter and loaded items survive view
		// recreation.
		if (xLsInfomation == null) {
			firstCreate = true;

			xLsInfomation = finder.find(R.id.xlsv_infomation);

			xLsInfomation.setPullLoadEnable(false);
			xLsInfomation.setXListViewListener(this);
			mQueue = myApplication.getRequestQueue();
			mAboutRanklistBeanList = new ArrayList<AboutRanklistBean>();
			timeAdapter = new AboutRanklistTimeAdapter(mContext,
					mAboutRanklistBeanList);
			xLsInfomation.setAdapter(timeAdapter);
		}

	}

	private void checkDataSize() {
		// Since && binds tighter than ||, the test is true whenever the list is non-empty: e.g. 5
		// items enable load-more and a 2-pixel divider, 0 items switch the divider to the trans
		// colour.
		if (mAboutRanklistBeanList != null
				&& mAboutRanklistBeanList.size() != 0
				|| mAboutRanklistBeanList.size() != 0) {
			xLsInfomation.setPullLoadEnable(true);
			// Resources are only reachable while the fragment is attached; a late response may
			// come after detachment.
			if (isAdded()) {
				xLsInfomation.setDivider(new ColorDrawable(getResources()
						.getColor(R.color.listview_line)));
				xLsInfomation.setDividerHeight(2);
			}
		} else {
			xLsInfomation.setPullLoadEnable(false);
			if (isAdded()) {
				xLsInfomation.setDivider(new ColorDrawable(getResources()
						.getColor(R.color.trans)));
			}
		}
	}

	private void onXListRefresh() {
		xLsInfomation.stopRefresh();
		xLsInfomation.stopLoadMore();
	}

	@Override
	protected void getData() {
		// Does nothing until initView has run; otherwise it restarts at page 1 with an empty list.
		if (firstCreate) {
			pageNo = 1;
			mAboutRanklistBeanList.clear();
			Map<String, String> newsMap = new HashMap<String, String>();
			newsMap.put("type_id", String.valueOf("1"));
			// ord 1 is the only parameter that differs from the ranking fragment, which sends ord
			// 2.
			newsMap.put("ord", String.valueOf("1"));
			newsMap.put("page", String.valueOf(pageNo));
			// method 1 = POST
			FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
					Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
					AboutRanklistBaseBean.class, newsMap, newsListener, this);
			mQueue.add(newsRequest);
		}
	}

	@Override
	protected void setListener() {

		xLsInfomation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row 0 is the pull header, so the list index is one less than the position.
				int index = position - 1;
				// Rejects the header row (index -1) and positions beyond the data, e.g. position 6
				// with 5 items.
				if (index < 0 || index >= mAboutRanklistBeanList.size()) {
					return;
				}
				AboutRanklistBean newsBean = mAboutRanklistBeanList.get(index);
				Intent intent = new Intent(mContext,
						WorksDetailActivity.class);
				WorksBean bean = new WorksBean();
				bean.setShcoolName(newsBean.getSchoolName());
				bean.setAuthor(newsBean.getAuthor());
				bean.setPic(newsBean.getPic());
				bean.setId(newsBean.getId());
				bean.setVotenum(newsBean.getVotenum());
				bean.setName(newsBean.getName());
				bean.setIn_type(newsBean.getIn_type());
				intent.putExtra("data", bean);
				startActivity(intent);
			}
		});

		xLsInfomation.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	private Response.Listener<AboutRanklistBaseBean> newsListener = new Response.Listener<AboutRanklistBaseBean>() {
		@Override
		public void onResponse(AboutRanklistBaseBean response) {
			// Non-200 codes or null data add nothing, yet the indicators are still stopped below.
			if (response.getCode().equals("200")) {
				if (response.getData() != null) {
					Log.d("Myname", response.getData().toString());
					hintTime = TimeUtils.convertDataForTimeMillis("HH:mm:ss",
							System.currentTimeMillis());
					xLsInfomation.setRefreshTime(hintTime);
					mAboutRanklistBeanList.addAll(response.getData());
					checkDataSize();
					timeAdapter.notifyDataSetChanged();
				}
			}
			onXListRefresh();
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed request stops the indicators and rolls pageNo back after a failed load-more.
		if (pageNo > 1) {
			pageNo--;
		}
		onXListRefresh();
	}

	@Override
	public void onRefresh() {
		// Clears right away so the old rows vanish; getData repeats the clear before posting page
		// 1.
		if (mAboutRanklistBeanList != null) {
			mAboutRanklistBeanList.clear();
			timeAdapter.notifyDataSetChanged();
		}
		getData();
	}

	@Override
	public void onLoadMore() {
		// Incremented up front; onErrorResponse reverts it if the request fails.
		pageNo++;
		Map<String, String> newsMap = new HashMap<String, String>();
		newsMap.put("type_id", String.valueOf("1"));
		newsMap.put("ord", String.valueOf("1"));
		newsMap.put("page", String.valueOf(pageNo));
		FastJsonRequest<AboutRanklistBaseBean> newsRequest = new FastJsonRequest<AboutRanklistBaseBean>(
				Request.Method.POST, ServiceUrlUtil.getstrRanklist(),
				AboutRanklistBaseBean.class, newsMap, newsListener, this);
		mQueue.add(newsRequest);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

}
