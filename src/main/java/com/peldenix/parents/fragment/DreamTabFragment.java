/*
 * One page of the declaration list, whose type comes from the arguments and is sent with each
 * request. onRefresh resets pageNo to 1 and onLoadMore increments it; both go through getData. The
 * reply's data string is parsed into DreamBean items. Page 1 replaces the list and later pages
 * append. A failed request rolls pageNo back. The inflated view and list survive view re-creation.
 */
package com.peldenix.parents.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.adapter.DreamListAdapter;
import com.peldenix.parents.bean.DreamBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学霸宣言的一页：position 0 为“发现”（全部宣言，带说明头部），1 为“关注”（我关注的人的宣言）；
 * 下拉刷新，上拉加载下一页
 */
public class DreamTabFragment extends STUBaseFragment implements XListView.IXListViewListener, Response.ErrorListener {
	private View view;
	private XListView xlsvDream;
	private List<DreamBean> mDreams;
	private DreamListAdapter mAdapter;
	private int type;
	private int pageNo = 1;
	private final int pageSize = 10;

	public static DreamTabFragment newInstance(int position) {
		DreamTabFragment fragment = new DreamTabFragment();
		Bundle args = new Bundle();
		args.putInt("type", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the cached view keeps the list and its data when the fragment's view is rebuilt.
		// It must first be detached from its old parent, or adding it to the new container throws
		// IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_union_tab, container, false);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	protected void initView() {
		// Runs setup only once, so a rebuilt view does not reset the adapter or lose loaded items.
		if (xlsvDream == null) {
			type = getArguments().getInt("type");
			xlsvDream = finder.find(R.id.xlsv_infomation);
			// Load-more stays off until a full first page arrives.
			xlsvDream.setPullLoadEnable(false);
			mDreams = new ArrayList<DreamBean>();
			mAdapter = new DreamListAdapter(mContext, mDreams, type == 0);
			xlsvDream.setAdapter(mAdapter);
		}
	}

	@Override
	protected void setListener() {
		xlsvDream.setXListViewListener(this);
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// A user who is not logged in is sent an empty user id.
		params.put("appuserid", myApplication.getUserInfo() == null ? "" : myApplication.getUserInfo().getId());
		params.put("type", "" + type);
		params.put("pageNo", "" + pageNo);
		FastJsonRequest<StringResultBean> request = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getBfSpeakList(),
				StringResultBean.class, params, listener, this);
		myApplication.getRequestQueue().add(request);
	}

	private Response.Listener<StringResultBean> listener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			xlsvDream.stopRefresh();
			xlsvDream.stopLoadMore();
			if (!"200".equals(response.getCode())) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again. Page 1 never drops to 0.
				if (pageNo > 1) {
					pageNo--;
				}
				return;
			}
			// The payload is JSON text inside a string field, so it is parsed a second time here.
			List<DreamBean> dreams = JSON.parseArray(response.getData(), DreamBean.class);
			if (dreams == null) {
				dreams = new ArrayList<DreamBean>();
			}
			if (pageNo == 1) {
				mDreams.clear();
			}
			mDreams.addAll(dreams);
			mAdapter.notifyDataSetChanged();
			// A full page means more may follow. With pageSize 10, a page of 10 keeps load-more on
			// and a page of 7 turns it off.
			xlsvDream.setPullLoadEnable(dreams.size() >= pageSize);
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		xlsvDream.stopRefresh();
		xlsvDream.stopLoadMore();
		// Same rollback as for a non-200 code, so a network or parse error on page 3 leaves pageNo
		// at 2.
		if (pageNo > 1) {
			pageNo--;
		}
	}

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

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
}
