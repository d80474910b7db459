/*
 * One news category on the home screen. getData fires two independent requests, the carousel
 * articles and page 1 of the news list, and either may finish first. The adapter shows banners
 * first, then news. Load-more fetches only further news pages, and pageNo drives whether a reply
 * replaces or appends. Tapping an item resolves the shared banners-then-news index and opens works
 * detail, a photo gallery or an article depending on hdId and type.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.PhotoActivity;
import com.peldenix.parents.activity.UnionNewsActivity;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.adapter.HomeUnionNewsAdapter;
import com.peldenix.parents.adapter.UnionNewsBaseBean;
import com.peldenix.parents.bean.UnionBannerBaseBean;
import com.peldenix.parents.bean.UnionBannerBean;
import com.peldenix.parents.bean.UnionNewsBean;
import com.peldenix.parents.bean.WorksBean;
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
 * 首页资讯的一个分类：先列出轮播文章，再列出分页的资讯（HomeUnionNewsAdapter 的大图行），
 * 点击按类型打开作品、图集或资讯详情
 */
public class HomeNewUnionFragment extends STUBaseFragment implements XListView.IXListViewListener, Response.ErrorListener {

	private static final String ARG_CATEGORY = "categoryId";
	private static final String ARG_SCHOOL = "schoolId";

	private int categoryId;
	private int schoolId;
	private int pageNo = 1;

	private XListView xlsvNews;
	private HomeUnionNewsAdapter mAdapter;
	/**
	 * The adapter holds these same list objects, so they are changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<UnionBannerBean> mBanners = new ArrayList<UnionBannerBean>();
	private List<UnionNewsBean> mNews = new ArrayList<UnionNewsBean>();

	public static HomeNewUnionFragment newInstance(int categoryId, int schoolId) {
		HomeNewUnionFragment f = new HomeNewUnionFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_CATEGORY, categoryId);
		b.putInt(ARG_SCHOOL, schoolId);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so both ids are set before any view or request uses them.
		categoryId = getArguments().getInt(ARG_CATEGORY);
		schoolId = getArguments().getInt(ARG_SCHOOL);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_union_tab, container, false);
	}

	@Override
	protected void initView() {
		xlsvNews = (XListView) finder.find(R.id.xlsv_infomation);
		// Disabled until a news page shows there may be more.
		xlsvNews.setPullLoadEnable(false);
		xlsvNews.setXListViewListener(this);
		mAdapter = new HomeUnionNewsAdapter(mContext, mBanners, mNews);
		xlsvNews.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		xlsvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 先是轮播文章，后是资讯；列表头部（下拉刷新）不算
				int index = position - xlsvNews.getHeaderViewsCount();
				// Skips the refresh header and the load-more footer. Example: with 1 header, 2
				// banners and 3 news, position 1 gives banner 0, position 3 gives news 0, and
				// position 6 gives index 5, which is ignored.
				if (index < 0 || index >= mBanners.size() + mNews.size()) {
					return;
				}
				if (index < mBanners.size()) {
					UnionBannerBean banner = mBanners.get(index);
					open(banner.getId(), banner.getType(), banner.getHdId(), banner.getIn_type());
				} else {
					UnionNewsBean news = mNews.get(index - mBanners.size());
					open(news.getId(), news.getType(), news.getHdId(), news.getIn_type());
				}
			}
		});
	}

	/** hdId >= 0 打开作品，type 1 打开图集，其余打开资讯 */
	private void open(int articleId, int type, int hdId, int inType) {
		Intent intent;
		// The works screen receives a WorksBean holding only id and in_type as the Serializable
		// "data" extra.
		if (hdId >= 0) {
			WorksBean works = new WorksBean();
			works.setId(hdId);
			works.setIn_type(inType);
			intent = new Intent(mContext, WorksDetailActivity.class);
			intent.putExtra("data", works);
		} else {
			// The article and gallery screens get the school id from this fragment's arguments,
			// not from the item.
			intent = new Intent(mContext, type == 1 ? PhotoActivity.class : UnionNewsActivity.class);
			intent.putExtra("articleId", articleId);
			intent.putExtra("schoolId", schoolId);
		}
		startActivity(intent);
	}

	@Override
	protected void getData() {
		// A refresh always restarts news at page 1, so the news reply clears the old list.
		pageNo = 1;
		Map<String, String> bannerMap = new HashMap<String, String>();
		bannerMap.put("catalogId", String.valueOf(categoryId));
		queue.add(new FastJsonRequest<UnionBannerBaseBean>(Request.Method.POST, ServiceUrlUtil.getBannerList(), UnionBannerBaseBean.class,
				bannerMap, bannerListener, this));
		loadNews();
	}

	private void loadNews() {
		Map<String, String> newsMap = new HashMap<String, String>();
		newsMap.put("catalogId", String.valueOf(categoryId));
		newsMap.put("pageNo", String.valueOf(pageNo));
		queue.add(new FastJsonRequest<UnionNewsBaseBean>(Request.Method.POST, ServiceUrlUtil.getNewsList(), UnionNewsBaseBean.class,
				newsMap, newsListener, this));
	}

	private Response.Listener<UnionBannerBaseBean> bannerListener = new Response.Listener<UnionBannerBaseBean>() {
		@Override
		public void onResponse(UnionBannerBaseBean response) {
			// Any banner reply replaces the banners. A reply without data empties them, and the
			// code field is not checked.
			mBanners.clear();
			if (response.getData() != null) {
				mBanners.addAll(response.getData());
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	private Response.Listener<UnionNewsBaseBean> newsListener = new Response.Listener<UnionNewsBaseBean>() {
		@Override
		public void onResponse(UnionNewsBaseBean response) {
			// Page 1 replaces the news and later pages append.
			if ("200".equals(response.getCode()) && response.getData() != null) {
				if (pageNo == 1) {
					mNews.clear();
				}
				mNews.addAll(response.getData());
				mAdapter.notifyDataSetChanged();
				// 每页 15 条，不满一页即最后一页
				xlsvNews.setPullLoadEnable(response.getData().size() >= 15);
			} else {
				// A non-200 code or missing data ends paging until the next refresh.
				xlsvNews.setPullLoadEnable(false);
			}
			stopLoad();
		}
	};

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {
		// Loads only the next news page; banners are not requested again.
		pageNo++;
		loadNews();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors only stop the spinners. Both lists keep what they already show.
		stopLoad();
	}

	private void stopLoad() {
		xlsvNews.stopRefresh();
		xlsvNews.stopLoadMore();
	}
}
