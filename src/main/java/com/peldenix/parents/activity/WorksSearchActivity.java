/*
 * Searches contest works by keyword in pages and opens a tapped work in WorksDetailActivity. A
 * button tap stores the trimmed keyword and restarts at page 1. Pull-to-load increments pageNo
 * before calling getData, so pageNo holds the page being requested. The response listener replaces
 * the list on page 1 and appends on later pages. Both failure paths undo the increment, so the
 * next load asks for the same page again.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.WorksAdapter;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.bean.WorksRequestBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索作品：按关键字（作品名、作者、学校）分页查找，上拉加载下一页，点击打开作品
 */
public class WorksSearchActivity extends STUBaseActivity implements WorksAdapter.OnClickWorksItemListener, Response.ErrorListener {
	private ImageView imgBack;
	private EditText edtSearchWorks;
	private Button btnSearchWorks;
	private XListView xlsvWorks;
	private TextView txtBlank;
	private List<WorksBean> mWorks;
	private WorksAdapter mAdapter;
	private String keyword = "";
	private int pageNo = 1;
	/**
	 * pageSize is not sent; it only decides whether another page may exist, by comparison with the
	 * size of each reply.
	 */
	private final int pageSize = 10;

	@Override
	protected void init() {
		setContentView(R.layout.activity_search_works);
		imgBack = finder.find(R.id.img_movement_back);
		edtSearchWorks = finder.find(R.id.edt_search_works);
		btnSearchWorks = finder.find(R.id.btn_search_works);
		txtBlank = finder.find(R.id.txt_blank_movement);
		txtBlank.setVisibility(View.GONE);
		xlsvWorks = finder.find(R.id.xlsv_works);
		// Both pull gestures start disabled; load-more is turned on only after a reply that fills
		// a page.
		xlsvWorks.setPullRefreshEnable(false);
		xlsvWorks.setPullLoadEnable(false);
		mWorks = new ArrayList<WorksBean>();
		mAdapter = new WorksAdapter(this, mWorks, this);
		xlsvWorks.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		btnSearchWorks.setOnClickListener(this);
		xlsvWorks.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_movement_back:
			finish();
			break;
		case R.id.btn_search_works:
			if (StringUtils.isEmpty(edtSearchWorks.getText().toString().trim())) {
				ToastUtil.TextToast(mContext, "请输入作品名、作者或学校", Toast.LENGTH_LONG);
				return;
			}
			// 新的关键字从第一页查起
			keyword = edtSearchWorks.getText().toString().trim();
			pageNo = 1;
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// An empty keyword means no search has been submitted yet, so a call before the first
		// search sends nothing.
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("search", keyword);
		params.put("pageno", "" + pageNo);
		params.put("randon", "0");
		FastJsonRequest<WorksRequestBean> request = new FastJsonRequest<WorksRequestBean>(Request.Method.POST, ServiceUrlUtil.getSeachWork(),
				WorksRequestBean.class, params, listener, this);
		myApplication.getRequestQueue().add(request);
	}

	private Response.Listener<WorksRequestBean> listener = new Response.Listener<WorksRequestBean>() {
		@Override
		public void onResponse(WorksRequestBean response) {
			xlsvWorks.stopLoadMore();
			if (!"200".equals(response.getCode())) {
				// Page 1 is never decremented, so pageNo stays at least 1.
				if (pageNo > 1) {
					pageNo--;
				}
				return;
			}
			// Example: page 1 returns 10 works and replaces the old results. Load-more then asks
			// for page 2, gets 4, appends them to make 14, and turns loading off because 4 is
			// below 10.
			if (pageNo == 1) {
				mWorks.clear();
			}
			mWorks.addAll(response.getData());
			mAdapter.notifyDataSetChanged();
			// 满一页时才可能还有下一页
			xlsvWorks.setPullLoadEnable(response.getData().size() >= pageSize);
			txtBlank.setVisibility(mWorks.size() == 0 ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		xlsvWorks.stopLoadMore();
		if (pageNo > 1) {
			pageNo--;
		}
	}

	@Override
	public void clickItem(int position) {
		Intent intent = new Intent(this, WorksDetailActivity.class);
		// WorksDetailActivity reads the bean back with getSerializableExtra under the same "data"
		// key. It is started without a request code, so the vote result it sets is not read here.
		intent.putExtra("data", mWorks.get(position));
		startActivity(intent);
	}
}
